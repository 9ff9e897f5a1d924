/*
 * Keeps the Context passed to init and shows long Toasts with it from any thread by posting to the
 * main looper; Log writes an info line under the "MessageDialog" tag.
 */
package com.sh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 信息弹窗: Log 只写日志, ShowAlert 在主线程弹 Toast (只有 Application Context, 不能弹对话框) */
public class MessageDialog {
    public static MessageDialog ins = new MessageDialog();

    private Context context;

    public void init(Context context) {
        // Must be set before a posted ShowAlert runs, because the Toast is built from this field.
        this.context = context;
    }

    public void Log(String msg) {
        android.util.Log.i("MessageDialog", msg);
    }

    public void ShowAlert(final String msg) {
        // Posting lets callers on any thread use ShowAlert, but the toast appears only after the
        // main looper runs the Runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
