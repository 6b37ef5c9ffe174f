/*
 * Settings menu screen. Its rows open the password change screen, report the version, open the
 * about screen or show a feedback dialog, and a button exits through the activity manager. One
 * Dialog is created in initView and reused. Each time feedback is chosen, a fresh layout is
 * inflated into it and the opinion and contact fields are bound again. The dialog's cancel and
 * submit buttons share this activity's onClick with the screen rows. A submission is checked, then
 * posted as JSON, and the dialog closes on success.
 */
package com.zalvidor.mobile.tv.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.MenuBaseActivity;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.request.OpinionRequestData;
import com.zalvidor.mobile.tv.request.OpinionRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorActivityManager;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置页面
 * 
 */
public class SettingActivity extends MenuBaseActivity implements
View.OnClickListener {

	private RelativeLayout password_lay;
	private RelativeLayout version_lay;
	private RelativeLayout opinion_lay;
	private RelativeLayout about_lay;
	/**
	 * Created once in initView; createAndShowDialog swaps its content but never replaces the
	 * object.
	 */
	private Dialog opinion_dialog;
	private Button exit_btn;
	/**
	 * Null until the feedback dialog is first inflated; the submit case reads it and is reachable
	 * only from that dialog's button.
	 */
	private EditText opinion_et;
	private EditText contact_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setZalvidorContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		password_lay = (RelativeLayout) findViewById(R.id.password_lay);
		password_lay.setOnClickListener(this);
		version_lay = (RelativeLayout) findViewById(R.id.version_lay);
		version_lay.setOnClickListener(this);
		opinion_lay = (RelativeLayout) findViewById(R.id.opinion_lay);
		opinion_lay.setOnClickListener(this);
		about_lay = (RelativeLayout) findViewById(R.id.about_lay);
		about_lay.setOnClickListener(this);

		opinion_dialog = new Dialog(this, R.style.Mydialog);

		exit_btn = (Button) findViewById(R.id.exit_btn);
		exit_btn.setOnClickListener(this);

		// When the stored userlogintype flag in userinfo is false, the hint is hidden. When it is
		// true, the hint stays visible and the password row does nothing.
		if (!Tools
				.getBooleanFromFile("userlogintype",
						"userinfo")) {
			findViewById(R.id.not_change_pwd_hint).setVisibility(
					View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set on every resume, so the title is restored when the user returns from a child screen.
		setTitle("设置");
	}

	private void createAndShowDialog() {
		// Inflating again on each open gives an empty form and drops the earlier view together
		// with its listeners.
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.opinion_dialog, null);
		opinion_dialog.setContentView(dialog_view);

		Button cancel_btn = (Button) dialog_view
				.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);
		Button sure_btn = (Button) dialog_view.findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);

		opinion_et = (EditText) dialog_view.findViewById(R.id.opinion_et);
		contact_et = (EditText) dialog_view.findViewById(R.id.contact_et);

		// The guard skips calling show on a dialog that is already visible.
		if (!opinion_dialog.isShowing()) {
			opinion_dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_lay:
			if (!Tools
					.getBooleanFromFile("userlogintype",
							"userinfo")) {
				Tools.launchActivity(this, null,
						ResetPasswordActivity.class);
				findViewById(R.id.not_change_pwd_hint)
				.setVisibility(View.GONE);
			}
			break;
		case R.id.version_lay:
			Toast.makeText(this, "您的版本已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case R.id.about_lay:
			Tools.launchActivity(this, null, AboutActivity.class);
			break;
		case R.id.opinion_lay:
			createAndShowDialog();
			break;
		case R.id.exit_btn:
			// Exiting is left to the activity manager's exit method.
			ZalvidorActivityManager.getInstance().exit();
			break;
		case R.id.cancel_btn:
			hideDialog();
			break;
		case R.id.sure_btn:
			// The pattern is a single character class holding ASCII and full-width punctuation, so
			// find succeeds if any one listed character appears anywhere. For example, "good!" is
			// rejected and "good" passes.
			String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; // 表示特殊字符

			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(opinion_et.getText().toString());

			// Emptiness is checked before the punctuation test. The contact field is never
			// checked.
			if (TextUtils.isEmpty(opinion_et.getText().toString())) {
				ZalvidorToast.showToastLong(this, R.string.donotopinion);
			} else if (m.find()) {
				ZalvidorToast.showToastLong(this,
						R.string.opinion_not_special);
			} else {
				requestOpinion();
			}
			break;
		}
	}

	public void hideDialog() {
		// dismiss only hides the dialog, so the same object can be shown again later.
		if (opinion_dialog !=null){
			opinion_dialog.dismiss();
		}
	}

	private void requestOpinion() {
		CommonMethod.getInstance().getHttpResponse("https://app.shopping-channel.example/kanwo-api/rest/index",
				getOpinionParams(), new RequestListener() {

			@Override
			public void response(ResponseData responseData) {
				// A failed transport result shows nothing and leaves the dialog open.
				if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
					if (responseData.getStatus() == Constants.Status_RequestSuccess) {
						ZalvidorToast.showToastLong(
								SettingActivity.this,
								R.string.thanksfeedback);
						// The dialog closes only on success, so on an error status the typed text
						// stays for another try.
						hideDialog();
					} else if(responseData.getStatus()==Constants.Status_TokenInValid){
						ZalvidorToast.showToastLong(
								SettingActivity.this,
								R.string.tokeninvalid
								);
					}else {
						ZalvidorToast.showToastLong(
								SettingActivity.this,
								getString(R.string.servershutdown,responseData.getStatus()));
					}
				}
			}

		}, false, false,"");
	}

	public String getOpinionParams() {
		// The command code is passed to the request object as it stands.
		OpinionRequestData data = new OpinionRequestData("US00019");
		OpinionRequestDataParams params = new OpinionRequestDataParams();
		data.setParams(params);
		params.setToken(Constants.UserTokenValue);
		params.setFeed_message(opinion_et.getText().toString());
		// The contact text is sent as typed, even when it is empty.
		params.setContact(contact_et.getText().toString());
		return JSONUtils.objectToJson(data);
	}
}
