/*
 * Walks the detail screen of one ad opened from the hot-ad list. It covers the GG0001 pictures in
 * a pager, and the GG0002 dots shown as heads in a SlowGallery. The selected head's comment and
 * marker appear over the picture. The test also praises a dot with GG0015, uses the arrows, and
 * checks that the heads' auto-scroll stops when the screen goes. Data and images arrive
 * asynchronously, so most checks wait.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.data.AdImageData;
import com.zalvidor.mobile.tv.views.CustomViewPager;
import com.zalvidor.mobile.tv.views.SlowGallery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdDetailActivityTest {

	@Test
	public void picturesDotsAndPraiseOfTheSelectedDot() throws Exception {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		AdImageData ad = new AdImageData();
		ad.setAdvertise_id(1);
		ad.setAdvertise_name("清风洗发水");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class)
				.putExtra("AdImageData", ad).putExtra("isFromHotAd", true);
		ActivityController<AdDetailActivity> controller = Robolectric.buildActivity(AdDetailActivity.class, intent).setup();
		AdDetailActivity activity = controller.get();
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.ad_detail_pager);
		TextView comment = (TextView) activity.findViewById(R.id.ad_detail_dotted_position_tv);
		View last = activity.findViewById(R.id.ad_detail_last);
		View next = activity.findViewById(R.id.ad_detail_next);

		// GG0001: the ad's three pictures, the first one shown; GG0002: its dots, newest first
		TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		// The first picture's centre pixel reaching the expected colour shows it was loaded and
		// drawn.
		TestSupport.waitFor(() -> TestSupport.centerColor(page(pager, 0)) == 0xFFE65050);
		TestSupport.waitFor(() -> "想买".equals(comment.getText().toString()) && comment.isShown());
		// On the first picture, the back arrow is INVISIBLE and keeps its space, while the next
		// arrow shows.
		assertEquals(View.INVISIBLE, last.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		SlowGallery heads = (SlowGallery) activity.findViewById(R.id.other_heads);
		int[] headColors = { 0xFF28AA78, 0xFFE65A8C, 0xFF3278DC }; // 小刚, 小红, 小明
		// Three heads, newest dot first, and the gallery starts at position 0.
		TestSupport.waitFor(() -> heads.getChildCount() == 3 && heads.getFirstVisiblePosition() == 0);
		for (int i = 0; i < 3; i++) {
			View head = heads.getChildAt(i).findViewById(R.id.head_image);
			// The colour is copied into a local that does not change, as the lambda requires.
			int color = headColors[i];
			TestSupport.waitFor(() -> TestSupport.centerColor(head) == color);
		}

		// the third head: 小明's dot at (0.3, 0.4) of the picture, with its comment
		heads.setSelection(2);
		TestSupport.waitFor(() -> "颜色真好看".equals(comment.getText().toString()));
		ImageView picture = page(pager, 0);
		// The drawable's bounds, mapped through the image matrix, give where the picture really
		// sits in the view. The marker's margins are fractions of that rectangle, for example left
		// = shown.left + 0.3 × shown.width.
		RectF shown = new RectF(picture.getDrawable().getBounds());
		picture.getImageMatrix().mapRect(shown);
		RelativeLayout.LayoutParams dot = (RelativeLayout.LayoutParams) activity
				.findViewById(R.id.ad_detail_dotted_position_iv).getLayoutParams();
		assertEquals(shown.left + 0.3f * shown.width(), dot.leftMargin, 1);
		assertEquals(shown.top + 0.4f * shown.height(), dot.topMargin, 1);

		// GG0015 praises the selected dot: 小明's dots now have 4 praises, 小刚's still none
		activity.findViewById(R.id.ad_detail_fav).performClick();
		assertEquals("点赞成功", TestSupport.waitForToast());
		// PH0003 page 1 ranks users; entry 0 must now show 4 in spot_num and entry 2 must show 0.
		JSONArray users = new JSONObject(TestSupport.call("PH0003", "{\"page\":1}")).getJSONArray("beans");
		assertEquals("小明", users.getJSONObject(0).getString("nick_name"));
		assertEquals(4, users.getJSONObject(0).getInt("spot_num"));
		assertEquals("小刚", users.getJSONObject(2).getString("nick_name"));
		assertEquals(0, users.getJSONObject(2).getInt("spot_num"));

		// the arrows: next shows the second picture and its one dot, last goes back
		next.performClick();
		// The next arrow moves the pager one page, and the comment switches to the second
		// picture's dot.
		assertEquals(1, pager.getCurrentItem());
		TestSupport.waitFor(() -> "模特好看".equals(comment.getText().toString()) && comment.isShown());
		assertEquals(0xFFF0963C, TestSupport.centerColor(page(pager, 1)));
		assertEquals(View.VISIBLE, last.getVisibility());
		last.performClick();
		assertEquals(0, pager.getCurrentItem());
		TestSupport.waitFor(() -> "想买".equals(comment.getText().toString()));
		assertEquals(View.INVISIBLE, last.getVisibility());

		// leaving the screen stops the heads' auto-scroll (every 3 s)
		heads.setSelection(0);
		// Tearing down the lifecycle must stop the scrolling. Sleeping past the 3 s period and
		// then idling runs anything still posted, and the selection must stay at 0.
		controller.pause().stop().destroy();
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, heads.getSelectedItemPosition());
	}

	private static ImageView page(CustomViewPager pager, int position) {
		// Picture views are found by the position tag the pager gives them.
		return (ImageView) pager.findViewWithTag(position);
	}
}
