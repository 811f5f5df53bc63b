// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// a change of map status, handed to BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
