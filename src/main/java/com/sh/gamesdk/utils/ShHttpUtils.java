package com.sh.gamesdk.utils;

import android.content.Context;

/**
 * 读 manifest 里 application 的 meta-data 开关（与 net.http.ShHttpUtils 无关）。
 */
public class ShHttpUtils {

    /** true / "true" 为真；没有这个 key 为 false */
    public static boolean getBooleanFromMateData(Context context, String key) {
        return Boolean.parseBoolean(String.valueOf(FromMateDataUtils.getObjectFromMateData(context, key, false)));
    }
}
