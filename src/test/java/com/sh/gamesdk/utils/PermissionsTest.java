/*
 * Checks how Permissions.ensureEach reports through a PermissionsObserver. It calls onNext once
 * per permission with its grant state, then onGranted or onDenied, then onComplete with the denied
 * names. The observer records short names into events, so the order of callbacks is asserted as
 * one string. answer plays the system's part: it reads the request the activity started, answers
 * every name the same way and delivers the result.
 */
package com.sh.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sh.gamesdk.permissions.Permission;
import com.sh.gamesdk.permissions.Permissions;
import com.sh.gamesdk.permissions.PermissionsObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private final List<String> events = new ArrayList<>();
    private final PermissionsObserver observer = new PermissionsObserver() {
        // Keeps the text after the last dot, turning android.permission.READ_PHONE_STATE into
        // READ_PHONE_STATE.
        @Override public void onNext(Permission p) { events.add(p.name.substring(p.name.lastIndexOf('.') + 1) + "=" + p.granted); }
        @Override public void onGranted() { events.add("granted"); }
        @Override public void onDenied() { events.add("denied"); }
        @Override public void onComplete(String permissions) { events.add("complete:" + permissions); }
    };

    @Test
    public void requestReportsGrantedAndDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage is granted beforehand, so only phone state reaches the system dialog and only it
        // is reported denied.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Permissions permissions = new Permissions(activity);

        permissions.ensureEach(observer, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("[READ_EXTERNAL_STORAGE=true, READ_PHONE_STATE=false, denied, complete:"
                + Manifest.permission.READ_PHONE_STATE + "]", events.toString());

        // asked again after a denial, the system is asked again; this time the player allows it
        events.clear();
        permissions.ensureEach(observer, Manifest.permission.READ_PHONE_STATE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // When nothing is denied, onComplete receives an empty string.
        assertEquals("[READ_PHONE_STATE=true, granted, complete:]", events.toString());
    }

    /** The system's part: answer the permission dialog the fragment opened. */
    private static void answer(Activity activity, int result) {
        // The permission request shows up as an activity started for a result, carrying the
        // requested names as an extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Grants on the shadow too, so later permission checks agree with the answer
            // delivered.
            shadowOf(activity).grantPermissions(names);
        }
        // Sends back one result per requested name, all equal to the given result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }
}
