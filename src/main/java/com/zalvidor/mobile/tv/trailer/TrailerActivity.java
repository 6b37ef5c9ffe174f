/*
 * Shows a list of trailers fetched from the REST endpoint and offers a button that opens the radar
 * scan screen. onCreate sets the layout, looks up the list view, then sets the title, sends the
 * trailer request and wires the button. The request callback builds a TrailerAdapter from the
 * parsed page data and puts it on the list. The user token comes from Constants.UserTokenValue and
 * travels inside a JSON body built by getParams.
 */
package com.zalvidor.mobile.tv.trailer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.MenuBaseActivity;
import com.zalvidor.mobile.tv.data.TrailerData;
import com.zalvidor.mobile.tv.data.TrailerPageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.request.TrailerRequestData;
import com.zalvidor.mobile.tv.request.TrailerRequestDataParams;
import com.zalvidor.mobile.tv.scan.RadarActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;

import java.util.ArrayList;

public class TrailerActivity extends MenuBaseActivity implements View.OnClickListener {
	private ListView trailer_list;
	private TrailerAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is created only when the first successful reply
	 * arrives.
	 */
	private ArrayList<TrailerData> trailerDatas;
	private Button trailer_scan_next_page;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setZalvidorContentView(R.layout.activity_trailer);
		// trailer_list is looked up first so that it is already set when a response reaches the
		// request callback.
		initSubViews();
		initSub();
	}
	private void initSub(){
		setTitle(R.string.menu_trailer);
		requestTrailers(Constants.UserTokenValue);
		this.setTitle(getString(R.string.menu_trailer));
		trailer_scan_next_page = (Button) this.findViewById(R.id.trailer_scan_next_page);
		trailer_scan_next_page.setOnClickListener(this);
	}
	private void initSubViews(){
		trailer_list = (ListView) this.findViewById(R.id.trailer_list);
	}
	/**
	 * Posts the body from getParams and handles the reply in a callback. Both the network flag and
	 * the status must equal their success constants before the body is parsed into
	 * TrailerPageData. Only the first successful reply builds the list: once an adapter exists,
	 * later replies change nothing. An invalid-token status shows a long toast, and any other
	 * status is ignored.
	 */
	private void requestTrailers(String token) {
		CommonMethod.getInstance().getHttpResponse("https://app.example/api/rest/index", getParams(token), new RequestListener() {

			@Override
			public void response(ResponseData responseData) {

				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {

					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						TrailerPageData trailerPageData = JSONUtils
								.jsonToBean(responseData.getResponse(), TrailerPageData.class);
						if (adapter == null) {
							trailerDatas = new ArrayList<TrailerData>();
							trailerDatas.addAll(trailerPageData.getBeans());
							adapter = new TrailerAdapter(trailerDatas);
							trailer_list.setAdapter(adapter);
						}
					}else if (responseData.getStatus() == Constants.Status_TokenInValid) {
						ZalvidorToast.showToastLong(TrailerActivity.this, R.string.tokeninvalid);
					} 
				}
			}
		}, false, false, "");
	}
	
	/**
	 * Builds the JSON body: a TrailerRequestData with function id GG0005 whose params carry only
	 * the token.
	 */
	public String getParams(String token){
		TrailerRequestData requestData = new TrailerRequestData("GG0005");
		TrailerRequestDataParams params = new TrailerRequestDataParams();
		requestData.setParams(params);
		params.setToken(token);
		return JSONUtils.objectToJson(requestData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens RadarActivity with an empty bundle and passes the clear-top and single-top flags
		// to Tools.launchActivity.
		case R.id.trailer_scan_next_page:
			Bundle scanbundle = new Bundle();
	        Tools.launchActivity(this, scanbundle, RadarActivity.class,
	                new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP });
			break;

		default:
			break;
		}
	}
}
