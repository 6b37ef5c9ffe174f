/*
 * Lets the signed-in user view and edit a profile (nickname, gender, birth date and head picture)
 * and opens phone binding and an address list. onCreate wires the views and calls getUserInfo,
 * which fetches the profile, caches each field under "userinfo" through Tools.SaveStringToFile and
 * fills the form. Choosing a picture runs gallery or camera, then a square crop, and keeps the
 * cropped bitmap in headUploadBitmap. Submitting either sends the profile with the stored headUrl,
 * or first uploads the bitmap, takes the returned imgUrl and then sends the profile. year, month
 * and date are shared between the server load and the date picker.
 */
package com.zalvidor.mobile.tv.base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {

	/**
	 * Used both as the camera's output file and as the file read back for cropping, in the
	 * external storage root, so both paths must name the same file.
	 */
	private final static String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * These request codes route results in onActivityResult, so the three values must stay
	 * distinct.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Order matters: index 0 opens the gallery and index 1 the camera, matching the switch in
	 * showDialog.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	Button submit;
	ImageView imghead;
	EditText txtnick;
	TextView ety, etm, etd;
	RadioButton rdo1, rdo2;
	View laybing, layadd;
	/**
	 * Set only by setImageToView after a crop and cleared once an upload succeeds; non-null means
	 * a new picture still waits to be uploaded.
	 */
	Bitmap headUploadBitmap;
	/**
	 * Server path of the current head picture, from getUserInfo or the upload response; an empty
	 * string or the text null both mean none.
	 */
	String headUrl = "";

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypersonalinformation);
		// Rounded corners of radius 20, the default portrait for empty, loading and failed loads,
		// and caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnLoading(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();

		imghead = (ImageView) findViewById(R.id.imghead);
		imghead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				showDialog();
			}
		});
		submit = (Button) findViewById(R.id.submit);
		ety = (TextView) findViewById(R.id.ety);
		etm = (TextView) findViewById(R.id.etm);
		etd = (TextView) findViewById(R.id.etd);
		txtnick = (EditText) findViewById(R.id.txtnick);

		ety.setOnClickListener(datepick);
		etm.setOnClickListener(datepick);
		etd.setOnClickListener(datepick);

		rdo1 = (RadioButton) findViewById(R.id.rdo1);
		rdo2 = (RadioButton) findViewById(R.id.rdo2);
		// Each listener unchecks the other button, so at most one stays checked.
		rdo1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rdo1.setChecked(true);
					rdo2.setChecked(false);
				}
			}
		});
		rdo2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rdo2.setChecked(true);
					rdo1.setChecked(false);
				}
			}
		});
		ImageView bk = (ImageView) findViewById(R.id.back_title);
		bk.setVisibility(View.VISIBLE);
		bk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView title = (TextView) findViewById(R.id.login_title);
		title.setText("个人信息");
		laybing = findViewById(R.id.laybing);
		laybing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A phone counts as bound only when the cached value has exactly 11 characters;
				// anything else, null included, opens BindPhoneActivity.
				String mbo = Tools.getStringFromFile("phone", "userinfo");
				if (mbo != null && mbo.length() == 11) {
					Toast.makeText(PersonalInformationActivity.this,
							"已绑定手机号码", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(PersonalInformationActivity.this,
							BindPhoneActivity.class);
					startActivity(intent);
				}
			}
		});
		layadd = findViewById(R.id.layadd);
		layadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInformationActivity.this,
						DeliveAddListActivity.class);
				startActivity(intent);
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickname = txtnick.getText().toString().trim();
				if (nickname.equals("")) {
					Toast.makeText(PersonalInformationActivity.this, "用户昵称不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// Defaults to 1 when neither button is checked; rdo1 maps to 1 and rdo2 to 0,
					// the same mapping getUserInfo reads back.
					int gen = 1;
					if (rdo1.isChecked()) {
						gen = 1;
					} else if (rdo2.isChecked()) {
						gen = 0;
					}
					String yer = ety.getText().toString().trim();
					String moh = etm.getText().toString().trim();
					String day = etd.getText().toString().trim();
					if (!"".equals(yer) && !"".equals(moh) && !"".equals(day)) {
						String birth = "";
						// Single digits get a leading zero: year 1990, month 3, day 7 become
						// 1990-03-07, the yyyy-MM-dd form stringToDate parses.
						if (moh.length() != 2) {
							moh = "0" + moh;
						}
						if (day.length() != 2) {
							day = "0" + day;
						}
						birth = yer + "-" + moh + "-" + day;
						// With no new bitmap and no stored head URL the submit is refused; a
						// pending bitmap goes through uploadUserHead, which calls uploadUser
						// itself.
						if (headUploadBitmap == null
								&& (""
										.equals(PersonalInformationActivity.this.headUrl) || "null"
										.equals(PersonalInformationActivity.this.headUrl))) {
							Toast.makeText(PersonalInformationActivity.this, "请设置头像",
									Toast.LENGTH_LONG).show();
						} else {
							// Without a new bitmap the current headUrl is sent unchanged.
							if (headUploadBitmap == null
									&& (!""
											.equals(PersonalInformationActivity.this.headUrl) || !"null"
											.equals(PersonalInformationActivity.this.headUrl))) {
								uploadUser(PersonalInformationActivity.this.headUrl,
										nickname, gen + "", birth);
							} else if (headUploadBitmap != null) {
								uploadUserHead(headUploadBitmap, nickname,
										birth, gen + "");
							}
						}
					} else {
						Toast.makeText(PersonalInformationActivity.this, "年龄不能为空",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		imageLoader.displayImage("drawable://" + R.drawable.portrait, imghead,
				options, mImageLoadingListenerImpl);

		getUserInfo();
	}

	/**
	 * Sends the token from the cache with nickname, birthday, gender and head picture URL; on
	 * success it calls getUserInfo so the cache and form show what the server now holds. A
	 * transport failure shows the notNetConnect string.
	 */
	public void uploadUser(String headpic, final String name, final String gend,
			final String birthday) {

		String messageCode = getMessageCode("US00005",
				Tools.getStringFromFile("usertoken", "userinfo"), name,
				birthday, gend, headpic, null);
		CommonMethod.getInstance().getHttpResponse("https://app.example/api/rest/index", messageCode,
				new RequestListener() {

					@Override
					public void response(ResponseData data) {
						
						if (data.getSuccess() == Constants.Net_RequestSuccess) {
							int status = data.getStatus();
							if (status == Constants.Status_RequestSuccess) {
								Toast.makeText(PersonalInformationActivity.this,
										"提交成功", Toast.LENGTH_LONG).show();
								getUserInfo();
							} else {
								Toast.makeText(PersonalInformationActivity.this,
										"提交失败", Toast.LENGTH_LONG).show();
							}
						} else {
							ZalvidorToast.showToastLong(
									PersonalInformationActivity.this,
									R.string.notNetConnect);
						}
					}
				});

	}

	/**
	 * Compresses the bitmap as JPEG at quality 50 and Base64-encodes it, then sends only the token
	 * and imgStr. On success it stores imgUrl in headUrl, clears the pending bitmap so a later
	 * submit reuses the URL, and chains into uploadUser.
	 */
	public void uploadUserHead(final Bitmap bit, final String name,
			final String birthday, final String gend) {

		String headpic = "";
		try {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			headpic = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			Toast.makeText(PersonalInformationActivity.this, "提交失败",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		String messageCode = getMessageCode("US00018",
				Tools.getStringFromFile("usertoken", "userinfo"), null, null,
				null, null, headpic);
		CommonMethod.getInstance().getHttpResponse("https://app.example/api/rest/index", messageCode,
				new RequestListener() {

					@Override
					public void response(ResponseData data) {
						if (data.getSuccess() == Constants.Net_RequestSuccess) {
							int status = data.getStatus();
							if (status == Constants.Status_RequestSuccess) {
								try {
									// The beans value is itself a JSON string, so it is parsed a
									// second time.
									String bean = new JSONObject(data
											.getResponse()).getString("beans");
									JSONObject jo = new JSONObject(bean);
									headUrl = jo.getString("imgUrl");
									headUploadBitmap = null;
									uploadUser(headUrl, name, gend, birthday);

								} catch (JSONException e) {
									Toast.makeText(
											PersonalInformationActivity.this,
											"提交失败", Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}

							} else {
								Toast.makeText(PersonalInformationActivity.this,
										"提交失败", Toast.LENGTH_LONG).show();
							}
						} else {
							ZalvidorToast.showToastLong(
									PersonalInformationActivity.this,
									R.string.notNetConnect);
						}
					}
				});

	}

	/**
	 * Fetches the profile and caches eight fields before touching any view. getString throws
	 * JSONException on a missing key, which stops the rest of the update and only prints the
	 * trace; non-success responses are ignored silently.
	 */
	public void getUserInfo() {
		CommonMethod.getInstance().getHttpResponse(
				"https://app.example/api/rest/index",
				getMessageCode("US00004",
						Tools.getStringFromFile("usertoken", "userinfo"), null,
						null, null, null, null), new RequestListener() {

					@Override
					public void response(ResponseData data) {
						if (data.getSuccess() == Constants.Net_RequestSuccess) {
							int status = data.getStatus();
							if (status == Constants.Status_RequestSuccess) {
								try {
									String beanstr = new JSONObject(data
											.getResponse()).getString("beans");
									JSONObject bo = new JSONObject(beanstr);
									Tools.SaveStringToFile(bo
											.getString("username"), "username",
											"userinfo");
									Tools.SaveStringToFile(bo
											.getString("nickname"), "nickname",
											"userinfo");
									Tools.SaveStringToFile(bo
											.getString("birthday"), "birthday",
											"userinfo");
									Tools.SaveStringToFile(bo
											.getString("address"), "address",
											"userinfo");
									Tools.SaveStringToFile(bo.getString("status"),
											"status", "userinfo");
									Tools.SaveStringToFile(bo.getString("phone"),
											"phone", "userinfo");
									Tools.SaveStringToFile(bo
											.getString("headPic"), "headPic",
											"userinfo");
									Tools.SaveStringToFile(bo.getString("gender"),
											"gender", "userinfo");

									// Both an empty string and the text null count as no value,
									// leaving the field as it was.
									String name = bo.optString("nickname");
									if (!"".equals(name) && !"null".equals(name)) {
										txtnick.setText(name);
									}
									String birthday = bo.getString("birthday");
									if (!"".equals(birthday) && !"null".equals(birthday)) {
										// getYear counts from 1900 and getMonth from 0, so
										// 1990-03-07 gives year 1990, month 2, date 7; the month
										// field shows month + 1, while month stays 0-based for
										// DatePickerDialog.
										year = stringToDate(birthday).getYear() + 1900;
										month = stringToDate(birthday).getMonth();
										date = stringToDate(birthday).getDate();
										PersonalInformationActivity.this.ety
												.setText(year + "");
										PersonalInformationActivity.this.etm
												.setText((month + 1) + "");
										PersonalInformationActivity.this.etd
												.setText((date) + "");
									}

									headUrl = bo.getString("headPic");

									// A missing or unreadable gender gives -1 and leaves both
									// buttons as they are.
									int gen = bo.optInt("gender", -1);
									if (gen == 0) {
										rdo2.setChecked(true);
										rdo1.setChecked(false);
									} else if (gen == 1) {
										rdo1.setChecked(true);
										rdo2.setChecked(false);
									}

									// The picture is read back from the cache just written; an
									// empty, null or absent value shows the default portrait.
									String headPic = Tools.getStringFromFile(
											"headPic", "userinfo");
									if (headPic == null || "".equals(headPic)|| "null".equals(headPic)) {
										imageLoader.displayImage("drawable://" + R.drawable.portrait,
												imghead,
												options,
												mImageLoadingListenerImpl);

									} else {
										imageLoader
												.displayImage(
														Tools
																.getStringFromFile(
																		"headPic",
																		"userinfo"),
														imghead,
														options,
														mImageLoadingListenerImpl);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/**
	 * Shared by getUserInfo and onCreateDialog; year 0 means not yet set, and the dialog then
	 * starts from today.
	 */
	int year, month, date;

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*");
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera is told to write to the external file only when storage
							// is mounted; otherwise no output target is passed.
							if (hasSdcard()) {
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												IMAGE_FILE_NAME)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each step starts the next: a gallery or camera result goes to the crop screen, and the
		// crop result goes to setImageToView.
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The chosen image arrives as the result's data Uri.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(PersonalInformationActivity.this,
							"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}

				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					setImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks the crop action for a 1:1 region scaled to 360 by 360; return-data true makes the
	 * bitmap come back in the extras under "data", which setImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Only updates the preview and the pending bitmap; nothing is uploaded until submit.
	 */
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
			headUploadBitmap = photo;
			imghead.setImageBitmap(photo);
		}
	}

	// 定义日历类
	Calendar c = null;

	// 日期-取日期dialog
	View.OnClickListener datepick = new OnClickListener() {
		// Id 0 is a managed dialog built in onCreateDialog; the activity creates it once and
		// reuses it, so its starting date is the one set at first creation.
		public void onClick(View v) {
			// 显示dialog
			showDialog(0);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			c = Calendar.getInstance();
			// Only seeds today's date when getUserInfo has not already filled a birth date.
			if (year == 0) {
				year = c.get(Calendar.YEAR);
				// 获取当前月份
				month = c.get(Calendar.MONTH); // 从0开始计算
				// 获取当前月份的日期号码
				date = c.get(Calendar.DATE);
			}
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {

							// Rebuilds the picked date and compares it with now; a future date
							// shows a toast and leaves the fields unchanged. The month parameter
							// is 0-based, so 11 shows as 12. These parameters shadow the fields,
							// so the picked values never reach year, month or date.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-M-d");
							try {
								Date newd = simpleDateFormat
										.parse(year + "-" + (month + 1) + "-"
												+ dayOfMonth);
								if (Calendar.getInstance().getTimeInMillis() < newd.getTime()) {
									Toast.makeText(PersonalInformationActivity.this,
											"请设置正确年龄", Toast.LENGTH_LONG).show();
								} else {
									PersonalInformationActivity.this.ety
											.setText(year + "");
									PersonalInformationActivity.this.etm
											.setText((month + 1) + "");
									PersonalInformationActivity.this.etd
											.setText((dayOfMonth) + "");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}, year, month, date); // 取日期对话框
			break;
		}
		return dialog;
	}

	/**
	 * Wraps the function code and a UserParams holding the token; every other parameter is set
	 * only when non-null, so the three request kinds differ only by which arguments are null. The
	 * result is serialised with JSONUtils.objectToJson.
	 */
	public String getMessageCode(String function, String token,
			String nickname, String birthday, String gender, String head_pic,
			String imgStr) {

		final UserData data = new UserData(function);

		final UserParams params = new UserParams();

		data.setParams(params);

		params.setToken(token);

		if (nickname != null)

			params.setNickname(nickname);

		if (birthday != null)

			params.setBirthday(birthday);

		if (gender != null)

			params.setGender(gender);

		if (head_pic != null)

			params.setHead_pic(head_pic);

		if (imgStr != null)

			params.setImgStr(imgStr);

		return JSONUtils.objectToJson(data);
	}

	// 字符串转日期
	public static Date stringToDate(String time) {
		// The ParsePosition form of parse returns null instead of throwing when the text doesn't
		// start with yyyy-MM-dd, and ignores any trailing text.
		String s = time.trim();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(s, pos);
	}
}
