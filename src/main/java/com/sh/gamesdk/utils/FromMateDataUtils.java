/*
 * Reads values from the application's manifest meta-data. The one-argument form returns null when
 * the key is absent or the lookup fails, and the overload returns the caller's default instead.
 */
package com.sh.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class FromMateDataUtils {

    public static Object getObjectFromMateData(Context ctx, String key) {
        try {
            PackageManager pkgManager = ctx.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled in. If the app has no meta-data at
            // all, metaData is null and the resulting exception is logged here, so the method
            // returns null.
            ApplicationInfo appInfo = pkgManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(key);
        } catch (Exception e) {
            Log.e("GameSdk", "getObjectFromMateData Exception:" + e.getMessage());
        }
        return null;
    }


    public static Object getObjectFromMateData(Context context, String key, Object defaultValue) {
        try {
            Object value = getObjectFromMateData(context, key);
            // A key that is missing, or that fails to load, gives defaultValue.
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            Log.e("GameSdk", "getObjectFromMateData Exception defaultValue:" + e.getMessage());
        }

        return defaultValue;
    }
}
