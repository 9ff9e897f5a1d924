/*
 * Receives results as onNext calls, then onGranted or onDenied, then onComplete with the
 * comma-joined names not granted.
 */
package com.sh.gamesdk.permissions;

/**
 * description：申请权限回调接口
 */
public interface PermissionsObserver {
    void onNext(Permission permission);

    void onGranted();

    void onDenied();

    void onComplete(String permissions);
}
