/*
 * Follows a place pick from the main screen to MapActivity and back. openMap clicks the area
 * button and only records the started intent; mapScreen then builds MapActivity from that intent
 * itself, and results are fed back with receiveResult, so both screens live in one test. Baidu map
 * taps are driven through the map's registered click listener, and RecordServer receives what the
 * send button transmits.
 */
package com.jalralia.dhtone.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalralia.dhtone.stubs.RecordServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Picking a place on the map screen and handing it back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** The main screen after location start-up, with a GPS fix and a Baidu address. */
    private static MainActivity mainScreenInTheField() {
        // Five seconds of looper time let the address lookup started by the fix come back and fill
        // the area field, shown as address(name).
        Phone.inTheField();
        ShadowAddressGeocoder.setAddress("北京市东城区东长安街", "天安门");
        MainActivity main = Phone.launch();
        Phone.simulateFix(39.908724312, 116.397523456);
        Phone.idleFor(5000);
        return main;
    }

    private static ShadowActivity.IntentForResult openMap(MainActivity main) {
        // The returned request code and extras are what MainActivity put on the map intent; the
        // map activity itself is not started here.
        main.findViewById(R.id.editareabutton).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static MapActivity mapScreen(Intent intent) {
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        Phone.idle();
        return map;
    }

    private static BaiduMap baiduMap(MapActivity map) {
        return ((MapView) map.findViewById(R.id.baidumapid)).getMap();
    }

    @Test
    public void baiduAddressFillsTheAreaField() {
        MainActivity main = mainScreenInTheField();
        assertEquals("北京市东城区东长安街(天安门)", Phone.text(main, R.id.areatext));
    }

    @Test
    public void theMapOpensOnlyAfterLocationStartUp() {
        MainActivity without = Phone.launch();
        // Drops whatever the bare launch started, so the null check covers only the button press.
        shadowOf(without).clearNextStartedActivities();
        without.findViewById(R.id.editareabutton).performClick();
        assertEquals("请勿禁用GPS授权，否则无法记入统计", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(without).getNextStartedActivity());

        ShadowActivity.IntentForResult started = openMap(mainScreenInTheField());
        assertEquals(MapActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 100 is the same code that the map's result comes back with below.
        assertEquals(100, started.requestCode);
        assertEquals("116.3975234", started.intent.getStringExtra("longitude"));
        assertEquals("39.9087243", started.intent.getStringExtra("latitude"));
        assertEquals("北京市东城区东长安街(天安门)", started.intent.getStringExtra("location"));
    }

    @Test
    public void theMapFollowsTheDeviceAndATapMarksThePoint() {
        MapActivity map = mapScreen(openMap(mainScreenInTheField()).intent);
        BaiduMap baiduMap = baiduMap(map);
        // The map opens on the main screen's fix, both as the my-location point and as the camera
        // target, at zoom 18.
        assertEquals(39.908724312, baiduMap.getMyLocationData().latitude, 1e-9);
        assertEquals(116.397523456, baiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, baiduMap.getMapStatus().zoom, 0f);

        // A tap leaves exactly one marker and fills the fields with seven-decimal cuts:
        // 116.40123456789 becomes 116.4012345.
        baiduMap.getOnMapClickListener().onMapClick(new LatLng(39.91234567891, 116.40123456789));
        assertEquals(1, baiduMap.getOverlays().size());
        assertTrue(baiduMap.getOverlays().get(0) instanceof MarkerOptions);
        assertEquals("116.4012345", Phone.text(map, R.id.longtxt));
        assertEquals("39.9123456", Phone.text(map, R.id.lattxt));

        // A later fix appends a polyline and moves the my-location point, but the camera target
        // stays at the first fix.
        Phone.simulateFix(39.9095, 116.3985);
        Phone.idleFor(1000);
        assertTrue(baiduMap.getOverlays().get(baiduMap.getOverlays().size() - 1) instanceof PolylineOptions);
        assertEquals(116.3985, baiduMap.getMyLocationData().longitude, 1e-9);
        assertEquals(116.397523456, baiduMap.getMapStatus().target.longitude, 1e-9);

        baiduMap.getOnMapClickListener().onMapPoiClick(new MapPoi("故宫博物院"));
        assertEquals("故宫博物院", Phone.text(map, R.id.loctxtid));
        // The place name field stays locked after a POI pick until the edit button is pressed.
        assertFalse(map.findViewById(R.id.loctxtid).isEnabled());
        map.findViewById(R.id.editloc).performClick();
        assertTrue(map.findViewById(R.id.loctxtid).isEnabled());

        // Short coordinates come out as they are, with no padding to seven decimals.
        baiduMap.getOnMapClickListener().onMapClick(new LatLng(39.9, 116.4));
        assertEquals("116.4", Phone.text(map, R.id.longtxt));
        assertEquals("39.9", Phone.text(map, R.id.lattxt));
    }

    @Test
    public void theFloatingButtonSaysItIsInDevelopment() {
        MapActivity map = mapScreen(openMap(mainScreenInTheField()).intent);
        map.findViewById(R.id.fab).performClick();
        Phone.idle();
        assertTrue(showsText(map.getWindow().getDecorView(), "正在开发中"));
    }

    private static boolean showsText(View view, String text) {
        // Depth-first search for a TextView whose text equals the given string; contentEquals
        // compares characters only, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void pressToolbarNavigation(MapActivity map) {
        // The support Toolbar's navigation button is an ImageButton child, so clicking every
        // ImageButton child presses it.
        Toolbar toolbar = map.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void everyWayBackHandsThePickedPlaceToTheMainScreen() throws Exception {
        MainActivity main = mainScreenInTheField();
        // Ways 0, 1 and 2 leave through the return button, the toolbar's navigation button and the
        // back key. Each must finish the map with result code 100 and the same extras.
        for (int way = 0; way < 3; way++) {
            Intent intent = openMap(main).intent;
            MapActivity map = mapScreen(intent);
            baiduMap(map).getOnMapClickListener().onMapClick(new LatLng(39.91234567891, 116.40123456789));
            baiduMap(map).getOnMapClickListener().onMapPoiClick(new MapPoi("故宫博物院"));
            if (way == 0) {
                map.findViewById(R.id.returnbutton).performClick();
            } else if (way == 1) {
                pressToolbarNavigation(map);
            } else {
                map.onBackPressed();
            }
            assertTrue(map.isFinishing());
            Intent result = shadowOf(map).getResultIntent();
            assertEquals(100, shadowOf(map).getResultCode());
            assertEquals("故宫博物院", result.getStringExtra("location"));
            assertEquals("116.4012345", result.getStringExtra("longitude"));
            assertEquals("39.9123456", result.getCharSequenceExtra("latitude").toString());
            assertEquals("BAIDU", result.getStringExtra("lonlattype"));
            // Delivers the map's result to the main screen's result handler together with the
            // original request intent.
            shadowOf(main).receiveResult(intent, 100, result);
        }
        assertEquals("116.4012345", Phone.text(main, R.id.lon));
        assertEquals("39.9123456", Phone.text(main, R.id.lat));
        assertEquals("故宫博物院", Phone.text(main, R.id.areatext));

        // Later GPS fixes and Baidu addresses leave the picked place, and the next record carries it.
        ShadowAddressGeocoder.setAddress("北京市西城区", "西单");
        Phone.simulateFix(39.9, 116.37);
        Phone.idleFor(5000);
        assertEquals("116.4012345", Phone.text(main, R.id.lon));
        assertEquals("故宫博物院", Phone.text(main, R.id.areatext));

        RecordServer server = new RecordServer();
        server.start();
        try {
            main.findViewById(R.id.buttonsend).performClick();
            String record = server.takeRecord(5000);
            // The record carries pipe-separated fields; these checks match the picked place, its
            // cut coordinates and the coordinate type BAIDU.
            assertTrue(record, record.contains("|%E6%95%85%E5%AE%AB%E5%8D%9A%E7%89%A9%E9%99%A2|"));
            assertTrue(record, record.contains("|116.4012345|39.9123456|"));
            assertTrue(record, record.contains("|BAIDU|"));
        } finally {
            server.stop();
        }
    }
}
