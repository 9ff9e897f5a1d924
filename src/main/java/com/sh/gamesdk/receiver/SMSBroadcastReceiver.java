/*
 * Logs whether a text message was sent, judging only by the broadcast's result code.
 */
package com.sh.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * @ClassName ：SMSBroadcastReceiver
 * @Description: 是否发送短信broadcast
 */

@Deprecated
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode gives the code set by the broadcast's sender; RESULT_OK counts as
            // success and every other code is logged as a failure.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Log.d("shenghong", "----发送短信成功---------------------------");
                    //短信发送成功
                    break;
                default:
                    //短信发送失败
                    Log.d("shenghong", "----发送短信失败---------------------------");
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


}
