/*
 * Makes getCellLocation under Robolectric give null for an empty location, while the inherited
 * listener path still hands out the location as set.
 */
package com.jalralia.dhtone.test;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Host part: on a phone, getCellLocation() answers null for an empty cell location while its
 * listeners are handed the empty location itself; Robolectric hands both the same value.
 */
@Implements(TelephonyManager.class)
public class ShadowCellTelephonyManager extends ShadowTelephonyManager {
    @Implementation
    @Override
    protected CellLocation getCellLocation() {
        CellLocation location = super.getCellLocation();
        // Both null and an empty location come out as null.
        return location == null || location.isEmpty() ? null : location;
    }
}
