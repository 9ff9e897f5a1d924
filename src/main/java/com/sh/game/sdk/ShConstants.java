/*
 * Holds plugin type numbers 1 to 6 and one mutable flag that the whole process shares.
 */
package com.sh.game.sdk;

/**
 * SDK所有接口的各种常量参数
 */
@Deprecated
public class ShConstants {

	/** 账号相关接口 */
	public static final int PLUGIN_TYPE_USER    = 1;
	/** 支付相关接口 */
	public static final int PLUGIN_TYPE_PAY     = 2;
	/** 消息推送相关接口 */
	public static final int PLUGIN_TYPE_PUSH    = 3;
	/** 分享相关接口 */
	public static final int PLUGIN_TYPE_SHARE   = 4;
	/** 游戏内管理相关接口 */
	public static final int PLUGIN_TYPE_SHENGHONG = 5;
	/** 隐私政策类接口 **/
	public static final int PLUGIN_TYPE_AGREEMENT = 6;

	/**
	 * Unlike the other fields it is not final, so any code can flip it, and every reader sees the
	 * same value; it starts as false.
	 */
	public static boolean ISUPDATA_ACCOUNT = false;
}
