/*
 * Wraps one private SharedPreferences file behind untyped put, get and remove calls. Each call
 * dispatches on the runtime type of the value or default to the matching typed accessor.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地键值存储（一个 SharedPreferences 文件）。值的类型由默认值 / 写入值的类型决定：
 * String、Boolean、Integer、Long、Float。
 */
public class SPUtils {
    private static final String FILE_NAME = "sh_sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer, Long and Float get typed storage. Anything else is stored as its
     * toString(), and a null value is passed to putString as null.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        editor.apply();
    }

    /**
     * The default's type decides which getter runs, so it must match the stored type; reading a
     * key saved as Boolean with a String default throws ClassCastException. Callers cast the
     * Object result back themselves.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
