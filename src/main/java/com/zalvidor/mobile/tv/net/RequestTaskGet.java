/*
 * Runs an HTTP GET on a background thread with the client from CustomerHttpClient and hands the
 * result to a RequestServerListener on the main thread. It mirrors RequestTask in its optional
 * progress dialog and failure toast. Unlike RequestTask, it sends no body and does not parse the
 * reply, so only the success flag and the raw response text are filled in.
 */
package com.zalvidor.mobile.tv.net;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class RequestTaskGet extends AsyncTask<String, Integer, ResponseData> {

	private RequestServerListener requestListener;
	private String httpUrl;
	private ProgressDialog dialog;
	/**
	 * Inverted as in RequestTask: false shows the progress dialog, and the true default shows
	 * none.
	 */
	boolean isNotHintNetConnecting;
	private boolean hasNetHint;
	private String text;

	public RequestTaskGet(RequestServerListener requestListener, String httpUrl) {
		this.requestListener = requestListener;
		this.httpUrl = httpUrl;
		this.hasNetHint = true;
		this.isNotHintNetConnecting = true;
		text = "";
	}

	public RequestTaskGet(RequestServerListener requestListener,
			String httpUrl, boolean hasNetHint) {
		this.requestListener = requestListener;
		this.httpUrl = httpUrl;
		this.hasNetHint = hasNetHint;
		this.isNotHintNetConnecting = true;
		text = "";
	}

	public RequestTaskGet(RequestServerListener requestListener,
			String httpUrl, boolean hasNetHint, boolean isNotHintNetConnecting,
			String text) {
		this.requestListener = requestListener;
		this.httpUrl = httpUrl;
		this.hasNetHint = hasNetHint;
		this.isNotHintNetConnecting = isNotHintNetConnecting;
		this.text = text;
	}

	@Override
	protected void onPreExecute() {
		if (isNotHintNetConnecting == false) {
			if (dialog == null) {
				dialog = new ProgressDialog(Constants.activity);
				dialog.setMessage(text);
				dialog.show();
			}
		}
		super.onPreExecute();
	}

	@Override
	protected ResponseData doInBackground(String... params) {
		// Exceptions leave this object with just its constructor values, and it is returned
		// anyway.
		ResponseData responseData = new ResponseData(1);
		try {
			HttpGet httpget = new HttpGet(httpUrl);
			HttpClient client = CustomerHttpClient.getHttpClient();
			HttpResponse response = client.execute(httpget);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				// A 200 reply is stored whole as text; no status is read from it, so the status
				// CommonMethod tests comes from the constructor.
				responseData.setSuccess(Constants.Net_RequestSuccess);
				String sResponse = EntityUtils.toString(response.getEntity());
				responseData.setResponse(sResponse);
			} else {
				responseData.setSuccess(Constants.Net_RequestFail);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseData;
	}

	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so no response reaches the listener.
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ResponseData result) {
		super.onPostExecute(result);
		// Failure is toasted only for a non-200 reply, marked Net_RequestFail, when hasNetHint is
		// true, which the one-argument constructor sets.
		if (result.getSuccess() == Constants.Net_RequestFail && hasNetHint) {
			ZalvidorToast.showToastLong(Constants.context, R.string.notNetConnect);
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// A GET has no body, so an empty string stands in for the param that RequestTask passes
		// back.
		requestListener.response(result, httpUrl, "");
	}

}
