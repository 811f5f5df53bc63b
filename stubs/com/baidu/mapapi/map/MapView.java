// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// the map view, a plain View that draws no tiles and hands out the BaiduMap that keeps its state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    public static void setMapCustomEnable(boolean enable) {
    }
}
