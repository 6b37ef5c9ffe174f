package com.zalvidor.mobile.tv.base;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** The user's own page: dotted GG0003 and praised GG0004 lists of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyJoinActivityTest {

	@Test
	public void myListsWithPullsOnTheTabShown() throws Exception {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		Tools.SaveStringToFile("1", "userid", "userinfo"); // saved with the token by the phone login
		for (int dot = 3; dot <= 5; dot++) { // 小明 praises three more dots: five in all
			call("GG0015", "{\"token\":\"token1\",\"behavior_id\":" + dot + "}");
		}
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.la1).performClick();
		MyJoinActivity join = TestSupport.next(MyJoinActivity.class);
		assertEquals("我的参与", ((TextView) join.findViewById(R.id.login_title)).getText().toString());
		assertEquals(Arrays.asList("暖心牛奶", "星光手机", "欢乐薯片", "极速跑鞋"), rows(join, R.id.dotted_listview, 4));
		assertEquals(View.GONE, join.findViewById(R.id.txtempty).getVisibility());

		join.findViewById(R.id.other_praise).performClick();
		assertEquals(Arrays.asList("清风洗发水", "清风洗发水", "清风洗发水", "极速跑鞋"), rows(join, R.id.praised_listview, 4));
		assertEquals(View.GONE, join.findViewById(R.id.other_empty).getVisibility());
		View pull = join.findViewById(R.id.onelevel_refreshScrollView);
		pull(pull, 300, 100);
		assertEquals("清风洗发水", rows(join, R.id.praised_listview, 5).get(4));
		pull(pull, 100, 300);
		rows(join, R.id.praised_listview, 4);
		assertEquals(4, ((ListView) join.findViewById(R.id.dotted_listview)).getCount());
	}

	/** The ad names the list shows, once it shows that many rows. */
	private static List<String> rows(MyJoinActivity page, int list, int count) {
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
	private static void call(String function, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/api/rest/index").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"function_id\":\"" + function + "\",\"params\":" + params + "}").getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			String answer = in.useDelimiter("\\A").next();
			assertTrue(answer, answer.startsWith("{\"status\":1"));
		}
	}
}
