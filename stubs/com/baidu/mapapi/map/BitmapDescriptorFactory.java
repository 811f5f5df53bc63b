// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// builds BitmapDescriptors.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
