/*
 * Receives each WeChat callback intent without showing a layout, hands it to the AuthManager along
 * with this activity, then finishes.
 */
package com.zalvidor.mobile.tv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvidor.mobile.tv.auth.AuthManager;

/**
 * 微信sdk<br>
 * 原理：不设置布局，相当于是隐藏的，把收到的Intent交给AuthManager处理后直接finish()即可。<br>
 * 
 */
public class WXEntryActivity extends Activity {
	private AuthManager authManager;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		// Finishes right after the hand-off, so the activity never stays on screen.
		backFinish();
	}

	private void init() {
		authManager = AuthManager.getAuthManager();
		authManager.registerWx(this.getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns this callback, not the first one.
		setIntent(intent);
		authManager.registerWx(getIntent(), this);
	}

	public void backFinish() {
		finish();
	}
}
