/*
 * Holds the shared constants of the SDK. These are integer codes for handler messages, fragments
 * and requests; string keys and names used by other classes; and the permission arrays read by
 * CheckNeedPermissionStateUtils. Two fields are not final and work as mutable flags for the whole
 * process. Changing a value here changes it for every class that reads it.
 */
package com.sh.gamesdk.utils;

import android.Manifest;

public class Constants {
    public static final String FLAG = "tanwanflag";

    public static final String server_url = "https://msp.alipay.com/x.htm";

    /**
     * Result codes sit apart from the event codes. Success is 1 and the two error codes are
     * negative, while every event code starts at 10000.
     */
    public static final int HANDLER_SUCCESS = 1;
    public static final int HANDLER_ERROR = -10000;
    public static final int HANDLER_NET_ERROR = -9999;
    public static final int HANDLER_FLOATPOSITION = 10000;
    public static final int HANDLER_ATTACHTOVIEW = 10001;
    public static final int HANDLER_RUNONBACKGROUND = 10002;//程序如果进入后台
    public static final int HANDLER_POPSHOW_RIGHT = 10003;//程序进入右侧浮标显示
    public static final int HANDLER_PERSONCENTER = 10004;//打开账号中心
    public static final int HANDLER_MSG = 10005;//获取消息数目
    public static final int HANDLER_MSGUPDATA = 10006;//更新消息版本
    public static final int HANDLER_GIFT = 10007;//礼包通知消息
    public static final int HANDLER_DOWNLOAD = 10008;//下载游戏
    /**
     * The handler sequence jumps from 10008 to 10013 because 10009–10012 are the FRAGMENT_ values
     * further down.
     */
    public static final int HANDLER_GIFTPOP = 10013;//礼包弹窗
    public static final int HANDLER_AFTERGITGIFT = 10014;//领取礼包
    //消息更新后刷新频道选项卡操作
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    /**
     * Stands beside HANDLER_AFTERGITGIFT (10014) and HANDLER_MSGUPDATAREFRESH (10015) as the next
     * value, 10016.
     */
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
    //程序不在浮球界面显示
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
    public static final int HANDLER_POP_SHOW = 10020;

    public static final int HANDLER_FLOAT_SMALL = 10021;
    public static final int HANDLER_POSITION_RIGHT = 10022;
    public static final int HANDLER_FLOAT_MOVE = 10023;
    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POP_HINT = 10025;
    public static final int HANDLER_POSITION_LEFT = 10026;
    public static final int HANDLER_POPSHOW_LEFT = 10027;

    public static final int HANDLER_PHONE_ENTER = 10028;

    public static final int HANDLER_GETPHONE_VERIFICATIONCODE = 10029;
    public static final int HANDLER_PHONELOGIN = 10030;
    public static final int HANDLER_GET_RANDOMACCOUNT = 10031;
    /**
     * This field is not final and starts as false, so any class can change it and every reader in
     * the process sees the change.
     */
    public static boolean SHPAYDIALOGSHOWING = false;
    /**
     * Continues the event numbering directly after HANDLER_GET_RANDOMACCOUNT (10031).
     */
    public static final int REQUEST_SCREENSHORT = 10032;
    //是否已经从支付页面回调了。
    public static boolean ISPAYCALLBACK = false;

    //权限申请,第一次安装游戏
    public static final int PERMISSIONSCODE = 10033;

    public static final int PAYRESULTEND = 10033;

    //=======================
    //Fragment
    //=======================
    public static final int FRAGMENT_HOMEPAGE = 10009;//首页
    /**
     * The four FRAGMENT_ codes run 10009 to 10012. They fill the gap in the HANDLER_ numbering, so
     * a new handler code should not reuse them.
     */
    public static final int FRAGMENT_MSG = 10010;
    public static final int FRAGMENT_GIFT = 10011;
    public static final int FRAGMENT_DOWNLOAD = 10012;//下载页面

    public static final String TANWAN_PHONE_BIND = "tanwan_phone_bind";//用户是否绑定手机


    //选项卡Check状态
    public static final String TANWAN_CHECKBOX_STUTE_TEMP = "tanwan_checkbox_stute_temp";
    public static final String TANWAN_PAY_PRICE = "tanwan_pay_price";//支付金额条目
    public static final String TANWAN_PERSONCENTER_RADIOBUTTON_NUMBER = "tanwan_personcenter_radiobutton_number";
    public static final String TANWAN_RECHARGE_NUMBER = "tanwan_recharge_number";
    public static final String TANWAN_RESETPASSWORD_ACCOUNT = "tanwan_resetpassword_account";//重置密码时，用户选择的账号
    /**
     * The value is "SH_ISTENCENT", which is not the same as the constant's name. Lookups match on
     * the value.
     */
    public static final String TANWAN_ISTENCNET = "SH_ISTENCENT";//上次是否从个人中心发起进入客服
    public static final String TANWAN_LAST_IMG_PATH = "tanwan_last_img_path";//LAST_IMG_PATH
    public static final String TANWAN_LAST_POP_STUTE = "tanwan_last_pop_stute";
    public static final String TANWAN_CALLBACK = "tanwan_callback";//支付回调地址
    public static final String TANWAN_IS_LOGIN_FIRST = "tanwan_islogin_first";//是否为第一次登录游戏，注册用
    /**
     * CheckNeedPermissionStateUtils reads this list, both to decide whether permissions are
     * missing and to build the permission message. Each entry needs a matching case in
     * seletPermissionMsg; all three entries have one now.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * This is the storage subset of PERMISSIONS. checkNeedStoragePermissionState reads it, and
     * FileManagerUtils uses that check before it deletes anything on external storage.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String SH_ISSAVE = "sh_issave";
    public static final String SH_ACCOUNT = "sh_account";
    public static final String SH_PASSWORD = "sh_password";
    public static final String SH_INFO = "sh_info";
    /**
     * Starts and ends with "/".
     */
    public static final String TANWAN_PATH = "/TanwanDownload/";
    public static final String TANWAN_CHANNELID = "TANWAN_CHANNELID";
    public static final String TANWAN_IMAGE_LENGTH = "tanwan_image_length";
    public static final String TANWAN_IS_RESTART_SWITCH = "tanwan_is_restart_switch_account";
    public static final String GAME_COIN_NAME = "tanwan_coin_name";
    public static final String GAME_COIN_EXCHANGE_RATE = "tanwan_exchange_rate";
    public static final String GAME_RATE_ALIPAY = "tanwan_rate_alipay";
    public static final String GAME_RATE_SHENZHOUFU = "tanwan_rate_shenzhoufu";
    public static final String GAME_RATE_JCARD = "tanwan_rate_jcard";
    public static final String GAME_NAME = "tanwan_game_name";
    public static final String GAME_ID = "tanwan_game_id";
    public static final String GAME_KEY = "tanwan_game_key";


    public static final String FCM = "_FCM";
    public static final String DEVICE_ID = "device_id";
    public static final String S_ID = "s_id";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String U_ID = "u_id";
    public static final String C_ID = "c_id";

    public static final String ALIPAYTAG = "AliPayTag";
}
