/*
 * Gathers the app's shared constants in one class: string keys for user data, click-statistics
 * IDs, status and result codes, page and share type codes, and a few limits. Nearly every field is
 * a compile-time constant, but UserTokenValue, context and activity are mutable statics that any
 * class can reassign, so they act as global state. Codes that share a value, such as the several 0
 * and 1 flags, are separate constants and are not interchangeable by meaning.
 */
package com.zalvidor.mobile.tv.utils;

import android.app.Activity;
import android.content.Context;

public class Constants {
	/**
	 * Kept as one constant, so changing the server address touches only this line.
	 */
	public static final String Zalvidor_URL = "http://app.example/api/rest/index";

	/**
	 * Key strings; each value differs from every other key in this group, so lookups by these
	 * names cannot collide.
	 */
	public static final String HotUserData = "HotUserData";
	public static final String AdImageData = "AdImageData";
	public static final String AdPicImageData = "AdPicImageData";
	public static final String AdName = "AdName";
	public static final String GameUrl = "GameUrl";
	public static final String IsFromHotAd = "isFromHotAd";
	
	/**
	 * Sex codes are strings, so compare them with equals rather than ==.
	 */
	public static final String SEX_Girl = "0";
	public static final String Sex_Boy = "1";

	/**
	 * Head_RoundedImage and RoundedImage both hold 10 but are separate constants, so changing one
	 * leaves the other as it is.
	 */
	public static final int Head_RoundedImage = 10;
	public static final int RoundedImage = 10;
	public static final int Radar_RoundedImage = 55;

	public static final int Status_RequestSuccess = 1;
	public static final int Status_TokenInValid = 10004;

	/**
	 * Net_RequestSuccess and Status_RequestSuccess are both 1 but belong to different checks, so
	 * keep them apart when editing.
	 */
	public static final int Net_RequestFail = 0;
	public static final int Net_RequestSuccess = 1;

	public static final String UserInfo = "userinfo";
	/**
	 * isFirstLogin is the string "1", not a boolean, so tests against it must use equals.
	 */
	public static final String isFirstLogin = "1";

	/**
	 * Not final: any class can overwrite this token and every reader sees the last write, with no
	 * synchronization.
	 */
	public static String UserTokenValue = "";

	/**
	 * Matches WheelMenu.WxLogin, which is 0, so WheelMenu.init starts the wheel on that entry.
	 */
	public static final int DefaultSelectPosition = 0;

	public static final int Max_Length = 12;
	public static final int Short_Length = 6;

	public static final int isHasAttention = 1;
	public static final int isHasNotAttention = 0;

	// ************************点击次数统计id************************
	public static final String User_Login_US00001 = "US00001"; // 登录
	public static final String User_IsPhoneReg_US00002 = "US00002"; // 手机号码是否已经注册
	public static final String User_getinfo_US00004 = "US00004"; // 获取用户资料
	public static final String User_updateinfo_US00005 = "US00005"; // 设置用户资料
	public static final String User_resetPassword_US00006 = "US00006"; // 修改/重置密码
	/**
	 * Update_Pwd_US00007 has a code of its own, distinct from User_resetPassword_US00006 just
	 * above.
	 */
	public static final String Update_Pwd_US00007 = "US00007";
	public static final String User_SMSCode_US00008 = "US00008"; // 发送手机验证码
	// US00009:手机注册
	public static final String User_PhoneRegister_US00009 = "US00009";
	public static final String User_BindPhone_US00010 = "US00010"; // 绑定手机号
	public static final String User_costCoin_US00013 = "US00013"; // 消耗金币
	public static final String User_addaddress_US00014 = "US00014"; // 添加收货地址

	public static final String User_updateAddres_US00015 = "US00015"; // 修改地址信息
	public static final String User_updateDefaultAddress_US00016 = "US00016"; // 修改默认地址
	public static final String User_Login_US00017 = "US00017"; // 第三方登录
	public static final String User_headUpload_US00018 = "US00018"; // 头像上传
	public static final String Opinion_US00019 = "US00019"; // 提交意见反馈

	public static final String User_currentpoints_US00020 = "US00020"; // 获取用户当前积分
	public static final String User_deladdres_US00021 = "US00021"; // 删除用户收货地址

	// Game推荐内容统计 :推荐内容列表展现
	public static final String Hot_Ad_PH0001 = "PH0001";
	// Game推荐内容统计:推荐内容点击数
	public static final String Hot_Image_PH0002 = "PH0002";
	// Game推荐内容统计:推荐用户的点击数
	public static final String Hot_User_PH0003 = "PH0003";
	// selection广告词统计：广告语列表展现
	public static final String Ad_Detail_GG0001 = "GG0001";
	// selection广告词统计：广告语普通图片点击
	public static final String Ad_Detail_Image_GG0002 = "GG0002";

