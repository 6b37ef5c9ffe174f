/*
 * Shows the user's coin balance and two histories, coins earned and coins spent, in one ListView
 * whose adapter changes with two radio buttons. onCreate fetches the balance with US00020. It then
 * loads the earned list, or the spent list with the second button checked when the launching
 * intent carries an "order" extra. Each list request sends the stored user token built by
 * getMessageCode, rebuilds its list and adapter from the "beans" JSON array, and calls showLv to
 * switch between the list and the empty message. A reply is dropped when its button is no longer
 * checked. When opened with "order", leaving through the back arrow or back key sets result code
 * 22.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.RadioButtonCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPointActivity extends BaseActivity {
	
	/**
	 * Each successful reply replaces these lists with new instances, and showLv decides what to
	 * show from whatever they hold at that moment.
	 */
	ArrayList<CoinGet> getlist;
	ArrayList<CoinUse> uselist;
	RadioButtonCenter other1;
	RadioButtonCenter other2;
	CoinGetAdapter getAdapter;
	CoinUseAdapter useAdapter;
	ListView listview;
	TextView mycoin;
	LinearLayout lvtitle;
	TextView other_dotted_empty;
	
	ImageView imghead;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoint);
		ImageView bk=(ImageView) findViewById(R.id.back_title);
		bk.setVisibility(View.VISIBLE);//显示返回图片
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened with an "order" extra, the back arrow sets result code 22 with an empty
				// intent and finishes; otherwise it behaves like the back key.
				if(MyPointActivity.this.getIntent()!=null&&MyPointActivity.this.getIntent().getStringExtra("order")!=null){
				Intent intent=new Intent();
						    MyPointActivity.this.setResult(22,intent);
						    MyPointActivity.this.finish();
						
				}else{
					MyPointActivity.this.onBackPressed();
				}
			}
		});
		TextView bt=(TextView) findViewById(R.id.login_title);
		bt.setText("我的金币");//设置标题文字
		lvtitle=(LinearLayout) findViewById(R.id.lvtitle);
		other_dotted_empty=(TextView) findViewById(R.id.other_dotted_empty);
		other_dotted_empty.setText("您还没有获取金币的记录");
		other1=(RadioButtonCenter) findViewById(R.id.other1);
		other2=(RadioButtonCenter) findViewById(R.id.other2);
		listview=(ListView) findViewById(R.id.listview);
		getlist=new ArrayList<CoinGet>();
		uselist=new ArrayList<CoinUse>();
		getAdapter=new CoinGetAdapter(MyPointActivity.this, getlist);
		useAdapter=new CoinUseAdapter(MyPointActivity.this, uselist);
		listview.setAdapter(getAdapter);
		// Each click fetches the list again; there is no cache, and the empty text is switched to
		// match the tab.
		other1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               getCoin();
               other_dotted_empty.setText("您还没有获取金币的记录");
			}
		});
		other2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				costCoin();
				other_dotted_empty.setText("您还没有消耗金币的记录");
			}
		});
		mycoin=(TextView) findViewById(R.id.mycoin);
		// The balance reply's "beans" field is a string that holds a JSON object with "curpoints".
		// Any parse error, failed request or non-success status shows 0 instead.
		CommonMethod.getInstance().getHttpResponse("https://app.example/api/rest/index", getMessageCode("US00020",Tools.getStringFromFile("usertoken", "userinfo")),new RequestListener() {
			@Override
			public void response(ResponseData responseData) {
				if(responseData.getSuccess()==Constants.Net_RequestSuccess){
					if(responseData.getStatus()==Constants.Status_RequestSuccess){
						try {
						JSONObject result = new JSONObject(responseData.getResponse());
						String beanstr = result.getString("beans");
						JSONObject beans = new JSONObject(beanstr);
						String curpoints = beans.getString("curpoints");
							mycoin.setText("我的金币："+curpoints);
						} catch (Exception e) {
							mycoin.setText("我的金币："+0);
						}
					}else{
						mycoin.setText("我的金币："+0);
					}
				}else{
					mycoin.setText("我的金币："+0);
				}
			}
		});
		// The second button is checked before costCoin runs, so its reply passes the
		// other2.isChecked() test and is not discarded.
		if(this.getIntent()!=null&&this.getIntent().getStringExtra("order")!=null){
			other1.setChecked(false);
			other2.setChecked(true);
			costCoin();
			other_dotted_empty.setText("您还没有消耗金币的记录");
		}else{
			getCoin();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// With an "order" extra, the back key sets result code 22 and finishes, then still passes
    	// the key to the superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK&&MyPointActivity.this.getIntent()!=null&&MyPointActivity.this.getIntent().getStringExtra("order")!=null)
    	{
    		  			    Intent intent=new Intent();
    					    MyPointActivity.this.setResult(22,intent);
    					    MyPointActivity.this.finish();
    		
    	}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * listType 1 checks the earned list and any other value checks the spent list. An empty list
	 * hides the header row and the list and shows the empty label.
	 */
	public void showLv(int listType){
		if(listType==1){
			if(getlist.size()==0){
				other_dotted_empty.setVisibility(View.VISIBLE);
				lvtitle.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
			}else{
				other_dotted_empty.setVisibility(View.GONE);
				lvtitle.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
			}
		}else{
			if(uselist.size()==0){
				other_dotted_empty.setVisibility(View.VISIBLE);
				lvtitle.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
			}else{
				other_dotted_empty.setVisibility(View.GONE);
				lvtitle.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void getCoin(){
		CommonMethod.getInstance().getHttpResponse("https://app.example/api/rest/index", getMessageCode("US00012",Tools.getStringFromFile("usertoken", "userinfo")),new RequestListener() {
			@Override
			public void response(ResponseData responseData) {
				// A reply that arrives after the user switched tabs is ignored, so it never swaps
				// the adapter under the other tab.
				if(!other1.isChecked()) return;
				if(responseData.getSuccess()==Constants.Net_RequestSuccess){
					if(responseData.getStatus()==Constants.Status_RequestSuccess){
					// The list is replaced before parsing. If any record lacks a key read below,
					// getString throws a JSONException and the catch empties the whole list.
					// Example: if the third of three records has no "resource", nothing is shown.
					getlist=new ArrayList<CoinGet>();
					try {
						JSONObject result = new JSONObject(responseData.getResponse());
						String beanstr = result.getString("beans");
						JSONArray jsona = new JSONArray(beanstr);
					for(int i=0;i<jsona.length();i++){
						JSONObject co=jsona.getJSONObject(i);
                           // Only the keys read from each record are filled in; id, user_id and
                           // total_point are always passed as empty strings.
                           String id="";
                           String user_id="";
	                       String advertise_id=co.getString("advertise_id");
	                       String point=co.getString("point");
	                       String create_time=co.getString("create_time");
	                       String content=co.getString("content");
	                       String resource=co.getString("resource");
	                       String total_point="";
	                         	CoinGet ad=new CoinGet(id, user_id, advertise_id, point, create_time, content, resource, total_point);
	                         	getlist.add(ad);
						}
						getAdapter = new CoinGetAdapter(MyPointActivity.this, getlist);
						listview.setAdapter(getAdapter);
						showLv(1);
					} catch (JSONException e) {
						getlist.clear();
						showLv(1);
						e.printStackTrace();
					}
					}else{
						// On a non-success status getlist keeps its previous contents, and showLv
						// reflects those.
						showLv(1);
					}
				}else{
					showLv(1);
				}
			}
		});
	}
	/**
	 * Mirrors getCoin for spent coins, using US00013, the second button and the order,
	 * consume_point and status keys.
	 */
	public void costCoin(){
		CommonMethod.getInstance().getHttpResponse("https://app.example/api/rest/index", getMessageCode("US00013",Tools.getStringFromFile("usertoken", "userinfo")),new RequestListener() {
			@Override
			public void response(ResponseData responseData) {
				if(!other2.isChecked()) return;
				if(responseData.getSuccess()==Constants.Net_RequestSuccess){
					if(responseData.getStatus()==Constants.Status_RequestSuccess){
					uselist=new ArrayList<CoinUse>();
					try {
						JSONObject result = new JSONObject(responseData.getResponse());
						String beanstr = result.getString("beans");
						JSONArray jsona = new JSONArray(beanstr);
					for(int i=0;i<jsona.length();i++){
						JSONObject co=jsona.getJSONObject(i);
	                           String id="";
	                           String user_id="";
		                       String order_id=co.getString("order_id");
		                       String advertise_pic_id="";
		                       String consume_point=co.getString("consume_point");
		                       String create_time=co.getString("create_time");
		                       String content=co.getString("content");
		                       String total_point="";
		                       String status=co.getString("status");
		                       CoinUse ad=new CoinUse(id, user_id, order_id, advertise_pic_id, consume_point, create_time, content, total_point, status);
	                         	uselist.add(ad);
		                   }
						useAdapter = new CoinUseAdapter(MyPointActivity.this, uselist);
						listview.setAdapter(useAdapter);
						showLv(2);
					} catch (JSONException e) {
						uselist.clear();
						showLv(2);
						e.printStackTrace();
					}
					}else{
						showLv(2);
					}
				}else{
					showLv(2);
				}
			}
		});
	}
	/**
	 * The one helper that builds the JSON string for all three calls, combining the given function
	 * id with the stored user token.
	 */
	public String getMessageCode(String function_id,String token) {
		 
		MycoinData data = new MycoinData(function_id);
		CoinTokenParams params = new CoinTokenParams();
		data.setParams(params);
		params.setToken(token);
        return JSONUtils.objectToJson(data);
  }
}
