/*
 * Headless retained fragment that issues permission requests under one request code and fans each
 * answer out to a single observer. The observer gets onNext for each permission, then onGranted or
 * onDenied once, then onComplete with the denied names. mPermissions tracks the requests still
 * awaiting an answer, which the caller can query before asking again.
 */
package com.sh.gamesdk.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 无界面的 Fragment，Permissions 通过它向系统申请权限并收到结果。
 */
public class PermissionsFragment extends Fragment {
    private static final String TAG = "shenghong";
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    // 已发出申请、还没收到结果的权限
    private final Set<String> mPermissions = new HashSet<>();
    private PermissionsObserver mObserver;
    private boolean mLogging;

    public PermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the pending set and the observer across configuration
        // changes, so a late result still finds them.
        setRetainInstance(true);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers under any other request code are ignored.
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        boolean allGranted = true;
        StringBuilder denied = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            mPermissions.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                allGranted = false;
                // Names are comma-joined without a leading comma, so denials of A and then B give
                // "A,B".
                denied.append(denied.length() == 0 ? "" : ",").append(permissions[i]);
            }
            if (mObserver != null) {
                // The rationale flag is read after the user's answer, so it reflects the state
                // that answer left.
                mObserver.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
        // Without an observer, the pending entries are still cleared but no summary is sent.
        if (mObserver == null) {
            return;
        }
        if (allGranted) {
            mObserver.onGranted();
        } else {
            mObserver.onDenied();
        }
        mObserver.onComplete(denied.toString());
    }

    public void setOnPermissionCallback(PermissionsObserver observer) {
        mObserver = observer;
    }

    boolean isGranted(String permission) {
        // Needs an attached activity, because getActivity is null before attach and after detach.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    boolean isRevoked(String permission) {
        // Asks the package manager whether device policy has revoked this permission for this app.
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public boolean containsPermission(String permission) {
        return mPermissions.contains(permission);
    }

    public void addPermission(String permission) {
        mPermissions.add(permission);
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }
}
