/*
 * Answers every Geocoder in tests from one static list. setAddress fills it with a single
 * Locale.CHINA address, getFromLocation returns it for any coordinates, and the Robolectric
 * resetter empties it between tests.
 */
package com.jalralia.dhtone.test;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Host part: the phone's reverse geocoder. Robolectric's own shadow keeps its answer per Geocoder
 * instance, and the location stand-in makes a new one each time, so this one answers every
 * instance with the address that a test or the start sets.
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {
    private static final List<Address> addresses = new ArrayList<>();

    static void setAddress(String line, String featureName) {
        addresses.clear();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setFeatureName(featureName);
        addresses.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        // Always true, so code that checks for a geocoder before using it goes ahead.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns a copy, so a caller that changes the list leaves the set address alone. The list
        // is empty when nothing is set, and maxResults is ignored.
        return new ArrayList<>(addresses);
    }

    @Resetter
    public static void reset() {
        addresses.clear();
    }
}
