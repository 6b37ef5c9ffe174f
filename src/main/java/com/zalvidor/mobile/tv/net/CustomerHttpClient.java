/*
 * Lazily builds one Apache DefaultHttpClient that the whole process shares. It uses HTTP/1.1 with
 * UTF-8 content, and registers http on port 80 and https on 443. The ThreadSafeClientConnManager
 * pools connections, so callers on several threads can use the same client at once.
 */
package com.zalvidor.mobile.tv.net;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 全局共用一个线程安全的 HttpClient
 */
public class CustomerHttpClient {
	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	/**
	 * synchronized so that concurrent first calls still build only one client.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Values are in milliseconds: 10000 to connect and 20000 waiting for data on an open
			// socket.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			customerHttpClient = new DefaultHttpClient(
					new ThreadSafeClientConnManager(params, schReg), params);
		}
		return customerHttpClient;
	}
}
