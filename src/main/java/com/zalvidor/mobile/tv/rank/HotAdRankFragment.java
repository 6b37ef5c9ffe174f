/*
 * Shows a pull-to-refresh list of hot ads, fetched page by page from a REST endpoint and rendered
 * with HotAdRankAdapter. Once the view exists, initViews starts the first request; pull-to-refresh
 * reloads page 1 and onMore requests nextpage. Each response callback rebuilds or extends
 * adImageDatas, advances nextpage, toggles the empty view and ends the refresh indicator. Tapping
 * a row opens AdDetailActivity with the selected AdImageData.
 */
package com.zalvidor.mobile.tv.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.BaseFragment;
import com.zalvidor.mobile.tv.data.AdImageData;
import com.zalvidor.mobile.tv.data.AdImagePageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.rank.addetail.AdDetailActivity;
import com.zalvidor.mobile.tv.request.HotAdRequestData;
import com.zalvidor.mobile.tv.request.HotAdRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshBase;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshListView;

import java.util.ArrayList;

public class HotAdRankFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener{
	
	private PullToRefreshListView hot_rank_listview;
	
	private HotAdRankAdapter adapter;
	
	private TextView emptyview;
	
	/**
	 * The page the next onMore call requests. It starts at 1 and becomes 2 after the first
	 * successful page-1 load, so onMore only ends the refresh until one page has loaded.
	 */
	private int nextpage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Backing list for the adapter: a page-1 response replaces it with a new list, and later pages
	 * append to it.
	 */
	private ArrayList<AdImageData> adImageDatas;
	
	private void init() {
		adImageDatas = new ArrayList<AdImageData>();
	}
	private void requestHotAds(final int page)
	{
		String url = "http://app.example/kanwo-api/rest/index";
		CommonMethod.getInstance().getHttpResponse(url, getParams(page), new RequestListener() {
			
			@Override
			public void response(ResponseData responseData) {
				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						AdImagePageData adImagePageData = JSONUtils.jsonToBean(responseData.getResponse(), AdImagePageData.class);
						
						// A page-1 response resets paging: a fresh list and a new adapter replace
						// the old ones, and nextpage ends at 2. For example, after pages 1 and 2
						// load, nextpage is 3, and pulling to refresh brings it back to 2.
						if (page == 1) {
							nextpage = 1;
							adImageDatas = new ArrayList<AdImageData>();
							adImageDatas.addAll(adImagePageData.getBeans());
							adapter = new HotAdRankAdapter(adImageDatas);
							hot_rank_listview.getRefreshableView().setAdapter(adapter);
							nextpage++;
						}
						else{
							// Later pages go into the same list the adapter already holds, so
							// notifyDataSetChanged is enough to show them.
							adImageDatas.addAll(adImagePageData.getBeans());
							adapter.notifyDataSetChanged();
							nextpage++;
						}
						
						emptyview.setVisibility(View.GONE);
					} else if(responseData.getStatus() == Constants.Status_TokenInValid){
						ZalvidorToast.showToastLong(getActivity(), R.string.tokeninvalid);
					}
					else {
						ZalvidorToast.showToastLong(getActivity(), getString(R.string.servershutdown,responseData.getStatus()));
						// The empty view appears only when a first-page load fails and nothing is
						// listed yet, so existing rows stay visible after a failed refresh.
						if (page == 1 &&( adImageDatas == null || adImageDatas.size() == 0)) {
							emptyview.setVisibility(View.VISIBLE);
						}
					}
				}
				else{
					if (page == 1 &&( adImageDatas == null || adImageDatas.size() == 0)) {
						emptyview.setVisibility(View.VISIBLE);
					}
				}
				// Runs on every outcome, so the pull-to-refresh indicator stops whether the
				// request succeeded or failed.
				hot_rank_listview.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Wraps the page number in a HotAdRequestData with request code PH0001 and serializes it to
	 * JSON for the request body.
	 */
	public String getParams(int page)
	{
		HotAdRequestData data = new HotAdRequestData("PH0001");
		HotAdRequestDataParams params = new HotAdRequestDataParams();
		data.setParams(params);
		params.setPage(page);
		return JSONUtils.objectToJson(data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hot_ad_rank, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		hot_rank_listview = (PullToRefreshListView) getView().findViewById(R.id.hot_rank_listview);
		hot_rank_listview.getRefreshableView().setOnItemClickListener(this);
		hot_rank_listview.setOnRefreshListener(this);
		emptyview = (TextView) getView().findViewById(R.id.emptyview);
		// Shows the refreshing state before the first request; nextpage is still 1 here, so this
		// loads page 1.
		hot_rank_listview.setRefreshing(true);
		requestHotAds(nextpage);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Bundle bundle = new Bundle();
		// The whole item is passed as a Serializable, with isFromHotAd set to true, for
		// AdDetailActivity to read.
		bundle.putSerializable("AdImageData", adImageDatas.get(position));
		bundle.putBoolean("isFromHotAd", true);
		Tools.launchActivity(getActivity(), bundle, AdDetailActivity.class);
	}

	@Override
	public void onRefresh() {
		requestHotAds(1);
	}

	@Override
	public void onMore() {
		// nextpage stays at 1 until a first page has loaded, so asking for more before that only
		// ends the refresh indicator.
		if (nextpage > 1) {
			requestHotAds(nextpage);
		}
		else{
			hot_rank_listview.onRefreshComplete();
		}
	}

}
