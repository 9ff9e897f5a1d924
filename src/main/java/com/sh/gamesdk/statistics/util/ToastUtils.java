package com.sh.gamesdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void toastShow(Context context, String str) {
        if (context != null) {
            show(context, str, Toast.LENGTH_SHORT);
        }
    }

    public static void toastLongShow(Context context, String str) {
        show(context, str, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String str, final int duration) {
        // Off the main thread the toast is handed to the main looper, so the calling thread never
        // blocks in Looper.loop.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, str, duration);
                }
            });
            return;
        }
        Looper looper = Looper.myLooper();
        // A background thread without a Looper gets one prepared, so the Toast can be created on
        // it.
        if (looper != Looper.getMainLooper() && looper == null) {
            Looper.prepare();
            looper = Looper.myLooper();
        }
        // API levels 24 and 25 go through NougatCompat instead of Toast directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Appending "" turns a null message into "null".
            new NougatCompat().makeText(context, str + "", duration).show();
        } else {
            Toast.makeText(context, str + "", duration).show();
        }

        // On a non-main thread, loop() blocks this thread until something quits the looper.
        if (looper != Looper.getMainLooper()) {
            Looper.loop();
            looper.quit();
        }
    }
}
