/*
 * Receives a request's ResponseData after CommonMethod has filtered out token-invalid results.
 */
package com.zalvidor.mobile.tv.net;

public interface RequestListener {
	public abstract void response(ResponseData result);
}
