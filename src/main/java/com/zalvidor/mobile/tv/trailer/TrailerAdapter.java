/*
 * Binds each TrailerData to a trailer_item row showing the name, a rounded thumbnail, the first
 * show time, an expandable block of further times and an attention button. Clicks on the toggle
 * image or the attention button go to an AttentionOnClickListener that holds the row's position.
 * The toggle flips the item's showMoreTime flag and redraws. The attention button sends GG0007 or
 * GG0006 depending on the current is_gz value, and that value is flipped only after a successful
 * reply. The list comes from the caller and its items are changed in place.
 */
package com.zalvidor.mobile.tv.trailer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.TrailerData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.request.TrailerRequestData;
import com.zalvidor.mobile.tv.request.TrailerRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class TrailerAdapter extends BaseAdapter {

	/**
	 * The same list object the caller passed in; the click handlers and the reply callback mutate
	 * its items directly.
	 */
	private ArrayList<TrailerData> trailerDatas;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	public TrailerAdapter(ArrayList<TrailerData> trailerDatas) {
		this.trailerDatas = trailerDatas;
		// Images show nothing while loading, for an empty URI or on failure. They are cached in
		// memory and on disk, and drawn with rounded corners of radius 55 pixels.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(null).showImageOnLoading(null)
				.showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(55)).build();
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	@Override
	public int getCount() {
		return trailerDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return trailerDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no view is offered for reuse; the holder stored in the tag
		// keeps the six child views, so later binds skip findViewById.
		if (convertview == null) {
			convertview = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.trailer_item, null);
			viewHolder = new ViewHolder();
			viewHolder.trailer_title = (TextView) convertview
					.findViewById(R.id.trailer_title);
			viewHolder.trailer_head = (ImageView) convertview
					.findViewById(R.id.trailer_head);
			viewHolder.trailer_time_attention = (Button) convertview
					.findViewById(R.id.trailer_time_attention);
			viewHolder.second_trailer_start_time = (TextView) convertview
					.findViewById(R.id.second_trailer_start_time);
			viewHolder.trailer_start_time = (TextView) convertview
					.findViewById(R.id.trailer_start_time);
			viewHolder.trailer_time_show = (ImageView) convertview
					.findViewById(R.id.trailer_time_show);
			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		TrailerData trailerData = trailerDatas.get(position);
		viewHolder.trailer_title.setText(trailerData.getAdvertise_name());
		// A new listener is made on every bind, so a reused row's buttons act on the position it
		// currently shows.
		AttentionOnClickListener onClickListener = new AttentionOnClickListener(position);
		viewHolder.trailer_time_attention.setOnClickListener(onClickListener);
		viewHolder.trailer_time_show.setOnClickListener(onClickListener);
		imageLoader.displayImage(trailerData.getPic_small(),
				viewHolder.trailer_head, options, mImageLoadingListenerImpl);
		
		// An empty time list clears the times and hides the toggle, so a recycled row shows none of
		// the previous item's.
		if (trailerData.getTime_list().size() == 1) {
			// Exactly one time: it goes on the main line, the extra text is cleared, and both the
			// toggle and the extra line are hidden.
			String time = parent.getContext().getString(R.string.trailer_start_time, trailerData.getCur_date(),
					trailerData.getTime_list().get(0).getBegin_time());
			viewHolder.trailer_start_time.setText(time);
			viewHolder.second_trailer_start_time.setText("");
			viewHolder.trailer_time_show.setVisibility(View.INVISIBLE);
			viewHolder.second_trailer_start_time.setVisibility(View.INVISIBLE);
		} else if (trailerData.getTime_list().size() > 1) {
			// Two or more times: the first goes on the main line and the rest go into the extra
			// text; for example, three times give one main line and two extra lines.
			String time = parent.getContext().getString(R.string.trailer_start_time, trailerData.getCur_date(),
					trailerData.getTime_list().get(0).getBegin_time());
			viewHolder.trailer_start_time.setText(time);
			// remaining show times, one per line, shown when expanded
			StringBuffer sb = new StringBuffer();
			String second_time;
			// Starts at index 1 because index 0 is already on the main line; every entry ends with
			// a newline, so the text ends with a line break.
			for(int i = 1; i < trailerData.getTime_list().size(); i++){
				second_time = parent.getContext().getString(R.string.trailer_start_time, trailerData.getCur_date(),
						trailerData.getTime_list().get(i).getBegin_time());
				sb.append(second_time).append("\n");
			}
			viewHolder.second_trailer_start_time.setText(sb.toString());
			// The toggle shows whenever there are extra times. showMoreTime picks the expanded or
			// collapsed icon, and GONE frees the extra line's space when collapsed.
			viewHolder.trailer_time_show.setVisibility(View.VISIBLE);
			if (trailerData.isShowMoreTime()) {
				viewHolder.second_trailer_start_time.setVisibility(View.VISIBLE);
				viewHolder.trailer_time_show.setImageResource(R.drawable.trailer_time_hide);
			} else {
				viewHolder.trailer_time_show.setImageResource(R.drawable.trailer_time_show);
				viewHolder.second_trailer_start_time.setVisibility(View.GONE);
			}
		} else {
			viewHolder.trailer_start_time.setText("");
			viewHolder.trailer_time_show.setVisibility(View.INVISIBLE);
			viewHolder.second_trailer_start_time.setVisibility(View.INVISIBLE);
		}
		// Only the two known is_gz values restyle the button; any other value leaves whatever
		// style a reused row last had.
		if (trailerData.getIs_gz() == Constants.isHasAttention) {
			viewHolder.trailer_time_attention.setBackgroundResource(R.drawable.trailer_has_attention);
			viewHolder.trailer_time_attention.setText(R.string.has_attention);
		} else if (trailerData.getIs_gz() == Constants.isHasNotAttention) {
			viewHolder.trailer_time_attention.setBackgroundResource(R.drawable.trailer_attention);
			viewHolder.trailer_time_attention.setText(R.string.add_attention);
		} 
		return convertview;
	}
	
	/**
	 * Caches a row's child views so each bind can reuse them.
	 */
	public static class ViewHolder {
		public TextView trailer_title;
		public ImageView trailer_head;
		public Button trailer_time_attention;
		public TextView second_trailer_start_time;
		public TextView trailer_start_time;
		public ImageView trailer_time_show;
	}
	
	/**
	 * Keeps the position it was bound for and reads the item from trailerDatas at click time.
	 */
	private class AttentionOnClickListener implements View.OnClickListener {

		private int position;
		public AttentionOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trailer_time_show:
				// Flips the flag and redraws; getView then picks the icon and the visibility from
				// the new value.
				trailerDatas.get(position).setShowMoreTime(!trailerDatas.get(position).isShowMoreTime());
				notifyDataSetChanged();
				break;
			case R.id.trailer_time_attention:
				// Picks the request from the current state: GG0007 when is_gz equals
				// isHasAttention, GG0006 when it equals isHasNotAttention. Any other value sends
				// nothing.
				if (trailerDatas.get(position).getIs_gz() == Constants.isHasAttention) {
					requestAttention(Constants.UserTokenValue, "GG0007", position, trailerDatas.get(position).getAdvertise_id());
				} else if (trailerDatas.get(position).getIs_gz() == Constants.isHasNotAttention) {
					requestAttention(Constants.UserTokenValue, "GG0006", position, trailerDatas.get(position).getAdvertise_id());
				}
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Posts the attention request. When both success checks pass, it flips is_gz of the item at
	 * the captured position and redraws. The flip reads the value at reply time, not the value
	 * that was sent. An invalid-token status shows a long toast through Constants.context, since
	 * the adapter keeps no context of its own.
	 */
	private void requestAttention(String token, String function_id,final int position, long advertise_id) {
		CommonMethod.getInstance().getHttpResponse(
				"https://app.example/api/rest/index",
				getParams(token, function_id, advertise_id), new RequestListener() {

					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								// toggle the attention state locally once the server accepted it
								if (trailerDatas.get(position).getIs_gz() == Constants.isHasAttention) {
									trailerDatas.get(position).setIs_gz(Constants.isHasNotAttention);
								} else {
									trailerDatas.get(position).setIs_gz(Constants.isHasAttention);
								}
								notifyDataSetChanged();
							}else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);
							} 
						}
					}

				}, false, false, "");
	}

	/**
	 * Same body shape as the activity's request, but with the given function id, and the advertise
	 * id added to the params.
	 */
	public String getParams(String token, String function_id, long advertise_id) {
		TrailerRequestData requestData = new TrailerRequestData(function_id);
		TrailerRequestDataParams params = new TrailerRequestDataParams();
		requestData.setParams(params);
		params.setToken(token);
		params.setAdvertise_id(advertise_id);
		return JSONUtils.objectToJson(requestData);
	}
}
