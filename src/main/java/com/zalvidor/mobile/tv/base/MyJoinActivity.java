/*
 * Shows the signed-in user's two paged image lists, "dotted" and "praised", inside one
 * pull-to-refresh scroll view, and a radio group switches between them. onCreate puts the content
 * into the scroll view, reads the user id from the "userinfo" store, and loads page 1 of the
 * dotted list. The praised list loads only the first time its tab is picked. Both request methods
 * work the same way: a page-1 reply rebuilds the list and adapter, later pages append, and each
 * next-page counter advances only when a page returned items. Pull-down and pull-up callbacks act
 * on whichever list's frame is visible.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.DottedImageData;
import com.zalvidor.mobile.tv.data.DottedImagePageData;
import com.zalvidor.mobile.tv.data.HotUserData;
import com.zalvidor.mobile.tv.data.PraisedImageData;
import com.zalvidor.mobile.tv.data.PraisedImagePageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.otherhomepage.OtherHomePageAdapter;
import com.zalvidor.mobile.tv.otherhomepage.OtherHomePraisedPageAdapter;
import com.zalvidor.mobile.tv.request.OtherHomePageData;
import com.zalvidor.mobile.tv.request.OtherHomePageDataParams;
import com.zalvidor.mobile.tv.scan.RadarActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.CustomListView;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshBase;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * 我的参与活动
 */
