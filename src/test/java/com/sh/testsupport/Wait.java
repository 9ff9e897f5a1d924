package com.sh.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sh.gamesdk.net.http.ShHttpUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Idles the paused main looper until a condition holds (network replies arrive on other threads first). */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets every SDK request still in flight answer and its reply run, so that no late reply of one
     * test reaches the next one.
     */
    public static void settle() {
        Dispatcher dispatcher;
        try {
            Field client = ShHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(ShHttpUtils.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (int quiet = 0; quiet < 3; ) {
            until("requests in flight", () -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
