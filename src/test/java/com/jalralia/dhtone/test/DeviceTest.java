/*
 * Drives MainActivity through Robolectric's shadow telephony, location and connectivity services
 * and checks what the main screen's fields show. Each test first sets device state with Phone,
 * because the activity reads it at launch. It then changes one input at a time (a broadcast, a
 * simulated fix, a cell or a signal change) and idles the main looper so posted listener work runs
 * before the assertions.
 */
package com.jalralia.dhtone.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Phone number, location start-up, network type, cell and signal on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void simNumberFillsThePhoneField() {
        // The number is set before launch because the field is filled during start-up.
        Phone.grantAll();
        shadowOf(Phone.telephony()).setLine1Number("13800138000");
        assertEquals("13800138000", Phone.text(Phone.launch(), R.id.phonenumber));
    }

    @Test
    public void noNumberOrZerosLeaveThePhoneFieldEmptyWithTheHint() {
        Phone.grantAll();
        // Each pass sets the number and launches a fresh activity, so the two cases never see each
        // other's field.
        for (String number : new String[] {null, "000000"}) {
            shadowOf(Phone.telephony()).setLine1Number(number);
            EditText field = Phone.launch().findViewById(R.id.phonenumber);
            assertEquals("", field.getText().toString());
            assertEquals("请输入手机号码", field.getHint().toString());
        }
    }

    @Test
    public void locationStartUpFillsTheCellAndCutsGpsFixes() {
        Phone.inTheField();
        shadowOf(Phone.telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        // Built here rather than through Phone.launch so the controller stays available for the
        // pause, resume and destroy steps below. With GPRS and the cell from inTheField, the cell
        // id and LAC are shown unchanged.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.idle();
        MainActivity activity = controller.get();
        assertEquals("123456789", Phone.text(activity, R.id.editECI));
        assertEquals("4321", Phone.text(activity, R.id.editTAC));

        Phone.simulateFix(39.908724312, 116.397523456);
        // Coordinates are cut to seven decimals, not rounded: 116.397523456 keeps 116.3975234
        // although the dropped digits are 56.
        assertEquals("116.3975234", Phone.text(activity, R.id.lon));
        assertEquals("39.9087243", Phone.text(activity, R.id.lat));

        // A longitude shorter than its cut throws inside the listener: the fix is dropped.
        Phone.simulateFix(31.2, 121.5);
        assertEquals("116.3975234", Phone.text(activity, R.id.lon));

        // Resuming keeps one set of listeners; destroying the screen releases the GPS updates.
        controller.pause().resume();
        // Counts only Networktype receivers, so a count of 1 shows that resume did not register a
        // second one.
        assertEquals(1, shadowOf(Phone.app()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().filter(receiver -> receiver instanceof MainActivity.Networktype).count());
        assertEquals(1, shadowOf(Phone.locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(Phone.locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void gpsOffOpensLocationSettingsAndNoCellLeavesTacZero() {
        Phone.grantAll();
        // With the empty cell that grantAll leaves, TAC shows 0. Turning GPS off makes launch show
        // a toast, open the location settings screen and show a second toast.
        Phone.gpsOn(false);
        MainActivity activity = Phone.launch();
        assertTrue(ShadowToast.showedToast("无法定位，请打开GPS定位服务"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ShadowToast.showedToast("请授权GPS位置访问权限"));
        assertEquals("0", Phone.text(activity, R.id.editTAC));
    }

    /**
     * A negative type means no active network, so the shadow gets null. The broadcast plus idle
     * delivers the change to the activity's receiver.
     */
    private static void activeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) Phone.app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.idle();
    }

    @Test
    public void connectivityBroadcastsSetTheNetworkLabel() {
        Phone.inTheField();
        MainActivity activity = Phone.launch();
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals("WiFi", Phone.text(activity, R.id.textviewnettype));
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("4G-LTE", Phone.text(activity, R.id.textviewnettype));
        activeNetwork(-1);
        assertEquals("NoDataConnection", Phone.text(activity, R.id.textviewnettype));
    }

    @Test
    public void dataConnectionChangesOnMobileSetTheLabelWithToasts() {
        Phone.inTheField();
        MainActivity activity = Phone.launch();
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        // Calls the activity's telephony listener directly instead of going through the shadow.
        // HSPAP maps to 3G-HSPA+ and disconnection to NoDataConnection, each with its own toast.
        activity.signalStrength.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_HSPAP);
        assertEquals("3G-HSPA+", Phone.text(activity, R.id.textviewnettype));
        assertEquals("数据已连接", ShadowToast.getTextOfLatestToast());
        activity.signalStrength.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_HSPAP);
        assertEquals("NoDataConnection", Phone.text(activity, R.id.textviewnettype));
        assertEquals("数据已断开", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The network type is set before the cell so that the listener run by the cell change sees the
     * new family; idle delivers that callback.
     */
    private static void cellChange(int networkType, int lac, int cid) {
        shadowOf(Phone.telephony()).setNetworkType(networkType);
        shadowOf(Phone.telephony()).setCellLocation(Phone.cell(lac, cid));
        Phone.idle();
    }

    @Test
    public void cellChangesSetEciAndTacByNetworkFamily() {
        Phone.inTheField();
        MainActivity activity = Phone.launch();
        cellChange(TelephonyManager.NETWORK_TYPE_EDGE, 100, 2000);
        assertEquals("2000", Phone.text(activity, R.id.editECI));
        assertEquals("100", Phone.text(activity, R.id.editTAC));
        // The cell id 2 * 65536 + 10 = 131082 splits into its low 16 bits, 10, shown as ECI, and
        // its high part, 2, kept in rnc.
        cellChange(TelephonyManager.NETWORK_TYPE_UMTS, 200, 2 * 65536 + 10);
        assertEquals("10", Phone.text(activity, R.id.editECI));
        assertEquals("200", Phone.text(activity, R.id.editTAC));
        assertEquals(2, activity.rnc);
        // For LTE the whole cell id is the ECI, and the LAC goes to the Tac field.
        cellChange(TelephonyManager.NETWORK_TYPE_LTE, 300, 5000);
        assertEquals("5000", Phone.text(activity, R.id.editECI));
        assertEquals(300, activity.Tac);
        // A CDMA family code matches no branch: the cell stays.
        cellChange(TelephonyManager.NETWORK_TYPE_EVDO_0, 400, 6000);
        assertEquals("5000", Phone.text(activity, R.id.editECI));
    }

    /** A SignalStrength printing the space-separated layout of the releases before Android 10. */
    private static SignalStrength signal(String layout, int gsmAsu) {
        // Only toString and getGsmSignalStrength are overridden; every other getter keeps the base
        // class value.
        return new SignalStrength() {
            @Override
            public String toString() {
                return layout;
            }

            @Override
            public int getGsmSignalStrength() {
                return gsmAsu;
            }
        };
    }

    /**
     * Switches the network family with a dummy cell first, then pushes the signal. It returns the
     * label plus the value, for example RSRP: followed by -95dBm.
     */
    private static String levelAfter(MainActivity activity, int networkType, SignalStrength signal) {
        cellChange(networkType, 1, 1);
        shadowOf(Phone.telephony()).setSignalStrength(signal);
        Phone.idle();
        return Phone.text(activity, R.id.textRSRP) + Phone.text(activity, R.id.editRSRP);
    }

    @Test
    public void signalChangesShowTheLevelOfTheNetworkFamily() {
        Phone.inTheField();
        MainActivity activity = Phone.launch();
        // GSM: asu 20 gives -113 + 2 * 20 = -73 dBm. LTE: the ninth field, -95, is used; when that
        // field holds 2147483647, the test expects -101, the value two fields later. UMTS: both
        // cases expect -85, which the third field holds in the first case and which -113 + 2 * 14
        // gives in the second.
        assertEquals("RxLev:-73dBm", levelAfter(activity, TelephonyManager.NETWORK_TYPE_GPRS,
                signal("SignalStrength: 20 0 -120 -160 -120 -1 -1 99 2147483647 2147483647 2147483647 2147483647 gsm|lte", 20)));
        assertEquals("RSRP:-95dBm", levelAfter(activity, TelephonyManager.NETWORK_TYPE_LTE,
                signal("SignalStrength: 99 0 -120 -160 -120 -1 -1 28 -95 -8 300 2147483647 gsm|lte", 99)));
        assertEquals("RSRP:-101dBm", levelAfter(activity, TelephonyManager.NETWORK_TYPE_LTE,
                signal("SignalStrength: 99 0 -120 -160 -120 -1 -1 28 2147483647 -8 -101 2147483647 gsm|lte", 99)));
        assertEquals("RSCP:-85dBm", levelAfter(activity, TelephonyManager.NETWORK_TYPE_UMTS,
                signal("SignalStrength: 14 0 -85 -160 -120 -1 -1 99 2147483647 2147483647 2147483647 2147483647 gsm|lte", 14)));
        assertEquals("RSCP:-85dBm", levelAfter(activity, TelephonyManager.NETWORK_TYPE_UMTS,
                signal("SignalStrength: 14 0 -120 -160 -120 -1 -1 99 2147483647 2147483647 2147483647 2147483647 gsm|lte", 14)));
    }
}
