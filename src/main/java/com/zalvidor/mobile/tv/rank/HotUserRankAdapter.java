/*
 * Binds a list of HotUserData to ranked rows. Each row shows a 1-based index, the nickname, a
 * fixed hot-dot label, the tag count and a rounded avatar loaded asynchronously. The first three
 * positions get their own badge background and text on the spot_num view, and every other row has
 * its badge cleared. Rows are recycled through a ViewHolder kept in the view's tag, so every field
 * is set again on each bind.
 */
package com.zalvidor.mobile.tv.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.HotUserData;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class HotUserRankAdapter extends BaseAdapter {

	private ArrayList<HotUserData> hotUserDatas;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	/**
	 * One avatar placeholder covers an empty URI, loading and failure. Images are cached in memory
	 * and on disk and drawn with a corner radius of 55 pixels.
	 */
	public HotUserRankAdapter(ArrayList<HotUserData> hotUserDatas) {
		this.hotUserDatas = hotUserDatas;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_small)
				.showImageOnLoading(R.drawable.head_small)
				.showImageOnFail(R.drawable.head_small).cacheOnDisk(true)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(55))
				.build();
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	@Override
	public int getCount() {
		return hotUserDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return hotUserDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are inflated and cached only when there is no recycled row; otherwise the
		// stored holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.hot_user_rank_item, null);
			viewHolder = new ViewHolder();
			viewHolder.hot_user_rank_index = (TextView) convertView
					.findViewById(R.id.hot_user_rank_index);
			viewHolder.hot_user_rank_nickname = (TextView) convertView
					.findViewById(R.id.hot_user_rank_nickname);
			viewHolder.hot_user_rank_spot_num = (TextView) convertView
					.findViewById(R.id.hot_user_rank_spot_num);
			viewHolder.hot_user_rank_head = (ImageView) convertView
					.findViewById(R.id.hot_user_rank_head);
			viewHolder.spot_num = (TextView) convertView
					.findViewById(R.id.spot_num);
			viewHolder.hot_user_rank_tag_num = (TextView) convertView
					.findViewById(R.id.hot_user_rank_tag_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HotUserData hotUserData = hotUserDatas.get(position);
		viewHolder.hot_user_rank_nickname.setText(hotUserData.getNick_name());
		// The index is position + 1, so position 0 shows as 1.
		viewHolder.hot_user_rank_index.setText(parent
				.getContext().getString(R.string.user_rank_index, position + 1));
		// Positions 0, 1 and 2 get the first, second and third badges. The else branch resets the
		// background and text so a recycled row does not carry a badge onto a lower rank; for
		// example, a view reused from position 0 for position 7 ends up with a blank badge.
		if (position == 0) {
			viewHolder.spot_num
					.setBackgroundResource(R.drawable.hot_user_first);
			viewHolder.spot_num.setText(R.string.first);
		} else if (position == 1) {
			viewHolder.spot_num
					.setBackgroundResource(R.drawable.hot_user_second);
			viewHolder.spot_num.setText(R.string.second);
		} else if (position == 2) {
			viewHolder.spot_num
					.setBackgroundResource(R.drawable.hot_user_third);
			viewHolder.spot_num.setText(R.string.third);
		} else {
			viewHolder.spot_num.setBackgroundResource(0);
			viewHolder.spot_num.setText("");
		}
		viewHolder.hot_user_rank_nickname.setText(hotUserData.getNick_name());
		viewHolder.hot_user_rank_spot_num.setText(R.string.hot_dot);
		// String.valueOf prints the tag count as a plain number rather than through a count
		// formatter.
		viewHolder.hot_user_rank_tag_num.setText(String.valueOf(hotUserData
				.getTag_num()));
		imageLoader.displayImage(hotUserData.getHead_pic(),
				viewHolder.hot_user_rank_head, options,
				mImageLoadingListenerImpl);
		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	public static class ViewHolder {
		public TextView hot_user_rank_index;
		public TextView hot_user_rank_nickname;
		public TextView spot_num;
		public TextView hot_user_rank_spot_num;
		public TextView hot_user_rank_tag_num;
		public ImageView hot_user_rank_head;
	}
}
