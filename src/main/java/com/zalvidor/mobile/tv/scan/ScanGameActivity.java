/*
 * Shows a web game page in a WebView, loading a fixed address with the user's token from Constants
 * appended as a query parameter. JavaScript is enabled, and links open inside the same WebView.
 * The back key steps back through the page history before it falls through to the base activity.
 * The title comes from a string resource, set after the views are built.
 */
package com.zalvidor.mobile.tv.scan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.MenuBaseActivity;
import com.zalvidor.mobile.tv.utils.Constants;

public class ScanGameActivity extends MenuBaseActivity {

	/**
	 * The token query parameter is appended to this base address in initSubViews.
	 */
	private static final String gameUrl = "https://app.shopping-channel.example/kanwo-api/game/game.html";

	private WebView game_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setZalvidorContentView(R.layout.scangame);
		initSubViews();
		initSub();
	}
	/**
	 * 初始化页面控件
	 */
	private void initSubViews()
	{
		game_webview=(WebView) findViewById(R.id.game_webview);
		game_webview.getSettings().setJavaScriptEnabled(true);
		game_webview.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the URL here and returning true keeps link navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// The token is read once at load time, so a token that changes later is not sent with this
		// page load.
		game_webview.loadUrl(gameUrl + "?token=" + Constants.UserTokenValue);

		game_webview.getSettings().setJavaScriptEnabled(true);
		game_webview.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		game_webview.setWebChromeClient(new WebChromeClient()
		{
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result)
			{
				// Returning false leaves alert dialogs to the WebView's default handling.
				return false;
			}
		} );
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// History is consumed first; only when canGoBack is false does the key reach the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && game_webview.canGoBack()) {
			game_webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initSub()
	{
		setTitle(getString(R.string.scan_game_title));
	}

}
