/*
 * Lets the user change their password. The confirm button checks the three fields in a fixed order
 * and sends a request only when every check passes. getUpdatePwdParams builds the JSON body from
 * the token and the field values, and requestUpdatePwd posts it and shows a toast for the reply
 * status. The screen closes on success or when the back image is tapped.
 */
package com.zalvidor.mobile.tv.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.BaseActivity;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.request.UpdatePwdDataRequest;
import com.zalvidor.mobile.tv.request.UpdatePwdDataRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;

/**
 * 修改密码页面
 * 
 */
public class ResetPasswordActivity extends BaseActivity implements
View.OnClickListener {

	private EditText old_psw_et;
	private EditText new_psw_et;
	private EditText sure_psw_et;
	private ImageView back;
	private Button sure_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);

		old_psw_et = (EditText) findViewById(R.id.old_psw_et);
		new_psw_et = (EditText) findViewById(R.id.new_psw_et);
		sure_psw_et = (EditText) findViewById(R.id.sure_psw_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure_btn:
			// The checks run in order and stop at the first failure, each showing its own toast.
			// The confirm field needs no empty check: once the new password is non-empty, an empty
			// confirm fails the equality test.
			if (TextUtils.isEmpty(old_psw_et.getText().toString())) {
				ZalvidorToast.showToastLong(this, R.string.old_psw);
			} else if (TextUtils.isEmpty(new_psw_et.getText().toString())) {
				ZalvidorToast.showToastLong(this, R.string.new_psw);
			} else if (!new_psw_et.getText().toString()
					.equals(sure_psw_et.getText().toString())) {
				ZalvidorToast.showToastLong(this, R.string.new_psw_not_equal);
			} else if (new_psw_et.getText().toString().length() < Constants.Short_Length
					|| new_psw_et.getText().toString().length() > Constants.Max_Length) {
				ZalvidorToast.showToastLong(this, R.string.pwd_too_short);
			} else {
				requestUpdatePwd();
			}

			break;
		}
	}

	private void requestUpdatePwd() {
		CommonMethod.getInstance().getHttpResponse("https://app.shopping-channel.example/kanwo-api/rest/index",
				getUpdatePwdParams(), new RequestListener() {

			@Override
			public void response(ResponseData responseData) {
				// A reply whose success flag differs from Net_RequestSuccess gets no toast, and
				// the screen stays as it is.
				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						ZalvidorToast
						.showToastLong(
								ResetPasswordActivity.this,
								R.string.update_pwd_success);
						// The screen closes only on success, so after an invalid-token or other
						// status the fields keep their text for another try.
						finish();
					} else if(responseData.getStatus()==Constants.Status_TokenInValid){
						ZalvidorToast
						.showToastLong(
								ResetPasswordActivity.this,
								R.string.tokeninvalid);
					}
					else {
						// The numeric status is formatted into the servershutdown message.
						ZalvidorToast.showToastLong(
								ResetPasswordActivity.this,
								getString(R.string.servershutdown,
										responseData.getStatus()));
					}
				}
			}

		}, false, false,"");
	}

	public String getUpdatePwdParams() {
		// The command code is passed to the request object as it stands.
		UpdatePwdDataRequest data = new UpdatePwdDataRequest("US00007");
		UpdatePwdDataRequestDataParams params = new UpdatePwdDataRequestDataParams();
		data.setParams(params);
		params.setToken(Constants.UserTokenValue);
		// The passwords are sent exactly as typed, without trimming.
		params.setOld_password(old_psw_et.getText().toString());
		params.setPassword(new_psw_et.getText().toString());
		// The request object and its params are serialized to the JSON string used as the request
		// body.
		return JSONUtils.objectToJson(data);
	}
}
