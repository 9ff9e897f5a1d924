/*
 * Returns the device identifier used as the uuid login parameter, delegating to MilitaryBox.
 */
package com.sh.gamesdk.statistics.util;

import android.content.Context;

import com.sh.reportbus.util.MilitaryBox;

public class Util {

    /** 设备标识（ANDROID_ID），登录参数里的 uuid */
    public static String getDeviceParams(Context context) {
        return MilitaryBox.getAndroid(context);
    }
}
