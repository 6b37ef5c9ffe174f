/*
 * Shows a paged ranking of hot users in a pull-to-refresh list. Once the view exists it starts the
 * refresh indicator and requests page 1. A page-1 response rebuilds the list and adapter, and a
 * later page appends to them; both advance nextpage. Pull-down calls onRefresh for page 1 again,
 * pull-up calls onMore for the stored next page, and tapping a row opens that user's home page
 * with the row's data.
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
import com.zalvidor.mobile.tv.data.HotUserData;
import com.zalvidor.mobile.tv.data.HotUserPageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.otherhomepage.OtherHomePageActivity;
import com.zalvidor.mobile.tv.request.HotAdRequestData;
import com.zalvidor.mobile.tv.request.HotAdRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshBase;
import com.zalvidor.mobile.tv.views.pull.PullToRefreshListView;

import java.util.ArrayList;

public class HotUserRankFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
	private HotUserRankAdapter adapter;
	private PullToRefreshListView hot_rank_listview;
	private ArrayList<HotUserData> hotUserDatas;
	private TextView emptyview;
	/**
	 * Page the next load-more asks for. It stays 1 until a page-1 response succeeds and then rises
	 * by one per successful page: 1 becomes 2 after the first load, and 2 becomes 3 after page 2
	 * loads.
	 */
	private int nextpage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must exist before initViews starts a request, because the response handler and
		// onItemClick both read it.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hot_user_rank, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void init() {
		hotUserDatas = new ArrayList<HotUserData>();
	}

	private void initViews() {

		hot_rank_listview = (PullToRefreshListView) getView().findViewById(
				R.id.hot_rank_user_listview);

		hot_rank_listview.getRefreshableView().setOnItemClickListener(this);

		hot_rank_listview.setOnRefreshListener(this);

		emptyview = (TextView) getView().findViewById(R.id.emptyview);

		// Shows the indicator for the first load; the response handler calls onRefreshComplete to
		// hide it.
		hot_rank_listview.setRefreshing(true);

		requestHotUsers(nextpage);
	}

	private void requestHotUsers(final int page) {

		CommonMethod.getInstance()
				.getHttpResponse("http://app.example/api/rest/index",getParams(page),
						new RequestListener() {
							@Override
							public void response(ResponseData responseData) {
								if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
									if (responseData.getStatus() == Constants.Status_RequestSuccess) {
										HotUserPageData hotUserPageData = JSONUtils
												.jsonToBean(responseData
														.getResponse(),HotUserPageData.class);
										// Page 1, from the first load or a pull-down, discards the
										// old rows and builds a new adapter, so nextpage restarts
										// at 1 and ends at 2.
										if (page == 1) {
											nextpage = 1;
											hotUserDatas = new ArrayList<HotUserData>();
											hotUserDatas
													.addAll(hotUserPageData.getBeans());
											adapter = new HotUserRankAdapter(
													hotUserDatas);
											hot_rank_listview
													.getRefreshableView()
													.setAdapter(adapter);
											nextpage++;
										} else {
											// Later pages reuse the adapter built for page 1.
											// onMore only gets here once nextpage is above 1,
											// which happens only after that adapter is set.
											hotUserDatas
													.addAll(hotUserPageData.getBeans());
											adapter.notifyDataSetChanged();
											nextpage++;
										}
										emptyview.setVisibility(View.GONE);
									} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
										ZalvidorToast
												.showToastLong(
														getActivity(),
														R.string.tokeninvalid);
									} else {
										// The empty view appears only when page 1 fails and no
										// rows are held, so a failed refresh keeps the old list on
										// screen.
										if ((page == 1)
												&& (hotUserDatas == null || hotUserDatas
														.size() == 0)) {
											emptyview
													.setVisibility(View.VISIBLE);
										}
									}
								} else {
									if ((page == 1)
											&& (hotUserDatas == null || hotUserDatas
													.size() == 0)) {
										emptyview.setVisibility(View.VISIBLE);
									}
								}
								// Runs after every outcome, token errors included, so the pull
								// indicator stops after each response.
								hot_rank_listview.onRefreshComplete();
							}
						});
	}

	/**
	 * Builds a request object with a fixed identifier and the page number, then serialises it to
	 * the JSON sent with the request.
	 */
	public String getParams(int page) {
		HotAdRequestData hotAdRequestData = new HotAdRequestData("PH0003");
		HotAdRequestDataParams hotAdRequestDataParams = new HotAdRequestDataParams();
		hotAdRequestData.setParams(hotAdRequestDataParams);
		hotAdRequestDataParams.setPage(page);
		return JSONUtils.objectToJson(hotAdRequestData);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The clicked position indexes hotUserDatas directly, and that row goes to
		// OtherHomePageActivity under the key "HotUserData".
		bundle.putSerializable("HotUserData", hotUserDatas.get(position));
		Tools.launchActivity(getActivity(), bundle,
				OtherHomePageActivity.class);
	}

	@Override
	public void onRefresh() {
		requestHotUsers(1);
	}

	@Override
	public void onMore() {
		// Before any page-1 success nextpage is still 1, so load-more only ends the indicator and
		// sends no request.
		if (nextpage > 1) {
			requestHotUsers(nextpage);
		} else {
			hot_rank_listview.onRefreshComplete();
		}
	}

}
