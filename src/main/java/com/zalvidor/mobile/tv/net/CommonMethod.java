/*
 * Sits between callers and the request tasks. It keeps the caller's RequestListener, starts a
 * RequestTask (POST) or RequestTaskGet (GET) with itself as the task's RequestServerListener, and
 * forwards the finished ResponseData. A result whose status is Status_TokenInValid never reaches
 * the caller; it shows a toast and exits the app. Each instance holds one listener, so starting a
 * second request on the same instance replaces the first one's listener.
 */
package com.zalvidor.mobile.tv.net;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorActivityManager;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;

public class CommonMethod implements RequestServerListener {
	private RequestServerListener requestServerListener = this;
	private RequestListener requestListener;
	private RequestTask task;

	public static CommonMethod getInstance() {
		// A fresh instance on every call keeps concurrent requests from sharing requestListener.
		return new CommonMethod();
	}

	public void getHttpResponse(String httpUrl, String params,
			RequestListener requestListener) {
		this.requestListener = requestListener;
		task = new RequestTask(requestServerListener, httpUrl, params);
		task.execute();
	}

	public void getHttpResponse(String httpUrl, String params,
			RequestListener requestListener, boolean hasNetHint) {
		this.requestListener = requestListener;
		task = new RequestTask(requestServerListener, httpUrl, params, hasNetHint);
		task.execute();
	}

	public void getHttpResponse(String httpUrl, String params,
			RequestListener requestListener, boolean hasNetHint,
			boolean isNotHintNetConnecting, String text) {
		this.requestListener = requestListener;
		task = new RequestTask(requestServerListener, httpUrl, params,
				hasNetHint, isNotHintNetConnecting, text);
		task.execute();
	}

	@Override
	public void response(ResponseData result, String httpUrl, String param,
			boolean hasNetHint) {
		// The token check comes before the caller sees the result, so caller branches for
		// Status_TokenInValid are not reached through this class.
		if (result.getStatus() != Constants.Status_TokenInValid) {
			requestListener.response(result);
		} else {
			ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);
			ZalvidorActivityManager.getInstance().exit();
		}
	}

	@Override
	public void response(ResponseData result, String httpUrl, String param) {
		if (result.getStatus() != Constants.Status_TokenInValid) {
			requestListener.response(result);
		} else {
			ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);
			ZalvidorActivityManager.getInstance().exit();
		}
	}

	/**
	 * 取消网络请求
	 */
	public void cancelRequest() {
		// Only the POST task is stored, so GET requests started by getHttpResponseByGet cannot be
		// cancelled here.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}
	}

	public void getHttpResponseByGet(String httpUrl,
			RequestListener requestListener) {
		this.requestListener = requestListener;
		RequestTaskGet taskGet = new RequestTaskGet(requestServerListener,
				httpUrl);
		taskGet.execute();
	}

}
