/*
 * Binds a mobile number to the account: it validates the number, requests an SMS code, then
 * submits the number and code with the stored user token. btn1 sends the first code request. On
 * success btn1 is hidden and btn2 takes its place, disabled while getnewCodeTimer counts down 60
 * seconds, then enabled for a resend. getMessageCode builds both requests as JSON, and
 * CommonMethod sends them; each callback checks transport success before server status. The timer
 * is a field shared by the click handlers, and onDestroy must cancel it.
 */
package com.zalvidor.mobile.tv.base;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;

public class BindPhoneActivity extends BaseActivity {
	EditText edit1, edit2;
	Button btn1, btn2, btn3;
	ImageView imghead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybindphone);
		ImageView bk = (ImageView) findViewById(R.id.back_title);
		bk.setVisibility(View.VISIBLE);
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView) findViewById(R.id.login_title)).setText("个人信息");

		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		// The resend button stays hidden and disabled until a code request succeeds.
		btn2.setVisibility(View.GONE);
		btn2.setEnabled(false);
		btn3 = (Button) findViewById(R.id.btn3);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickGetCode(edit1, btn1, btn2, getnewCodeTimer);
			}
		});
		// btn2 runs the same path as btn1, so a resend checks the number again and restarts the
		// countdown.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickGetCode(edit1, btn1, btn2, getnewCodeTimer);
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt1 = edit1.getText().toString().trim(), txt2 = edit2
						.getText().toString().trim();
				// The number is checked before the code, so a bad number is reported even when the
				// code field is empty.
				if (!isMobileNO(txt1)) {
					Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
				} else if (txt2.equals("")) {
					Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					bindPhone(txt1, txt2);
				}
			}
		});
	}

	/**
	 * 点击获取短信信息
	 */
	public void clickGetCode(EditText edt, Button btn1, Button btn2,
			CountDownTimer timer) {
		// No request is sent without a valid number and a live network connection, so a tap in
		// either failing case leaves the buttons unchanged.
		if (!isMobileNO(edt.getText().toString().trim())) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			if (Tools.isNetworkConnected(this)) {
				requestSMSCode(edit1.getText().toString().trim(), btn1, btn2,
						getnewCodeTimer);
			} else {
				ZalvidorToast.showToastLong(this, R.string.notNetConnect);
			}
		}
	}

	/**
	 * 请求获取短信信息
	 */
	private void requestSMSCode(final String mobile, final Button btn1,
			final Button btn2, final CountDownTimer timer) {
		CommonMethod.getInstance().getHttpResponse("http://shop.example/app-api/rest/index",
				getMessageCode("US00008", mobile, null, null),
				new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						// getSuccess tells whether the call went through, and getStatus is the
						// server's verdict. The buttons swap and the countdown starts only when
						// both pass.
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								ZalvidorToast
										.showToastLong(BindPhoneActivity.this,
												"手机验证码已发送");
								// btn2 is disabled before timer.start, so it cannot be tapped
								// until onFinish enables it again.
								btn1.setVisibility(View.GONE);
								btn2.setVisibility(View.VISIBLE);
								btn2.setEnabled(false);
								timer.start();
							} else {
								ZalvidorToast
										.showToastLong(BindPhoneActivity.this,
												"验证码发送失败");
							}
						} else {
							ZalvidorToast.showToastLong(BindPhoneActivity.this,
									R.string.notNetConnect);
						}
					}
				});
	}

	/**
	 * 重新获取短信信息 倒计时
	 */
	CountDownTimer getnewCodeTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left; for example, 59000 ms divided by 1000 shows 59 in the
			// label.
			btn2.setText(millisUntilFinished / 1000 + "秒后重发");
		}

		@Override
		public void onFinish() {
			btn2.setText("重发验证码");
			btn2.setEnabled(true);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating btn2 after the screen is gone.
		getnewCodeTimer.cancel();
	}

	/**
	 * 绑定手机
	 */
	private void bindPhone(final String mobile, String validate_number) {
		// Sends the token saved under usertoken/userinfo together with the code. The screen closes
		// only when the server status is success.
		CommonMethod.getInstance().getHttpResponse("https://shop.example/app-api/rest/index",
				getMessageCode("US00010", mobile, Tools.getStringFromFile(
						"usertoken", "userinfo"), validate_number),
				new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								ZalvidorToast
										.showToastLong(BindPhoneActivity.this,
												"绑定成功");
								finish();
							} else {
								ZalvidorToast
										.showToastLong(BindPhoneActivity.this,
												"绑定失败");
							}
						} else {
							ZalvidorToast.showToastLong(BindPhoneActivity.this,
									R.string.notNetConnect);
						}
					}
				});
	}

	/**
	 * 获取短信信息
	 */
	public String getMessageCode(String function, String mobile, String token,
			String validate_number) {
		UserSMSCodeData userSMSCodeData = new UserSMSCodeData(function);
		UserSMSCodeParams userSMSCodeParams = new UserSMSCodeParams();
		userSMSCodeData.setParams(userSMSCodeParams);
		userSMSCodeParams.setMobile(mobile);
		// Token and validate_number are set only when given. The SMS request therefore carries
		// just the mobile number, while the bind request carries all three.
		if (token != null) {
			userSMSCodeParams.setToken(token);
		}
		if (validate_number != null) {
			userSMSCodeParams.setValidate_number(validate_number);
		}
		return JSONUtils.objectToJson(userSMSCodeData);
	}

	/**
	 * 验证手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表1位 //"[3-9]"代表1位 //"\\d{9}"代表后面是可以是0～9的数字，有9位
		// Null or empty input returns false before any matching. Otherwise the whole string must
		// match: 13812345678 passes, 12812345678 fails on its second digit, and a 10-digit number
		// fails on length.
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}
}
