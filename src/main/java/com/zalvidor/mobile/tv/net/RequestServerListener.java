/*
 * Lets a request task report its result together with the URL and body it sent; the shown tasks
 * call only the three-argument form.
 */
package com.zalvidor.mobile.tv.net;

public interface RequestServerListener {
	public abstract void response(ResponseData result, String httpUrl,
			String param);

	public abstract void response(ResponseData result, String httpUrl,
			String param, boolean hasNetHint);
}
