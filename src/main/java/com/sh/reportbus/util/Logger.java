/*
 * Writes messages to Logcat under one tag, and only while the public static DEBUG flag is true;
 * the flag starts as true.
 */
package com.sh.reportbus.util;

import android.util.Log;

/**
 * 上报模块的日志，DEBUG 由 BusDriver 的 debug 设置。
 */
public class Logger {
    private static final String TAG = "ReportBus";
    public static boolean DEBUG = true;

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
