package com.zalvidor.mobile.tv.auth;

/**
 * 第三方登录的回调。type: 3 微信, 1 微博, 2 QQ; operationtype: 21 登录, 20/22 分享
 */
public interface ThirdLoginSuccess {

	/**
	 * 登录完成, 带上第三方用户资料
	 */
	void thirdLoginSuccess(int type, int operationtype, GetThirdUserInfo getThirdUserInfo);

	/**
	 * 授权成功, 先于上面的回调; 微信时accesstoken是微信的code
	 */
	void thirdLoginSuccess(int type, int operationtype, String openid, String accesstoken);

	/**
	 * 登录取消或被拒绝
	 */
	void thirdLoginDialog(int type, int operationtype);
}
