/*
 * Process-wide settings and identifiers for the SDK, kept in public static fields that other code
 * reads and assigns directly. gSessionObj is the shared login-session holder, created once when
 * the class loads.
 */
package com.sh.gamesdk.status;

import android.content.Context;

public class ShBaseInfo {
    public static int screenOrientation = 1;// 游戏方向

    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gWXAppId = "";
    public static String gQQAppId = "";

    /**
     * Unlike the other string fields, this one is volatile, so a write on one thread is seen by
     * readers on other threads.
     */
    public volatile static String gOAId = "";

    public static String gDes = "";

    @Deprecated
    public static Context gContext = null;
    public static String gChannelId = null;
    public static String gTencentMtype = "68";
    public static String gIMSI = null;

    public static int gTencentLoginType = 0;

    public static final int QQ = 1;
    public static final int WX = 2;

    public static int isHaveAccountUpgrade = 0;

    //全局会话数据
    public volatile static LoginReturnWrap gSessionObj = new LoginReturnWrap();

    public static String gTanwanLogo = "";

    public static String requestrole = "";

    public static String IPV4 = "";

    public static String IPV6 = "";

    public static String mediaSdkVersion = "";
}
