/*
 * Lets a user view an advertisement image found by a sound id, drop one text tag on it, and browse
 * other users' tags on the same image. onCreate binds the views, then init chains two requests:
 * the radar scan stores radarImageData and loads the image, and the single-dot query decides
 * whether the user may still tap to tag. A commit sends the normalized tap position, redraws the
 * user's tag, and posts the returned type to mHandler to show a game, buy or reward dialog. The
 * hot-point checkbox swaps the user's own tag for paged dots of other users, which a timer and the
 * gallery step through. Request callbacks and the image-loading listener both draw tags, and
 * imageUrls records which images have finished loading so that only one of them draws.
 */
package com.zalvidor.mobile.tv.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.BaseActivity;
import com.zalvidor.mobile.tv.data.AdDetailConcretePageData;
import com.zalvidor.mobile.tv.data.AdDetailImageConcreteUserData;
import com.zalvidor.mobile.tv.data.CommitDotTagData;
import com.zalvidor.mobile.tv.data.CommitDotTagPageData;
import com.zalvidor.mobile.tv.data.RadarImageData;
import com.zalvidor.mobile.tv.data.RadarImagePageData;
import com.zalvidor.mobile.tv.data.SingleImageDotData;
import com.zalvidor.mobile.tv.data.SingleImageDotPageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.rank.addetail.GalleryAdapter;
import com.zalvidor.mobile.tv.request.AdDetailImageRequestData;
import com.zalvidor.mobile.tv.request.AdDetailImageRequestDataParams;
import com.zalvidor.mobile.tv.request.BuyRequestData;
import com.zalvidor.mobile.tv.request.BuyRequestDataParams;
import com.zalvidor.mobile.tv.request.CommitDotTagRequestData;
import com.zalvidor.mobile.tv.request.CommitDotTagRequestDataParams;
import com.zalvidor.mobile.tv.request.PointRequestData;
import com.zalvidor.mobile.tv.request.PointRequestDataParams;
import com.zalvidor.mobile.tv.request.RadarRequestData;
import com.zalvidor.mobile.tv.request.RadarRequestDataParams;
import com.zalvidor.mobile.tv.request.SingleImageDotRequestData;
import com.zalvidor.mobile.tv.request.SingleImageDotRequestDataParams;
import com.zalvidor.mobile.tv.request.SwitchAdRequestData;
import com.zalvidor.mobile.tv.request.SwitchAdRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.SlowGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own touch, click, checkbox and gallery-selection listener, so every handler below
 * dispatches on view ids or event actions rather than on separate listener objects.
 */
