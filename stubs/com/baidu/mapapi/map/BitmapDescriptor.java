// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// an icon for an overlay, kept as the resource it comes from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
