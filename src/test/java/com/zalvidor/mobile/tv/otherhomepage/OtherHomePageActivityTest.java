/*
 * Opens another user's page from a HotUserData extra and checks its two tabs: the dotted list,
 * shown first, and the praised list behind other_praise. Each tab has its own empty label. Pulling
 * the scroll view up adds the next page to the shown tab, and pulling down reloads its first page,
 * leaving the other tab's list alone. The h2000dp qualifier gives a screen tall enough to lay out
 * five rows at once.
 */
package com.zalvidor.mobile.tv.otherhomepage;

import android.app.Activity;
import android.content.Intent;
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

import java.util.Arrays;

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
		// User 5 has one dot and has praised nothing.
		Activity page = open(5, "小华");
		assertEquals("小华", ((TextView) page.findViewById(R.id.other_homepage_nickname)).getText().toString());
		assertEquals(Arrays.asList("极速跑鞋"), TestSupport.rows((ListView) page.findViewById(R.id.dotted_listview), R.id.hot_relase_time, 1));
		// The dotted tab's empty label stays GONE because its list has a row.
		assertEquals(View.GONE, page.findViewById(R.id.txtempty).getVisibility());
		page.findViewById(R.id.other_praise).performClick();
		// The praised list loads only after the tab click, so the test waits for that tab's empty
		// label.
		TestSupport.waitFor(() -> page.findViewById(R.id.other_empty).isShown());
		assertEquals(0, ((ListView) page.findViewById(R.id.praised_listview)).getCount());
	}

	@Test
	public void pullsPageAndReloadTheListOfTheTabShown() throws Exception {
		// GG0015 is sent with token1 for behaviours 3 to 5, and each answer must start with status
		// 1.
		for (int dot = 3; dot <= 5; dot++) { // 小明 praises three more dots: five in all
			String answer = TestSupport.call("GG0015", "{\"token\":\"token1\",\"behavior_id\":" + dot + "}");
			assertTrue(answer, answer.startsWith("{\"status\":1"));
		}
		Activity page = open(1, "小明");
		View pull = page.findViewById(R.id.onelevel_refreshScrollView);
		ListView dotted = (ListView) page.findViewById(R.id.dotted_listview);
		ListView praised = (ListView) page.findViewById(R.id.praised_listview);
		assertEquals(Arrays.asList("暖心牛奶", "星光手机", "欢乐薯片", "极速跑鞋"), TestSupport.rows(dotted, R.id.hot_relase_time, 4));
		// A drag from y 300 to y 100 pulls up and loads the next page, here one more row.
		TestSupport.pull(pull, 300, 100);
		assertEquals("清风洗发水", TestSupport.rows(dotted, R.id.hot_relase_time, 5).get(4));
		// A downward drag reloads page one; asking rows for four checks the list is back to the
		// first page.
		TestSupport.pull(pull, 100, 300);
		TestSupport.rows(dotted, R.id.hot_relase_time, 4);

		page.findViewById(R.id.other_praise).performClick();
		// The same name appears three times because three praised dots sit on one ad.
		assertEquals(Arrays.asList("清风洗发水", "清风洗发水", "清风洗发水", "极速跑鞋"), TestSupport.rows(praised, R.id.hot_relase_time, 4));
		TestSupport.pull(pull, 300, 100);
		assertEquals("清风洗发水", TestSupport.rows(praised, R.id.hot_relase_time, 5).get(4));
		TestSupport.pull(pull, 100, 300);
		TestSupport.rows(praised, R.id.hot_relase_time, 4);
		// Pulling the praised tab left the dotted list at its four rows.
		assertEquals(4, dotted.getCount());
	}

	private static Activity open(long userId, String nickname) {
		HotUserData user = new HotUserData(); // as the hot users row passes it
		user.setUser_id(userId);
		user.setNick_name(nickname);
		// The user goes in as the "HotUserData" extra, which the page reads to show the nickname
		// and request that user's lists.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomePageActivity.class).putExtra("HotUserData", user);
		return Robolectric.buildActivity(OtherHomePageActivity.class, intent).setup().get();
	}
}
