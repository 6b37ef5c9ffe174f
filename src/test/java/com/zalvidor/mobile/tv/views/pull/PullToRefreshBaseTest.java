/*
 * Drags pull-to-refresh views with TestSupport.pull, for a ranking list and a scrolling user page,
 * and reads whether the header or footer appeared. A drag from 300 to 100 goes up and one from 100
 * to 300 goes down. A 50 drag falls short of the threshold and a 200 drag passes it. A drag that
 * is not a pull must scroll the content and leave header and footer hidden. An upward pull at the
 * end shows the footer's loading text until one more row has loaded.
 */
package com.zalvidor.mobile.tv.views.pull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.data.HotUserData;
import com.zalvidor.mobile.tv.otherhomepage.OtherHomePageActivity;
import com.zalvidor.mobile.tv.rank.RankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * When a drag is a pull: only from the top for a refresh, only from the end for more, and only
 * past the threshold. The lists here are longer than the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBaseTest {

	@Before
	public void login() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
	}

	@Test
	public void listPullsOnlyPastTheThresholdAndFromTheRightEnd() {
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		// The ranking screen's first fragment holds the hot ranking list.
		PullToRefreshListView pull = (PullToRefreshListView) rank.fragments.get(0).getView().findViewById(R.id.hot_rank_listview);
		ListView list = pull.getRefreshableView();
		// Four rows and a hidden header mean the first load has finished.
		TestSupport.waitFor(() -> list.getCount() == 4 && "".equals(shown(pull, 0)));

		TestSupport.pull(pull, 300, 100); // at the top, rows below: the list scrolls on
		assertEquals("", shown(pull, 2));
		// The upward drag scrolled the list instead of pulling: the first row has moved from its
		// place.
		TestSupport.waitFor(() -> list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0);
		TestSupport.pull(pull, 100, 300); // scrolled: the list scrolls back
		assertEquals("", shown(pull, 0));

		// Back at the very top, with row 0 first and its top at 0, the only state in which a
		// downward drag may refresh.
		TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
		TestSupport.pull(pull, 100, 150); // at the top, but too short
		assertEquals("", shown(pull, 0));

		// Selecting the last row scrolls the list to its end, where an upward drag can load more.
		list.setSelection(3);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == 3);
		TestSupport.pull(pull, 300, 250); // at the end, but too short
		assertEquals("", shown(pull, 2));
		TestSupport.pull(pull, 300, 100);
		assertEquals("正在加载…", shown(pull, 2));
		// The footer hides again once the fifth row has loaded.
		TestSupport.waitFor(() -> list.getCount() == 5 && "".equals(shown(pull, 2)));
	}

	@Test
	public void scrollPullsUpOnlyFromTheEnd() {
		HotUserData user = new HotUserData();
		user.setUser_id(1);
		// The page loads data for user 1; only the id is set on the user.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomePageActivity.class).putExtra("HotUserData", user);
		OtherHomePageActivity page = Robolectric.buildActivity(OtherHomePageActivity.class, intent).setup().get();
		PullToRefreshScrollView pull = (PullToRefreshScrollView) page.findViewById(R.id.onelevel_refreshScrollView);
		ListView dotted = (ListView) page.findViewById(R.id.dotted_listview);
		TestSupport.waitFor(() -> dotted.getChildCount() == 4 && "".equals(shown(pull, 0)));

		TestSupport.pull(pull, 300, 100); // at the top, rows below: the page scrolls on
		assertEquals("", shown(pull, 2));
		ScrollView scroll = pull.getRefreshableView();
		// Scrolling to the bottom puts the page at its end, so the next upward drag is a pull.
		scroll.fullScroll(View.FOCUS_DOWN);
		TestSupport.waitFor(() -> scroll.getScrollY() > 0);
		TestSupport.pull(pull, 300, 100);
		assertEquals("正在加载…", shown(pull, 2));
		// Loading more adds a fifth row to the dotted list inside the page.
		TestSupport.waitFor(() -> dotted.getChildCount() == 5);
	}

	/** The label of the header (0) or the footer (2), "" while it is hidden. */
	private static String shown(PullToRefreshBase<?> pull, int part) {
		View v = pull.getChildAt(part);
		// Child 0 is the header and child 2 the footer. A view that is not VISIBLE counts as
		// hidden even if its text is set.
		return v.getVisibility() != View.VISIBLE ? "" : ((TextView) v.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}
}
