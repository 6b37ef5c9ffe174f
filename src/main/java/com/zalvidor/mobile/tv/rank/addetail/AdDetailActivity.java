/*
 * Shows an advertisement's pictures in a pager and, for the picture on screen, a paged list of
 * user entries in a gallery strip, with a dot and comment label drawn over the picture for the
 * selected entry. The picture list comes either as one picture in the intent or from an ad request
 * when isFromHotAd is set. Dots can only be placed once two asynchronous results meet: the
 * picture's downloaded size (downloadFinish) and the first page of entries (requestAdPicDetail).
 * Either one, arriving second, calls initRelativeData, which converts entry positions, reveals the
 * overlay and starts a timer. The timer steps the gallery selection, and onItemSelected moves the
 * dot and loads further pages. Changing pictures clears entries, stops the timer and starts over
 * from page one.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.auth.AuthManager;
import com.zalvidor.mobile.tv.auth.GetThirdUserInfo;
import com.zalvidor.mobile.tv.auth.ThirdLoginSuccess;
import com.zalvidor.mobile.tv.auth.WxShare;
import com.zalvidor.mobile.tv.base.BaseActivity;
import com.zalvidor.mobile.tv.data.AdDetailConcretePageData;
import com.zalvidor.mobile.tv.data.AdDetailImageConcreteUserData;
import com.zalvidor.mobile.tv.data.AdDetailImageData;
import com.zalvidor.mobile.tv.data.AdDetailPageData;
import com.zalvidor.mobile.tv.data.AdImageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.request.AdDetailImageRequestData;
import com.zalvidor.mobile.tv.request.AdDetailImageRequestDataParams;
import com.zalvidor.mobile.tv.request.AdDetailRequestData;
import com.zalvidor.mobile.tv.request.AdDetailRequestDataParams;
import com.zalvidor.mobile.tv.scan.RelativeData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.views.CustomViewPager;
import com.zalvidor.mobile.tv.views.SlowGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告详情页
 * 
 */
