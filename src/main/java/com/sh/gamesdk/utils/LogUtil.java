/*
 * Logs SDK messages through android.util.Log, but only once DEBUG is true, and can add the
 * caller's file and line to each one. init sets the flags from /META-INF/sh_log.properties, which
 * getMetaInfLogConfig reads from the classpath. The i, d and e methods all follow the same path
 * and call getTargetStack to find the caller when stacks are enabled. Nothing is logged until
 * DEBUG becomes true, either through init or by direct assignment, since the field is public.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LogUtil {
    private final static String TAG = "GameSdk";
    /**
     * init can only set this to true; no code here sets it back to false.
     */
    public static boolean DEBUG = false;
    private static boolean IS_SHOW_STACK = false;

    public static void init(Context context) {
        Map<String, String> result = getMetaInfLogConfig(context);
        if (result != null) {
            // The match is exact against "true" after trimming, so "TRUE" or "yes" leave logging
            // off.
            if ("true".equals(result.get("DEBUG"))) {
                DEBUG = true;
            }

            if ("true".equals(result.get("show_stack"))) {
                IS_SHOW_STACK = true;
            }
        }
    }

    public static void i(String log) {
        i(TAG, log);
    }

    public static void i(String tag, String log) {
        if (DEBUG) {
            if (IS_SHOW_STACK) {
                StackTraceElement targetStackTraceElement = getTargetStack();
                if (targetStackTraceElement != null) {
                    // Produces text like "hello    (Foo.java:42)". The leading "" turns a null log
                    // into the text "null".
                    Log.i(tag, "" + log + "    (" + targetStackTraceElement.getFileName() + ":" + targetStackTraceElement.getLineNumber() + ")");
                } else {
                    Log.i(tag, "" + log);
                }
            } else {
                Log.i(tag, "" + log);
            }
        }
    }

    public static void d(String log) {
        d(TAG, "" + log);
    }

    public static void d(String tag, String log) {
        if (DEBUG) {
            if (IS_SHOW_STACK) {
                StackTraceElement targetStackTraceElement = getTargetStack();
                if (targetStackTraceElement != null) {
                    Log.d(tag, "" + log + "    (" + targetStackTraceElement.getFileName() + ":" + targetStackTraceElement.getLineNumber() + ")");
                } else {
                    Log.d(tag, "" + log);
                }
            } else {
                Log.d(tag, "" + log);
            }
        }
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void e(String tag, String log) {
        if (DEBUG) {
            if (IS_SHOW_STACK) {
                StackTraceElement targetStackTraceElement = getTargetStack();
                if (targetStackTraceElement != null) {
                    Log.e(tag, "" + log + "    (" + targetStackTraceElement.getFileName() + ":" + targetStackTraceElement.getLineNumber() + ")");
                } else {
                    Log.e(tag, "" + log);
                }
            } else {
                Log.e(tag, "" + log);
            }
        }
    }

    private static Map<String, String> getMetaInfLogConfig(Context context) {
        String log_config_path = "/META-INF/sh_log.properties";

        InputStream is = null;
        try {
            is = context.getClass().getResourceAsStream(log_config_path);
            Properties pro = new Properties();
            pro.load(is);
            Map<String, String> result = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : pro.entrySet()) {
                String keyStr = entry.getKey().toString().trim();
                String keyVal = entry.getValue().toString().trim();

                // Two keys can become the same string after trimming; only the first one met in
                // iteration order is kept.
                if (!result.containsKey(keyStr)) {
                    result.put(keyStr, keyVal);
                }
            }

            return result;
        } catch (Exception e) {
            // This line goes to Log.d directly and ignores DEBUG, so it appears whenever the file
            // cannot be loaded.
            Log.d(TAG, "log没配置 = " + e.toString());

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static StackTraceElement getTargetStack() {
        // The array begins with frames for the stack capture itself. The loop skips native frames
        // and frames from Thread and LogUtil, so the first frame left is the caller.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(LogUtil.class.getName())) {
                continue;
            }

            // For example, when Foo.bar calls LogUtil.i("x"), the frames for i(String), i(String,
            // String) and getTargetStack are all LogUtil frames and are skipped, so the frame for
            // Foo.bar is returned.
            return st;
        }

        return null;
    }
}
