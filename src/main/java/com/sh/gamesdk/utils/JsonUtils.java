/*
 * Converts between objects and JSON with one shared Gson instance, and reads single fields with
 * org.json. Errors are printed and turned into fallback results: null from the Gson methods, from
 * the string and object readers, and from getDoubleValue, and 0 from getIntValue. Callers must
 * check the returned value, because these failures are not passed on as exceptions.
 */
package com.sh.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {

    }

    public static String toJson(Object src) {
        String result = null;
        try {
            // A null input is serialized as JsonNull, so the result is the text "null" and not a
            // null reference.
            if (src == null) {
                result = gson.toJson(JsonNull.INSTANCE);
            } else {
                result = gson.toJson(src);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> classOfT) {
        Object object = null;
        try {
            // Casting to Type selects Gson's Type overload. A null json string gives null.
            object = gson.fromJson(json, (Type) classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return (T) object;
    }

    @SuppressWarnings("unchecked")
    public static Object fromJson(String json, Type typeOfT) {
        Object object = null;
        try {
            object = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String getValue(String str, String name) {
        try {
            JSONObject array = new JSONObject(str);
            // getString throws when the name is missing, which ends in a null return. A value that
            // is not a string is coerced to one, for example 5 becomes "5".
            return array.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getArray(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getListValue(String str) {
        try {
            JSONObject array = new JSONObject(str);
            // Works like getValue, but always reads the fixed key "list".
            return array.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Double getDoubleValue(String str, String name) {
        try {
            JSONObject array = new JSONObject(str);
            // getDouble also accepts numeric strings, so "1.5" becomes 1.5. On any failure the
            // boxed return is null.
            return array.getDouble(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getIntValue(String str, String name) {
        try {
            JSONObject array = new JSONObject(str);
            return array.getInt(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure returns 0, which looks the same as a stored value of 0.
        return 0;
    }
}
