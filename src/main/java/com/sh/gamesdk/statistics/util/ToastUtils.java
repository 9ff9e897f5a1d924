/*
 * Shows short or long toasts from any thread, reposting to the main looper when needed.
 */
package com.sh.gamesdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A null Context is dropped here, before any thread hop, so nothing is posted.
     */
    public static void toastShow(Context context, String str) {
        if (context != null) {
            show(context, str, Toast.LENGTH_SHORT);
        }
    }

    public static void toastLongShow(Context context, String str) {
        show(context, str, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String str, final int duration) {
        // Off the main thread the toast is handed to the main looper; the calling thread goes on.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, str, duration);
                }
            });
            return;
        }
        // On API 24 and 25 the toast goes through NougatCompat, and other levels call Toast
        // directly; appending "" turns a null message into the text null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            new NougatCompat().makeText(context, str + "", duration).show();
        } else {
            Toast.makeText(context, str + "", duration).show();
        }
    }
}