public class MyJoinActivity extends BaseActivity implements
		View.OnClickListener ,RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener{
	private ImageView back_title;
	private TextView login_title;

	// 点赞和时间排序
	private RadioGroup other_menu_select;
	private CustomListView dotted_listview;
	/**
	 * The visibility of dotted_fl is the single switch that onRefresh and onMore use to decide
	 * which list to reload or extend.
	 */
	private FrameLayout dotted_fl, praised_fl;
	private CustomListView praised_listview;
	private Button other_scan_next_page;

	/**
	 * Each adapter is built over the matching list field, so appending to that list and calling
	 * notifyDataSetChanged updates the rows shown.
	 */
	private OtherHomePageAdapter dottedAdapter;
	private ArrayList<DottedImageData> dottedImageDatas;
	private OtherHomePraisedPageAdapter praisedAdapter;
	private ArrayList<PraisedImageData> praisedImageDatas;
	private PullToRefreshScrollView onelevel_refreshScrollView;
	/**
	 * A value of 1 means no page with items has been loaded yet, so onMore requests nothing. After
	 * page 1 returns items the value becomes 2.
	 */
	private int dottednextpage = 1,praisednextpage = 1;
	/**
	 * Recorded on every touch-up and restored in onCreate and onResume. On a fresh instance both
	 * are 0, so the first restore scrolls to the top.
	 */
	private int scrollY,scrollX;
	/**
	 * Empty label for the dotted list; other_empty plays the same role for the praised list.
	 */
	private TextView txtempty;
    
	// 当前登录用户的数据
    private HotUserData hotUserData = new HotUserData();
	private TextView other_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherhomepage);
		initViews();
		init();
		onelevel_refreshScrollView.getRefreshableView().scrollTo(scrollX, scrollY);// 滚动ScrollView到上次的地方

	}

	private void init() {
		HotUserData u=new HotUserData();
		u.setHead_pic(Tools.getStringFromFile("usertoken", "userinfo"));
		// A missing stored id becomes user id 0, which getParams and getPraisedParams then send to
		// the server.
		if(Tools.getStringFromFile("userid", "userinfo").equals("")){
			u.setUser_id(0);
		}else{
			u.setUser_id(Integer.valueOf(Tools.getStringFromFile("userid", "userinfo")).intValue());
		}
		hotUserData = u;
		
		back_title.setVisibility(View.VISIBLE);
		back_title.setOnClickListener(this);
		login_title.setText("我的参与");
		
		other_menu_select.setOnCheckedChangeListener(this);
		other_scan_next_page.setOnClickListener(this);
		// The button stays hidden here, though onClick still handles it if it is ever shown.
		other_scan_next_page.setVisibility(View.GONE);
		onelevel_refreshScrollView.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_UP) {
							// 获取ScrollView滚动的X,Y坐标
                            
							scrollY = onelevel_refreshScrollView
									.getRefreshableView().getScrollY(); // 上次滚动的垂直y坐标点
							scrollX = onelevel_refreshScrollView
									.getRefreshableView().getScrollX(); // 上次滚动的水平x坐标点
						}

						// Returning false leaves the event unconsumed, so the scroll view still
						// scrolls normally.
						return false;
					}
				});
		// Only the dotted list is fetched at start; the praised list waits for onCheckedChanged.
		onelevel_refreshScrollView.setRefreshing(true);
		requestDotted(dottednextpage);
	}

	private void initViews() {
		onelevel_refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.onelevel_refreshScrollView);
		// The content is inflated without a parent and then added to the scroll view. It must be
		// attached before the findViewById calls below, or the list and frame lookups would return
		// null.
		View view_content = LayoutInflater.from(this).inflate(R.layout.otherhomepage_content, null);
		
		onelevel_refreshScrollView.getRefreshableView()
				.addView(view_content);
		onelevel_refreshScrollView.setOnRefreshListener(this);
		back_title = (ImageView) findViewById(R.id.back_title);
		login_title = (TextView) findViewById(R.id.login_title);
		dotted_listview = (CustomListView) findViewById(R.id.dotted_listview);
		praised_listview = (CustomListView) findViewById(R.id.praised_listview);
		other_menu_select = (RadioGroup) findViewById(R.id.other_menu_select);
		dotted_fl = (FrameLayout) findViewById(R.id.dotted_fl);
		praised_fl = (FrameLayout) findViewById(R.id.praised_fl);
		txtempty=(TextView) findViewById(R.id.txtempty);
		other_empty=(TextView) findViewById(R.id.other_empty);
		other_scan_next_page = (Button) findViewById(R.id.other_scan_next_page);
		onelevel_refreshScrollView.setRefreshing(true);
		findViewById(R.id.home_page_head_rl).setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		onelevel_refreshScrollView.getRefreshableView().scrollTo(scrollX, scrollY);// 滚动ScrollView到上次的地方

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			this.finish();
			break;
		case R.id.other_scan_next_page:
			Bundle scanbundle = new Bundle();
			// Opens RadarActivity with an empty bundle and the clear-top and single-top flags, so
			// an existing instance of it is reused.
			Tools.launchActivity(this, scanbundle, RadarActivity.class, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP,Intent.FLAG_ACTIVITY_SINGLE_TOP});
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.other_dot:
			// 点点榜
			dotted_fl.setVisibility(View.VISIBLE);
			praised_fl.setVisibility(View.GONE);
			break;
		case R.id.other_praise:
			// 心意榜
			dotted_fl.setVisibility(View.GONE);
			praised_fl.setVisibility(View.VISIBLE);
			// praisedAdapter is created only by a successful page-1 reply. A failed first load
			// leaves it null, so choosing the tab again retries.
			if(praisedAdapter==null){
				onelevel_refreshScrollView.setRefreshing(true);
				requestPraised(praisednextpage);
			}
			break;
		}
		
	}

	/**
	 * 请求点点榜
	 */
	private void requestDotted(final int page) {
		CommonMethod.getInstance().getHttpResponse("http://app.example/api/rest/index",
				getParams(page), new RequestListener() {

					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								// 数据层解析
								DottedImagePageData pageData = JSONUtils
										.jsonToBean(responseData.getResponse(),
												DottedImagePageData.class);
								// Page 1 resets the counter and replaces both the list and the
								// adapter. Example: page 1 returns 10 items, so the counter
								// becomes 2 and onMore asks for page 2. If page 2 returns nothing,
								// the counter stays at 2 and the next pull-up asks for page 2
								// again.
								if (page == 1) {
									dottednextpage=1;
									dottedImageDatas = new ArrayList<DottedImageData>();
									dottedImageDatas
											.addAll(pageData.getBeans());
									dottedAdapter = new OtherHomePageAdapter(
											dottedImageDatas);
									dotted_listview.setAdapter(dottedAdapter);
									if (pageData.getBeans().size() > 0)
										dottednextpage++;
									
								} else {
									// dottedImageDatas is non-null here because onMore only sends
									// a page above 1 after a page-1 reply has built the list.
									dottedImageDatas.addAll(pageData.getBeans());
									dottedAdapter.notifyDataSetChanged();
									if (pageData.getBeans().size() > 0)
										dottednextpage++;
								}

							} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								ZalvidorToast.showToastLong(
										MyJoinActivity.this,
										R.string.tokeninvalid);
							} else {
								// Any status other than success or invalid token is shown with its
								// numeric status inserted into the servershutdown message.
								ZalvidorToast.showToastLong(
										MyJoinActivity.this,
										getString(R.string.servershutdown,
												responseData.getStatus()));
							}

						}
						// This runs after every reply, failures included. If nothing has ever
						// loaded, the empty text shows; a list loaded earlier keeps it hidden.
						if(dottedImageDatas!=null&&dottedImageDatas.size()>0){
							txtempty.setVisibility(View.GONE);
						}else{
							txtempty.setVisibility(View.VISIBLE);
						}
						// Always ends the refresh indicator, whether the request succeeded or not.
						onelevel_refreshScrollView
						.onRefreshComplete();

					}
				});

	}

	/**
	 * Function ID:GG0003 (首页获取点点榜详情接口)
	 * 
	 * @return
	 */
	public String getParams(int page) {
		// Serializes the function id, the requested page and the current user id into the JSON
		// string passed to getHttpResponse.
		OtherHomePageData data = new OtherHomePageData(
				"GG0003");
		OtherHomePageDataParams params = new OtherHomePageDataParams();
		data.setParams(params);
		params.setPage(page);
		params.setUser_id(hotUserData.getUser_id());
		return JSONUtils.objectToJson(data);

	}

	/**
	 * 请求心意榜详情
	 */
	private void requestPraised(final int page) {
		// Mirrors requestDotted for the praised list, using praisednextpage, praisedAdapter and
		// other_empty.
		CommonMethod.getInstance().getHttpResponse("http://app.example/api/rest/index",
				getPraisedParams(page), new RequestListener() {

					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								// 数据层解析
								PraisedImagePageData pageData = JSONUtils
										.jsonToBean(
												responseData
														.getResponse(),
												PraisedImagePageData.class);
								if (page == 1) {
									praisednextpage=1;
									praisedImageDatas = new ArrayList<PraisedImageData>();
									praisedImageDatas.addAll(pageData
											.getBeans());
									praisedAdapter = new OtherHomePraisedPageAdapter(
											praisedImageDatas);
									praised_listview
											.setAdapter(praisedAdapter);
									if (pageData.getBeans().size() > 0)
										praisednextpage++;
									
								} else {
									praisedImageDatas.addAll(pageData
											.getBeans());
									praisedAdapter.notifyDataSetChanged();
									if (pageData.getBeans().size() > 0)
										praisednextpage++;
								}

							} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
								ZalvidorToast.showToastLong(
										MyJoinActivity.this,
										R.string.tokeninvalid);
							} else {
								ZalvidorToast.showToastLong(
										MyJoinActivity.this,
										getString(R.string.servershutdown,
												responseData.getStatus()));
							}

						}
						if(praisedImageDatas!=null&&praisedImageDatas.size()>0){
							other_empty.setVisibility(View.GONE);
						}else{
							other_empty.setVisibility(View.VISIBLE);
						}
						onelevel_refreshScrollView
						.onRefreshComplete();

					}
				});

	}

	/**
	 * Function ID:GG0004 (首页获取心意榜详情接口)
	 * 
	 * @return
	 */
	public String getPraisedParams(int page) {
		// Differs from getParams only in the function id.
		OtherHomePageData data = new OtherHomePageData(
				"GG0004");
		OtherHomePageDataParams params = new OtherHomePageDataParams();
		data.setParams(params);
		params.setPage(page);
		params.setUser_id(hotUserData.getUser_id());
		return JSONUtils.objectToJson(data);

	}
	@Override
	public void onRefresh() {
		// A pull-down always reloads page 1 of the visible list, which also resets that list's
		// next-page counter.
		if(dotted_fl.getVisibility()==View.VISIBLE){
			requestDotted(1);
		}else{
			requestPraised(1);
		}
	}

	@Override
	public void onMore() {
		if(dotted_fl.getVisibility()==View.VISIBLE){
			// If no non-empty page has loaded yet, only the refresh is completed, so the pull-up
			// indicator stops without a request.
			if(dottednextpage>1)
			requestDotted(dottednextpage);
			else 
			onelevel_refreshScrollView.onRefreshComplete();
		}else{
			if(praisednextpage>1)
			requestPraised(praisednextpage);
			else 
			onelevel_refreshScrollView.onRefreshComplete();
		}
		
	}
}
