/*
 * Holds the SDK's shared constants in two groups. The int codes are result values; each runs from
 * 0 to 38 with no gaps or repeats, so a single int names one outcome such as init, login, pay or
 * exit. The String constants are lookup keys, and each one's text is the same as its own constant
 * name. Everything is static final and nothing is created, so the class is only ever read.
 */
package com.sh.game.sdk;

public class ShCode {
	
	/**
	 * These are compile-time int constants, so Java copies their values into every class that uses
	 * them. Renumbering one therefore needs those classes rebuilt. A new code must take an unused
	 * number, such as 39, or it will be read as an existing outcome.
	 */
	public static final int CODE_NO_NETWORK = 0;					//初始化失败-当前没有网络
	public static final int CODE_INIT_SUCCESS = 1;					//初始化成功
	public static final int CODE_INIT_FAIL = 2;						//初始化失败
	public static final int CODE_UNINIT = 3;						//未初始化

	public static final int CODE_LOGIN_SUCCESS = 4;					//登陆成功
	public static final int CODE_LOGIN_FAIL = 5;					//登陆失败
	public static final int CODE_LOGIN_TIMEOUT = 6;					//登陆超时

	public static final int CODE_UNLOGIN = 7;						//未登陆

	public static final int CODE_LOGOUT_SUCCESS = 8;				//登出成功
	public static final int CODE_LOGOUT_FAIL = 9;					//登出失败

	public static final int CODE_PAY_SUCCESS = 10;					//支付成功
	public static final int CODE_PAY_FAIL = 11;						//支付失败

	public static final int CODE_TAG_ADD_SUC = 12;					//标签添加成功
	public static final int CODE_TAG_ADD_FAIL = 13;					//标签添加失败
	public static final int CODE_TAG_DEL_SUC = 14;					//标签删除成功
	public static final int CODE_TAG_DEL_FAIL = 15;					//标签删除失败

	public static final int CODE_ALIAS_ADD_SUC = 16;				//别名添加成功
	public static final int CODE_ALIAS_ADD_FAIL = 17;				//别名添加失败
	public static final int CODE_ALIAS_REMOVE_SUC = 18;				//别名删除成功
	public static final int CODE_ALIAS_REMOVE_FAIL = 19;			//别名删除失败

	public static final int CODE_PUSH_MSG_RECIEVED = 20;			//收到一条推送消息

	public static final int CODE_PARAM_ERROR = 21;					//传入参数不正确
	public static final int CODE_PARAM_NOT_COMPLETE = 22;			//传入参数不完整

	public static final int CODE_SHARE_SUCCESS = 23;				//分享成功
	public static final int CODE_SHARE_FAILED = 24;					//分享失败

	public static final int CODE_UPDATE_SUCCESS = 25;				//游戏更新成功
	public static final int CODE_UPDATE_FAILED = 26;				//游戏更新失败

	public static final int CODE_REAL_NAME_REG_SUC = 27;			//实名注册成功
	public static final int CODE_REAL_NAME_REG_FAILED = 28;			//实名注册失败

	public static final int CODE_ADDICTION_ANTI_RESULT = 29;		//防沉迷查询结果

	/**
	 * This is the only code with no label, and its value 30 sits between the anti-addiction result
	 * at 29 and the gift codes at 31.
	 */
	public static final int CODE_PUSH_ENABLED = 30;

	public static final int CODE_POST_GIFT_SUC = 31;				//礼包请求成功
	public static final int CODE_POST_GIFT_FAILED = 32;				//礼包请求失败

	public static final int CODE_PAY_CANCEL = 33;					//支付取消

	public static final int CODE_EXIT_SUCCESS = 34;					//退出成功
	public static final int CODE_EXIT_CANCEL = 35;					//退出取消

	public static final int CODE_PRIVILEGE = 36;					//提权限帮助

	public static final int CODE_LOGOUT_SUCCESS_FOR_SPECIL_CODE = 37;//登出特殊处理

	public static final int CODE_DELETE_ACCOUNT_SUCCESS = 38;		//账号删除成功

	/**
	 * From here on the constants are String keys, not result codes. Each value is spelled exactly
	 * as its constant's name, so renaming a constant while leaving its string unchanged keeps the
	 * key that readers match on.
	 */
	public static final String SH_APP_KEY = "SH_APP_KEY";
	public static final String SH_WXAPPID = "SH_WXAPPID";
	public static final String SH_QQAPPID = "SH_QQAPPID";
	public static final String SH_GAME_ID = "SH_GAME_ID";
	public static final String SH_CHANNELID = "SH_CHANNELID";
	public static final String SH_JRTT_APPIID = "SH_JRTT_APPIID";
	public static final String SH_RATIO = "SH_RATIO";//比例
	public static final String SH_LOGO = "SH_LOGO";//启动logo
	public static final String SH_IS_YYB_GUIDE = "SH_IS_YYB_GUIDE";//是否应用宝引导
	public static final String SH_LOGIN_UNCANCELABLE = "SH_LOGIN_UNCANCELABLE";//登录是否可取消
	public static final String SH_ONELOGIN_APPID = "SH_ONELOGIN_APPID";
	public static final String SH_CHECK_AUTO_LOGIN = "SH_CHECK_AUTO_LOGIN"; //是否校验自动登录
	public static final String SH_SHOW_EXIT_DIALOG = "SH_SHOW_EXIT_DIALOG";

	public static final String SH_AGREEMENT = "SH_AGREEMENT";	//隐私协议
	public static final String FLOATVIEWSTATE = "FLOATVIEWSTATE";	//悬浮球开关
}
