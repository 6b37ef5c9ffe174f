/*
 * Shows another user's profile, read from the launching intent, with two tabbed lists inside one
 * pull-to-refresh scroll view. onCreate runs initViews and then init, which fills the header,
 * wires the listeners and loads page 1 of the dotted list. The praised list loads only when its
 * tab is first chosen. requestDotted and requestPraised post a JSON body built by getParams or
 * getPraisedParams. Each callback replaces or extends its list, moves its next-page counter and
 * toggles an empty-state text. The visible tab decides which list onRefresh and onMore act on.
 */
package com.zalvidor.mobile.tv.otherhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.BaseActivity;
import com.zalvidor.mobile.tv.data.DottedImageData;
import com.zalvidor.mobile.tv.data.DottedImagePageData;
import com.zalvidor.mobile.tv.data.HotUserData;
import com.zalvidor.mobile.tv.data.PraisedImageData;
import com.zalvidor.mobile.tv.data.PraisedImagePageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.request.OtherHomePageData;
import com.zalvidor.mobile.tv.request.OtherHomePageDataParams;
import com.zalvidor.mobile.tv.scan.RadarActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.CustomListView;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshBase;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OtherHomePageActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener{
    private PullToRefreshScrollView onelevel_refreshScrollView;
    private ImageView back_title;
    private CustomListView dotted_listview;
    private RadioGroup other_menu_select;
    private FrameLayout dotted_fl;
    private FrameLayout praised_fl;
    private CustomListView praised_listview;
    private OtherHomePageAdapter dottedAdapter;
    private OtherHomePraisedPageAdapter praisedAdapter;
    /**
     * Stays null until the first successful praised page-1 response. The same list object is
     * handed to praisedAdapter, so appending here and then calling notifyDataSetChanged updates
     * the shown rows.
     */
    private ArrayList<PraisedImageData> praisedImageDatas;
    private TextView txtempty;

    private TextView other_empty;
    /**
     * 发现
     */
    private ArrayList<DottedImageData> dottedImageDatas;
    /**
     * 第一次加载
     */
    private int dottednextpage = 1;
    /**
     * Next praised page to ask for. It stays 1 until a page-1 load returns at least one item, and
     * onMore uses that to tell whether paging may go on.
     */
    private int praisednextpage = 1;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.otherhomepage);
        // initViews must run first, because init reads every view it assigns.
        initViews();
        init();
        // Both scroll fields are still 0 here, since only the touch listener set in init writes
        // them, so this scrolls to the top.
        onelevel_refreshScrollView.getRefreshableView().scrollTo(scrollX, scrollY);
    }

    private Button other_scan_next_page;
    private TextView other_homepage_nickname;

    private void init(){
        // The intent must carry a HotUserData under this key. The value replaces the empty default
        // object, and its head picture is read just below and its user id in every request body.
        hotUserData = (HotUserData) this.getIntent().getSerializableExtra("HotUserData");
        // Avatar options: the head image stands in while loading, on failure and for an empty URI,
        // and corners are rounded with radius 55.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_big)
                .showImageOnLoading(R.drawable.head_big)
                .showImageOnFail(R.drawable.head_big)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(55)).build();

        imageLoader = ImageLoader.getInstance();
        mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
        imageLoader.displayImage(hotUserData.getHead_pic(), home_page_head_im, options, mImageLoadingListenerImpl);
        back_title.setVisibility(View.VISIBLE);
        back_title.setOnClickListener(this);

        // A null or empty nickname leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(hotUserData.getNick_name())) {
            other_homepage_nickname.setText(hotUserData.getNick_name());
        }
        other_menu_select.setOnCheckedChangeListener(this);
        other_scan_next_page.setOnClickListener(this);
        onelevel_refreshScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The offset is saved only on touch release, for onResume to restore later.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    scrollY = onelevel_refreshScrollView.getRefreshableView().getScrollY(); //滑动距离
                    scrollX = onelevel_refreshScrollView.getRefreshableView().getScrollX(); //滑动距离
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }

        });
        onelevel_refreshScrollView.setRefreshing(true);
        // dottednextpage is still 1 here, so this is a first-page load that creates the dotted
        // adapter.
        requestDotted(dottednextpage);
    }

    private void initViews() {
        onelevel_refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.onelevel_refreshScrollView);
        // The content layout is added to the scroll view's inner view before the lookups below, so
        // its views are part of the activity's tree when they are searched.
        View view_content = LayoutInflater.from(this).inflate(R.layout.otherhomepage_content, null);
        onelevel_refreshScrollView.getRefreshableView().addView(view_content);
        // This activity handles both the pull-down (onRefresh) and load-more (onMore) events.
        onelevel_refreshScrollView.setOnRefreshListener(this);
        back_title = (ImageView) findViewById(R.id.back_title);
        dotted_listview = (CustomListView) findViewById(R.id.dotted_listview);
        praised_listview = (CustomListView) findViewById(R.id.praised_listview);
        other_menu_select = (RadioGroup) findViewById(R.id.other_menu_select);
        dotted_fl = (FrameLayout) findViewById(R.id.dotted_fl);
        praised_fl = (FrameLayout) findViewById(R.id.praised_fl);
        txtempty = (TextView) findViewById(R.id.txtempty);
        other_empty = (TextView) findViewById(R.id.other_empty);
        other_scan_next_page = (Button) findViewById(R.id.other_scan_next_page);
        other_homepage_nickname = (TextView) findViewById(R.id.other_homepage_nickname);
        home_page_head_im = (ImageView) findViewById(R.id.home_page_head_im);
        onelevel_refreshScrollView.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the offset saved on the last touch release.
        onelevel_refreshScrollView.getRefreshableView().scrollTo(scrollX, scrollY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title:
                finish();
                break;
            case R.id.other_scan_next_page:
                Bundle scanbundle = new Bundle();
                // Opens RadarActivity with an empty bundle and passes the clear-top and single-top
                // flags to Tools.launchActivity.
                Tools.launchActivity(OtherHomePageActivity.this, scanbundle, RadarActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.other_dot:
                dotted_fl.setVisibility(View.VISIBLE);
                praised_fl.setVisibility(View.GONE);
                break;
            case R.id.other_praise:
                dotted_fl.setVisibility(View.GONE);
                praised_fl.setVisibility(View.VISIBLE);
                // praisedAdapter stays null until a praised page-1 response succeeds, so the list
                // is requested on the first visit to this tab and again on each later visit until
                // one does.
                if (praisedAdapter == null) {
                    onelevel_refreshScrollView.setRefreshing(true);
                    requestPraised(praisednextpage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one dotted page; page 1 rebuilds the list and adapter, and any later page appends to
     * them.
     */
    private void requestDotted(final int page) {
        CommonMethod.getInstance().getHttpResponse(
                "http://app.example/kanwo-api/rest/index", getParams(page),
                new RequestListener() {
                    @Override
                    public void response(ResponseData responseData) {
                        // If the network call itself fails, no toast is shown; only the
                        // empty-state check and refresh completion below run.
                        if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
                            if (responseData.getStatus() == Constants.Status_RequestSuccess) {
                                DottedImagePageData dottedImagePageData = JSONUtils
                                        .jsonToBean(
                                                responseData.getResponse(),
                                                DottedImagePageData.class);
                                // Example: page 1 with 10 items sets dottednextpage to 2, and page
                                // 2 with 5 items makes it 3. An empty page 3 leaves it at 3, so
                                // the next onMore asks for page 3 again.
                                if (page == 1) {
                                    // 分页第一页，覆盖数据
                                    dottednextpage = 1;
                                    dottedImageDatas = new ArrayList<DottedImageData>();
                                    dottedImageDatas.addAll(dottedImagePageData.getBeans());
                                    // A fresh adapter wraps the fresh list, so a pull-to-refresh
                                    // drops every earlier page.
                                    dottedAdapter = new OtherHomePageAdapter(dottedImageDatas);
                                    dotted_listview.setAdapter(dottedAdapter);
                                    // An empty first page keeps the counter at 1, which stops
                                    // onMore from paging.
                                    if (dottedImagePageData.getBeans().size()>0) {
                                        dottednextpage+=1;
                                    }
                                } else {
                                    // Only reached for a page above 1, which onMore sends only
                                    // after a non-empty page-1 load has set both the list and
                                    // dottedAdapter.
                                    dottedImageDatas.addAll(dottedImagePageData.getBeans());
                                    dottedAdapter.notifyDataSetChanged();
                                    if (dottedImagePageData.getBeans().size()>0) {
                                        dottednextpage+=1;
                                    }
                                }
                            } else if (responseData.getStatus() == Constants.Status_TokenInValid) {
                                ZalvidorToast.showToastLong(OtherHomePageActivity.this, R.string.tokeninvalid);
                            } else {
                                // Any other status is shown, with its code, in the server-error
                                // message.
                                ZalvidorToast.showToastLong(OtherHomePageActivity.this, getString(R.string.servershutdown, responseData.getStatus()));
                            }
                        }
                        // Runs for every response, failures included, so the empty text reflects
                        // the whole list held, not just this page.
                        if (dottedImageDatas != null && dottedImageDatas.size() > 0) {
                            txtempty.setVisibility(View.GONE);
                        } else {
                            txtempty.setVisibility(View.VISIBLE);
                        }
                        // Always ends the refresh indicator, errors included.
                        onelevel_refreshScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Request body for the dotted list: a fixed code, the page and the viewed user's id,
     * serialized to JSON.
     */
    public String getParams(int page) {
        OtherHomePageData otherHomePageData = new OtherHomePageData("GG0003");
        OtherHomePageDataParams params = new OtherHomePageDataParams();
        otherHomePageData.setParams(params);
        params.setPage(page);
        params.setUser_id(hotUserData.getUser_id());
        return JSONUtils.objectToJson(otherHomePageData);
    }

    private ImageView home_page_head_im;
    private ImageLoader imageLoader;
    private ImageLoadingListenerImpl mImageLoadingListenerImpl;
    private DisplayImageOptions options;
    /**
     * A placeholder that init replaces with the intent extra.
     */
    private HotUserData hotUserData = new HotUserData();

    /**
     * 获取逛我的接口请求
     *
     * @param page
     */
    private void requestPraised(final int page) {
        CommonMethod.getInstance().getHttpResponse(
                "http://app.example/kanwo-api/rest/index", getPraisedParams(page),
                new RequestListener() {
                    @Override
                    public void response(ResponseData responseData) {
                        if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
                            if (responseData.getStatus() == Constants.Status_RequestSuccess) {
                                PraisedImagePageData praisedImagePageData = JSONUtils
                                        .jsonToBean(
                                                responseData.getResponse(),
                                                PraisedImagePageData.class);
                                // Same paging rules as the dotted list: page 1 resets the counter
                                // and rebuilds the list and adapter, and each non-empty page moves
                                // the counter on by one.
                                if (page == 1) {
                                    // 分页第一页，覆盖数据
                                    praisednextpage = 1;
                                    praisedImageDatas = new ArrayList<PraisedImageData>();
                                    praisedImageDatas.addAll(praisedImagePageData.getBeans());
                                    praisedAdapter = new OtherHomePraisedPageAdapter(praisedImageDatas);
                                    praised_listview.setAdapter(praisedAdapter);
                                    if (praisedImagePageData.getBeans().size()>0) {
                                        praisednextpage+=1;
                                    }
                                } else {
                                    // 分页后续页，添加数据
                                    praisedImageDatas.addAll(praisedImagePageData.getBeans());
                                    praisedAdapter.notifyDataSetChanged();
                                    if (praisedImagePageData.getBeans().size()>0) {
                                        praisednextpage+=1;
                                    }
                                }
                            } else if (responseData.getStatus() == Constants.Status_TokenInValid) {
                                ZalvidorToast.showToastLong(OtherHomePageActivity.this, R.string.tokeninvalid);
                            } else {
                                ZalvidorToast.showToastLong(OtherHomePageActivity.this, getString(R.string.servershutdown, responseData.getStatus()));
                            }
                        }
                        // other_empty, not txtempty, is the text toggled for this list.
                        if (praisedImageDatas != null && praisedImageDatas.size() > 0) {
                            other_empty.setVisibility(View.GONE);
                        } else {
                            other_empty.setVisibility(View.VISIBLE);
                        }
                        onelevel_refreshScrollView.onRefreshComplete();
                    }
                });
    }
    /**
     * Same body as getParams except for the code passed to OtherHomePageData.
     */
    public String getPraisedParams(int page) {
        OtherHomePageData otherHomePageData = new OtherHomePageData("GG0004");
        OtherHomePageDataParams params = new OtherHomePageDataParams();
        otherHomePageData.setParams(params);
        params.setPage(page);
        params.setUser_id(hotUserData.getUser_id());
        return JSONUtils.objectToJson(otherHomePageData);
    }

    /**
     * Offsets recorded on touch release; both start at 0.
     */
    private int scrollY;
    private int scrollX;

    @Override
    public void onRefresh() {
        // The tab shown decides which list reloads. A pull-down always restarts from page 1.
        if (dotted_fl.getVisibility() == View.VISIBLE) {
            // Page 1 makes the callback reset this list's counter and adapter.
            requestDotted(1);
        } else {
            requestPraised(1);
        }
    }


    @Override
    public void onMore() {
        if (dotted_fl.getVisibility() == View.VISIBLE) {
            // A counter above 1 means a page-1 load returned items. Otherwise there is nothing to
            // continue, and the load-more state is simply ended.
            if (dottednextpage > 1) {
                requestDotted(dottednextpage);
            } else {
                onelevel_refreshScrollView.onRefreshComplete();
            }
        } else {
            if (praisednextpage > 1) {
                requestPraised(praisednextpage);
            } else {
                onelevel_refreshScrollView.onRefreshComplete();
            }
        }
    }
}
