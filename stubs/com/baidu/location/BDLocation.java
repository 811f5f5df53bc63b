// Stand-in for the Baidu location SDK (not served by any registry here): one location result,
// filled by the stand-in LocationClient from the phone's own fix and Geocoder.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    String addrStr;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** The phone's Geocoder gives no building, so this stays null. */
    public String getBuildingName() {
        return null;
    }

    /** The phone's Geocoder gives no floor, so this stays null. */
    public String getFloor() {
        return null;
    }
}
