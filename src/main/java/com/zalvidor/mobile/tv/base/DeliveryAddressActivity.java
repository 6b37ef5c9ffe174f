/*
 * Collects a new delivery address and posts it to the shop REST endpoint. The province and city
 * views load their choices from the server and open showDialog, which stores the picked ids in the
 * shared provinceid and cityid fields. The city request needs provinceid, so a province must be
 * chosen first, and picking a new province clears the city. Submit validates each field with blank
 * checks and character patterns, then sends the values built by getMessageCode and closes on a
 * success status. default_flag is taken from the starting intent.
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

public class DeliveryAddressActivity extends BaseActivity {
	EditText etname, etphone, etarea, etadd;
	TextView etprovince, etcity;
	Button submit;
	String default_flag = "0";
	String[] provinceNames, cityNames;
	/**
	 * "" means nothing is chosen yet; nothing is prefilled on this screen, so both start empty and
	 * the city view refuses to fetch until a province is picked.
	 */
	String provinceid = "", cityid = "", areaid = "";
	ArrayList<String> provincelist = new ArrayList<String>();
	ArrayList<String> citylist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliveryaddress);
		findViewById(R.id.laycity).setVisibility(View.GONE);
		ImageView bk = (ImageView) findViewById(R.id.back_title);
		bk.setVisibility(View.VISIBLE);
		bk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView) findViewById(R.id.login_title)).setText("收货地址");

		// getStringExtra returns null when the intent has no "default_flag" extra, which replaces
		// the "0" default; submit sends whatever value ends up here.
		default_flag = getIntent().getStringExtra("default_flag");

		etname = (EditText) findViewById(R.id.etname);
		etname.setHint("请输入姓名(20位以内汉字或英文字符)");
		etphone = (EditText) findViewById(R.id.etphone);
		etphone.setHint("请输入电话(18位以内数字)");
		etprovince = (TextView) findViewById(R.id.etprovince);
		etprovince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Provinces are fetched once and then reused; provinceNames and provincelist are filled in
				// the same order.
				if (provincelist.size() == 0) {
					String message = getMessageCode("SH0007",Tools.getStringFromFile("usertoken", "userinfo"),"","","","","","","");
					CommonMethod.getInstance().getHttpResponse("https://app.shop.example/api/rest/index", message, new RequestListener() {
						public void response(ResponseData responseData) {

							// The transport result is checked first and the server status second.
							// Only a transport failure shows the notNetConnect toast; a failing
							// status shows nothing and leaves provincelist empty, so the next
							// click retries.
							if (responseData.getSuccess() == Constants.Net_RequestSuccess) {

								if (responseData.getStatus() == Constants.Status_RequestSuccess) {
									try {
										JSONObject obj = new JSONObject(responseData.getResponse());
										String beanstr = obj.getString("beans");
										JSONArray ja = new JSONArray(beanstr);

										provinceNames = new String[ja.length()];
										// Bean i supplies provincelist's id and provinceNames[i]
										// together; for example, bean 0 fills provincelist.get(0)
										// and provinceNames[0].
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											provincelist.add(jo.getString("id"));
											provinceNames[i] = jo.getString("name");
										}
										showDialog("请选择省", provinceNames, etprovince, 1);
									} catch (JSONException e) {
										// Without this clear, ids added before a bad bean would
										// make the next click skip the fetch and show an
										// incomplete list.
										provincelist.clear();
										Toast.makeText(DeliveryAddressActivity.this, "获取省份失败", Toast.LENGTH_LONG).show();
										e.printStackTrace();
									}
								}
							} else {
								ZalvidorToast.showToastLong(DeliveryAddressActivity.this, R.string.notNetConnect);
							}
						}
					});

				} else {
					showDialog("请选择省", provinceNames, etprovince, 1);
				}
			}
		});
		etcity = (TextView) findViewById(R.id.etcity);
		etcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cities are fetched again on each click, since the list belongs to whichever
				// province is currently chosen.
				if ("".equals(provinceid)) {
					Toast.makeText(DeliveryAddressActivity.this, "请选择省", Toast.LENGTH_LONG).show();
				} else {
					// In this getMessageCode order, provinceid is the fifth argument, the
					// province_id slot; there is no address_id parameter.
					String message = getMessageCode("SH0008",Tools.getStringFromFile("usertoken", "userinfo"),"","",provinceid,"","","","");
					CommonMethod.getInstance().getHttpResponse("https://app.shop.example/api/rest/index", message, new RequestListener() {
						public void response(ResponseData responseData) {

							if (responseData.getSuccess() == Constants.Net_RequestSuccess) {

								if (responseData.getStatus() == Constants.Status_RequestSuccess) {
									try {
										JSONObject obj = new JSONObject(responseData.getResponse());
										String beanstr = obj.getString("beans");
										JSONArray ja = new JSONArray(beanstr);
										cityNames = new String[ja.length()];
										// Replaced on each fetch so citylist positions match cityNames
										// for the new province.
										citylist = new ArrayList<String>();

										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											citylist.add(jo.getString("id"));
											// City names are read from "districtname", unlike
											// provinces, which use "name".
											cityNames[i] = jo.getString("districtname");
										}

										showDialog("请选择市", cityNames, etcity, 2);

									} catch (JSONException e) {
										// A parse failure is only logged: no dialog appears, and
										// citylist may be partly filled until the next click
										// replaces it.
										e.printStackTrace();
									}
								}
							} else {
								ZalvidorToast.showToastLong(DeliveryAddressActivity.this, R.string.notNetConnect);
							}
						}
					});
				}
			}
		});
		etarea = (EditText) findViewById(R.id.etarea);
		etadd = (EditText) findViewById(R.id.etadd);
		etadd.setHint("请输入地址(50位以内数字汉字或英文字符)");
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order, and only the first failing one shows a toast, so at most
				// one message appears per tap.
				if ("".equals(etname.getText().toString().trim())) {
					Toast.makeText(DeliveryAddressActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
				} else if(!etname.getText().toString().trim().matches("[A-Za-z\u4e00-\u9fa5]{2,20}")){
					Toast.makeText(DeliveryAddressActivity.this, "请输入正确姓名", Toast.LENGTH_LONG).show();
				}else if ("".equals(etphone.getText().toString().trim())) {
					Toast.makeText(DeliveryAddressActivity.this, "请输入电话", Toast.LENGTH_LONG).show();
				} else if(!etphone.getText().toString().trim().matches("[0-9]{7,18}")){
					Toast.makeText(DeliveryAddressActivity.this, "请输入正确电话", Toast.LENGTH_LONG).show();
				}else if ("".equals(etprovince.getText().toString().trim())) {
					Toast.makeText(DeliveryAddressActivity.this, "请选择省/州", Toast.LENGTH_LONG).show();
				} else if ("".equals(etcity.getText().toString().trim())) {
					Toast.makeText(DeliveryAddressActivity.this, "请选择城市", Toast.LENGTH_LONG).show();
				} else if ("".equals(etadd.getText().toString().trim())) {
					Toast.makeText(DeliveryAddressActivity.this, "请输入详细地址", Toast.LENGTH_LONG).show();
				} else if(!etadd.getText().toString().trim().matches("[0-9A-Za-z\u4e00-\u9fa5]{3,50}")){
					Toast.makeText(DeliveryAddressActivity.this, "请输入正确地址", Toast.LENGTH_LONG).show();
				}else {
					// Arguments follow getMessageCode's order: name, phone, provinceid, cityid,
					// area fixed to "0", detailed address and default_flag.
					String message = getMessageCode("US00014",Tools.getStringFromFile("usertoken", "userinfo"),etname.getText().toString().trim(),
							etphone.getText().toString().trim(),provinceid,cityid,"0",etadd.getText().toString().trim(),default_flag);
					CommonMethod.getInstance().getHttpResponse("https://app.shop.example/api/rest/index", message, new RequestListener() {
						public void response(ResponseData responseData) {
							if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
								if (responseData.getStatus() == Constants.Status_RequestSuccess) {
									Toast.makeText(DeliveryAddressActivity.this, "添加成功", Toast.LENGTH_LONG).show();
									// The screen closes only on a success status; otherwise the
									// entered values stay for another attempt.
									finish();
								} else {
									Toast.makeText(DeliveryAddressActivity.this, "添加失败", Toast.LENGTH_LONG).show();
								}
							} else {
								ZalvidorToast.showToastLong(DeliveryAddressActivity.this, R.string.notNetConnect);
							}
						}
					});
				}
			}
		});
	}

	// i == 1 selects a province (and clears the city), otherwise a city
	private void showDialog(String title, final String[] items, final TextView et, final int i) {
		// which indexes items, and the id list for that kind has the same order, so choosing item
		// 3 reads provincelist.get(3) or citylist.get(3).
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (i == 1) {
					et.setText(items[which]);
					provinceid = provincelist.get(which);
					// Resetting the city text and id means submit's etcity check fails until a
					// city of the new province is picked.
					cityid = "";
					etcity.setText("");
				} else {
					et.setText(items[which]);
					cityid = citylist.get(which);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * The order is user_name, mob_phone, province_id, city_id, area, address, default_flag.
	 */
	public String getMessageCode(String function_id,String token, String user_name, String mob_phone,
			String province_id, String city_id, String area, String address, String default_flag) {
		// Builds an AddressData for function_id, attaches the AddressParams filled below, and
		// returns the JSON text from JSONUtils.objectToJson.
		AddressData data = new AddressData(function_id);
		AddressParams params = new AddressParams();
		data.setParams(params);
		params.setToken(token);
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
