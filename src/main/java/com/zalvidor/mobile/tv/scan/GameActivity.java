/*
 * Shows a web page in a WebView whose URL comes from the "GameUrl" intent extra, with JavaScript
 * enabled and links kept inside the same view. The back key steps back through the page history
 * while there is any, and the back_title image closes the screen.
 */
package com.zalvidor.mobile.tv.scan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.BaseActivity;

/**
 * 
 * 电视游戏
 * 
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {

	private static final String gameUrl = "https://api.tvapp.example/app-api/game/game.html";
	private String url;
	private ImageView back_title;
	private WebView mygame_webview;
	private TextView login_title;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.game);
		initSubViews();
		initSub();
	}

	private void initSubViews() {		
		// RadarActivity fills this extra with the game page address plus a token query parameter.
		url = getIntent().getStringExtra("GameUrl");
		back_title = (ImageView) findViewById(R.id.back_title);
		back_title.setVisibility(View.VISIBLE);
		back_title.setOnClickListener(this);
		mygame_webview = (WebView) findViewById(R.id.mygame_webview);
		mygame_webview.getSettings().setJavaScriptEnabled(true);
		mygame_webview.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		        //在掉用this.loadUrl(url)后，返回值即这个值，为true，
		        //就表示当前URL由此WebView自己处理，就像没有处理intent.之后,
		        //返回false的话，就跳到其它处理intent的。
		        view.loadUrl(url);      
		            // Returning true after loading the link here keeps navigation inside this
		            // WebView instead of handing it to another app.
		            return true;
		    } 
		});
		mygame_webview.loadUrl(url);
		login_title = (TextView) findViewById(R.id.login_title);
		login_title.setText("扫点");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // The key is consumed only while there is history; on the first page it goes to the
	    // superclass handler.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && mygame_webview.canGoBack()) {  
	    	mygame_webview.goBack();
	        return true;  
	    }  
	    return super.onKeyDown(keyCode, event);  
	} 

	private void initSub() {
		setTitle(getString(R.string.scan_game_title));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    		case R.id.back_title:
    			finish();
    			break;
    		default:
    			break;
		}
	}
}
