/*
 * Turns on debug logging through LogUtil.DEBUG whenever any broadcast reaches this receiver,
 * whatever its action, and logs that action.
 */
package com.sh.gamesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sh.gamesdk.utils.LogUtil;

/**
 * @ClassName ：LogPrintBroadcastReceiver
 * @Description: 开启调试日志的广播
 */
public class LogPrintBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.DEBUG = true;
        Log.e("shenghong", "intent 广播 = " + intent.getAction());
    }
}
