// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// a point of interest the user tapped.
package com.baidu.mapapi.map;

public class MapPoi {
    private final String name;

    public MapPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