public class LabelActivity extends BaseActivity implements View.OnTouchListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	private RelativeLayout group_lay;
	private ImageView back;
	private CheckBox check_hot_point;
	private ImageView advertisment_iv;
	private ImageView my_head_image_iv;
	private RelativeLayout dots_lay;
	private RelativeLayout advertisment_lay;
	private SlowGallery label_other_heads;
	/**
	 * Scan result for the current image; its advertise and pic ids feed every later request, and
	 * requestSwitch overwrites its pic id and url with the switched picture.
	 */
	private RadarImageData radarImageData;
	/**
	 * The user's own tag on the current image; while it is non-null handleActionDownEvent ignores
	 * taps, and requestSwitch resets it to null.
	 */
	private SingleImageDotData singleImageDotData;
	/**
	 * Response of the last successful commit; the buy, reward and game dialogs and their follow-up
	 * requests read product, price, point and game fields from it, so they depend on a commit
	 * having succeeded first.
	 */
	private CommitDotTagData commitDotTagData;
	/**
	 * Drives the gallery auto-advance; startTimer creates it and closeTimer cancels and clears it.
	 */
	private Timer timer;
	private TimerTask timerTask;
	// 下一页页码
	private int nextpage = 1;
	// 是否需要跳转图片
	private boolean isSwitchNextImage = false;
	/**
	 * Text typed in the tag form, saved when a new tap rebuilds the form so the new form can
	 * restore it, and reset to empty after a successful commit.
	 */
	private String tempDottext;
	// 展示用户评论
	private TextView my_tag_tv;
	// 自己打的点
	private ImageView pointIV;
	/**
	 * The inflated tag input form currently attached to group_lay, or null when no form is shown.
	 */
	private LinearLayout userLay;
	private LinearLayout my_head_image_ll;
	// 归一化过后的坐上x
	private float pos_x;
	// 归一化过后的坐上y
	private float pos_y;
	/**
	 * Gallery adapter over adDetailImageConcreteUserDatas; a first page builds a new one, later
	 * pages notify it after appending to the same list.
	 */
	private GalleryAdapter adapter;
	/**
	 * Sound id from the launching intent under the key sound_id; it is the only parameter of the
	 * radar scan request.
	 */
	private String soundid;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions headoptions;
	/**
	 * Urls whose images have finished loading on this screen. Response callbacks draw tags or dots
	 * only when the current pic url is already here, and the loading listener draws them only when
	 * it is not yet here, so whichever of the two finishes last does the drawing. requestSwitch
	 * clears it.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Static and synchronized, so it is shared by every instance for the life of the process; it
	 * limits the fade-in to the first time each url is shown.
	 */
	public static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	// 评论框距离左边与距离右边的padding
	private static final int Input_Dialog_WidthAndArrowWidthPadding = 3;
	// 评论框的长度
	private static final int Input_Dialog_Width = 160;
	// 评论的高度
	private static final int Input_Dialog_Height = 140;
	// 箭头的长度
	private static final int ArrowWidth = 16;
	// 评论框边框距离image最左边和最右边的padding
	private float leftAndtoppadding = 6;
	/**
	 * Both edge paddings are replaced in init by dimension resources before any touch can be
	 * handled; a touch closer than these to an image edge is ignored.
	 */
	private float rightAndbottompadding = 15;
	// 点评弹出窗展示窗口
	private static Dialog result_dialog;
	/**
	 * Other users' tags across all loaded pages; null until the first page arrives, which is how
	 * showDots decides whether to request or only restart the timer. Dot view ids are indexes into
	 * this list.
	 */
	private ArrayList<AdDetailImageConcreteUserData> adDetailImageConcreteUserDatas;
	/**
	 * Holds the in-flight paged-detail request; null means none is pending, which onItemSelected
	 * checks before asking for the next page.
	 */
	private CommonMethod commonMethod;

	/**
	 * Built on the main thread with the default constructor, so handleMessage runs there; the
	 * message what carries the dialog type returned by a commit.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			createAndShowDialog(msg.what);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		// initView runs before init so the views and result_dialog exist before the request chain
		// started in init can reach them.
		initView();
		init();
	}

	private void init() {
		// Dimension resources replace the field defaults with pixel values for this device.
		leftAndtoppadding = getResources().getDimension(R.dimen.leftandtoppadding);
		rightAndbottompadding = getResources().getDimension(R.dimen.rightandbottompadding);
		soundid = getIntent().getStringExtra("sound_id");
		// Ad image options show the same default drawable while loading, for an empty uri and on
		// failure, and cache in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ad_default_big)
				.showImageOnLoading(R.drawable.ad_default_big)
				.showImageOnFail(R.drawable.ad_default_big).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Head options use a different placeholder and add a rounded displayer with radius 55.
		headoptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_middle)
				.showImageOnLoading(R.drawable.head_middle)
				.showImageOnFail(R.drawable.head_middle).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(55))
				.build();
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		// Starts the request chain: scan first, then the user's own dot, which needs the scan's
		// pic id.
		requestRadarScan();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		check_hot_point = (CheckBox) findViewById(R.id.check_hot_point);
		check_hot_point.setOnCheckedChangeListener(this);
		check_hot_point.setEnabled(false);
		check_hot_point.setChecked(false);
		group_lay = (RelativeLayout) findViewById(R.id.group_lay);
		advertisment_iv = (ImageView) findViewById(R.id.advertisment_iv);
		my_head_image_ll = (LinearLayout) findViewById(R.id.my_head_image_ll);
		my_head_image_iv = (ImageView) findViewById(R.id.my_head_image_iv);
		dots_lay = (RelativeLayout) findViewById(R.id.dots_lay);
		label_other_heads = (SlowGallery) findViewById(R.id.label_other_heads);
		advertisment_lay = (RelativeLayout) findViewById(R.id.advertisment_lay);
		result_dialog = new Dialog(LabelActivity.this, R.style.Mydialog);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN does work; up and move are still reported as consumed so the gesture
		// stays with this view, and any other action returns false.
		boolean consumed = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 这是按下的事件
			handleActionDownEvent(event);
			break;
		case MotionEvent.ACTION_UP:// 抬起
			break;
		case MotionEvent.ACTION_MOVE:// 移动
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}

	/**
	 * 
	 * 点击屏幕出现插图文字
	 * @param event
	 */
	private void handleActionDownEvent(MotionEvent event) {
		// A tap creates a pending tag only while the user has no dot on this image and the
		// hot-point view is off.
		if (singleImageDotData == null && !check_hot_point.isChecked()) {
			// Touches within leftAndtoppadding of the left or top edge, or within
			// rightAndbottompadding of the right or bottom edge, are dropped before any state
			// changes.
			if (event.getX() < leftAndtoppadding
					|| event.getY() < leftAndtoppadding
					|| (advertisment_iv.getWidth() - event.getX()) < rightAndbottompadding
					|| (advertisment_iv.getHeight() - event.getY()) < rightAndbottompadding) {
				return;
			}
			// Position is normalized to the image size; a tap at x 300 in a 600-pixel-wide image
			// gives pos_x 0.5. These values are what sure_btn later sends.
			pos_x = event.getX() / (float) advertisment_iv.getWidth();
			pos_y = event.getY() / (float) advertisment_iv.getHeight();
			// Any earlier point and form are removed so only one pending tag exists at a time; the
			// typed text is saved first so the new form can restore it.
			if (pointIV != null) {
				group_lay.removeView(pointIV);
				pointIV = null;
			}
			if (userLay != null) {
				EditText tagEt = (EditText) userLay
						.findViewById(R.id.label_content_et);
				if (tagEt != null) {
					tempDottext = tagEt.getText().toString();
				}
				group_lay.removeView(userLay);
				userLay = null;
			}
			// The point is placed in group_lay coordinates: the image's horizontal offset from
			// calculateLeftMargin plus the tap x, and the tap y plus calculateTopMargin.
			// createMyTag builds a fresh pointIV because it was just set to null, so pointIV is
			// non-null in the branches below.
			createMyTag((int) (calculateLeftMargin(advertisment_iv.getWidth()) + event
					.getX()),
					(int) event.getY()
							+ calculateTopMargin(advertisment_iv.getHeight(),
									this));
			userLay = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.label_review_layout, null);
			EditText tagEt = (EditText) userLay
					.findViewById(R.id.label_content_et);
			if (tempDottext != null) {
				tagEt.setText(tempDottext);
			}
			Button cancel_btn = (Button) userLay.findViewById(R.id.cancel_btn);
			cancel_btn.setOnClickListener(this);
			Button sure_btn = (Button) userLay.findViewById(R.id.sure_btn);
			sure_btn.setOnClickListener(this);
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The form is aligned to the top of advertisment_lay and then offset by margins chosen
			// from the quadrant of the tap relative to the image's centre.
			labelParams.addRule(RelativeLayout.ALIGN_TOP,
					R.id.advertisment_lay);
			// 第一种情况左上
			if (event.getX() < advertisment_iv.getWidth() / 2
					&& event.getY() < advertisment_iv.getHeight() / 2) {
				// Top-left quadrant: the form opens to the right of the point, shifted by
				// ArrowWidth plus padding (16 + 3 = 19, converted by Tools.Dp2Px), with its top at
				// the tap y. A tap exactly on a midline matches none of the four branches and the
				// form keeps zero margins.
				labelParams.setMargins(
						(int) (calculateLeftMargin(advertisment_iv.getWidth())
								+ event.getX() + Tools.Dp2Px(this,
									ArrowWidth + Input_Dialog_WidthAndArrowWidthPadding)),
						(int) event.getY(), 0, 0);
				pointIV.setImageResource(R.drawable.my_label_position);
			} else if (event.getX() > advertisment_iv.getWidth() / 2
					&& event.getY() < advertisment_iv.getHeight() / 2) {// 右上
				// Top-right quadrant: the form opens to the left, shifted back by ArrowWidth +
				// Input_Dialog_Width + padding, 16 + 160 + 3 = 179 before conversion, and the
				// point uses the mirrored drawable.
				labelParams
						.setMargins(
								(int) (calculateLeftMargin(advertisment_iv
										.getWidth()) + event.getX() - Tools
										.Dp2Px(this,ArrowWidth + (Input_Dialog_Width + Input_Dialog_WidthAndArrowWidthPadding))),
										(int) event.getY(), 0, 0);
				pointIV.setImageResource(R.drawable.my_label_position_);
			} else if (event.getX() < advertisment_iv.getWidth() / 2
					&& event.getY() > advertisment_iv.getHeight() / 2) {// 左下
				// Bottom-left quadrant: same horizontal offset as top-left, but the form's top is
				// raised by Input_Dialog_Height (140 before conversion) so the form ends near the
				// tap.
				labelParams.setMargins((int) (calculateLeftMargin(advertisment_iv.getWidth()) + event.getX()+ Tools.Dp2Px(this,ArrowWidth + Input_Dialog_WidthAndArrowWidthPadding)),(int) (event.getY() - Tools.Dp2Px(this,Input_Dialog_Height)), 0, 0);
				pointIV.setImageResource(R.drawable.my_label_position);
			} else if (event.getX() > advertisment_iv.getWidth() / 2
					&& event.getY() > advertisment_iv.getHeight() / 2) {// 右下
				// Bottom-right quadrant combines the leftward shift of 179 with the upward shift
				// of 140.
				labelParams
						.setMargins(
								(int) (calculateLeftMargin(advertisment_iv
										.getWidth()) + event.getX() - Tools
										.Dp2Px(this, ArrowWidth + (Input_Dialog_Width + Input_Dialog_WidthAndArrowWidthPadding))),
										(int) (event.getY() - Tools.Dp2Px(this,Input_Dialog_Height)), 0, 0);
				pointIV.setImageResource(R.drawable.my_label_position_);
			}
			group_lay.addView(userLay, labelParams);
		}
	}

	/**
	 * Offset of a horizontally centred view of the given width from the screen's left edge: a
	 * 1080-pixel screen and a 1000-pixel image give 40.
	 */
	public int calculateLeftMargin(int width) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		return (screenWidth - width) / 2;
	}

	/**
	 * Vertical offset of the image centred inside a box of ad_detail_height: a 600-pixel box and a
	 * 500-pixel image give 50.
	 */
	public int calculateTopMargin(int imageViewHeight, Context context) {
		int adDetailVideoHeight = context.getResources().getDimensionPixelSize(
				R.dimen.ad_detail_height);
		return (adDetailVideoHeight - imageViewHeight) / 2;
	}

	/**
	 * 创建对话框并且显示
	 * 
	 * @param radio
	 */
	private void createAndShowDialog(int radio) {
		// Only the three listed types inflate a layout; each wires its close, action and change
		// buttons back to onClick.
		View dialog_view = null;
		switch (radio) {
		case Constants.Type_Game: {// 游戏或者游戏+积分
			dialog_view = LayoutInflater.from(this).inflate(R.layout.game_dialog, null);
			ImageView closeIV = (ImageView) dialog_view.findViewById(R.id.close_dialog);
			closeIV.setOnClickListener(this);
			Button start_btn = (Button) dialog_view.findViewById(R.id.start_btn);
			start_btn.setOnClickListener(this);
			Button change_btn = (Button) dialog_view.findViewById(R.id.change_btn);
			change_btn.setOnClickListener(this);
			break;
		}
		// Reads commitDotTagData, so it needs a committed tag; the market price is struck through
		// and the discount price is formatted by a string resource.
		case Constants.Type_Buy: {
			dialog_view = LayoutInflater.from(this).inflate(R.layout.buy_dialog, null);
			ImageView closeIV = (ImageView) dialog_view.findViewById(R.id.close_dialog);
			closeIV.setOnClickListener(this);
			TextView product_name = (TextView) dialog_view.findViewById(R.id.product_name);
			product_name.setText(commitDotTagData.getProduct_name());
			TextView marketPrice = (TextView) dialog_view.findViewById(R.id.market_price);
			marketPrice.setText(String.valueOf(commitDotTagData.getMarket_price()));
			TextView now_price = (TextView) dialog_view.findViewById(R.id.now_price);
			now_price.setText(getString(R.string.distance_price,String.valueOf(commitDotTagData.getDiscount_price())));
			marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
			Button buy_btn = (Button) dialog_view.findViewById(R.id.buy_btn);
			buy_btn.setOnClickListener(this);
			Button change_btn = (Button) dialog_view.findViewById(R.id.change_btn);
			change_btn.setOnClickListener(this);
			break;
		}
		case Constants.Type_Money: {
			dialog_view = LayoutInflater.from(this).inflate(R.layout.reward_dialog, null);
			ImageView closeDialog = (ImageView) dialog_view.findViewById(R.id.close_dialog);
			Button get_btn = (Button) dialog_view.findViewById(R.id.get_btn);
			Button change_btn = (Button) dialog_view.findViewById(R.id.change_btn);
			TextView money_num_tv = (TextView) dialog_view.findViewById(R.id.label_money_num_tv);
			money_num_tv.setText(getString(R.string.get_money_count,String.valueOf(commitDotTagData.getPoint())));
			get_btn.setOnClickListener(this);
			closeDialog.setOnClickListener(this);
			change_btn.setOnClickListener(this);
			break;
		}
		}
		// The single result_dialog is reused: its content is replaced on each call and it is shown
		// only if not already visible.
		result_dialog.setContentView(dialog_view);
		if (!result_dialog.isShowing()) {
			result_dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure_btn:
			// Looked up on the activity, which finds the field inside userLay because the form is
			// attached to group_lay; empty text shows a toast instead of committing.
			EditText tagEt = (EditText) findViewById(R.id.label_content_et);
			if (!TextUtils.isEmpty(tagEt.getText())) {
				// Sends the normalized pos_x and pos_y stored by the last accepted tap.
				requestCommitDotTag(pos_x, pos_y, tagEt.getText().toString());
			} else {
				ZalvidorToast.showToastLong(this, R.string.please_input_content);
			}
			break;
		case R.id.close_dialog:
			result_dialog.dismiss();
			break;
		case R.id.buy_btn:
			requestBuy();
			break;
		case R.id.change_btn:
			// Changing the picture always asks for page 1.
			requestSwitch(1);
			break;
		case R.id.start_btn:
			Bundle bundle = new Bundle();
			// The game url is the committed tag's game url with token, advertise id and game id
			// appended as query parameters, passed to GameActivity under the key GameUrl.
			bundle.putString("GameUrl",commitDotTagData.getGame_url()+ "?token="+ Constants.UserTokenValue + "&advertise_id="+ commitDotTagData.getAdvertise_id() + "&game_id="+ commitDotTagData.getGame_id());
			Tools.launchActivity(this, bundle, GameActivity.class);
			break;
		case R.id.cancel_btn:
			// Cancel discards the point and form; unlike a re-tap it does not save the typed text.
			group_lay.removeView(pointIV);
			pointIV = null;
			group_lay.removeView(userLay);
			userLay = null;
			break;
		case R.id.get_btn:
			requestPoint();
			break;
		}
	}

	// 发送请求 GG0016 点，进入商城
	private void requestBuy() {
		// On success the dialog is closed and the product url opened; an invalid token or any
		// other status only shows a toast, and a failed network result does nothing.
		CommonMethod.getInstance().getHttpResponse("https://api.example/rest/index",
				getBuyParams(), new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								// 获取数据成功
								if (result_dialog != null) {
									result_dialog.dismiss();
								}
								jumpBrowser();
							} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								// token非法
								ZalvidorToast.showToastLong(
										LabelActivity.this,
										R.string.tokeninvalid);
							} else {
								ZalvidorToast.showToastLong(LabelActivity.this,
										getString(
												R.string.servershutdown,
												responseData
														.getStatus()));
							}
						}
					}
				}, false, false, "");
	}

	/**
	 * Opens the product url in an external viewer only when it is non-null and starts with http,
	 * which also admits https.
	 */
	public void jumpBrowser() {
		if(commitDotTagData.getProduct_url()!=null&&commitDotTagData.getProduct_url().startsWith("http")){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(commitDotTagData.getProduct_url())); 
			startActivity(intent);
		}
	}

	public String getBuyParams() {
		// Each params builder wraps its params in a request object tagged with an operation code
		// and serializes it with JSONUtils.objectToJson.
		BuyRequestData data = new BuyRequestData("GG0016");
		BuyRequestDataParams params = new BuyRequestDataParams();
		data.setParams(params);
		params.setToken(Constants.UserTokenValue);
		params.setAdvertise_id(commitDotTagData.getAdvertise_id());
		params.setProduct_id(commitDotTagData.getProduct_id());
		return JSONUtils.objectToJson(data);
	}

	private void requestPoint() {
		// Same status handling as requestBuy; success closes the dialog and shows a confirmation
		// toast.
		CommonMethod.getInstance()
				.getHttpResponse("https://api.example/rest/index", getPointParams(),
						new RequestListener() {
							@Override
							public void response(ResponseData responseData) {
								if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
									if (responseData.getStatus() == Constants.Status_RequestSuccess) {
										// 获取数据成功
										if (result_dialog != null) {
											result_dialog.dismiss();
										}
										ZalvidorToast
												.showToastLong(
														LabelActivity.this,
														R.string.commint_point_success);
									} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
										// token非法
										ZalvidorToast.showToastLong(
												LabelActivity.this,
												R.string.tokeninvalid);
									} else {
										ZalvidorToast
												.showToastLong(
														LabelActivity.this,
														getString(
																R.string.servershutdown,
																responseData
																		.getStatus()));
									}
								}
							}
						}, false, false, "");
	}

	public String getPointParams() {
		PointRequestData data = new PointRequestData("GG0014");
		PointRequestDataParams params = new PointRequestDataParams();
		data.setParams(params);
		params.setToken(Constants.UserTokenValue);
		// The advertise id comes from the scan result while the point value comes from the last
		// commit.
		params.setAdvertise_id(radarImageData.getAdvertise_id());
		params.setPoint(commitDotTagData.getPoint());
		params.setType("1");
		return JSONUtils.objectToJson(data);
	}

	/**
	 * 发送雷达扫描请求
	 */
	private void requestRadarScan() {
		CommonMethod.getInstance().getHttpResponse("http://api.example/rest/index",
				getRadarScanParams(), new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								// 获取数据成功
								RadarImagePageData pageData = JSONUtils
										.jsonToBean(responseData.getResponse(),
												RadarImagePageData.class);
								// A pic url that is empty or the literal text null leaves the
								// checkbox disabled and shows a toast; otherwise the image load
								// starts and the checkbox is enabled.
								if (!TextUtils.isEmpty(pageData.getBeans()
										.getPic_url())
										&& !"null".equals(pageData.getBeans()
												.getPic_url())) {
									imageLoader
											.displayImage(
													pageData.getBeans()
															.getPic_url(),
													advertisment_iv, options,
													mImageLoadingListenerImpl);
									check_hot_point.setEnabled(true);
								} else {
									check_hot_point.setEnabled(false);
									ZalvidorToast.showToastLong(
											LabelActivity.this,
											R.string.image_not_find);
								}
								// Stored before requestSingleImageDot because its params read
								// pic_id from radarImageData.
								radarImageData = pageData.getBeans();
								requestSingleImageDot();
							} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								// token非法
								ZalvidorToast.showToastLong(LabelActivity.this,
										R.string.tokeninvalid);
							} else {
								ZalvidorToast
										.showToastLong(
												LabelActivity.this,
												getString(
														R.string.servershutdown,
														responseData
																.getStatus()));
							}
						}
					}
				}, false, false, "");
	}

	public String getRadarScanParams() {
		RadarRequestData data = new RadarRequestData("GG0011");
		RadarRequestDataParams params = new RadarRequestDataParams();
		data.setParams(params);
		params.setSound_id(soundid);
		return JSONUtils.objectToJson(data);
	}

	private void requestSingleImageDot() {
		CommonMethod.getInstance().getHttpResponse("https://api.example/rest/index",
				getSingleImageDotParams(), new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								// An empty beans payload means the user has not tagged this image
								// yet, so taps are enabled; otherwise the touch listener is
								// removed and the stored dot is rebuilt.
								if (Tools.isBeansEmpty(responseData.getResponse())) {
									advertisment_iv
											.setOnTouchListener(LabelActivity.this);
								} else {
									advertisment_iv.setOnTouchListener(null);
									// 获取数据成功
									SingleImageDotPageData pageData = JSONUtils
											.jsonToBean(
													responseData.getResponse(),
													SingleImageDotPageData.class);
									singleImageDotData = pageData.getBeans();
									// RelativeData is built from the current view size and the
									// stored normalized position; its relative and comment
									// positions become margins in showMy.
									final RelativeData relativeData = new RelativeData(
											advertisment_iv.getWidth(),
											advertisment_iv.getHeight(),
											singleImageDotData.getPos_x(),
											singleImageDotData.getPos_y(),
											LabelActivity.this);
									singleImageDotData
											.setRelativeData(relativeData);
									// Cleared so showMy creates a fresh tag view.
									my_tag_tv = null;
									// Drawn here only if the image has already loaded; otherwise
									// the loading listener draws it.
									if (imageUrls.contains(radarImageData
											.getPic_url())) {
										showMy(singleImageDotData.getComment(),
												(int) singleImageDotData
														.getRelativeData()
														.getRelativex(),
												(int) singleImageDotData
														.getRelativeData()
														.getRelativey());
									}
								}
							} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								// token非法
								ZalvidorToast.showToastLong(LabelActivity.this,
										R.string.tokeninvalid);
							} else {
								ZalvidorToast
										.showToastLong(
												LabelActivity.this,
												getString(
														R.string.servershutdown,
														responseData
																.getStatus()));
							}
						}
					}
				}, false, false, "");
	}

	public String getSingleImageDotParams() {
		SingleImageDotRequestData data = new SingleImageDotRequestData("GG0012");
		SingleImageDotRequestDataParams params = new SingleImageDotRequestDataParams();
		data.setParams(params);
		params.setToken(Constants.UserTokenValue);
		params.setPic_id(radarImageData.getPic_id());
		return JSONUtils.objectToJson(data);
	}

	/**
	 * 显示自己的Tag
	 */
	public void showMy(String text, int left, int top) {
		// Creates the tag view only when my_tag_tv is null, so callers reset it first to force a
		// redraw; the comment text goes at the comment position and the point at left and top.
		if (my_tag_tv == null) {
			my_tag_tv = (TextView) LayoutInflater.from(this).inflate(
					R.layout.tag_tv, null);
			my_tag_tv.setText(text);
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.ALIGN_TOP,
					R.id.advertisment_lay);
			labelParams.setMargins(
					(int) singleImageDotData.getRelativeData()
							.getCommentrelativex(), (int) singleImageDotData
							.getRelativeData().getCommentrelativey(), 0, 0);
			group_lay.addView(my_tag_tv, labelParams);
			// 创建我的Tag
			createMyTag(left, top);
			if (singleImageDotData != null) {
				my_head_image_ll.setVisibility(View.VISIBLE);
				my_tag_tv.setVisibility(View.VISIBLE);
				updateMyHead();
			}
		}
	}

	/**
	 * Adds a 25 by 25 point aligned to advertisment_lay's top-left and offset by the given
	 * margins; it does nothing when pointIV already exists, so an existing point is never moved.
	 */
	public void createMyTag(int left, int top) {
		if (pointIV == null) {
			pointIV = new ImageView(this);
			pointIV.setImageResource(R.drawable.my_label_position);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(25, 25);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					R.id.advertisment_lay);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP,
					R.id.advertisment_lay);
			layoutParams.setMargins(left, top, 0, 0);
			group_lay.addView(pointIV, layoutParams);
		}
	}

	/**
	 * 发表Tag
	 */
	private void requestCommitDotTag(final float pos_x, final float pos_y,
			final String comment) {
		CommonMethod.getInstance()
				.getHttpResponse(
						"https://api.example/rest/index",
						getCommitDotTagParams(pos_x, pos_y, comment),
						new RequestListener() {
							@Override
							public void response(ResponseData responseData) {
								if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
									if (responseData.getStatus() == Constants.Status_RequestSuccess) {
										// 获取数据成功
										CommitDotTagPageData pageData = JSONUtils
												.jsonToBean(
														responseData
																.getResponse(),
														CommitDotTagPageData.class);
										// The local dot is built from the submitted values rather
										// than read back, and once it is non-null further taps are
										// ignored.
										commitDotTagData = pageData.getBeans();
										singleImageDotData = new SingleImageDotData();
										singleImageDotData.setComment(comment);
										singleImageDotData.setPos_x(pos_x);
										singleImageDotData.setPos_y(pos_y);
										final RelativeData relativeData = new RelativeData(
												advertisment_iv.getWidth(),
												advertisment_iv.getHeight(),
												singleImageDotData.getPos_x(),
												singleImageDotData.getPos_y(),
												LabelActivity.this);
										singleImageDotData
												.setRelativeData(relativeData);
										updateCommitShow(comment);
										// After a picture switch, a successful commit returns to
										// RankActivity with clear-top and single-top instead of
										// showing a result dialog.
										if (isSwitchNextImage) {
											Tools.launchActivity(LabelActivity.this, null, RankActivity.class, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP,Intent.FLAG_ACTIVITY_SINGLE_TOP});
										}else{
											// The dialog is posted through mHandler rather than
											// built inside the callback.
											mHandler.sendEmptyMessage(commitDotTagData.getRadio());
										}
										tempDottext = "";
									} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
										// token非法
										ZalvidorToast.showToastLong(
												LabelActivity.this,
												R.string.tokeninvalid);
									} else {
										ZalvidorToast
												.showToastLong(
														LabelActivity.this,
														getString(
																R.string.servershutdown,
																responseData
																		.getStatus()));
									}
								}
							}
						}, false, false, "");
	}

	public void updateCommitShow(String comment) {
		// Removes the input form and resets my_tag_tv so showMy builds a new tag at the dot's
		// relative position.
		group_lay.removeView(userLay);
		userLay = null;
		my_tag_tv = null;
		my_head_image_ll.setVisibility(View.VISIBLE);
		showMy(comment, (int) singleImageDotData.getRelativeData()
				.getRelativex(), (int) singleImageDotData.getRelativeData()
				.getRelativey());
	}

	public void updateMyHead() {
		// Pads the head image with the selected-head paddings and loads the stored head url with
		// the rounded options.
		int padding = getResources().getDimensionPixelSize(
				R.dimen.head_selected_width_padding);
		int toppadding = getResources().getDimensionPixelSize(
				R.dimen.head_selected_width_toppadding);
		my_head_image_iv.setPadding(padding, toppadding, padding, padding);
		String headUrl = Tools.getStringFromFile("headPic", "userinfo");
		imageLoader.displayImage(headUrl, my_head_image_iv, headoptions,
				mImageLoadingListenerImpl);
	}

	public String getCommitDotTagParams(float pos_x, float pos_y, String comment) {
		CommitDotTagRequestData data = new CommitDotTagRequestData("GG0013");
		CommitDotTagRequestDataParams params = new CommitDotTagRequestDataParams();
		data.setParams(params);
		params.setToken(Constants.UserTokenValue);
		params.setAdvertise_id(radarImageData.getAdvertise_id());
		params.setPic_id(radarImageData.getPic_id());
		params.setPos_x(pos_x);
		params.setPos_y(pos_y);
		params.setComment(comment);
		return JSONUtils.objectToJson(data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// hideMyTag runs first, closing the timer on uncheck; showDots then loads a page or
		// restarts the timer on check.
		hideMyTag(isChecked);
		showDots(isChecked);
	}

	private void showDots(boolean isChecked) {
		int visible = isChecked ? View.VISIBLE : View.INVISIBLE;
		dots_lay.setVisibility(visible);
		label_other_heads.setVisibility(visible);
		if (isChecked) {
			// The first check fetches the page in nextpage, 1 at start; later checks reuse the
			// loaded list and only restart the timer.
			if (adDetailImageConcreteUserDatas == null) {
				requestAdPicDetail(nextpage, radarImageData.getPic_id());
			} else {
				startTimer();
			}
		}
	}

	private void hideMyTag(boolean isChecked) {
		// isChecked=false 是可见
		if (!isChecked) {
			closeTimer();
		}
		// Checked hides the user's own point, form, head and tag; unchecked shows them again.
		int visible = isChecked ? View.INVISIBLE : View.VISIBLE;
		if (userLay != null) {
			userLay.setVisibility(visible);
		}

		if (pointIV != null) {
			pointIV.setVisibility(visible);
		}

		if (singleImageDotData != null) {
			if (my_head_image_ll != null) {
				my_head_image_ll.setVisibility(visible);
			}
			if (pointIV != null) {
				pointIV.setVisibility(visible);
			}
			if (my_tag_tv != null) {
				my_tag_tv.setVisibility(visible);
			}
		} else {
			// Without an own dot, the head and tag stay hidden whichever way the box is set.
			my_head_image_ll.setVisibility(View.INVISIBLE);
			if (my_head_image_ll != null) {
				my_head_image_ll.setVisibility(View.INVISIBLE);
			}
			if (my_tag_tv != null) {
				my_tag_tv.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void requestAdPicDetail(final int page, long pic_id) {
		// A still-pending request is cancelled before a new one starts; every callback sets
		// commonMethod back to null, which lets onItemSelected page again.
		if(commonMethod!=null){
			commonMethod.cancelRequest();
		}
		commonMethod = CommonMethod.getInstance();
		commonMethod.getHttpResponse("http://api.example/rest/index",getParams(page, pic_id),new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								AdDetailConcretePageData pageData = JSONUtils
										.jsonToBean(responseData.getResponse(),
												AdDetailConcretePageData.class);
								// 数据请求成功
								if (page == 1) {
									// Page 1 rebuilds the list, adapter and listener and starts
									// the timer; its dots are added now only if the image has
									// already loaded.
									nextpage = 1;
									adDetailImageConcreteUserDatas = new ArrayList<AdDetailImageConcreteUserData>();
									adDetailImageConcreteUserDatas
											.addAll(pageData.getBeans()
													.getUser_list());
									if (imageUrls.contains(radarImageData
											.getPic_url())) {
										addDots(pageData.getBeans()
												.getUser_list(), true);
									}
									adapter = new GalleryAdapter(adDetailImageConcreteUserDatas);
									label_other_heads.setAdapter(adapter);
									label_other_heads.setOnItemSelectedListener(LabelActivity.this);
									startTimer();
									// After page 1, nextpage becomes 2 for the next fetch.
									nextpage++;
								} else {// 第二页及以后
									// Later pages are appended when the image has loaded, and
									// their dots are added with isFirst false so the current
									// selection stays.
									if (imageUrls.contains(radarImageData
											.getPic_url())) {
										adDetailImageConcreteUserDatas
												.addAll(pageData.getBeans()
														.getUser_list());
									}
									addDots(pageData.getBeans().getUser_list(),false);
									adapter.notifyDataSetChanged();
									nextpage++;
								}
							} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								// token非法
								ZalvidorToast.showToastLong(
										Constants.context,
										R.string.tokeninvalid);
							}
						}
						// Cleared on every response, including failures, so the next page can be
						// requested.
						commonMethod = null;
					}
				}, false, false, "");
	}

	public String getParams(int page, long pic_id) {
		AdDetailImageRequestData data = new AdDetailImageRequestData("GG0002");
		AdDetailImageRequestDataParams params = new AdDetailImageRequestDataParams();
		data.setParams(params);
		params.setPage(page);
		params.setPic_id(pic_id);
		return JSONUtils.objectToJson(data);
	}

	/**
	 * For each entry, computes RelativeData from the current image size, stores it on the entry,
	 * and adds a 25 by 25 unselected dot at the relative position; a null or empty list adds
	 * nothing.
	 */
	public void addDots(ArrayList<AdDetailImageConcreteUserData> adDatas,boolean isFirst) {
		if (adDatas == null || adDatas.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < adDatas.size();++i) {
				AdDetailImageConcreteUserData adDetailImageConcreteUserData = adDatas.get(i);
				final RelativeData relativeData = new RelativeData(advertisment_iv.getWidth(),advertisment_iv.getHeight(),adDetailImageConcreteUserData.getPos_x(),adDetailImageConcreteUserData.getPos_y(), LabelActivity.this);
				adDatas.get(i).setRelativeData(relativeData);
				ImageView dotIv = new ImageView(this);
				dotIv.setImageResource(R.drawable.dotted_position_not_selected);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(25, 25);
				layoutParams.setMargins((int) (relativeData.getRelativex()),
						(int) (relativeData.getRelativey()), 0, 0);
				// The dot's view id is the entry's index in adDetailImageConcreteUserDatas, which
				// is how updateDotPosition finds it again.
				dotIv.setId(adDetailImageConcreteUserDatas.indexOf(adDatas.get(i)));
				dots_lay.addView(dotIv, layoutParams);
			}
			// On a first page the first entry is selected.
			if (isFirst) {
				updateDotPosition(0);
			}
		}
	}

	/**
	 * Resets every dot to unselected, moves one shared comment view to the chosen entry's comment
	 * position with its text, then marks the chosen dot selected; position 2, for example, selects
	 * the dot whose id is 2.
	 */
	public void updateDotPosition(int position) {
		for (int i = 0; i < adDetailImageConcreteUserDatas.size(); i++) {
			ImageView dotIv = (ImageView) dots_lay.findViewById(i);
			dotIv.setImageResource(R.drawable.dotted_position_not_selected);
		}
		String text = adDetailImageConcreteUserDatas.get(position).getComment();
		int commentrelativex = (int) adDetailImageConcreteUserDatas.get(position).getRelativeData().getCommentrelativex();
		int commentrelativey = (int) adDetailImageConcreteUserDatas.get(position).getRelativeData().getCommentrelativey();

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(commentrelativex, commentrelativey, 0, 0);
		// The comment view is inflated once and afterwards only moved and given new text.
		if (dots_lay.findViewById(R.id.tag_tv) == null) {
			TextView other_tag_tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_tv,null);
			other_tag_tv.setText(text);
			dots_lay.addView(other_tag_tv, labelParams);
		} else {
			((TextView) dots_lay.findViewById(R.id.tag_tv)).setLayoutParams(labelParams);
		}
		((TextView) dots_lay.findViewById(R.id.tag_tv)).setText(text);
		ImageView dotIv = (ImageView) dots_lay.findViewById(position);
		dotIv.setImageResource(R.drawable.dotted_position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// updateHead runs before setSelectItem so adapter.getSelectItem still returns the previous
		// selection, which updateHead then shrinks.
		updateHead(position);
		adapter.setSelectItem(position);
		updateDotPosition(position);
		// Reaching the last entry with no request pending loads the next page; with the timer this
		// pages through all users.
		if (commonMethod == null) {
			if (adDetailImageConcreteUserDatas.size() - 1 == position) {
				requestAdPicDetail(nextpage, radarImageData.getPic_id());
			}
		}
	}

	public void updateHead(int position) {
		// Only attached gallery children are restyled; each holder's position is compared with the
		// new and the previous selection.
		for (int i = 0; i < label_other_heads.getChildCount(); i++) {
			GalleryAdapter.ViewHolder viewHolder = (GalleryAdapter.ViewHolder) label_other_heads.getChildAt(i).getTag();
			// 如果图片是当前选中的
			if (viewHolder.position == position) {
				viewHolder.head_image.setLayoutParams(new LinearLayout.LayoutParams(
						getResources().getDimensionPixelSize(R.dimen.head_selected_width),
						getResources().getDimensionPixelSize(R.dimen.head_selected_height)));
				viewHolder.head_image.setBackgroundResource(R.drawable.head_selected);
				int padding = getResources().getDimensionPixelSize(R.dimen.head_selected_width_padding);
				int toppadding = getResources().getDimensionPixelSize(R.dimen.head_selected_width_toppadding);
				viewHolder.head_image.setPadding(padding, toppadding, padding, padding);
			}
			if (position != adapter.getSelectItem()) {
				if (viewHolder.position == adapter.getSelectItem()) {
					viewHolder.head_image.setBackgroundResource(R.drawable.head_normal);
					viewHolder.head_image.setLayoutParams(new LinearLayout.LayoutParams(
							getResources().getDimensionPixelSize(R.dimen.head_not_selected_width),
							getResources().getDimensionPixelSize(R.dimen.head_not_selected_height)));
					int padding = getResources().getDimensionPixelSize(R.dimen.head_notselected_width_padding);
					viewHolder.head_image.setPadding(padding, padding, padding, padding);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * After 3000 ms and then every 3000 ms, advances the gallery one item until the last entry;
	 * each step fires onItemSelected.
	 */
	public void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, so the view change is posted to
				// the main thread.
				runOnUiThread(new Runnable() { // 在主线程中刷新UI
							@Override
							public void run() {
								if (label_other_heads.getSelectedItemPosition() < adDetailImageConcreteUserDatas.size() - 1) {
									label_other_heads.setSelection(label_other_heads.getSelectedItemPosition() + 1);
								}
							}
						});
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 3000, 3000);
	}

	public void closeTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeTimer();
		// result_dialog is static, so it is cleared only when the dialog's base context is this
		// activity; the cast expects the dialog context to be a ContextWrapper.
		if (result_dialog != null && ((ContextWrapper) result_dialog.getContext()).getBaseContext() == this) {
			result_dialog = null;
		}
	}

	// 换一页
	private void requestSwitch(final int page) {
		CommonMethod.getInstance()
				.getHttpResponse("http://api.example/rest/index",
						getSwitchParams(page), new RequestListener() {
							@Override
							public void response(ResponseData responseData) {
								if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
									if (responseData.getStatus() == Constants.Status_RequestSuccess) {
										// 数据请求成功
										if (result_dialog != null) {
											result_dialog.dismiss();
										}
										AdDetailConcretePageData pageData = JSONUtils
												.jsonToBean(
														responseData
																.getResponse(),
														AdDetailConcretePageData.class);
										if (page == 1) {
											// Page 1 removes all dots and the shared comment view,
											// then rebuilds the list, adapter and listener,
											// without starting the timer.
											dots_lay.removeAllViews();
											nextpage = 1;
											adDetailImageConcreteUserDatas = new ArrayList<AdDetailImageConcreteUserData>();
											adDetailImageConcreteUserDatas
													.addAll(pageData.getBeans()
															.getUser_list());
											if (imageUrls
													.contains(radarImageData
															.getPic_url())) {
												addDots(pageData.getBeans()
														.getUser_list(), true);
											}
											adapter = new GalleryAdapter(
													adDetailImageConcreteUserDatas);
											label_other_heads
													.setAdapter(adapter);
											label_other_heads
													.setOnItemSelectedListener(LabelActivity.this);
											nextpage++;
										} else {// 第二页及以后
											if (imageUrls
													.contains(radarImageData
															.getPic_url())) {
												adDetailImageConcreteUserDatas
														.addAll(pageData
																.getBeans()
																.getUser_list());
											}
											addDots(pageData.getBeans()
													.getUser_list(), false);
											adapter.notifyDataSetChanged();
											nextpage++;
										}
										// The scan data now points at the new picture, so later
										// commits, detail pages and dot queries use it.
										radarImageData.setPic_id(pageData
												.getBeans().getPic_id());
										radarImageData.setPic_url(pageData
												.getBeans().getPic_url());
										// Same url check as the scan; a missing image disables the
										// checkbox, while a present one leaves its state
										// unchanged.
										if (!TextUtils.isEmpty(pageData
												.getBeans().getPic_url())
												&& !"null".equals(pageData
														.getBeans().getPic_url())) {
											imageLoader
													.displayImage(
															pageData.getBeans()
																	.getPic_url(),
															advertisment_iv,
															options,
															mImageLoadingListenerImpl);
										} else {
											check_hot_point.setEnabled(false);
											ZalvidorToast
													.showToastLong(
															LabelActivity.this,
															R.string.image_not_find);
										}
										// The user's dot is reset, their tag and the dots are
										// hidden, and imageUrls is cleared so the new image's load
										// callback draws; isSwitchNextImage then routes the next
										// commit back to RankActivity.
										singleImageDotData = null;
										group_lay.removeView(pointIV);
										pointIV = null;
										hideMyTag(true);
										showDots(false);
										imageUrls.clear();
										isSwitchNextImage = true;
										// Re-queries the user's own dot for the new pic id, which
										// enables or disables taps.
										requestSingleImageDot();
									} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
										// token非法
										ZalvidorToast.showToastLong(
												LabelActivity.this,
												R.string.tokeninvalid);
									} else {
										ZalvidorToast
												.showToastLong(
														LabelActivity.this,
														getString(
																R.string.servershutdown,
																responseData
																		.getStatus()));
									}
								}
							}
						}, false, false, "");
	}

	public String getSwitchParams(int page) {
		SwitchAdRequestData data = new SwitchAdRequestData("GG0017");
		SwitchAdRequestDataParams params = new SwitchAdRequestDataParams();
		data.setParams(params);
		params.setAdvertise_id(radarImageData.getAdvertise_id());
		params.setPic_id(radarImageData.getPic_id());
		params.setPage(page);
		return JSONUtils.objectToJson(data);
	}

	/**
	 * Shared by the ad image and head image loads, so both urls end up in imageUrls.
	 */
	public class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				// On a url's first load, draws the user's tag when unchecked or all other users'
				// dots when checked; later loads of the same url draw nothing.
				if (singleImageDotData != null && !check_hot_point.isChecked()&& !imageUrls.contains(imageUri)) {
					showMy(singleImageDotData.getComment(), (int) singleImageDotData.getRelativeData().getRelativex(),(int) singleImageDotData.getRelativeData().getRelativey());
				} else if (check_hot_point.isChecked()&& !imageUrls.contains(imageUri)) {
					addDots(adDetailImageConcreteUserDatas, true);
				}
				if (!imageUrls.contains(imageUri)) {
					imageUrls.add(imageUri);
				}
				// Fades in over 100 ms only the first time a url is shown in this process.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(view, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
