/*
 * List adapter for a strip of round-cornered head images, one per AdDetailImageConcreteUserData.
 * getView recycles rows through a ViewHolder. It sizes, pads and backs each image by whether its
 * position equals selectItem, then starts loading the head picture. Callers move the highlight
 * with setSelectItem.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.AdDetailImageConcreteUserData;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private ArrayList<AdDetailImageConcreteUserData> adDetailImageConcreteUserDatas;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	/**
	 * Position drawn in the selected style. It starts at 0, so the first head is highlighted until
	 * it is changed.
	 */
	private int selectItem;

	public GalleryAdapter(
			ArrayList<AdDetailImageConcreteUserData> adDetailImageConcreteUserDatas) {
		super();
		this.adDetailImageConcreteUserDatas = adDetailImageConcreteUserDatas;
		// The rounded displayer with radius 55 gives the head pictures round corners, and
		// head_middle is shown while loading, on failure or with no URL.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_middle)
				// resource or drawable
				.showImageOnLoading(R.drawable.head_middle)
				// resource or drawable
				.showImageOnFail(R.drawable.head_middle)
				// resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(55)).build();
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	@Override
	public int getCount() {
		return adDetailImageConcreteUserDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the data object, so callers of getItem get an Integer
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index; the highlight changes on screen when getView next runs for the
	 * affected rows.
	 */
	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;		
		}

	}

	public int getSelectItem() {
		return selectItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when there is no view to recycle; otherwise the holder stored in
		// the recycled view's tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.head_imgae, null);

			viewHolder = new ViewHolder();

			viewHolder.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.position = position;
		// Both branches set size, background and padding, so a recycled view never keeps the look
		// of the other state.
		if (selectItem == position) {
			viewHolder.head_image.setLayoutParams(new LinearLayout.LayoutParams(
					parent.getContext().getResources()
							.getDimensionPixelSize(R.dimen.head_selected_width),
					parent.getContext().getResources()
							.getDimensionPixelSize(R.dimen.head_selected_height)));
			viewHolder.head_image
					.setBackgroundResource(R.drawable.head_selected);
			int padding = parent.getContext().getResources()
					.getDimensionPixelSize(R.dimen.head_selected_width_padding);
			int toppadding = parent
					.getContext()
					.getResources()
					.getDimensionPixelSize(R.dimen.head_selected_width_toppadding);
			// The selected frame uses its own top padding, while the other three sides share one
			// value.
			viewHolder.head_image.setPadding(padding, toppadding, padding,padding);
		} else {
			viewHolder.head_image.setBackgroundResource(R.drawable.head_normal);
			viewHolder.head_image.setLayoutParams(new LinearLayout.LayoutParams(
					parent.getContext()
							.getResources()
							.getDimensionPixelSize(
									R.dimen.head_not_selected_width), parent
							.getContext()
							.getResources()
							.getDimensionPixelSize(
									R.dimen.head_not_selected_height)));
			int padding = parent.getContext().getResources()
					.getDimensionPixelSize(R.dimen.head_notselected_width_padding);
			viewHolder.head_image.setPadding(padding, padding, padding, padding);
		}
		AdDetailImageConcreteUserData adDetailImageConcreteUserData = adDetailImageConcreteUserDatas
				.get(position);
		// All rows share the single loading listener created in the constructor.
		imageLoader.displayImage(adDetailImageConcreteUserData.getHead_pic(),
				viewHolder.head_image, options, mImageLoadingListenerImpl);
		return convertView;
	}

	public static class ViewHolder {

		public ImageView head_image;
		public int position;
	}
}
