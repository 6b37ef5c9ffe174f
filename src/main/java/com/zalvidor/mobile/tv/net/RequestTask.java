/*
 * Posts a JSON string to a URL on a background thread using the client from CustomerHttpClient. It
 * reads the reply's top-level "status" and returns a ResponseData to its listener on the main
 * thread. onPreExecute can show a progress dialog, and onPostExecute can toast a network failure,
 * closes that dialog, and then calls the listener. All exceptions are caught in doInBackground, so
 * the listener always receives an object, though some of its fields may be unset.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<String, Integer, ResponseData> {

	private RequestServerListener requestListener;
	private String httpUrl;
	private String param;
	private ProgressDialog dialog;
	/**
	 * The flag is inverted: false shows the progress dialog, and true, the default, shows none.
	 */
	boolean isNotHintNetConnecting;
	private boolean hasNetHint;
	private String text;

	public RequestTask(RequestServerListener requestListener, String httpUrl,
			String param) {
		this.requestListener = requestListener;
		this.httpUrl = httpUrl;
		this.param = param;
		this.hasNetHint = true;
		this.isNotHintNetConnecting = true;
		text = "";
	}

	public RequestTask(RequestServerListener requestListener, String httpUrl,
			String param, boolean hasNetHint) {
		this.requestListener = requestListener;
		this.httpUrl = httpUrl;
		this.param = param;
		this.hasNetHint = hasNetHint;
		this.isNotHintNetConnecting = true;
		text = "";
	}

	public RequestTask(RequestServerListener requestListener, String httpUrl,
			String param, boolean hasNetHint, boolean isNotHintNetConnecting,
			String text) {
		this.requestListener = requestListener;
		this.httpUrl = httpUrl;
		this.param = param;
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
		// If an exception is thrown before setSuccess runs, the ResponseData goes back with only
		// what this constructor set.
		ResponseData responseData = new ResponseData(1);
		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			httpPost.setHeader(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			// The body is sent as UTF-8 with a JSON content type.
			StringEntity se = new StringEntity(param, HTTP.UTF_8);
			httpPost.setEntity(se);
			HttpClient client = CustomerHttpClient.getHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);
			int status = httpResponse.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				responseData.setSuccess(Constants.Net_RequestSuccess);
				String sResponse = EntityUtils
						.toString(httpResponse.getEntity());
				// If the body is not JSON or has no "status", a JSONException follows setSuccess.
				// The result is then marked Net_RequestSuccess but has no status or response.
				JSONObject jsonObject = new JSONObject(sResponse);
				responseData.setStatus(jsonObject.getInt("status"));
				responseData.setResponse(sResponse);
			} else {
				responseData.setSuccess(Constants.Net_RequestFail);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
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
		// After cancel(true), AsyncTask calls this instead of onPostExecute, so the listener is
		// never called.
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ResponseData result) {
		super.onPostExecute(result);
		// The toast needs both a Net_RequestFail result, which any non-200 reply sets, and
		// hasNetHint left true.
		if (result.getSuccess() == Constants.Net_RequestFail && hasNetHint) {
			ZalvidorToast.showToastLong(Constants.context, R.string.notNetConnect);
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The dialog is closed first, so the listener runs with no progress dialog left on screen.
		requestListener.response(result, httpUrl, param);
	}

}
