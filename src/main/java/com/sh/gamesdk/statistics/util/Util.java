package com.sh.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;

public class Util {

    /** 设备标识（ANDROID_ID），登录参数里的 uuid */
    public static String getDeviceParams(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
