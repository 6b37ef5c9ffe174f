/*
 * Shows the user's delivery addresses and lets them add, edit, delete or pick a default. Every
 * onResume calls getList, which fetches the list, moves the default address to the front and
 * installs a fresh AddressListAdapter. hide then switches between the list and an empty-state add
 * panel, and sets the default_flag passed to the add screen. Row actions in the adapter call
 * setDefault or del, and each reloads through getList on success. isEdit lives in the activity and
 * is copied into each adapter, so rows show either the default marker or the edit/delete buttons.
 */
package com.zalvidor.mobile.tv.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveAddListActivity extends BaseActivity {
	View la3, laadd, laytoa;
	ImageView imghead;
	Button edtfsh, btnbom;
	ListView listview;
	/**
	 * Replaced as a whole on every successful load; hide reads its size to pick the visible panel.
	 */
	ArrayList<AddressItem> addressList = new ArrayList<AddressItem>();
	/**
	 * Edit mode survives reloads, except that an empty list forces it back off.
	 */
	boolean isEdit = false;
	/**
	 * Passed to the add screen: hide sets it to "1" when there are no addresses and "0" otherwise.
	 */
	String default_flag="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		laytoa = findViewById(R.id.laytoa);
		laadd = findViewById(R.id.laadd);
		// The add panel starts hidden; hide shows it once a load returns no addresses.
		laadd.setVisibility(View.GONE);
		la3 = findViewById(R.id.la32);
		la3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeliveAddListActivity.this,
						DeliveryAddressActivity.class);
				// Both add entry points send the current default_flag, so an address added to an
				// empty list is flagged as default.
				intent.putExtra("default_flag", default_flag);
				startActivity(intent);
			}
		});
		laadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeliveAddListActivity.this,
						DeliveryAddressActivity.class);
				intent.putExtra("default_flag", default_flag);
				startActivity(intent);
			}
		});
		edtfsh = (Button) findViewById(R.id.edtfsh);
		btnbom = (Button) findViewById(R.id.btnbom);
		listview = (ListView) findViewById(R.id.listview);
		edtfsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isEdit = !isEdit;
				if (!isEdit) {
					edtfsh.setText("编辑");
				} else {
					edtfsh.setText("完成");
				}
				// adapter is null until the first load succeeds, so toggling before then only
				// flips the flag and the button text.
				if (adapter != null) {
					adapter.isedit = isEdit;
					adapter.notifyDataSetChanged();
				}

			}
		});
		// The confirm button appears only when an orderid extra is present. It returns result code
		// 11 with a "result" extra and closes the screen.
		if (getIntent() != null && getIntent().getStringExtra("orderid") != null) {
			btnbom.setVisibility(View.VISIBLE);
			btnbom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("result", "result");
					setResult(11, intent);
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made on the add and modify screens.
		getList();
	}

	/**
	 * The returned list is the same one the response callback fills. The screen itself reads
	 * addressList and adapter, which the callback sets.
	 */
	public ArrayList<AddressItem> getList() {
		final ArrayList<AddressItem> list = new ArrayList<AddressItem>();
		CommonMethod.getInstance().getHttpResponse("https://shop.example/app-api/rest/index",
				getMessageCode("SH0005", Tools.getStringFromFile("usertoken","userinfo"), null),
				new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseData.getResponse());
									String beanstr = jsonObject
											.getString("beans");
									// beans holds a JSON array in string form, so it is parsed a
									// second time. A missing field makes getString throw, which
									// abandons the whole load and leaves the current addressList
									// and adapter untouched.
									JSONArray array = new JSONArray(beanstr);
									for (int i = 0; i < array.length(); i++) {
										JSONObject co = array.getJSONObject(i);
										String address_id = co
												.getString("address_id");
										String user_name = co
												.getString("user_name");
										String province_id = co
												.getString("province_id");
										String city_id = co
												.getString("city_id");
										co.getString("area_id");
										String mob_phone = co
												.getString("mob_phone");
										String address = co
												.getString("address");
										String default_flag = co
												.getString("default_flag");
										String province_name = co
												.getString("province_name");
										String city_name = co
												.getString("city_name");
										AddressItem ad = new AddressItem(
												address_id, user_name,
												province_id, city_id,
												mob_phone, address,
												default_flag, province_name,
												city_name);
										list.add(ad);
									}

									// 默认地址移到首位
									for (int i = 0; i < list.size(); i++) {
										AddressItem item = list.get(i);
										if (item.default_flag.equals("1")) {
											list.remove(item);
											list.add(0, item);
											break;
										}
									}
									addressList = list;
									adapter = new AddressListAdapter(
											DeliveAddListActivity.this,
											addressList);
									// An empty result turns edit mode off before the new adapter
									// copies the flag.
									if (addressList.size() == 0) {
										isEdit = false;
									}
									adapter.isedit = isEdit;
									listview.setAdapter(adapter);
									// hide runs after the adapter is set, so the panels match the
									// new list size.
									hide();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(DeliveAddListActivity.this,
										"获取收货地址失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(DeliveAddListActivity.this,
									"获取收货地址失败", Toast.LENGTH_LONG).show();
						}
					}
				});
		return list;
	}

	/**
	 * 获取地址信息
	 */
	public String getMessageCode(String function, String token,
			String address_id) {
		// Always carries the token. address_id is added only for set-default and delete, so the
		// list request sends the token alone.
		GetAddDate getAddDate = new GetAddDate(function);
		AddParams addParams = new AddParams();
		getAddDate.setParams(addParams);
		addParams.setToken(token);
		if (address_id != null) {
			addParams.setAddress_id(address_id);
		}
		return JSONUtils.objectToJson(getAddDate);
	}

	/**
	 * Recreated on each successful load; null before the first.
	 */
	AddressListAdapter adapter;

	/**
	 * Adapter over the list it is given; onDateChange swaps that list and redraws.
	 */
	class AddressListAdapter extends BaseAdapter {
		public boolean isedit = false;
		LayoutInflater inflater;
		ArrayList<AddressItem> addressList;
		Context context;

		public void onDateChange(ArrayList<AddressItem> addressList) {
			this.addressList = addressList;
			this.notifyDataSetChanged();
		}

		public AddressListAdapter(Context context,
				ArrayList<AddressItem> addressList) {
			this.addressList = addressList;
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AddressItem item = addressList.get(position);
			View view = inflater.inflate(R.layout.addres_list_item, null);
			View laleft = view.findViewById(R.id.laleft);
			View laright = view.findViewById(R.id.la2);
			View lamid = view.findViewById(R.id.layall);
			TextView txtadd1 = (TextView) view.findViewById(R.id.txtadd1);
			TextView txtadd2 = (TextView) view.findViewById(R.id.txtadd2);
			ImageView imgleft = (ImageView) view.findViewById(R.id.imgleft);
			Button btnedit = (Button) view.findViewById(R.id.btnedit);
			Button btndel = (Button) view.findViewById(R.id.btndel);
			// The address line joins province, city and street text without separators.
			txtadd1.setText(item.province_name + item.city_name + item.address);
			txtadd2.setText("(" + item.user_name + "   收)   " + item.mob_phone);

			// INVISIBLE rather than GONE keeps the space of both side areas, so rows do not change
			// width when edit mode toggles.
			if (!isedit) {
				laleft.setVisibility(View.VISIBLE);
				laright.setVisibility(View.INVISIBLE);
			} else {
				laleft.setVisibility(View.INVISIBLE);
				laright.setVisibility(View.VISIBLE);
			}
			// Only flag "1" shows the marker image; any other value hides it.
			if (item.default_flag.equals("1")) {
				imgleft.setImageResource(R.drawable.rdo1);
				imgleft.setVisibility(View.VISIBLE);
			} else {
				imgleft.setVisibility(View.INVISIBLE);
			}
			btnedit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DeliveAddListActivity.this,
							DeliveryAddrModifyActivity.class);
					// AddressItem is Serializable, which lets the whole item travel to the modify
					// screen as the item extra.
					intent.putExtra("item", item);
					startActivity(intent);
				}
			});
			btndel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion goes through a confirmation dialog; only the positive button calls
					// del.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("确定要删除吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									del(item);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			lamid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a row body does nothing in edit mode or on the current default.
					// Otherwise it asks for confirmation before calling setDefault.
					if (isedit) {
						return;
					}
					if (item.default_flag.equals("1")) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("确定要设置为默认地址吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setDefault(item);
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}

							});
					builder.create().show();
				}
			});
			return view;
		}
	}

	void hide() {
		// The else-if covers every non-empty size. The edit button text is reset only in the empty
		// case, matching getList turning isEdit off.
		if (addressList.size() == 0) {
			laytoa.setVisibility(View.GONE);
			laadd.setVisibility(View.VISIBLE);
			edtfsh.setEnabled(false);
			edtfsh.setText("编辑");
			default_flag="1";
		} else if (addressList.size() > 0) {
			laytoa.setVisibility(View.VISIBLE);
			laadd.setVisibility(View.GONE);
			edtfsh.setEnabled(true);
			default_flag="0";
		}
	}

	/**
	 * On success the list is reloaded, so the new default moves to the front; failures only show a
	 * toast.
	 */
	void setDefault(AddressItem item) {
		CommonMethod.getInstance().getHttpResponse("https://shop.example/app-api/rest/index",
				getMessageCode("US00016", Tools.getStringFromFile("usertoken","userinfo"), item.address_id),
				new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								Toast.makeText(DeliveAddListActivity.this, "修改默认收货地址成功成功",
										Toast.LENGTH_LONG).show();
								getList();
							} else {
								Toast.makeText(DeliveAddListActivity.this, "修改默认收货地址失败",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(DeliveAddListActivity.this, "修改默认收货地址成功失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	/**
	 * Same request shape as setDefault with a different function code. Success reloads the list,
	 * which also updates the empty-state panel through hide.
	 */
	void del(AddressItem item) {
		CommonMethod.getInstance().getHttpResponse("https://shop.example/app-api/rest/index",
				getMessageCode("US00021", Tools.getStringFromFile("usertoken","userinfo"), item.address_id),
				new RequestListener() {

					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								Toast.makeText(DeliveAddListActivity.this, "删除成功",
										Toast.LENGTH_LONG).show();
								getList();

							} else {
								Toast.makeText(DeliveAddListActivity.this, "删除失败",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(DeliveAddListActivity.this, "删除失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}
}
