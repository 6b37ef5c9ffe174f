/*
 * Tests MyJoinActivity, opened from the first row of MyActivity. It has a dotted list and a
 * praised list under two tabs, and the praised list pages on vertical pulls. Before the screen
 * opens, extra praises are added straight through the Backend's REST call, so the praised list has
 * more rows than one page shows.
 */
package com.zalvidor.mobile.tv.base;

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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's own page: dotted GG0003 and praised GG0004 lists of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyJoinActivityTest {

	/**
	 * The h2000dp screen height lets every row be laid out as a child view, which TestSupport.rows
	 * requires before it reads any text.
	 */
	@Test
	public void myListsWithPullsOnTheTabShown() throws Exception {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		Tools.SaveStringToFile("1", "userid", "userinfo"); // saved with the token by the phone login
		for (int dot = 3; dot <= 5; dot++) { // 小明 praises three more dots: five in all
			// Each praise must answer with a status of 1; the whole answer is the failure message.
			String answer = TestSupport.call("GG0015", "{\"token\":\"token1\",\"behavior_id\":" + dot + "}");
			assertTrue(answer, answer.startsWith("{\"status\":1"));
		}
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.la1).performClick();
		MyJoinActivity join = TestSupport.next(MyJoinActivity.class);
		assertEquals("我的参与", ((TextView) join.findViewById(R.id.login_title)).getText().toString());
		ListView dotted = (ListView) join.findViewById(R.id.dotted_listview);
		ListView praised = (ListView) join.findViewById(R.id.praised_listview);
		// Four dotted rows are shown, and the empty text is gone.
		assertEquals(Arrays.asList("暖心牛奶", "星光手机", "欢乐薯片", "极速跑鞋"), TestSupport.rows(dotted, R.id.hot_relase_time, 4));
		assertEquals(View.GONE, join.findViewById(R.id.txtempty).getVisibility());

		join.findViewById(R.id.other_praise).performClick();
		assertEquals(Arrays.asList("清风洗发水", "清风洗发水", "清风洗发水", "极速跑鞋"), TestSupport.rows(praised, R.id.hot_relase_time, 4));
		assertEquals(View.GONE, join.findViewById(R.id.other_empty).getVisibility());
		View pull = join.findViewById(R.id.onelevel_refreshScrollView);
		// Pulling up from 300 to 100 is expected to load a further page, bringing the praised list
		// to five rows; pulling down again reloads it back to the first four.
		TestSupport.pull(pull, 300, 100);
		assertEquals("清风洗发水", TestSupport.rows(praised, R.id.hot_relase_time, 5).get(4));
		TestSupport.pull(pull, 100, 300);
		TestSupport.rows(praised, R.id.hot_relase_time, 4);
		// Pulls on the praised tab leave the dotted list at four rows.
		assertEquals(4, dotted.getCount());
	}
}
