/*
 * Exercises the ranking screen. It has a CustomViewPager of three fragments, each with a
 * pull-to-refresh list fed by PH0001 to PH0003. Radio buttons pick the pages and follow swipes,
 * row clicks open an ad's detail or another user's page, and a left drawer shows the user and
 * links to other screens. @Before builds the activity with token1 for every test. list() looks
 * inside activity.fragments, so a page's list is always found in that fragment's own view. NATIVE
 * graphics lets the pixel checks see loaded images.
 */
package com.zalvidor.mobile.tv.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.base.MyActivity;
import com.zalvidor.mobile.tv.gift.GiftActivity;
import com.zalvidor.mobile.tv.otherhomepage.OtherHomePageActivity;
import com.zalvidor.mobile.tv.rank.addetail.AdDetailActivity;
import com.zalvidor.mobile.tv.scan.ScanGameActivity;
import com.zalvidor.mobile.tv.setting.SettingActivity;
import com.zalvidor.mobile.tv.trailer.TrailerActivity;
import com.zalvidor.mobile.tv.views.CustomViewPager;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranking: three lists from PH0001-PH0003, their pulls and rows, and the side drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class RankActivityTest {

	private RankActivity activity;

	@Before
	public void openRanking() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		activity = Robolectric.buildActivity(RankActivity.class).setup().get();
	}

	@Test
	public void listsFollowTheStandInsRankingAndPull() {
		// Pages 0 and 1 reuse the id hot_rank_listview, so each lookup goes through that page's
		// fragment view rather than the activity.
		PullToRefreshListView ads = list(0, R.id.hot_rank_listview);
		ListView adRows = ads.getRefreshableView();
		List<String> adPage1 = Arrays.asList("1. 清风洗发水", "2. 极速跑鞋", "3. 星光手机", "4. 暖心牛奶");
		assertEquals(adPage1, TestSupport.rows(adRows, R.id.advertise_name, 4));
		// A drag from y 300 to y 100 loads page two and adds the fifth row; the reverse drag
		// reloads page one.
		TestSupport.pull(ads, 300, 100);
		assertEquals("5. 欢乐薯片", TestSupport.rows(adRows, R.id.advertise_name, 5).get(4));
		TestSupport.pull(ads, 100, 300);
		assertEquals(adPage1, TestSupport.rows(adRows, R.id.advertise_name, 4));

		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.viewPager);
		// Clicking a radio button moves the pager: the image ranking is page 1 and the user
		// ranking is page 2.
		activity.findViewById(R.id.hot_image_rank).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("1. 清风洗发水", "2. 极速跑鞋", "3. 星光手机", "4. 清风洗发水"),
				TestSupport.rows(list(1, R.id.hot_rank_listview).getRefreshableView(), R.id.advertise_name, 4));

		activity.findViewById(R.id.hot_user_rank).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Arrays.asList("小明", "小红", "小刚", "小丽"),
				TestSupport.rows(list(2, R.id.hot_rank_user_listview).getRefreshableView(), R.id.hot_user_rank_nickname, 4));
	}

	@Test
	public void swipesKeepTheRadioButtonsInStep() {
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.viewPager);
		// Each right-to-left drag goes forward one page and the left-to-right drag goes back one;
		// the checked radio button follows every time.
		swipe(pager, 300, 20);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.hot_image_rank)).isChecked());
		swipe(pager, 300, 20);
		assertTrue(((RadioButton) activity.findViewById(R.id.hot_user_rank)).isChecked());
		swipe(pager, 20, 300);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.hot_image_rank)).isChecked());
	}

	@Test
	public void rowsOpenTheAdThePictureAndTheUser() {
		ListView ads = list(0, R.id.hot_rank_listview).getRefreshableView();
		TestSupport.rows(ads, R.id.advertise_name, 4);
		// The second row opens that row's ad. The row's view must already exist, which the rows
		// call above ensures.
		ads.performItemClick(ads.getChildAt(1), 1, 1);
		AdDetailActivity ad = TestSupport.next(AdDetailActivity.class);
		assertEquals("极速跑鞋", TestSupport.text(ad, R.id.login_title));
		TestSupport.waitFor(() -> ((CustomViewPager) ad.findViewById(R.id.ad_detail_pager)).getAdapter() != null);
		assertEquals(2, ((CustomViewPager) ad.findViewById(R.id.ad_detail_pager)).getAdapter().getCount());

		activity.findViewById(R.id.hot_image_rank).performClick();
		ListView pictures = list(1, R.id.hot_rank_listview).getRefreshableView();
		TestSupport.rows(pictures, R.id.advertise_name, 4);
		pictures.performItemClick(pictures.getChildAt(2), 2, 2);
		AdDetailActivity picture = TestSupport.next(AdDetailActivity.class);
		assertEquals("星光手机", TestSupport.text(picture, R.id.login_title));
		// The detail pager tags each picture's view with its position, so tag 0 is the first
		// picture.
		ImageView shown = (ImageView) picture.findViewById(R.id.ad_detail_pager).findViewWithTag(0);
		// The image loads asynchronously; the centre pixel reaching the expected colour shows the
		// picture was drawn.
		TestSupport.waitFor(() -> TestSupport.centerColor(shown) == 0xFF464646);

		activity.findViewById(R.id.hot_user_rank).performClick();
		ListView users = list(2, R.id.hot_rank_user_listview).getRefreshableView();
		TestSupport.rows(users, R.id.hot_user_rank_nickname, 4);
		users.performItemClick(users.getChildAt(1), 1, 1);
		OtherHomePageActivity user = TestSupport.next(OtherHomePageActivity.class);
		assertEquals("小红", TestSupport.text(user, R.id.other_homepage_nickname));
		// The user's dotted list loads after the page opens, so the test waits for its three rows.
		TestSupport.waitFor(() -> ((ListView) user.findViewById(R.id.dotted_listview)).getCount() == 3); // 小红's dots
	}

	@Test
	public void drawerShowsTheUserAndLeadsEverywhere() {
		// The nickname comes from the profile request, so the test waits for it before checking
		// the head image.
		TestSupport.waitFor(() -> "小明".equals(TestSupport.text(activity, R.id.left_ment_nickname)));
		ImageView head = (ImageView) activity.findViewById(R.id.head_im);
		TestSupport.waitFor(() -> TestSupport.centerColor(head) == 0xFF3278DC);

		ListView items = (ListView) activity.findViewById(R.id.left_drawer);
		// These are the drawer rows in order; row 0 starts the ranking itself again.
		Class<?>[] screens = { RankActivity.class, ScanGameActivity.class, TrailerActivity.class,
				GiftActivity.class, SettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			items.performItemClick(items.getChildAt(i), i, i);
			// Each started screen is checked right after its click, so every row is matched to its
			// own screen.
			TestSupport.started(screens[i]);
		}
		head.performClick();
		TestSupport.started(MyActivity.class);
	}

	private PullToRefreshListView list(int page, int id) {
		// Page numbers index activity.fragments, so they match the pager's item numbers.
		return (PullToRefreshListView) activity.fragments.get(page).getView().findViewById(id);
	}

	/** A quick horizontal drag across the pager from x to x. */
	private static void swipe(View v, float from, float to) {
		// Both ends sit at the pager's vertical middle, so the drag stays inside the view and is
		// purely horizontal.
		TestSupport.drag(v, from, v.getHeight() / 2f, to, v.getHeight() / 2f);
	}
}
