/*
 * Lets the user edit an existing delivery address and send it to the shop REST endpoint. onCreate
 * reads an AddressItem from the intent and prefills the form along with the stored address,
 * province and city ids. The province and city views load pick lists from the server and open
 * showDialog, which writes the chosen ids back into the shared provinceid and cityid fields. The
 * city request carries provinceid, so a province must be picked or prefilled first. Submit checks
 * that the required fields are not blank, posts the values built by getMessageCode, and closes the
 * screen on a success status.
 */
package com.zalvidor.mobile.tv.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.data.AddressData;
import com.zalvidor.mobile.tv.data.AddressParams;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddrModifyActivity extends BaseActivity {
	EditText etname,etphone,etarea,etadd;
	TextView etprovince,etcity;
	Button submit;
    /**
     * Starts as "0" and is replaced by the item's default_flag when an item is passed in; submit
     * sends it back unchanged.
     */
    String default_flag="0";
	String[] provinceNames,cityNames;
	/**
	 * Hold the ids chosen in the dialogs or copied from the item; "" means nothing is chosen, and
	 * the city view will not fetch while provinceid is "".
	 */
	String provinceid="",cityid="",areaid="";
	/**
	 * Stays null when the intent carries no "item" extra, and is sent as the address_id argument
	 * on submit.
	 */
	String address_id;
	/**
	 * Positions in provincelist match provinceNames, and positions in citylist match cityNames, so
	 * a dialog index can be turned into an id.
	 */
	ArrayList<String> provincelist=new ArrayList<String>();
    ArrayList<String> citylist =new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliveryaddress);
		findViewById(R.id.laycity).setVisibility(View.GONE);
		findViewById(R.id.laytop).setVisibility(View.GONE);
		ImageView bk = (ImageView) findViewById(R.id.back_title);
		bk.setVisibility(View.VISIBLE);
		bk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView)findViewById(R.id.login_title)).setText("收货地址");
		
		
		// Null when no "item" extra was passed; the form is prefilled from it only at the end of
		// onCreate, and only if it is non-null.
		AddressItem ads=(AddressItem) getIntent().getSerializableExtra("item");

	
		etname=(EditText) findViewById(R.id.etname);
		etphone=(EditText) findViewById(R.id.etphone);
		etprovince=(TextView) findViewById(R.id.etprovince);
		etprovince.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Provinces are fetched once and cached; later clicks reuse provinceNames and provincelist,
				// whose positions line up with each other.
				if (provincelist.size()==0) {
				String message = getMessageCode("SH0007",Tools.getStringFromFile("usertoken", "userinfo"),"","","","","","","","");
				CommonMethod.getInstance().getHttpResponse("https://app.shop.example/api/rest/index", message, new RequestListener() {
					public void response(ResponseData responseData) {
						
						// getSuccess is checked before getStatus. Only a getSuccess mismatch shows
						// the notNetConnect toast; a failing status shows nothing and leaves
						// provincelist empty, so the next click asks the server again.
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								try {
									JSONObject obj = new JSONObject(responseData.getResponse());
									String beanstr = obj.getString("beans");
									JSONArray ja = new JSONArray(beanstr);
									
									provinceNames = new String[ja.length()];
									// Each bean adds its "id" to provincelist and its "name" to
									// provinceNames at the same index; for example, the third bean
									// fills provincelist.get(2) and provinceNames[2].
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										provincelist.add(jo.getString("id"));
										provinceNames[i] = jo.getString("name");
									}
									showDialog("请选择省", provinceNames, etprovince,1);
								} catch (JSONException e) {
									// A missing key can throw after some ids were already added.
									// Clearing the list makes the next click refetch instead of
									// treating the partial list as a full cache.
									provincelist.clear();
									Toast.makeText(DeliveryAddrModifyActivity.this, "获取省份失败", Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}
								

							}
						} else {
							ZalvidorToast.showToastLong(DeliveryAddrModifyActivity.this,R.string.notNetConnect);

						}
						
					}
				});
				
			}else{
				showDialog("请选择省", provinceNames, etprovince,1);
			}
			}
		});
		etcity=(TextView) findViewById(R.id.etcity);
		etcity.setOnClickListener(new View.OnClickListener() {
			
			// The city list is fetched again on every click, because it depends on whichever
			// province is currently chosen.
			@Override
			public void onClick(View v) {
				
				
				if ("".equals(provinceid)) {
					Toast.makeText(DeliveryAddrModifyActivity.this, "请选择省", Toast.LENGTH_LONG).show(); 
				}else{
				
				// provinceid goes in the sixth argument, the province_id slot; every other field
				// is empty.
				String message = getMessageCode("SH0008",Tools.getStringFromFile("usertoken", "userinfo"),"","","",provinceid,"","","","");
				CommonMethod.getInstance().getHttpResponse("https://app.shop.example/api/rest/index", message, new RequestListener() {
					public void response(ResponseData responseData) {
						
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								try {
									JSONObject obj = new JSONObject(responseData.getResponse());
									String beanstr = obj.getString("beans");
									JSONArray ja = new JSONArray(beanstr);
									
									cityNames = new String[ja.length()];
									// A new list per fetch keeps citylist indexes aligned with
									// cityNames, so a dialog position maps to the right id.
									citylist=new ArrayList<String>();
									
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										citylist.add(jo.getString("id"));
										// City names come from the "districtname" key, whereas
										// province names come from "name".
										cityNames[i] = jo.getString("districtname");
									}
									
									showDialog("请选择市", cityNames, etcity,2);
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								

							}
						} else {
							ZalvidorToast.showToastLong(DeliveryAddrModifyActivity.this,R.string.notNetConnect);

						}
						
					}
				});
				}
			}
		});
		etarea=(EditText) findViewById(R.id.etarea);
		etadd=(EditText) findViewById(R.id.etadd);
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first failing one shows its toast. Each
				// check only tests for blank text after trimming; etarea is not checked.
				if ("".equals(etname.getText().toString().trim())) {
					Toast.makeText(DeliveryAddrModifyActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
				}else if ("".equals(etphone.getText().toString().trim())) {
					Toast.makeText(DeliveryAddrModifyActivity.this, "请输入电话", Toast.LENGTH_LONG).show();
				}else if ("".equals(etprovince.getText().toString().trim())) {
					Toast.makeText(DeliveryAddrModifyActivity.this, "请选择省/州", Toast.LENGTH_LONG).show();
				}else if ("".equals(etcity.getText().toString().trim())) {
					Toast.makeText(DeliveryAddrModifyActivity.this, "请选择城市", Toast.LENGTH_LONG).show();
				}
				
				else if ("".equals(etadd.getText().toString().trim())) {
					Toast.makeText(DeliveryAddrModifyActivity.this, "请输入详细地址", Toast.LENGTH_LONG).show();
				}
				else{
					
				
				// Arguments follow getMessageCode's order: address_id, name, phone, provinceid,
				// cityid, area fixed to "0", detailed address and default_flag. The ids come from
				// the dialogs or the item, not from the text shown in the views.
				String message = getMessageCode("US00015",Tools.getStringFromFile("usertoken", "userinfo"),address_id,etname.getText().toString().trim(),etphone.getText().toString().trim(),provinceid,cityid,"0",etadd.getText().toString().trim(),default_flag);
				CommonMethod.getInstance().getHttpResponse("https://app.shop.example/api/rest/index", message, new RequestListener() {
					public void response(ResponseData responseData) {
						
						
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								Toast.makeText(DeliveryAddrModifyActivity.this, "修改成功", Toast.LENGTH_LONG).show();
								// finish runs only on a success status; on any other status the
								// form stays open for another try.
								finish();

							}else{
								Toast.makeText(DeliveryAddrModifyActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						
							}
						} else {
							ZalvidorToast.showToastLong(DeliveryAddrModifyActivity.this,R.string.notNetConnect);

						}
						
					}
				});
				}
				
			}
		});
		
		// Runs after the listeners are set. Copying province_id and city_id lets the city picker
		// work without choosing a province again. If the user changes nothing, submit resends the
		// stored ids.
		if(ads!=null){
			etname.setText(ads.user_name);
			etprovince.setText(ads.province_name);
			etcity.setText(ads.city_name);
			etphone.setText(ads.mob_phone);
			etadd.setText(ads.address);
			
			address_id=ads.address_id;
			provinceid=ads.province_id;
			cityid=ads.city_id;
		
			default_flag=ads.default_flag;
			
			
			
		}
		
	}
	// i == 1 selects a province (and clears the city), otherwise a city
	private void showDialog(String title, final String[] items, final TextView et,final int i) {
		// which indexes items, and the matching id list has the same order, so tapping item 2
		// yields provincelist.get(2) or citylist.get(2).
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				if (i==1) {
					et.setText(items[which]);
					provinceid=provincelist.get(which);
					// Clearing both the city text and cityid makes the submit check on etcity fail
					// until a city of the new province is picked.
					cityid="";
					etcity.setText("");
					
				}else{
				et.setText(items[which]);
				cityid=citylist.get(which);
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}
	/**
	 * Every parameter is set even when empty. Callers must keep this positional order:
	 * address_id comes before user_name.
	 */
	public String getMessageCode(String function_id,String token,
			String address_id, String user_name, String mob_phone,String province_id, String city_id,String area, String address,String default_flag) {
		// Wraps function_id and the filled AddressParams in an AddressData, then returns the JSON
		// text produced by JSONUtils.objectToJson.
		AddressData data = new AddressData(function_id);
		AddressParams params = new AddressParams();
		data.setParams(params);
		params.setToken(token);
		params.setAddress_id(address_id);
		params.setUser_name(user_name);
		params.setMob_phone(mob_phone);
		params.setProvince_id(province_id);
		params.setCity_id(city_id);
		params.setArea_id(area);
		params.setAddress(address);
		params.setDefault_flag(default_flag);
		
		return JSONUtils.objectToJson(data);
	}
	
}
