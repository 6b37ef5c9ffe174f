package com.zalvidor.mobile.tv.otherhomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.data.HotUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's page: the user's dotted GG0003 and praised GG0004 lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OtherHomePageActivityTest {

	@Before
	public void login() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
	}

	@Test
	public void emptyLabelShowsOnlyForAnEmptyList() {
		Activity page = open(5, "小华");
		assertEquals("小华", ((TextView) page.findViewById(R.id.other_homepage_nickname)).getText().toString());
		assertEquals(Arrays.asList("极速跑鞋"), rows(page, R.id.dotted_listview, 1));
		assertEquals(View.GONE, page.findViewById(R.id.txtempty).getVisibility());
		page.findViewById(R.id.other_praise).performClick();
		TestSupport.waitFor(() -> page.findViewById(R.id.other_empty).isShown());
		assertEquals(0, ((ListView) page.findViewById(R.id.praised_listview)).getCount());
	}

	@Test
	public void pullsPageAndReloadTheListOfTheTabShown() throws Exception {
		for (int dot = 3; dot <= 5; dot++) { // 小明 praises three more dots: five in all
			call("GG0015", "{\"token\":\"token1\",\"behavior_id\":" + dot + "}");
		}
		Activity page = open(1, "小明");
		View pull = page.findViewById(R.id.onelevel_refreshScrollView);
		assertEquals(Arrays.asList("暖心牛奶", "星光手机", "欢乐薯片", "极速跑鞋"), rows(page, R.id.dotted_listview, 4));
		pull(pull, 300, 100);
		assertEquals("清风洗发水", rows(page, R.id.dotted_listview, 5).get(4));
		pull(pull, 100, 300);
		rows(page, R.id.dotted_listview, 4);

		page.findViewById(R.id.other_praise).performClick();
		assertEquals(Arrays.asList("清风洗发水", "清风洗发水", "清风洗发水", "极速跑鞋"), rows(page, R.id.praised_listview, 4));
		pull(pull, 300, 100);
		assertEquals("清风洗发水", rows(page, R.id.praised_listview, 5).get(4));
		pull(pull, 100, 300);
		rows(page, R.id.praised_listview, 4);
		assertEquals(4, ((ListView) page.findViewById(R.id.dotted_listview)).getCount());
	}

	private static Activity open(long userId, String nickname) {
		HotUserData user = new HotUserData(); // as the hot users row passes it
		user.setUser_id(userId);
		user.setNick_name(nickname);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomePageActivity.class).putExtra("HotUserData", user);
		return Robolectric.buildActivity(OtherHomePageActivity.class, intent).setup().get();
	}

	/** The ad names the list shows, once it shows that many rows. */
	private static List<String> rows(Activity page, int list, int count) {
		ListView lv = (ListView) page.findViewById(list);
		TestSupport.waitFor(() -> lv.getCount() == count && lv.getChildCount() == count);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			names.add(((TextView) lv.getChildAt(i).findViewById(R.id.hot_relase_time)).getText().toString());
		}
		return names;
	}

	/** A drag on the pull view itself from y to y. */
	private static void pull(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Asks the stand-in directly. */
	private static String call(String function, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/api/rest/index").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"function_id\":\"" + function + "\",\"params\":" + params + "}").getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			String answer = in.useDelimiter("\\A").next();
			assertTrue(answer, answer.startsWith("{\"status\":1"));
			return answer;
		}
	}
}