public class AdDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, AdDownloadFinishListener, AdapterView.OnItemClickListener,
		ThirdLoginSuccess {
	private ImageView back_title;
	private TextView login_title;
	private SlowGallery slowGallery;
	private CustomViewPager ad_detail_pager;
	private ImageView ad_detail_dotted_position_iv;
	private TextView ad_detail_dotted_position_tv;
	private RelativeLayout ad_detail_dotted_position;
	private ImageView ad_detail_last;
	private ImageView ad_detail_next;
	private CommonMethod commonMethod;
	/**
	 * Page number for the next entries request; set to 1 on each first-page response and
	 * incremented after every page, so after page 1 it holds 2.
	 */
	private int nextpage = 1;
	/**
	 * Pictures backing the pager; filled once, either with the single picture from the intent or
	 * with every picture from the ad response.
	 */
	private ArrayList<AdDetailImageData> pic_list;
	/**
	 * Entries for the current picture, shared by the gallery adapter, the dot overlay, the timer
	 * and the praise request; replaced on page 1, appended to on later pages, cleared when the
	 * picture changes.
	 */
	private ArrayList<AdDetailImageConcreteUserData> adDetailImageConcreteUserDatas;
	private AdImageData adImageData;
	private AdDetailPagerAdapter adDetailPagerAdapter;
	private static final int Default_Select_Position = 0;
	/**
	 * URLs whose download has already been reported, so each picture's size is processed only
	 * once; the matching sizes are kept in imageUrlsSize for entry pages that arrive after the
	 * image.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private HashMap<String, ImageSize> imageUrlsSize = new HashMap<String, ImageSize>();
	private RelativeLayout ad_detail_last_next;
	private ImageView ad_detail_share;
	private ImageView ad_detail_fav;
	private GalleryAdapter adapter;
	/**
	 * Chooses whether init requests the whole ad or shows the one picture passed in the intent.
	 */
	private boolean isFromHotAd;
	private RelativeLayout title_head;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Built on the first share click and reused afterwards.
	 */
	private Dialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addetail);
		// Views must be bound before init, which sets listeners and text on them.
		initViews();
		init();
	}

	private void initViews() {
		login_title = (TextView) findViewById(R.id.login_title);
		back_title = (ImageView) findViewById(R.id.back_title);
		title_head = (RelativeLayout) findViewById(R.id.title_head);
		slowGallery = (SlowGallery) findViewById(R.id.other_heads);
		ad_detail_pager = (CustomViewPager) findViewById(R.id.ad_detail_pager);
		ad_detail_dotted_position_iv = (ImageView) findViewById(R.id.ad_detail_dotted_position_iv);
		ad_detail_dotted_position_tv = (TextView) findViewById(R.id.ad_detail_dotted_position_tv);
		ad_detail_dotted_position = (RelativeLayout) findViewById(R.id.ad_detail_dotted_position);
		ad_detail_last = (ImageView) findViewById(R.id.ad_detail_last);
		ad_detail_next = (ImageView) findViewById(R.id.ad_detail_next);
		ad_detail_last_next = (RelativeLayout) findViewById(R.id.ad_detail_last_next);
		ad_detail_fav = (ImageView) findViewById(R.id.ad_detail_fav);
		ad_detail_fav.setOnClickListener(this);
		ad_detail_share = (ImageView) findViewById(R.id.ad_detail_share);
		ad_detail_share.setOnClickListener(this);
	}

	private void init() {
		// adImageData is read for the title here and later for the ad id and name in praise and
		// share requests.
		adImageData = (AdImageData) getIntent().getSerializableExtra("AdImageData");
		isFromHotAd = getIntent().getBooleanExtra("isFromHotAd", false);
		pic_list = new ArrayList<AdDetailImageData>();
		back_title.setOnClickListener(this);
		back_title.setVisibility(View.VISIBLE);
		if (adImageData != null) {
			login_title.setText(adImageData.getAdvertise_name());
		}
		title_head.setBackgroundDrawable(null);
		slowGallery.setOnItemSelectedListener(this);
		ad_detail_last.setOnClickListener(this);
		ad_detail_next.setOnClickListener(this);
		// 首次加载
		if (isFromHotAd) {
			// The pager is created only from the response callback, because the picture list is
			// not known yet.
			requestAd(adImageData.getAdvertise_id());
		} else {
			// The caller passes the title and a single picture directly, so the pager can be built
			// at once.
			login_title.setText((String) getIntent().getSerializableExtra("AdName"));
			AdDetailImageData adDetailImageData = (AdDetailImageData) getIntent().getSerializableExtra("AdPicImageData");
			pic_list.add(adDetailImageData);
			createViewPager();
		}
	}

	/**
	 * Both branches build the same adapter and listener and load page nextpage (1 on the first
	 * call) of entries for picture 0; they differ only in whether the previous/next arrow bar is
	 * shown and in the flag passed to setScroll. An empty list builds nothing.
	 */
	public void createViewPager() {
		if (pic_list.size() == 1) {
			ad_detail_last_next.setVisibility(View.GONE);
			adDetailPagerAdapter = new AdDetailPagerAdapter(pic_list, AdDetailActivity.this);
			adDetailPagerAdapter.setAdDownloadFinishListener(this);
			ad_detail_pager.setAdapter(adDetailPagerAdapter);
			ad_detail_pager.setScroll(true);
			ad_detail_pager.setOnPageChangeListener(new MyPageChangeListener());
			ad_detail_pager.setCurrentItem(0);
			requestAdPicDetail(nextpage, pic_list.get(0).getPic_id(), 0);
		} else if (pic_list.size() > 1) {
			ad_detail_last_next.setVisibility(View.VISIBLE);
			adDetailPagerAdapter = new AdDetailPagerAdapter(pic_list, AdDetailActivity.this);
			adDetailPagerAdapter.setAdDownloadFinishListener(this);
			ad_detail_pager.setAdapter(adDetailPagerAdapter);
			ad_detail_pager.setScroll(false);
			ad_detail_pager.setOnPageChangeListener(new MyPageChangeListener());
			ad_detail_pager.setCurrentItem(0);
			requestAdPicDetail(nextpage, pic_list.get(0).getPic_id(), 0);

		}
	}

	/**
	 * Called by the pager adapter when a picture has downloaded; only the first report per URL is
	 * handled. If the entries have not arrived yet, initRelativeData returns early and the entries
	 * response later places the dots using the stored size.
	 */
	@Override
	public void downloadFinish(int position, String imageUrl, ImageSize imageSize) {
		if (!imageUrls.contains(imageUrl)) {
			imageUrlsSize.put(imageUrl, imageSize);
			imageUrls.add(imageUrl);
			initRelativeData(position, true, adDetailImageConcreteUserDatas, imageUrlsSize.get(imageUrl));
		}
	}

	/**
	 * Converts each entry's pos_x/pos_y into a RelativeData scaled to the downloaded image's width
	 * and height. Results for a page that is no longer current are dropped. When isFirst is set,
	 * the overlay is shown on entry 0 and the auto-advance timer starts. Any exception is printed
	 * and swallowed, leaving the overlay hidden.
	 */
	public void initRelativeData(int position, boolean isFirst, ArrayList<AdDetailImageConcreteUserData> adDetailImageConcreteUserDatas, ImageSize imageSize) {
		try {
			if (ad_detail_pager.getCurrentItem() != position) {
				return;
			}
			if (adDetailImageConcreteUserDatas == null || adDetailImageConcreteUserDatas.size() <= 0) {
				return;
			}
			// The list passed from the entries response holds the same objects that were added to
			// adDetailImageConcreteUserDatas, so setting RelativeData here also updates the shared
			// list.
			for (int i = 0; i < adDetailImageConcreteUserDatas.size(); i++) {
				AdDetailImageConcreteUserData adDetailImageConcreteUserData = adDetailImageConcreteUserDatas.get(i);
				RelativeData relativeData = new RelativeData((int) imageSize.getWidth(), (int) imageSize.getHeight(), adDetailImageConcreteUserData.getPos_x(),
						adDetailImageConcreteUserData.getPos_y(), AdDetailActivity.this);
				adDetailImageConcreteUserDatas.get(i).setRelativeData(relativeData);
			}
			if (isFirst) {
				ad_detail_dotted_position.setVisibility(View.VISIBLE);
				updateDotPosition(0);
				startTimer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Resets everything tied to the previous picture (overlay, entries, gallery, timer) and
		 * requests page 1 for the new one; that response sets up dots and the timer again. Arrows:
		 * with 3 pictures, position 2 hides next, position 0 hides previous, and position 1 shows
		 * both.
		 */
		@Override
		public void onPageSelected(int position) {
			ad_detail_dotted_position.setVisibility(View.INVISIBLE);
			if (adDetailImageConcreteUserDatas != null && adDetailImageConcreteUserDatas.size() > 0) {
				adDetailImageConcreteUserDatas.clear();
				adapter.notifyDataSetChanged();
			}
			closeTimer();
			requestAdPicDetail(1, pic_list.get(position).getPic_id(), position);
			if (pic_list != null && pic_list.size() > 1) {
				if (position == pic_list.size() - 1) {
					// 最后一张
					ad_detail_next.setVisibility(View.INVISIBLE);
					ad_detail_last.setVisibility(View.VISIBLE);
				} else if (position == 0) {
					// 第一张
					ad_detail_last.setVisibility(View.INVISIBLE);
					ad_detail_next.setVisibility(View.VISIBLE);
				} else {
					// 中间有一张
					ad_detail_next.setVisibility(View.VISIBLE);
					ad_detail_last.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Places the dot image and the comment label with top/left margins taken from the entry's
	 * RelativeData. Entries whose RelativeData has not been computed yet are skipped, leaving the
	 * previous placement.
	 */
	public void updateDotPosition(int position) {
		// 改变单点的位置
		if (adDetailImageConcreteUserDatas.get(position).getRelativeData() != null) {
			ad_detail_dotted_position_iv.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelParams.setMargins((int) adDetailImageConcreteUserDatas.get(position).getRelativeData().getRelativex(), (int) adDetailImageConcreteUserDatas.get(position)
					.getRelativeData().getRelativey(), 0, 0);
			ad_detail_dotted_position_iv.setLayoutParams(labelParams);
			ad_detail_dotted_position_iv.setImageResource(adDetailImageConcreteUserDatas.get(position).getRelativeData().getDrawable());
			String text = adDetailImageConcreteUserDatas.get(position).getComment();
			ad_detail_dotted_position_tv.setText(text);
			int commentrelativex = (int) adDetailImageConcreteUserDatas.get(position).getRelativeData().getCommentrelativex();
			int commentrelativey = (int) adDetailImageConcreteUserDatas.get(position).getRelativeData().getCommentrelativey();
			RelativeLayout.LayoutParams textlabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textlabelParams.setMargins(commentrelativex, commentrelativey, 0, 0);
			ad_detail_dotted_position_tv.setLayoutParams(textlabelParams);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The dot moves first; then, if no entries request is in flight (commonMethod is null) and
		// the last loaded entry is selected, the next page is requested. For example, with 10
		// entries loaded, selecting index 9 requests page 2.
		updateDotPosition(position);
		if (commonMethod == null) {
			if (adDetailImageConcreteUserDatas.size() - 1 == position) {
				requestAdPicDetail(nextpage, pic_list.get(ad_detail_pager.getCurrentItem()).getPic_id(), ad_detail_pager.getCurrentItem());
			}
		}
		// updateHead runs before setSelectItem because it reads the previous selection from the
		// adapter to shrink that head back.
		updateHead(position);
		adapter.setSelectItem(position);
	}

	/**
	 * Only the gallery's visible child views are touched. The newly selected head gets the
	 * selected size, background and padding; the previously selected head returns to the normal
	 * look unless it is the same position.
	 */
	public void updateHead(int position) {
		for (int i = 0; i < slowGallery.getChildCount(); i++) {
			final GalleryAdapter.ViewHolder viewHolder = (GalleryAdapter.ViewHolder) slowGallery.getChildAt(i).getTag();
			if (viewHolder.position == position) {
				viewHolder.head_image.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.head_selected_width), getResources()
						.getDimensionPixelSize(R.dimen.head_selected_height)));
				viewHolder.head_image.setBackgroundResource(R.drawable.head_selected);
				int padding = getResources().getDimensionPixelSize(R.dimen.head_selected_width_padding);
				int toppadding = getResources().getDimensionPixelSize(R.dimen.head_selected_width_toppadding);
				viewHolder.head_image.setPadding(padding, toppadding, padding, padding);
			}
			if (position != adapter.getSelectItem()) {
				if (viewHolder.position == adapter.getSelectItem()) {
					viewHolder.head_image.setBackgroundResource(R.drawable.head_normal);
					viewHolder.head_image.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.head_not_selected_width), getResources()
							.getDimensionPixelSize(R.dimen.head_not_selected_height)));
					int padding = getResources().getDimensionPixelSize(R.dimen.head_notselected_width_padding);
					viewHolder.head_image.setPadding(padding, padding, padding, padding);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * The share dialog's grid and close button are wired back to this activity, so their clicks
	 * also arrive here or in onItemClick. Previous and next move the pager by one and do nothing
	 * at either end.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_detail_fav:
			requestPraise();
			break;
		case R.id.ad_detail_share:
			if (shareDialog == null) {
				// The dialog is created once, and later clicks only show it again.
				shareDialog = new Dialog(this, R.style.FullHeightDialog);
				shareDialog.setContentView(R.layout.share_dialog);
				GridView columns = (GridView) shareDialog.findViewById(R.id.columns);
				ShareAdapter adapter = new ShareAdapter(this);
				columns.setOnItemClickListener(this);
				columns.setAdapter(adapter);
				shareDialog.findViewById(R.id.close_dialog).setOnClickListener(this);
				shareDialog.show();
			} else {
				shareDialog.show();
			}
			break;
		case R.id.ad_detail_last:
			if (ad_detail_pager.getCurrentItem() > 0) {
				ad_detail_pager.setCurrentItem(ad_detail_pager.getCurrentItem() - 1);
			} else {
				return;
			}
			break;
		case R.id.ad_detail_next:
			if (ad_detail_pager.getCurrentItem() < pic_list.size() - 1) {
				ad_detail_pager.setCurrentItem(ad_detail_pager.getCurrentItem() + 1);
			} else {
				return;
			}
			break;
		case R.id.back_title:
			finish();
			break;
		case R.id.close_dialog:
			if(shareDialog!=null){
				shareDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Praises the entry currently selected in the gallery by sending its behavior_id. A success
	 * toast appears only when both the network and the status codes report success, and an invalid
	 * token shows a message. Nothing is sent while no entries are loaded.
	 */
	private void requestPraise() {
		if (adDetailImageConcreteUserDatas != null && adDetailImageConcreteUserDatas.size() > 0) {
			AdDetailImageConcreteUserData adDetailImageConcreteUserData = adDetailImageConcreteUserDatas.get(slowGallery.getSelectedItemPosition());
			final long behavior_id = adDetailImageConcreteUserData.getBehavior_id();
			final String url = "https://app.adshow.example/kanwo-api/rest/index";
			CommonMethod.getInstance().getHttpResponse(url, getPraisedParams(behavior_id), new RequestListener() {

				@Override
				public void response(ResponseData responseData) {
					if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
						if (responseData.getStatus() == Constants.Status_RequestSuccess) {
							Toast.makeText(AdDetailActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
						} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
							ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);
						}
					}
				}

			}, false, false, "");
		}

	}

	/**
	 * Builds the JSON body with the fixed code "GG0015", the current ad id, the given behavior id
	 * and the stored user token.
	 */
	public String getPraisedParams(long behavior_id) {
		AdDetailRequestData data = new AdDetailRequestData("GG0015");
		AdDetailRequestDataParams params = new AdDetailRequestDataParams();
		data.setParams(params);
		params.setAdvertise_id(adImageData.getAdvertise_id());
		params.setBehavior_id(behavior_id);
		params.setToken(Constants.UserTokenValue);
		return JSONUtils.objectToJson(data);
	}

	/**
	 * Fetches the ad's picture list. The pager is created only if none exists yet and the list is
	 * non-empty, so a repeated response cannot rebuild it, and an empty list leaves the page
	 * without pictures.
	 */
	private void requestAd(final long advertise_id) {
		final String url = "http://app.adshow.example/kanwo-api/rest/index";
		CommonMethod.getInstance().getHttpResponse(url, getParams(advertise_id), new RequestListener() {

			@Override
			public void response(ResponseData responseData) {
				// 广告返回列表
				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						AdDetailPageData pageData = JSONUtils.jsonToBean(responseData.getResponse(), AdDetailPageData.class);
						if (adDetailPagerAdapter == null && pageData.getBeans().getPic_list().size() > 0) {
							pic_list.addAll(pageData.getBeans().getPic_list());
							createViewPager();
						}
					} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
						ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);
					}

				}
			}

		}, false, false, "");
	}

	/**
	 * Takes a long, so the one-argument call in requestAd resolves here and not to the (int, long)
	 * overload used for entries.
	 */
	public String getParams(long advertise_id) {
		AdDetailRequestData data = new AdDetailRequestData("GG0001");
		AdDetailRequestDataParams params = new AdDetailRequestDataParams();
		data.setParams(params);
		params.setAdvertise_id(advertise_id);
		return JSONUtils.objectToJson(data);
	}

	/**
	 * Any in-flight entries request is cancelled first, so only the latest picture or page
	 * response is applied. The page argument, not nextpage, decides between starting a fresh list
	 * and appending to the current one.
	 */
	private void requestAdPicDetail(final int page, final long pic_id, final int position) {
		if (commonMethod != null) {
			commonMethod.cancelRequest();
		}
		commonMethod = CommonMethod.getInstance();
		final String url = "http://app.adshow.example/kanwo-api/rest/index";
		commonMethod.getHttpResponse(url, getParams(page, pic_id), new RequestListener() {

			@Override
			public void response(ResponseData responseData) {
				// 广告返回列表
				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						AdDetailConcretePageData pageData = JSONUtils.jsonToBean(responseData.getResponse(), AdDetailConcretePageData.class);
						if (page == 1) {
							nextpage = 1;
							adDetailImageConcreteUserDatas = new ArrayList<AdDetailImageConcreteUserData>();
							adDetailImageConcreteUserDatas.addAll(pageData.getBeans().getUser_list());
							// The dots are placed here only if the picture has already downloaded;
							// otherwise downloadFinish does it later with the size it receives.
							if (imageUrls.contains(pic_list.get(position).getPic_url())) {
								initRelativeData(position, true, pageData.getBeans().getUser_list(), imageUrlsSize.get(pic_list.get(position).getPic_url()));
							}
							// A new adapter is created for every first page, which also resets the
							// gallery's selection.
							adapter = new GalleryAdapter(adDetailImageConcreteUserDatas);
							slowGallery.setAdapter(adapter);
							nextpage++;
						} else {
							adDetailImageConcreteUserDatas.addAll(pageData.getBeans().getUser_list());
							adapter.notifyDataSetChanged();
							if (imageUrls.contains(pic_list.get(position).getPic_url())) {
								// Appended pages compute RelativeData for the new entries only,
								// with isFirst false so the timer is not started twice.
								initRelativeData(position, false, pageData.getBeans().getUser_list(), imageUrlsSize.get(pic_list.get(position).getPic_url()));
							}
							nextpage++;
						}
					} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
						ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);
					}
				}
				// Cleared after every response, successful or not, which lets onItemSelected ask
				// for the next page again.
				commonMethod = null;
			}

		});
	}

	/**
	 * Builds the entries request body with the fixed code "GG0002", the page number and the
	 * picture id.
	 */
	public String getParams(int page, long pic_id) {
		AdDetailImageRequestData data = new AdDetailImageRequestData("GG0002");
		AdDetailImageRequestDataParams params = new AdDetailImageRequestDataParams();
		data.setParams(params);
		params.setPage(page);
		params.setPic_id(pic_id);
		return JSONUtils.objectToJson(data);
	}

	/**
	 * After 3 seconds and then every 3 seconds, advances the gallery selection by one until the
	 * last loaded entry is reached. The resulting onItemSelected moves the dot and can load the
	 * next page, so the timer also drives paging. Views are changed only on the UI thread because
	 * the Timer runs its task on its own thread.
	 */
	public void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {// UI thread
							@Override
							public void run() {
						if (slowGallery.getSelectedItemPosition() < adDetailImageConcreteUserDatas.size() - 1) {
							slowGallery.setSelection(slowGallery.getSelectedItemPosition() + 1);
						}
					}

				});
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 3000, 3000);
	}

	/**
	 * Can be called when no timer is running; page changes and onDestroy both rely on this.
	 */
	public void closeTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so it no longer posts selection changes after the activity is destroyed.
		closeTimer();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before any share action starts.
		if(shareDialog!=null){
			shareDialog.dismiss();
		}
		switch (parent.getId()) {
		case R.id.columns:
			// The current page's ImageView is found by a tag equal to its page index. A null
			// drawable means the picture has not loaded, so only a loading message is shown.
			ImageView currentPageImageView = (ImageView) ad_detail_pager.findViewWithTag(ad_detail_pager.getCurrentItem());
			Drawable drawable = currentPageImageView.getDrawable();
			if (drawable == null) {
				ZalvidorToast.showToastLong(this, R.string.loading_content);
				return;
			}
			// Both WeChat options send the picture URL and ad name with the launcher icon as the
			// thumbnail and operation type 20; the last argument is 1 for the circle option and 0
			// for the plain share.
			if (position == Constants.Wx_Circle_Share) {
				// 微信点击
				AuthManager.getAuthManager().setThirdLoginSuccess(this);
				AuthManager.getAuthManager().setOperationtype(20);
				Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
				
				WxShare.getInstance().sendWebPageWx(pic_list.get(ad_detail_pager.getCurrentItem()).getPic_url(), adImageData.getAdvertise_name(), "", bitmap,bitmap.getWidth(),bitmap.getHeight(), 1);
			} else if (position == Constants.Wx_Share) {
				AuthManager.getAuthManager().setThirdLoginSuccess(this);
				AuthManager.getAuthManager().setOperationtype(20);
				Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
				WxShare.getInstance().sendWebPageWx(pic_list.get(ad_detail_pager.getCurrentItem()).getPic_url(), adImageData.getAdvertise_name(), "", bitmap,bitmap.getWidth(),bitmap.getHeight(), 0);
			} else if (position == Constants.Sina_Share) {
				// This option passes the loaded drawable, while the two options below pass the
				// picture URL, with operation type 20 or 22.
				AuthManager.getAuthManager().login(this, 1, 20, this, adImageData.getAdvertise_name(), currentPageImageView.getDrawable(), null);// 1是微信
			} else if (position == Constants.Qzone_Share) {
				if (pic_list.get(ad_detail_pager.getCurrentItem()) != null) {
					AuthManager.getAuthManager().login(this, 2, 20, this, adImageData.getAdvertise_name(), null, pic_list.get(ad_detail_pager.getCurrentItem()).getPic_url());
				}
			} else if (position == Constants.QQ_Share) {
				if (pic_list.get(ad_detail_pager.getCurrentItem()) != null) {
					AuthManager.getAuthManager().login(this, 2, 22, this, adImageData.getAdvertise_name(), null, pic_list.get(ad_detail_pager.getCurrentItem()).getPic_url());
				}
			}
			break;
		}

	}

	/**
	 * This activity registers itself as the login callback before sharing; these interface
	 * callbacks take no action here.
	 */
	@Override
	public void thirdLoginSuccess(int type, int operationtype, GetThirdUserInfo getThirdUserInfo) {
	}

	@Override
	public void thirdLoginSuccess(int type, int operationtype, String openid, String accesstoken) {

	}

	@Override
	public void thirdLoginDialog(int type, int operationtype) {

	}
}
