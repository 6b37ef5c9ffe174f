/*
 * Drives one screen with three panels (login, registration and password reset), switching which is
 * visible and posting JSON requests through CommonMethod to one REST endpoint. Each request body
 * is a UserSMSCodeData built from a request code string and a UserSMSCodeParams. Each reply is
 * checked first by its transport success flag and then by its status number. Registration and
 * reset need an SMS code: a registration lookup runs first, then the code request, which swaps the
 * send button for a resend button locked by a 60-second CountDownTimer. A successful login stores
 * the returned user fields in the userinfo store, sets Constants.UserTokenValue and hands off to
 * RankActivity.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view fields below are null until init() runs in onCreate, so anything that touches them must
 * come after that call.
 */
public class RegisterLoginActivity extends BaseActivity{
	/**
	 * edit1 to edit4 hold the registration mobile, SMS code, password and confirmation, in the
	 * order clickRge reads them; edit5 and edit6 hold the login mobile and password.
	 */
	EditText edit1,edit2,edit3,edit4,edit5,edit6;
	/**
	 * Reset-form counterparts of edit1 to edit4, passed to clickRge in the same order and cleared
	 * by showForgetPwd.
	 */
	EditText editnew1,editnew2,editnew3,editnew4;
	RadioButton radio1,radio2;
	TextView txtforget;
	LinearLayout lalogin,laregister,lanew;
	/**
	 * btncode1 and btncodenew1 send the first SMS code request; btncode2 and btncodenew2 are
	 * resend buttons that stay hidden and disabled until a code is sent and their timer runs out.
	 */
	Button login,register,btnnew,btncode1,btncode2,btncodenew1,btncodenew2;
	TextView login_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerlogin);		
		
		ImageView bk = (ImageView) findViewById(R.id.back_title);
		bk.setVisibility(View.VISIBLE);
		bk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		login_title = (TextView) findViewById(R.id.login_title);
		login_title.setText(R.string.login);
		
		// init must run before initClick, because the listeners are attached to the fields init
		// fills; swapping the calls would throw a NullPointerException.
		init();
		initClick();
		
		/*用于判断跳转登陆注册界面的*/
		if(getIntent() != null && getIntent().getExtras() != null){
			Bundle bun = getIntent().getExtras();
			if("login".equals(bun.getString("joinlogin"))){
				showLogin();
			}else if("regis".equals(bun.getString("joinlogin"))){
				showRegister();
			}
		}
		
	}
	
	/**
	 * The request body is built from the edit5 and edit6 text at call time, while mob is what gets
	 * saved as the login mobile once the reply reports success.
	 */
	public void login(final String mob,final String pwd){
		if (Tools.isNetworkConnected(RegisterLoginActivity.this)) {
		CommonMethod.getInstance().getHttpResponse("https://app.service.example/api/rest/index",
				getLogin(edit5.getText().toString().trim(),edit6.getText().toString().trim()), new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						// getSuccess reports whether the transport worked; only then is getStatus
						// consulted, and any other transport result shows the no-network toast.
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								Tools.SaveStringToFile(mob, "userloginmobile", "userinfo");
								String result=responseData.getResponse();
								// Each getString throws JSONException if its key is absent, so one
								// missing field jumps to the failure toast. Keys saved before it,
								// and the mobile saved above, stay stored, and no screen change
								// happens.
								try {
									JSONObject jo=new JSONObject(result);
									String beanstr=jo.getString("beans");
									JSONObject bo=new JSONObject(beanstr);
									Tools.SaveStringToFile(bo.getString("token"), "usertoken", "userinfo");
									Tools.SaveStringToFile(bo.getString("id"), "userid", "userinfo");
									Tools.SaveStringToFile(bo.getString("username"), "username", "userinfo");
									Tools.SaveStringToFile(bo.getString("nickname"), "nickname", "userinfo");
									Tools.SaveStringToFile(bo.getString("birthday"), "birthday", "userinfo");
									Tools.SaveStringToFile(bo.getString("address"), "address", "userinfo");
									Tools.SaveStringToFile(bo.getString("status"), "status", "userinfo");
									Tools.SaveStringToFile(bo.getString("phone"), "phone", "userinfo");
									Tools.SaveStringToFile(bo.getString("headPic"), "headPic", "userinfo");
									Tools.SaveStringToFile(bo.getString("gender"), "gender", "userinfo");
									Tools.SaveStringToFile(bo.getString("tokenStatus"), "tokenStatus", "userinfo");
									// The token is also put in the static
									// Constants.UserTokenValue, which is shared beyond this
									// activity.
									Constants.UserTokenValue=bo.getString("token");
									
									ZalvidorToast.showToastLong(
											RegisterLoginActivity.this, "登录成功");
									
									Intent intent = new Intent(RegisterLoginActivity.this,
											RankActivity.class);
									RegisterLoginActivity.this.startActivity(intent);
									// finish removes this screen, so Back from RankActivity does
									// not return to the login form.
									RegisterLoginActivity.this.finish();
								} catch (JSONException e) {
									ZalvidorToast.showToastLong(
											RegisterLoginActivity.this, "登录失败");
									e.printStackTrace();
								}
								
							}else if (responseData.getStatus() == 10001) {
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this, "手机号或密码错误");
							} else {
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this, "登录失败");
							}
						} else {
							ZalvidorToast.showToastLong(
									RegisterLoginActivity.this, R.string.notNetConnect);
						}
					}
				});
		}else {
			ZalvidorToast.showToastLong(RegisterLoginActivity.this, R.string.notNetConnect);
		}
	}
	void initClick(){
		//登录
		radio1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				showLogin();
			}
		});
		//注册
		radio2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showRegister();
			}
		});
		//忘记密码
		txtforget.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showForgetPwd();
			}
		});
		//登录
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so a bad mobile is reported
				// before an empty password.
				if (!isMobileNO(edit5.getText().toString().trim())) {
					Toast.makeText(RegisterLoginActivity.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(edit6.getText().toString().trim())) {
					Toast.makeText(RegisterLoginActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					login(edit5.getText().toString().trim(),edit6.getText().toString().trim());	
					
				}
			}		
		});
		//注册
		register.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {		
				// Register and reset share clickRge; the last argument is the request code that
				// requestRegister uses to pick both the body and the steps after success.
				clickRge(edit1, edit2, edit3, edit4, "注册成功", "注册失败","US00009");
			}
		});
		//修改密码
		 btnnew.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {		
					clickRge(editnew1, editnew2, editnew3, editnew4, "重置密码成功", "重置密码失败","US00006");
				}
			});
		 //获取验证码
		 btncode1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// btncode1 and btncode2 run the same handler; only one is visible at a time, and
				// btncode2 can be pressed only after getcodeTimer's onFinish enables it.
				clickGetCode(edit1, btncode1, btncode2, getcodeTimer);
				
			}
		});		
		 //重发验证码
		 btncode2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				clickGetCode(edit1, btncode1, btncode2, getcodeTimer);
			}
		});
		 
		 /*忘记密码*/
		 btncodenew1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The reset flow reads the lookup the opposite way from clickGetCode: a success
				// status means the number is unknown and is refused, while status 10002 lets the
				// code request go ahead. Other statuses and transport failures show nothing, and
				// the network is checked only after the lookup returns.
				if (!isMobileNO(editnew1.getText().toString().trim())) {
					Toast.makeText(RegisterLoginActivity.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				}else {
					CommonMethod.getInstance().getHttpResponse("http://app.service.example/api/rest/index",
							getMsgIsReg(editnew1.getText().toString().trim()), new RequestListener() {
								
								@Override
								public void response(ResponseData responseData) {
									if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
										if (responseData.getStatus() == Constants.Status_RequestSuccess) {									
											ZalvidorToast.showToastLong(RegisterLoginActivity.this, "该手机号未注册");
										} else if (responseData.getStatus() == 10002) {
											if(Tools.isNetworkConnected(RegisterLoginActivity.this)){
												requestSMSCode(editnew1.getText().toString().trim(), btncodenew1, btncodenew2, getnewCodeTimer);
											}else {
												ZalvidorToast.showToastLong(RegisterLoginActivity.this, R.string.notNetConnect);
											}											
										}
									}
								}
							});		
				}
			}
		});
		 // Same lookup and code request as btncodenew1; it can be pressed only after
		 // getnewCodeTimer finishes and re-enables it.
		 btncodenew2.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if (!isMobileNO(editnew1.getText().toString().trim())) {
						Toast.makeText(RegisterLoginActivity.this, "请输入正确的手机号",
								Toast.LENGTH_SHORT).show();
					}else {
						CommonMethod.getInstance().getHttpResponse("http://app.service.example/api/rest/index",
								getMsgIsReg(editnew1.getText().toString().trim()), new RequestListener() {
									
									@Override
									public void response(ResponseData responseData) {
										if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
											if (responseData.getStatus() == Constants.Status_RequestSuccess) {									
												ZalvidorToast.showToastLong(RegisterLoginActivity.this, "该手机号未注册");
											} else if (responseData.getStatus() == 10002) {
												if(Tools.isNetworkConnected(RegisterLoginActivity.this)){
													requestSMSCode(editnew1.getText().toString().trim(), btncodenew1, btncodenew2, getnewCodeTimer);
												}else {
													ZalvidorToast.showToastLong(RegisterLoginActivity.this, R.string.notNetConnect);
												}											
											}
										}
									}
								});		
					}
				}
			});		 
	}
	/*校验输入后提交注册或重置密码请求*/
	private void clickRge(EditText edt1,EditText edt2,EditText edt3,EditText edt4,String success,String fail,String type){
		// Fields are checked in order and only the first failure is shown. For example, a valid
		// 11-digit mobile, a non-empty code, password abc123 and confirmation abc124 pass the
		// first four checks and stop at the mismatch toast.
		if (!isMobileNO(edt1.getText().toString().trim())) {
			Toast.makeText(RegisterLoginActivity.this, "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edt2.getText().toString().trim())) {
			Toast.makeText(RegisterLoginActivity.this, "验证码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!isPwdNO(edt3.getText().toString().trim())) {
			Toast.makeText(RegisterLoginActivity.this, "请输入6位以上数字或字母",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edt4.getText().toString().trim())) {
			Toast.makeText(RegisterLoginActivity.this, "确认密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!edt4.getText().toString().trim()
				.equals(edt3.getText().toString().trim())) {
			Toast.makeText(RegisterLoginActivity.this, "确认密码不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			// The trimmed values go to requestRegister in the order mobile, password, code, which
			// differs from the field order edt1, edt3, edt2.
			if (Tools.isNetworkConnected(RegisterLoginActivity.this)) {
				requestRegister(edt1.getText()
						.toString().trim(), edt3.getText().toString().trim(),
						edt2.getText().toString().trim(), success, fail,type);
			}else {
				ZalvidorToast.showToastLong(RegisterLoginActivity.this, R.string.notNetConnect);
			}
		}		
	}
	
	/**
	 * Validates the mobile and the network, then hands off to isRegister, which asks for the SMS
	 * code only if the lookup says the number is not registered. The timer passed must be the one
	 * that writes to btn2, since requestSMSCode starts it right after showing btn2.
	 */
	public void clickGetCode(EditText edt,Button btn1,Button btn2,CountDownTimer timer){
		if (!isMobileNO(edt.getText().toString().trim())) {
			Toast.makeText(RegisterLoginActivity.this, "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
		} else {
			if (Tools.isNetworkConnected(RegisterLoginActivity.this)) {
				isRegister(edt.getText().toString().trim(),timer, btn1, btn2);				
			}else {
				ZalvidorToast.showToastLong(RegisterLoginActivity.this, R.string.notNetConnect);
			}			
		}
	}
	
	/**
	 * Only one panel is visible at a time; each show method hides the other two and sets the
	 * title.
	 */
	void showLogin(){
		lalogin.setVisibility(View.VISIBLE);
		laregister.setVisibility(View.GONE);
		lanew.setVisibility(View.GONE);
		login_title.setText(R.string.login);
		//拿到本地文件中的用户名
		String mobile=Tools.getStringFromFile("userloginmobile", "userinfo");
		if (mobile!=null&&!mobile.equals("")&&!mobile.equals("null")&&mobile.length()==11) {
			edit5.setText(mobile);
		}
	}
	void showRegister(){
		laregister.setVisibility(View.VISIBLE);
		lalogin.setVisibility(View.GONE);
		lanew.setVisibility(View.GONE);
		login_title.setText("注册");
	}	
	/**
	 * Each time it opens, the reset form returns to its starting state: fields cleared, send
	 * button shown, resend button hidden and disabled.
	 */
	void showForgetPwd(){
		lanew.setVisibility(View.VISIBLE);
		laregister.setVisibility(View.GONE);
		lalogin.setVisibility(View.GONE);
		login_title.setText("找回密码");
		editnew1.setText("");
		editnew2.setText("");
		editnew3.setText("");
		editnew4.setText("");
		btncodenew1.setVisibility(View.VISIBLE);
		btncodenew2.setVisibility(View.GONE);
		btncodenew2.setEnabled(false);
	}
	
	void init(){
		edit1=(EditText) findViewById(R.id.edit1);
		edit2=(EditText) findViewById(R.id.edit2);
		edit3=(EditText) findViewById(R.id.edit3);
		edit4=(EditText) findViewById(R.id.edit4);
		editnew1=(EditText) findViewById(R.id.editnew1);
		editnew2=(EditText) findViewById(R.id.editnew2);
		editnew3=(EditText) findViewById(R.id.editnew3);
		editnew4=(EditText) findViewById(R.id.editnew4);
		edit5=(EditText) findViewById(R.id.edit5);
		edit6=(EditText) findViewById(R.id.edit6);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton) findViewById(R.id.radio2);
		txtforget=(TextView) findViewById(R.id.txtforget);
		lalogin=(LinearLayout) findViewById(R.id.lalogin);
		laregister=(LinearLayout) findViewById(R.id.laregister);
		lanew=(LinearLayout) findViewById(R.id.lanew);
		login=(Button) findViewById(R.id.login);
		register=(Button) findViewById(R.id.register);
		btnnew=(Button) findViewById(R.id.btnnew);
		btncode1=(Button) findViewById(R.id.btncode1);
		btncode2=(Button) findViewById(R.id.btncode2);
		btncodenew1=(Button) findViewById(R.id.btncodenew1);
		btncodenew2=(Button) findViewById(R.id.btncodenew2);
		// Both resend buttons start hidden and disabled; requestSMSCode shows them, and the
		// timers' onFinish is the only code that enables them.
		btncode2.setVisibility(View.GONE);
		btncode2.setEnabled(false);
		btncodenew2.setVisibility(View.GONE);
		btncodenew2.setEnabled(false);
	}
	
	//判断输入的手机号
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: 11 digits, the first 1 and the second 3 to 9. A
		// number with a country prefix or inner spaces fails, so the callers' trim matters.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"
											// 代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	public static boolean isPwdNO(String pwd) {// 密码为6到25位数字或字母
		// Accepts 6 to 25 ASCII letters or digits and nothing else: abc12 fails on length, abc123
		// passes, abc_123 fails on the underscore.
		String pwdRegex = "[0-9A-Za-z]{6,25}";
		if (TextUtils.isEmpty(pwd))
			return false;
		else
			return pwd.matches(pwdRegex);
	}
	
	
	/**
	 * description:向服务器发送获取手机验证码的请求
	 * @param mobile
	 * 			注册的手机号
	 */
	private void requestSMSCode(String mobile, final Button btn1,
			final Button btn2, final CountDownTimer timer) {
		// On success the send button is hidden and the resend button is shown but disabled before
		// the timer starts, so the countdown text appears on a button that cannot be pressed until
		// onFinish.
		CommonMethod.getInstance().getHttpResponse("http://app.service.example/api/rest/index",
				getMessageCode(mobile), new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {									
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this,
										"手机验证码已发送");
								btn1.setVisibility(View.GONE);
								btn2.setVisibility(View.VISIBLE);
								btn2.setEnabled(false);
								timer.start();

							} else {
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this,
										"验证码发送失败");
							}
						} else {
							ZalvidorToast.showToastLong(
									RegisterLoginActivity.this,
									R.string.notNetConnect);
						}
					}
				});
	}
	
	/*请求服务器 注册 和  忘记密码*/
	private void requestRegister(String mobile,String password,String code,final String success,final String fail,final String type){
		// If type matches neither request code, the body stays the empty string and is still sent.
		String params="";
		if (type.equals("US00009")) {
			params =getRegister(mobile, password,code);
		}else if (type.equals("US00006")) {
			params=getReset(mobile, password, code);
		}
		CommonMethod.getInstance().getHttpResponse("https://app.service.example/api/rest/index",
				params, new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								responseData.getResponse();
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this, success);
								// After registration the mobile is read again from edit1 and
								// saved, so the showLogin call below finds an 11-digit value and
								// prefills edit5 with it. The form fields and code buttons are
								// reset first.
								if (type.equals("US00009")) {
									Tools.SaveStringToFile(edit1.getText().toString().trim(), "userloginmobile", "userinfo");
									edit1.setText("");
									edit2.setText("");
									edit3.setText("");
									edit4.setText("");
									btncode1.setVisibility(View.VISIBLE);
									btncode2.setVisibility(View.GONE);
									btncode2.setEnabled(false);
									showLogin();
								}else if (type.equals("US00006")) {
									// showForgetPwd clears the reset form and restores its code
									// buttons, then showLogin hides that panel and shows the login
									// panel.
									showForgetPwd();
									showLogin();
								}
								
							} else if (responseData.getStatus() == 10005) {
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this, "验证码错误");
							} else {
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this, fail);
							}
						} else {
							ZalvidorToast.showToastLong(
									RegisterLoginActivity.this, R.string.notNetConnect);
						}
					}
				});
	}
	/**
	 * 10 * 6 * 1000 is 60000 ms, with a tick every 1000 ms; onTick shows whole seconds left by
	 * integer division, so 59400 ms gives 59. The timer is built along with the activity but only
	 * touches btncode2 inside its callbacks, which run after init.
	 */
	CountDownTimer getcodeTimer = new CountDownTimer(10 * 6 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			btncode2.setText(millisUntilFinished / 1000 + "秒后重发");
		}

		@Override
		public void onFinish() {
			btncode2.setText("重发验证码");
			btncode2.setEnabled(true);
		}
	};
	/**
	 * The same 60-second countdown, driving the reset panel's btncodenew2.
	 */
	CountDownTimer getnewCodeTimer = new CountDownTimer(10 * 6 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			btncodenew2.setText(millisUntilFinished / 1000 + "秒后重发");
		}

		@Override
		public void onFinish() {
			btncodenew2.setText("重发验证码");
			btncodenew2.setEnabled(true);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would otherwise keep updating the buttons of a destroyed
		// activity.
		getcodeTimer.cancel();
		getnewCodeTimer.cancel();
	}
	/*登录接口需要的参数*/
	public String getLogin(String mobile,String password){
		// Every body is a UserSMSCodeData holding a request code and a UserSMSCodeParams,
		// serialised by JSONUtils.objectToJson; the login body sets only mobile and password.
		UserSMSCodeData data = new UserSMSCodeData("US00001");
		UserSMSCodeParams params = new UserSMSCodeParams();
		params.setMobile(mobile);
		params.setPassword(password);
		data.setParams(params);
		return JSONUtils.objectToJson(data);
	}
	
	/*注册接口需要的参数*/
	public String getRegister(String mobile,String password,String code){
		// The register and reset bodies differ only in their request code; both carry the SMS code
		// as validate_number.
		UserSMSCodeData data = new UserSMSCodeData("US00009");
		UserSMSCodeParams params = new UserSMSCodeParams();
		params.setMobile(mobile);
		params.setPassword(password);
		params.setValidate_number(code);
		data.setParams(params);
		return JSONUtils.objectToJson(data);
	}
	
	/*忘记密码接口需要的参数*/
	public String getReset(String mobile,String password,String code){
		UserSMSCodeData data = new UserSMSCodeData("US00006");
		UserSMSCodeParams params = new UserSMSCodeParams();
		params.setMobile(mobile);
		params.setPassword(password);
		params.setValidate_number(code);
		data.setParams(params);
		return JSONUtils.objectToJson(data);
	}

	/**
	 * description:检查手机是否已经注册
	 * 
	 * @param mobile
	 *            注册的手机号
	 * @param timer
	 * 			手机验证码60s
	 */

	private void isRegister(String mobile, final CountDownTimer timer,
			final Button btn1, final Button btn2) {
		// A success status is read as not yet registered and leads to requestSMSCode after a
		// second network check, while status 10002 shows the already-registered message. Other
		// statuses and transport failures end without any message.
		CommonMethod.getInstance().getHttpResponse("http://app.service.example/api/rest/index",
				getMsgIsReg(mobile), new RequestListener() {

					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {									
								// 手机号未注册，请求发送验证码
								if(Tools.isNetworkConnected(RegisterLoginActivity.this)){
									requestSMSCode(mobile, btn1, btn2, timer);
								}else {
									ZalvidorToast.showToastLong(RegisterLoginActivity.this, R.string.notNetConnect);
								}

							} else if (responseData.getStatus() == 10002) {
								ZalvidorToast.showToastLong(
										RegisterLoginActivity.this, "该手机号已注册");
							}
						}
					}
				});

	}
	
	/*检查手机号是否注册/和 忘记密码 输入手机号进入下一步的接口*/
	public String getMsgIsReg(String mobile){
		
		// Builds the lookup body with only the mobile set; both the registration check and the
		// reset flow send it.
		UserSMSCodeData data = new UserSMSCodeData("US00002");
		UserSMSCodeParams params = new UserSMSCodeParams();
		data.setParams(params);
		params.setMobile(mobile);
		return JSONUtils.objectToJson(data);
	}
	
	/*获取手机验证码的接口*/	
	public String getMessageCode(String mobile){
		// Body for the SMS code request itself, which is sent only after the registration lookup.
		UserSMSCodeData data = new UserSMSCodeData("US00008");
		UserSMSCodeParams params = new UserSMSCodeParams();
		data.setParams(params);
		params.setMobile(mobile);
		return JSONUtils.objectToJson(data);
	}
	
	
}
