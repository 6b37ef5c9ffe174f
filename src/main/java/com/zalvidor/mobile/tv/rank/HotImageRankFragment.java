/*
 * Shows a pull-to-refresh list of hot images, fetched page by page with request code PH0002 and
 * displayed in rows by HotAdRankAdapter. initViews requests page 1 once the view is created;
 * onRefresh reloads page 1 and onMore asks for nextpage. Each response rebuilds or extends
 * adImageDatas, updates nextpage and the empty view, and stops the refresh indicator. A tap opens
 * AdDetailActivity with the picture id and URL, the ad name and the full item.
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
import com.zalvidor.mobile.tv.data.AdDetailImageData;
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

public class HotImageRankFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener {
	
	private PullToRefreshListView hot_rank_listview;
	
	private HotAdRankAdapter adapter;
	
	/**
	 * Next page to request: 1 until a first-page load succeeds, then one past the last page
	 * loaded.
	 */
	private int nextpage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void requestHotImages(final int page)
	{
		String url = "http://app.example/kanwo-api/rest/index";
		CommonMethod.getInstance().getHttpResponse(url, getParams(page), new RequestListener() {
			
			@Override
			public void response(ResponseData responseData) {
				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						AdImagePageData adImagePageData = JSONUtils.jsonToBean(responseData.getResponse(), AdImagePageData.class);
						
						// Page 1 restarts paging with a new list and a new adapter, and nextpage
						// becomes 2. For example, loading pages 1, 2 and 3 leaves nextpage at 4.
						if (page == 1) {
							nextpage = 1;
							adImageDatas = new ArrayList<AdImageData>();
							adImageDatas.addAll(adImagePageData.getBeans());
							adapter = new HotAdRankAdapter(adImageDatas);
							hot_rank_listview.getRefreshableView().setAdapter(adapter);
							nextpage++;
						}
						else{
							// Appends into the list the current adapter already holds, then
							// notifies the adapter.
							adImageDatas.addAll(adImagePageData.getBeans());
							adapter.notifyDataSetChanged();
							nextpage++;
						}
						emptyview.setVisibility(View.GONE);
					} else if(responseData.getStatus() == Constants.Status_TokenInValid){
						ZalvidorToast.showToastLong(getActivity(), R.string.tokeninvalid);
					}
					else {
						// A failure status shows no toast here. The empty view appears only if
						// page 1 failed and no rows are listed.
						if (page == 1 && (adImageDatas == null || adImageDatas.size() == 0)){
							emptyview.setVisibility(View.VISIBLE);
						}
					}
				}
				else{
					// A network-level failure follows the same empty-view rule, and existing rows
					// stay on screen.
					if (page == 1 && (adImageDatas == null || adImageDatas.size() == 0)){
						emptyview.setVisibility(View.VISIBLE);
					}
				}
				// Reached on every outcome, so the indicator stops whether the request succeeded
				// or not.
				hot_rank_listview.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Serializes a HotAdRequestData with code PH0002, holding the page number, into the JSON
	 * request body.
	 */
	public String getParams(int page)
	{
		HotAdRequestData data = new HotAdRequestData("PH0002");
		HotAdRequestDataParams params = new HotAdRequestDataParams();
		data.setParams(params);
		params.setPage(page);
		return JSONUtils.objectToJson(data);
	}
	
	/**
	 * Created in onCreate so it is non-null before any response arrives; a page-1 response
	 * replaces it.
	 */
	private ArrayList<AdImageData> adImageDatas;
	
	private TextView emptyview;
	
	private void init() {
		adImageDatas = new ArrayList<AdImageData>();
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
		// nextpage is 1 at this point, so the first request fetches page 1 while the refresh
		// indicator shows.
		hot_rank_listview.setRefreshing(true);
		requestHotImages(nextpage);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Bundle bundle = new Bundle();
		
		// Builds an AdDetailImageData from the chosen item's picture id and URL. It is sent with
		// the ad name and the item itself, under three keys, to AdDetailActivity.
		AdDetailImageData adDetailImageData = new AdDetailImageData();
		adDetailImageData.setPic_id(adImageDatas.get(position).getPic_id());
		adDetailImageData.setPic_url(adImageDatas.get(position).getPic_url());
		
		bundle.putSerializable("AdPicImageData", adDetailImageData);
		bundle.putSerializable("AdName", adImageDatas.get(position).getAdvertise_name());
		bundle.putSerializable("AdImageData", adImageDatas.get(position));
		Tools.launchActivity(getActivity(), bundle, AdDetailActivity.class);
	}

	@Override
	public void onRefresh() {
		requestHotImages(1);
	}

	@Override
	public void onMore() {
		// Before any page has loaded, nextpage is 1, so this only stops the indicator.
		if (nextpage > 1) {
			requestHotImages(nextpage);
		}
		else{
			hot_rank_listview.onRefreshComplete();
		}
	}

}
