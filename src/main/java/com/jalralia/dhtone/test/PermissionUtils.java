/*
 * Checks a fixed list of five permissions and requests the missing ones under
 * CODE_MULTI_PERMISSION. It later maps each granted entry of the answer back to its own code
 * through the parallel CODES and PERMISSIONS arrays. When everything is already held, no request
 * is made and no callback runs.
 */
package com.jalralia.dhtone.test;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app needs in one request and reports each granted one by the code
 * that MainActivity's PermissionGrant switches on.
 */
public class PermissionUtils {
    public static final int CODE_READ_PHONE_STATE = 2;
    public static final int CODE_ACCESS_FINE_LOCATION = 5;
    public static final int CODE_ACCESS_COARSE_LOCATION = 6;
    public static final int CODE_READ_EXTERNAL_STORAGE = 7;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 8;
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * Must stay index-aligned with PERMISSIONS: CODES[j] is reported for PERMISSIONS[j].
     */
    private static final int[] CODES = {CODE_READ_PHONE_STATE, CODE_ACCESS_FINE_LOCATION,
            CODE_ACCESS_COARSE_LOCATION, CODE_READ_EXTERNAL_STORAGE, CODE_WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Requests, in one dialog, those of the permissions that are not yet held.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        // Example: with only READ_PHONE_STATE held, the request lists the other four in this
        // array's order.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    /**
     * Calls onPermissionGranted with the code of each permission the answer grants.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // The loop is bounded by the shorter array; a denied entry or a permission absent from
        // PERMISSIONS produces no call. Answers of denied, granted, denied, denied for the four
        // location and storage permissions yield one call, with CODE_ACCESS_COARSE_LOCATION (6).
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            for (int j = 0; j < PERMISSIONS.length; j++) {
                if (PERMISSIONS[j].equals(permissions[i])) {
                    grant.onPermissionGranted(CODES[j]);
                }
            }
        }
    }
}
