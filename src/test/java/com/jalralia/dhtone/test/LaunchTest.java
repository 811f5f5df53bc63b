/*
 * Launches MainActivity under Robolectric with fresh storage and checks the privacy statement
 * dialog, the grant toasts and the crash-reporting id. Answers go through press, which clicks the
 * latest dialog's button and idles so the click's effects land. The stored Hawk flag is what
 * decides whether later launches show the statement.
 */
package com.jalralia.dhtone.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Privacy statement, permission request and crash reporting at launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Assumes the latest dialog is a support AlertDialog; any other type fails with a
     * ClassCastException.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.idle();
    }

    @Test
    public void acceptingThePrivacyStatementStoresTheFlagSoTheNextLaunchShowsNone() {
        MainActivity first = Phone.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        press(DialogInterface.BUTTON_POSITIVE);
        // A missing key would make Hawk.get return null, and unboxing it in assertTrue would throw
        // instead of passing.
        assertTrue(Hawk.<Boolean>get("yinsi"));
        assertFalse(first.isFinishing());

        // Clearing the recorded dialog makes the null check below speak only for the second
        // launch.
        ShadowDialog.reset();
        Phone.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningThePrivacyStatementClosesTheApp() {
        MainActivity activity = Phone.launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(Hawk.contains("yinsi"));
    }

    @Test
    public void theFloatingButtonReopensTheStatementAndConfirmStoresTheFlag() {
        MainActivity activity = Phone.launch();
        // Dismissing without answering leaves the flag unset, so the later positive press is what
        // stores it.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        activity.findViewById(R.id.fab).performClick();
        Phone.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Hawk.<Boolean>get("yinsi"));
    }

    @Test
    public void launchAsksForTheMissingPermissionsAndToastsEachGrant() {
        // Only READ_PHONE_STATE is held, so the request must list the remaining four in
        // PermissionUtils order.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Phone.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The answer is passed straight to the activity, as the system would pass it after the
        // dialog. With only coarse location granted, exactly one toast names its code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Result Permission Grant CODE_ACCESS_COARSE_LOCATION", ShadowToast.getTextOfLatestToast());
    }
}
