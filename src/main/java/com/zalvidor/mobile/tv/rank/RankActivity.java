/*
 * Hosts three ranking tabs (ads, images and users) in a pager. onCreate sets the layout, finds the
 * views, fills the pager with the three fragments and listens to the radio group. A radio change
 * switches the page and toggles two divider lines, and a scan button opens the radar screen.
 */
package com.zalvidor.mobile.tv.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.MenuBaseActivity;
import com.zalvidor.mobile.tv.scan.RadarActivity;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends MenuBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Pager page indexes. They match the order of fragmentArray, so changing one means changing
	 * the other.
	 */
	public static final int HotAdRankFragmentTag = 0;
	public static final int HotImageRankFragmentTag = 1;
	public static final int HotUserRankFragmentTag = 2;
	private RadioGroup activity_main_rg;
	private CustomViewPager viewPager;
	private Button scan_next_page;
	private ImageView hot_rank_middle_line_left;
	private ImageView hot_rank_middle_line_right;
	/**
	 * The fragments are created with the activity object and copied into fragments in initSub;
	 * index i here becomes pager page i.
	 */
	private Fragment[] fragmentArray = new Fragment[] { new HotAdRankFragment(),
			new HotImageRankFragment(), new HotUserRankFragment() };
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setZalvidorContentView(R.layout.activity_rank);
		// Views must be looked up first, because initSub hands viewPager to the adapter and sets
		// the listener on activity_main_rg.
		initSubViews();
		initSub();
	}

	private void initSub() {
		setTitle(getString(R.string.hot_rank_title));
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			fragments.add(fragmentArray[i]);
		}
		FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(fragmentViewPagerAdapter);
		activity_main_rg.setOnCheckedChangeListener(this);
	}

	private void initSubViews() {
		scan_next_page = (Button) findViewById(R.id.scan_mynext_page);
		scan_next_page.setOnClickListener(this);
		activity_main_rg = (RadioGroup) findViewById(R.id.activity_main_rg);
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		hot_rank_middle_line_left=(ImageView) findViewById(R.id.hot_rank_middle_line_left);
		hot_rank_middle_line_right=(ImageView) findViewById(R.id.hot_rank_middle_line_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_mynext_page: {
			Bundle scanbundle = new Bundle();
			// CLEAR_TOP together with SINGLE_TOP reuses a radar activity already in the task and
			// drops the screens above it, instead of stacking a new copy.
			Tools.launchActivity(this, scanbundle, RadarActivity.class,
					new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP,
							Intent.FLAG_ACTIVITY_SINGLE_TOP });
			break;
		}

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab shows at most one divider: the left line for the user tab, the right line for
		// the ad tab, and none for the image tab. Any other id changes nothing.
		switch (checkedId) {
		case R.id.hot_ad_rank:
			hot_rank_middle_line_left.setVisibility(View.GONE);
			hot_rank_middle_line_right.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(HotAdRankFragmentTag);
			break;
		case R.id.hot_image_rank:
			hot_rank_middle_line_left.setVisibility(View.GONE);
			hot_rank_middle_line_right.setVisibility(View.GONE);
			viewPager.setCurrentItem(HotImageRankFragmentTag);
			break;
		case R.id.hot_user_rank:
			hot_rank_middle_line_left.setVisibility(View.VISIBLE);
			hot_rank_middle_line_right.setVisibility(View.GONE);
			viewPager.setCurrentItem(HotUserRankFragmentTag);
			break;
		}
	}
}