	// Happized广告词统计：点击用户头像
	public static final String Ad_In_Listening_GG0010 = "GG0010";
	public static final String Ad_fav_GG0015 = "GG0015";
	// 用户详情页统计：用户相关内容点赞、取消点赞
	public static final String User_Praised_GG0004 = "GG0004";

	// trailer广告词统计：预告片广播点击
	public static final String Trailer_GG0005 = "GG0005";
	/**
	 * Trailer_Attention and Trailer_Cancel_Attention use separate codes, so a follow and an
	 * unfollow are counted apart.
	 */
	public static final String Trailer_Attention_GG0006 = "GG0006";
	public static final String Trailer_Cancel_Attention_GG0007 = "GG0007";

	// 电台统计统计：点击数
	public static final String User_Dotted_GG0003 = "GG0003";

	/**
	 * GG codes are not declared in numeric order; check the whole list for a value before adding a
	 * new one.
	 */
	public static final String CommitDotTag_GG0013 = "GG0013";

	public static final String CommitPoint_GG0014 = "GG0014";

	public static final String SingleImageDot_GG0012 = "GG0012";

	public static final String Radar_Scan_GG0011 = "GG0011";

	public static final String Buy_GG0016 = "GG0016";

	public static final String Switch_Image_GG0017 = "GG0017";
	// 定位即首页
	public static final int Rank_Position = 0;

	// 扫码
	public static final int Scan_Position = 1;

	// 预告片
	public static final int Trailer_Position = 2;

	// 福利
	public static final int Gift_Position = 3;

	// 设置
	public static final int Setting_Position = 4;

	/**
	 * Paging starts at 1, while the tab position constants above start at 0.
	 */
	public static final int Default_Page = 1;

	public static final int Scan_TimeOut = 15;

	public static final int Switch_Time = 3;

	// **************登陆注册信息******************
	public static final String UserName = "username";
	public static final String UserPassword = "password";
	public static final String UserStatus = "status"; // 表示是否需要手机验证
	public static final String UserPhone = "phone";
	public static final String UserId = "userid";
	public static final String UserToken = "usertoken";
	public static final String UserLoginType = "userlogintype";
	public static final String UserLoginMobile = "userloginmobile";
	public static final String UserLoginSnsType = "userloginsnstype";
	public static final String Usercurpoints = "curpoints";
	public static final String Usergender = "gender";
	public static final String Usernickname = "nickname";
	public static final String UserAddress = "address";
	public static final String Userprovince_name = "province_name";
	public static final String Usercity_name = "city_name";
	public static final String UsertokenStatus = "tokenStatus";
	/**
	 * Login kind as a boolean: false for phone verification, true for third-party login.
	 */
	public static final boolean UserPhoneType = false; // 表示是否是手机验证登录
	public static final boolean UserThirdType = true; // 表示是否是第三方登录

	public static final String UserHeadPic = "headPic";
	public static final String UserBirthday = "birthday";

	public static final String SOUND_ID = "sound_id";
	/**
	 * Belongs with the US codes above; its value US00012 is not used by any other constant here.
	 */
	public static final String User_getcoin_US00012 = "US00012"; // 获取用户金币数

	// 获取收货地址列表
	public static final String User_getDeliveAddList_SH0005 = "SH0005";

	// 获取省份id
	public static final String User_getprovinceid_SH0007 = "SH0007";

	// 获取城市id
	public static final String User_getcityid_SH0008 = "SH0008";

	// 金币购买
	public static final int Type_Game = 1;
	/**
	 * Type_Game, Type_Buy and Type_Money are ints, while Type_Direct_Score and the Type_..._Game
	 * codes below are strings with overlapping values, so the two groups cannot be compared
	 * directly.
	 */
	public static final int Type_Buy = 2;
	public static final int Type_Money = 3;

	// 直接游戏
	public static final String Type_Direct_Score = "1"; // 直接游戏获取积分

	public static final String Type_Play_A_Game = "2";

	public static final String Type_Offtv_Play_A_Game = "3";

	// 微信分享
	public static final int Wx_Share = 1;
	// 朋友圈分享
	public static final int Wx_Circle_Share = 0;
	// sina分享
	public static final int Sina_Share = 2;

	// qzone分享
	public static final int Qzone_Share = 3;

	// qq分享
	public static final int QQ_Share = 4;
	/**
	 * Static Context and Activity start null and stay so until some code assigns them; readers
	 * must check for null.
	 */
	public static Context context = null;
	public static Activity activity = null;
}
