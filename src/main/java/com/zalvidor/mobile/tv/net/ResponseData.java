/*
 * Holds one network call's outcome: the success flag, the JSON status and the raw response text.
 */
package com.zalvidor.mobile.tv.net;

/**
 * 网络请求结果: success 1 表示 HTTP 200, 0 表示网络失败; status 为返回 JSON 的 "status"
 */
public class ResponseData {
	private int success;
	private int status;
	private String response;

	/**
	 * Only status is set here; success keeps its default 0, the failure value, until setSuccess(1)
	 * is called.
	 */
	public ResponseData(int status) {
		this.status = status;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
