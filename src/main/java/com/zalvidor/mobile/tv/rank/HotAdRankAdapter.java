/*
 * Binds a list of AdImageData entries to ranked list rows. Each row shows a 1-based rank with the
 * ad name, a formatted creation time, a formatted tag count, a formatted order count and a rounded
 * picture loaded asynchronously. The adapter keeps the caller's list reference, so a caller that
 * adds to that list and calls notifyDataSetChanged gets the new rows. Row views are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.zalvidor.mobile.tv.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.AdImageData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class HotAdRankAdapter extends BaseAdapter {

	/**
	 * Holds the same list object the owning fragment fills; getCount and getView read it directly,
	 * so any change to it has to be followed by notifyDataSetChanged.
	 */
	private ArrayList<AdImageData> adImageDatas;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	public HotAdRankAdapter(ArrayList<AdImageData> adImageDatas) {
		this.adImageDatas = adImageDatas;
		// One placeholder drawable covers an empty URI, loading and failure. Images are cached in
		// memory and on disk and drawn with a corner radius of Constants.RoundedImage.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ad_default)
				.showImageOnLoading(R.drawable.ad_default)
				.showImageOnFail(R.drawable.ad_default).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(Constants.RoundedImage))
				.build();
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	@Override
	public int getCount() {
		return adImageDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return adImageDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are looked up once into a ViewHolder tag. Otherwise the stored holder is reused,
		// which is why every field below is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.hot_ad_rank_item, null);
			viewHolder = new ViewHolder();
			viewHolder.advertise_name = (TextView) convertView
					.findViewById(R.id.advertise_name);
			viewHolder.hot_relase_time = (TextView) convertView
					.findViewById(R.id.hot_relase_time);
			viewHolder.tag_num = (TextView) convertView
					.findViewById(R.id.tag_num);
			viewHolder.spot_num = (TextView) convertView
					.findViewById(R.id.spot_num);
			viewHolder.piece_num = (TextView) convertView
					.findViewById(R.id.piece_num);
			viewHolder.pic_url = (ImageView) convertView
					.findViewById(R.id.pic_url);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AdImageData adImageData = adImageDatas.get(position);
		// The rank is position + 1, so the first row reads as rank 1; for example, position 4 is
		// formatted as rank 5 together with the ad name through the hot_ad_rank_order string.
		viewHolder.advertise_name.setText(Constants.context.getString(
				R.string.hot_ad_rank_order, position + 1,
				adImageData.getAdvertise_name()));
		viewHolder.hot_relase_time.setText(Tools.formatTime(adImageData
				.getCreate_time()));
		viewHolder.tag_num.setText(Tools.formatCount(adImageData.getTag_num()));
		viewHolder.piece_num.setText(convertView.getContext().getString(
				R.string.order_num,
				Tools.formatCount(adImageData.getOrder_num())));
		// Clearing the image first means a recycled row does not keep the previous item's picture
		// while the new one loads.
		viewHolder.pic_url.setImageDrawable(null);
		imageLoader.displayImage(adImageData.getPic_url(),
				viewHolder.pic_url, options, mImageLoadingListenerImpl);
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	public static class ViewHolder {

		public TextView advertise_name;
		public TextView hot_relase_time;
		public TextView tag_num;
		public TextView spot_num;
		public TextView piece_num;
		public ImageView pic_url;

	}
}
