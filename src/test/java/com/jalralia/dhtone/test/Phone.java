/*
 * Static helpers that shape Robolectric's shadow services into a device state, then launch and
 * inspect MainActivity. Tests call the state setters before launch, because the activity reads
 * permissions, GPS, network type and cell at start-up. After each change they call idle or idleFor
 * so the main looper runs the listeners and posted work before the assertions.
 */
package com.jalralia.dhtone.test;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Sets the host's phone state the way a phone in the field has it, and launches the app. */
final class Phone {
    /**
     * Same permissions in the same order as PermissionUtils.PERMISSIONS.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Every permission held, on a GSM phone that has no cell yet. */
    static void grantAll() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // A GsmCellLocation with no LAC or cell id set; tests that need a cell replace it.
        shadowOf(telephony()).setCellLocation(new GsmCellLocation());
    }

    /** A GPS fix arriving now. */
    static void simulateFix(double lat, double lon) {
        // Accuracy and the current time are set so the fix looks like a live GPS reading; idle
        // runs the location listeners before this returns.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    static void gpsOn(boolean on) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    static TelephonyManager telephony() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    static GsmCellLocation cell(int lac, int cid) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        return cell;
    }

    /** A phone with every permission held, GPS on, and an LTE cell. */
    static void inTheField() {
        // Order matters: grantAll sets the empty cell first, and the LTE cell set last overwrites
        // it.
        grantAll();
        gpsOn(true);
        shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony()).setCellLocation(cell(4321, 123456789));
    }

    static MainActivity launch() {
        // setup takes the activity through create, start, post-create, resume and visible; idle
        // then runs what those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock, running every task due within that time, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
