/*
 * Pages a fixed list of fragments by adding each fragment into the ViewPager itself through the
 * FragmentManager and handing the fragment's root view to the pager as the page object. The
 * adapter registers itself as the pager's page listener, so a swipe checks the matching radio
 * button, which is looked up in the pager's window.
 */
package com.zalvidor.mobile.tv.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zalvidor.mobile.tv.R;

import java.util.List;

/**
 * 把 fragments 的 View 放进 ViewPager; 滑动翻页时让 RadioGroup 跟着选中
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {
	/**
	 * 与 RankActivity 的 *FragmentTag 顺序一致
	 */
	private static final int[] RADIO_IDS = { R.id.hot_ad_rank,
			R.id.hot_image_rank, R.id.hot_user_rank };
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private List<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager,
			ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		this.fragments = fragments;
		// setOnPageChangeListener holds a single listener, so any listener set on this pager
		// earlier is replaced.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// A fragment is added once; executePendingTransactions runs the add at once so that
		// getView() below returns the created view rather than null.
		if (!fragment.isAdded()) {
			fragmentManager.beginTransaction()
					.add(viewPager.getId(), fragment)
					.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		// A view still attached from an earlier call is not added again, since addView throws for
		// a view that already has a parent.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the container; the fragment stays added, so a later instantiateItem
		// reuses the same view.
		container.removeView((View) object);
	}

	@Override
	public void onPageSelected(int position) {
		RadioGroup radioGroup = (RadioGroup) viewPager.getRootView()
				.findViewById(R.id.activity_main_rg);
		// position indexes RADIO_IDS, so the pager must hold at most three pages.
		radioGroup.check(RADIO_IDS[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
