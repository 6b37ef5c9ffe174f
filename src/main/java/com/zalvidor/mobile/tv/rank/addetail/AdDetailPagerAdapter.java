/*
 * Pager adapter that shows one ad image per page from pic_list. Each page inflates an item view
 * and starts an asynchronous image load. A per-page listener reports the loaded bitmap's size,
 * scaled to fit a box of screen width by the ad_detail_height dimension, to the
 * AdDownloadFinishListener. A process-wide list records which URLs have already faded in, so the
 * fade runs once per URL.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.AdDetailImageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdDetailPagerAdapter extends PagerAdapter {
	private ArrayList<AdDetailImageData> pic_list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int width;
	private int height;

	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	private AdDownloadFinishListener adDownloadFinishListener;

	public void setAdDownloadFinishListener(
			AdDownloadFinishListener adDownloadFinishListener) {
		this.adDownloadFinishListener = adDownloadFinishListener;
	}

	public AdDetailPagerAdapter(ArrayList<AdDetailImageData> pic_list,
			Context context) {
		super();
		this.pic_list = pic_list;

		// One default drawable covers a missing URL, loading and failure, and images are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ad_default_big) // resource
																// or
																// drawable
				.showImageOnLoading(R.drawable.ad_default_big)
				// resource or drawable
				.showImageOnFail(R.drawable.ad_default_big) // resource or
															// drawable
				.cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width and the ad area height form the box that calculateScaleProportion fits each
		// bitmap into.
		width = wm.getDefaultDisplay().getWidth();
		height = context.getResources().getDimensionPixelSize(
				R.dimen.ad_detail_height);
	}

	@Override
	public int getCount() {
		return pic_list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		View view = (View) object;

		((ViewPager) container).removeView(view);

	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(
				R.layout.ad_details_aditem, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.ad_imageview);
		((ViewPager) container).addView(view);
		imageView.setTag(position);
		// Each page gets a new listener holding its position; the field only keeps the most recent
		// one.
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl(position);
		imageLoader.displayImage(pic_list.get(position)
				.getPic_url(), imageView, options,
				mImageLoadingListenerImpl);
		return view;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * Divides both sides by the larger of the two overflow ratios, so the result fits the box and
	 * keeps its aspect; if neither side exceeds the box, the bitmap size comes back unchanged.
	 * Example: 1200x600 into 600x400 gives ratios 2 and 1.5, so scale is 2 and the result is
	 * 600x300.
	 */
	public ImageSize calculateScaleProportion(int bitmapW, int bitmapH,
			int imageViewW, int imageViewH) {
		float scalex = 0;
		if (bitmapW > imageViewW) {
			scalex = (float) bitmapW / (float) imageViewW;
		}
		float scaley = 0;
		if (bitmapH > imageViewH) {
			scaley = (float) bitmapH / (float) imageViewH;
		}
		float scale = 0;
		if (scaley == scalex && scaley == 0) {
		} else if (scaley >= scalex) {
			scale = scaley;
		} else {
			scale = scalex;
		}
		if (scale == 0) {
			return new ImageSize(bitmapW, bitmapH);
		}
		return new ImageSize(bitmapW / scale, bitmapH / scale);
	}

	protected class ImageLoadingListenerImpl extends
			SimpleImageLoadingListener {

		private int position;

		public ImageLoadingListenerImpl(int position) {
			this.position = position;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// adDownloadFinishListener must be set before any load completes, since it is called
			// without a null check.
			if (bitmap != null) {
				adDownloadFinishListener.downloadFinish(position, imageUri,
						calculateScaleProportion(bitmap.getWidth(),bitmap.getHeight(), width, height));
				ImageView imageView = (ImageView) view;
				// The 100 ms fade-in plays only the first time a URL completes in this process;
				// later completions skip the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Static and synchronized, so one list is shared by every adapter instance and its add and
	 * contains calls are serialised.
	 */
	public static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

}
