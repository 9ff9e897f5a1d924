/*
 * Starts components listed in the app's manifest meta-data. Each entry whose value equals a fixed
 * marker string names a class by its key; that class is built with its no-argument constructor and
 * gets the Context through Initializer.onCreate. Calls are synchronized, and after a completed
 * scan the flag makes later calls return at once.
 */
package com.sh.gamesdk.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Set;

public final class AppInitializer {
    private static volatile boolean isDiscovered;

    public static synchronized void discoverAndInitialize(Context context) {
        if (isDiscovered) {
            return;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Set<String> keys = applicationInfo.metaData.keySet();
                for (String key : keys) {
                    Object value = applicationInfo.metaData.get(key);
                    if ("tanwan_startup".equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // Only classes implementing Initializer are started
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer> aClass = clazz.asSubclass(Initializer.class);
                            Initializer initializer = aClass.getDeclaredConstructor().newInstance();
                            initializer.onCreate(context);
                        }
                    }
                }
                // Set only when meta-data exists and every entry was handled; an exception from
                // the lookup, class loading or a constructor ends the scan silently, so the next
                // call starts over from the first entry.
                isDiscovered = true;
            }
        } catch (Exception ignore) {
        }
    }
}
