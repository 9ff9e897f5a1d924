/*
 * Requests Android runtime permissions through a fragment with no UI, found or added under a fixed
 * tag on the given FragmentManager and created only on first use. ensureEach reports results to
 * the observer through onNext. It then either finishes at once with onGranted or onDenied followed
 * by onComplete, or hands the permissions not yet asked for to the fragment, which was given the
 * observer beforehand. Below API 23 every permission is reported as granted and the fragment is
 * never touched.
 */
package com.sh.gamesdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    private static final String TAG = "shenghong";
    /**
     * Stays null when built from a Fragment below API 17. Every use of it sits behind the API 23
     * check, so that case never dereferences it.
     */
    Lazy<PermissionsFragment> mPermissionsFragment;

    public Permissions(Activity activity) {
        mPermissionsFragment = getLazySingleton(activity.getFragmentManager());
    }

    public Permissions(Fragment fragment) {
        // getChildFragmentManager is only available from API 17.
        if (isJellyBeanMR1()) {
            mPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
        }
    }

    /* 单独申请某个权限*/
    public void ensureEach(PermissionsObserver observer, String... permission) {
        requestImplementation(observer, permission);
    }

    /*方法回调*/
    private void requestImplementation(final PermissionsObserver permissionsObserver, final String... permissions) {
        // With null or empty input, the method returns without calling any observer method, not
        // even onComplete.
        if (permissions==null||permissions.length==0) {
            return;
        }
        // Below API 23 every permission is granted at install time.
        if (!isMarshMallow()) {
            for (String permission : permissions) {
                permissionsObserver.onNext(new Permission(permission, true, false));
            }
            permissionsObserver.onGranted();
            permissionsObserver.onComplete("");
            return;
        }
        // The observer is handed to the fragment before any request, so it is in place when the
        // system answers.
        mPermissionsFragment.get().setOnPermissionCallback(permissionsObserver);
        List<String> unrequestedPermissions = new ArrayList<>();

        boolean allGranted = true;
        StringBuilder notGranted = new StringBuilder();
        for (String permission : permissions) {
            mPermissionsFragment.get().log("Requesting permission " + permission);
            // A granted permission gets an onNext and skips the rest of the loop. Every other
            // permission is added to notGranted and clears allGranted.
            if (isGranted(permission)) {
                // Already granted, or not Android M
                // Return a granted Permission object.
                permissionsObserver.onNext(new Permission(permission, true, false));
                continue;
            } else {
                // notGranted collects the comma-joined names that are not granted, e.g. "A,B", for
                // onComplete.
                if (notGranted.length() == 0) {
                    notGranted.append(permission);
                } else {
                    notGranted.append(",").append(permission);
                }
                allGranted = false;
            }

            // A revoked permission is reported as denied and is never requested. If ["CAMERA"] is
            // revoked, the call ends below with onNext(denied), onDenied and onComplete("CAMERA").
            if (isRevoked(permission)) {
                // Revoked by a policy, return a denied Permission object.
                mPermissionsFragment.get().log("Requesting permission isRevoked" + permission);
                permissionsObserver.onNext(new Permission(permission, false, false));
                allGranted = false;
                continue;
            }

            // A permission the fragment already tracks is not requested again and gets no onNext
            // here. If every ungranted permission is already tracked, unrequestedPermissions stays
            // empty and the call ends at once with onDenied.
            if (!mPermissionsFragment.get().containsPermission(permission)) {
                unrequestedPermissions.add(permission);
                mPermissionsFragment.get().addPermission(permission);
            }
        }
        // The outcome is only reported here when nothing new needs asking; otherwise onGranted,
        // onDenied and onComplete are not called by this method.
        if (unrequestedPermissions.isEmpty()) {
            if (allGranted) {
                permissionsObserver.onGranted();
            } else {
                permissionsObserver.onDenied();
            }
            permissionsObserver.onComplete(notGranted.toString());
        } else {
            // Request permissions at once.
            requestPermissionsFromFragment(unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]));
        }
    }

    /*申请权限*/
    private void requestPermissionsFromFragment(String[] permissions) {
        if (!isMarshMallow() || mPermissionsFragment == null) {
            return;
        }
        mPermissionsFragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
        mPermissionsFragment.get().requestPermissions(permissions);
    }

    private Lazy<PermissionsFragment> getLazySingleton(final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {
            private PermissionsFragment permissionsFragment;

            @Override
            public synchronized PermissionsFragment get() {

                // synchronized ensures the fragment is looked up or created at most once per
                // Permissions instance, and logging is switched on for it.
                if (permissionsFragment == null) {
                    permissionsFragment = getPermissionsFragment(fragmentManager);
                    permissionsFragment.setLogging(true);
                }
                return permissionsFragment;
            }
        };
    }

    private PermissionsFragment getPermissionsFragment(FragmentManager fragmentManager) {
        PermissionsFragment permissionsFragment = null;
        try {
            // A failed lookup or cast is caught and leaves null, so a new fragment is added under
            // the same tag.
            permissionsFragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isNewInstance = permissionsFragment == null;
        if (isNewInstance) {
            permissionsFragment = new PermissionsFragment();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction()
                    .add(permissionsFragment, TAG);
            // On API 24 and above commitNow attaches the fragment synchronously. Older versions
            // commit and then run executePendingTransactions, so in both cases the fragment is
            // attached before get() returns it.
            if (isNougat()) {transaction.commitNowAllowingStateLoss();}
            else {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

        }
        return permissionsFragment;
    }

    public boolean isGranted(String permission) {
        // Below API 23 this always returns true without creating the fragment.
        return !isMarshMallow() || mPermissionsFragment.get().isGranted(permission);
    }

    public boolean isRevoked(String permission) {
        // Below API 23 this always returns false.
        return isMarshMallow() && mPermissionsFragment.get().isRevoked(permission);
    }

    boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }


    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }
}
