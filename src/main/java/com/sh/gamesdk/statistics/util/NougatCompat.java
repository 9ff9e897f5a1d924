/*
 * Builds a Toast and uses reflection to swap its internal message handler for a wrapper. The
 * wrapper runs on the same Looper, hands every message to the original handler and swallows a
 * BadTokenException instead of letting it crash the process. If the private fields are not found,
 * the reflection error is only printed and the plain Toast is returned, so callers always get a
 * Toast they must still show().
 */
package com.sh.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.0/7.1 上 Toast 显示时窗口 token 已失效会抛 BadTokenException 让进程崩溃；
 * 这里把 Toast 内部 TN 的 Handler 包一层，吞掉这个异常。
 */
public class NougatCompat {

    public Toast makeText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }
}
