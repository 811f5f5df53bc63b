/*
 * Turns the GpsStatus listener calls into no-ops that accept any listener, so the app can register
 * and remove one in tests.
 */
package com.jalralia.dhtone.test;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host part: Robolectric refuses the GpsStatus listener calls above API 30 whatever the target,
 * while a phone running this app (targetSdk 28) accepts them.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Reports success but keeps no listener, so no GpsStatus event ever reaches it.
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
