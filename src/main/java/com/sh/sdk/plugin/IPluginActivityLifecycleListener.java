/*
 * Callbacks a plugin implements to receive a host Activity's lifecycle events, permission results,
 * activity results and configuration changes; every method except onCreate is handed the Activity.
 */
package com.sh.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

public interface IPluginActivityLifecycleListener {
    void onCreate();
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onStart(Activity activity);
    void onConfigurationChanged(Activity activity);
}
