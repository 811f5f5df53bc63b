/*
 * Runs the whole app in Robolectric against local stub servers and dumps the resulting main screen
 * to standard output. The device is set up before launch because MainActivity reads the number,
 * cell and network at start. Afterwards a connectivity broadcast, a GPS fix and five seconds of
 * looper time let the network label, position and address reach the screen before print walks the
 * view tree.
 */
package com.jalralia.dhtone.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralia.dhtone.stubs.DownloadServer;
import com.jalralia.dhtone.stubs.RecordServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app's start here: Robolectric hosts it. Starts the stub servers, launches MainActivity on a
 * phone with its permissions held, GPS on, a SIM number and an LTE cell, and prints what the main
 * screen shows. Not part of the test run: see README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        DownloadServer downloadServer = new DownloadServer(64L << 20, 256 << 10, 1);
        RecordServer recordServer = new RecordServer();
        downloadServer.start();
        recordServer.start();
        // The finally block stops both servers even when launch or a later step throws, so a
        // failure still shuts them down.
        try {
            Phone.inTheField();
            shadowOf(Phone.telephony()).setLine1Number("13800138000");
            ShadowAddressGeocoder.setAddress("北京市东城区东长安街", "天安门");
            ConnectivityManager cm = Phone.app().getSystemService(ConnectivityManager.class);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
            MainActivity activity = Phone.launch();
            // The statement dialog appears on every launch until it is accepted and its flag
            // stored.
            System.out.println("Privacy statement shown: " + ShadowDialog.getLatestDialog().isShowing());
            Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Phone.simulateFix(39.908724312, 116.397523456);
            Phone.idleFor(5000);
            print(activity.findViewById(android.R.id.content), "");
        } finally {
            downloadServer.stop();
            recordServer.stop();
        }
    }

    /**
     * Depth-first dump: a view is printed only when it has an id or is a TextView, with two more
     * spaces of indent per level. Groups with neither are not printed, but their children are
     * still visited. The hint is appended only when it is non-null.
     */
    private static void print(View view, String indent) {
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
        if (!name.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
