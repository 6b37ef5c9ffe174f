/*
 * Shows the gift page in a WebView, loaded from Gift_URL with a token fetched through
 * Tools.getStringFromFile. The page calls back through a JavaScript object named andjsfuction to
 * open DeliveAddListActivity for an order or MyPointActivity for consumption records. When those
 * screens return, result 11 or 22 reloads the order detail or gift page. A count of in-page
 * navigations decides the title text and back icon in goBack, and the static ins lets Reload
 * refresh the page from elsewhere while an instance lives.
 */
package com.zalvidor.mobile.tv.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.DeliveAddListActivity;
import com.zalvidor.mobile.tv.base.MenuBaseActivity;
import com.zalvidor.mobile.tv.base.MyPointActivity;
import com.zalvidor.mobile.tv.utils.Tools;

/**
 * 礼品盒界面
 *
 */
public class GiftActivity extends MenuBaseActivity {
    WebView webview;
    public static final String Gift_URL = "https://app.service.example/kanwo-api/gift.html";
    public static final String OrderDetail_URL = "https://app.service.example/kanwo-api/orderdetail.html";
    /**
     * Set by clickOnAndroid and read in onActivityResult to build the order detail URL; it stays
     * null if that callback never ran.
     */
    String order_id;//拦截点击订单到订单信息，传入的订单id

    /**
     * Points at the latest created instance; onDestroy clears it only if it still refers to the
     * instance being destroyed, so an older one's teardown cannot clear a newer one.
     */
    public static GiftActivity ins;
    public static GiftActivity getIns(){
        return ins;
    }
    
    /**
     * Does nothing when no instance is live; otherwise fetches the token again, so a changed token
     * takes effect.
     */
    public static void Reload(){
        if(ins!=null){
            ins.webview.loadUrl(Gift_URL+"?token="+Tools.getStringFromFile("usertoken", "userinfo"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setZalvidorContentView(R.layout.activity_gift);
        initSubViews();
        initSub();
        // Assigned after the views are set up, so Reload never reaches this instance before its
        // webview exists.
        ins = this;
    }

    private void initSub() {
        setTitle(getString(R.string.gifttitle));
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initSubViews() {
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ((TextView)findViewById(R.id.login_title)).setText(R.string.giftdetails);
                ((ImageView)findViewById(R.id.back_title)).setImageResource(R.drawable.back);
                // Each followed link counts one level deeper and switches to the detail look;
                // loading the URL here and returning true keeps navigation inside this WebView.
                count++;
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        });
        // The page calls these methods on a WebView background thread, not the UI thread.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface  //仍然必不可少
            public void clickOnAndroid(String orderid) {//点击订单到订单信息接口
                Intent intent = new Intent(GiftActivity.this,DeliveAddListActivity.class);
                order_id = orderid;
                intent.putExtra("orderid", order_id);
                // The request code is never checked; onActivityResult acts on resultCode alone.
                startActivityForResult(intent, 1);
            }
            
            @JavascriptInterface  //仍然必不可少
            public void consumeRecord() {//点击消费记录拦截接口
                Intent intent = new Intent(GiftActivity.this,MyPointActivity.class);
                intent.putExtra("order", "consume");
                startActivityForResult(intent, 2);
            }
        }, "andjsfuction");

        webview.loadUrl(Gift_URL+"?token="+Tools.getStringFromFile("usertoken", "userinfo"));
        findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack(false);
            }
        });
    }

    private int count = 0;
    /**
     * For example, with count 2 one call goes back a page, keeps the detail look and leaves count
     * 1; the next call restores the gift box look and leaves 0. At 0, a call finishes the activity
     * when isGoBack is true (back key) or opens the drawer (title icon).
     */
    protected void goBack(boolean isGoBack) {
        if(count > 0){
            if (webview.canGoBack()) {
                webview.goBack();
            }
            if(count == 1){
                ((TextView)findViewById(R.id.login_title)).setText(R.string.gift_box);
                ((ImageView)findViewById(R.id.back_title)).setImageResource(R.drawable.one_level_menu);
            }else{
                ((TextView)findViewById(R.id.login_title)).setText(R.string.giftdetails);
                ((ImageView)findViewById(R.id.back_title)).setImageResource(R.drawable.back);
            }
        }else {
            if (webview.canGoBack()) {
                webview.goBack();
            }
            ((TextView) findViewById(R.id.login_title)).setText(R.string.gift_box);
            ((ImageView) findViewById(R.id.back_title)).setImageResource(R.drawable.one_level_menu);
            if (isGoBack) {
                finish();
            } else {
                openDrawer();
            }
        }
        // Clamped at zero, so repeated presses at the top level never drive count negative.
        count--;
        if(count<0){
            count = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ins == this) {
            ins = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only routed through goBack while the WebView has history; otherwise the default key
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            goBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Result 11 loads the order detail page for the saved order_id, and 22 reloads the gift
        // page; any other result, including a cancel, leaves the page unchanged.
        switch (resultCode) {
            case 11: 
                data.getStringExtra("result");
                webview.loadUrl(OrderDetail_URL+"?token="+Tools.getStringFromFile("usertoken", "userinfo")+"&order_id="+order_id);
                break;
            case 22:
                webview.loadUrl(Gift_URL+"?token="+Tools.getStringFromFile("usertoken", "userinfo"));
                break;
        }
    }
}
