/*
 * Shows a Baidu map and lets the user pick a place to hand back to the calling activity. The
 * calling activity supplies the name and coordinates as the extras "location", "longitude" and
 * "latitude", and they fill the text fields. A LocationClient reports the device position about
 * every second to MyLocationListenner. Tapping the map records thesite and sets isline. From then
 * on, each position report draws a line from nowlocation to thesite. returntofirst packs the name
 * field, both coordinate texts and lonlattype into the result, and every exit path calls it before
 * the activity finishes.
 */
package com.jalralia.dhtone.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends AppCompatActivity {
    MapView themapView;
    TextView longtext;
    TextView latitext;
    BaiduMap thebaiduMap;
    MyLocationListenner myListener;
    LocationClient mLocClient;
    Button buttonloca;
    Button returnbut;
    String locationfromfirstact;
    String locationfromclick;
    boolean isFirstLoc = true;
    LatLng nowlocation;
    LatLng thesite;
    boolean isline=false;
    Bundle thebundle;
    MapStatusUpdate themapStatusUpdate;
    EditText locview;
    String lonlattype="GPS";
    CoordinateConverter converter;
    boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before setContentView inflates the layout that holds the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);
        Toolbar toolbar = findViewById(R.id.toolbar);
        locview = findViewById(R.id.loctxtid);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is recorded before finish(), so the caller gets the current field
                // values.
                MapActivity.this.returntofirst(locview.getText().toString());
                MapActivity.this.finish();
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "正在开发中", Snackbar.LENGTH_LONG)
                        .setAction("激活", null).show();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);



        longtext = findViewById(R.id.longtxt);
        latitext = findViewById(R.id.lattxt);
        returnbut = findViewById(R.id.returnbutton);

        // init() comes after findViewById for locview, because init() disables that field.
        init();
        // The starting Intent must carry extras, because thebundle is used without a null check. A
        // missing key leaves its text field empty.
        thebundle = getIntent().getExtras();
        locationfromfirstact = thebundle.getString("location");
        locview.setText(locationfromfirstact);
        longtext.setText(thebundle.getString("longitude"));
        latitext.setText(thebundle.getString("latitude"));


        buttonloca = findViewById(R.id.editloc);

        buttonloca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The place-name field stays read-only from init() until this button is pressed.
                locview.setEnabled(true);
            }
        });
        returnbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapActivity.this.returntofirst(locview.getText().toString());
                MapActivity.this.finish();

            }
        });
    }

    void displaypoint(LatLng locapoint){
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
        //设置marker图标
        // 将构造好的点添加到Map上
        OverlayOptions option = new MarkerOptions().position(locapoint).icon(bitmap);
        // The marker is added to the map's overlays, and onMapClick clears them first, so only one
        // tapped marker shows.
        thebaiduMap.addOverlay(option);
    }
     void init() {
         locview.setEnabled(false);
        themapView = findViewById(R.id.baidumapid);
        //设置监听
        thebaiduMap = themapView.getMap();
        myListener = new MyLocationListenner();

        //设置为普通地图
        thebaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

         // NORMAL mode does not move the map on each fix. The true enables direction, and the null
         // keeps the default location icon.
         MyLocationConfiguration.LocationMode locationmode = MyLocationConfiguration.LocationMode.NORMAL;
         MyLocationConfiguration config = new MyLocationConfiguration(locationmode,true,null);
         thebaiduMap.setMyLocationConfigeration(config);
        //开启定位图层
        thebaiduMap.setMyLocationEnabled(true);
        //定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        // Fixes come in Baidu bd09ll coordinates, the same system as map taps.
        option.setCoorType("bd09ll");//设置坐标类型
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // Asks for a fix every 1000 ms, so onReceiveLocation repeats about once a second.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        mLocClient.start();
        thebaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Removes the earlier marker and the lines drawn so far, so the map shows only the
                // new pick.
                thebaiduMap.clear();
                MapActivity.this.displaypoint(latLng);
                thesite = latLng;
                isline = true;
                // Truncates to 11 characters, for example "114.5148912345" becomes "114.5148912".
                // A shorter string is kept whole.
                String thelongitude = String.valueOf(latLng.longitude);
                longtext.setText(thelongitude.substring(0,Math.min(11,thelongitude.length())));
                String thelatitude = String.valueOf(latLng.latitude);
                // Keeps up to 10 characters, for example "30.5928123456" becomes "30.5928123".
                latitext.setText(thelatitude.substring(0,Math.min(10,thelatitude.length())));
                // Once the user taps the map, the coordinates come from the map, so the type
                // changes from the default "GPS" to "BAIDU".
                lonlattype = "BAIDU";

            }
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Tapping a point of interest fills only the name field. The coordinates and
                // lonlattype stay as they were.
                locationfromclick =  mapPoi.getName();
                locview.setText(locationfromclick);
                return false;
            }
        });



    }
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // onDestroy sets themapView to null, so fixes that arrive afterwards are dropped.
            if (location == null || themapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            thebaiduMap.setMyLocationData(locData);
            nowlocation = new LatLng(location.getLatitude(),location.getLongitude());

            // Each fix adds another polyline, and the earlier ones stay until the next map tap
            // clears the map.
            if (isline) {
                drawline(nowlocation,thesite);
            }
            // Only the first fix centres the map, at zoom 18. Later fixes leave the user's panning
            // alone.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                thebaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }


        public void onReceivePoi(BDLocation poiLocation) {
        }

    }
     /**
      * Adds a blue two-point polyline as a new overlay. It does not remove earlier ones.
      */
     void drawline(LatLng mlat, LatLng mlat1){
         //在两点之间画一条蓝色折线
        List<LatLng> latLngs = new ArrayList<LatLng>();
        latLngs.add(mlat);
        latLngs.add(mlat1);
        OverlayOptions polygonOption = new PolylineOptions()
                .color(Color.BLUE)
                .points(latLngs);
        thebaiduMap.addOverlay(polygonOption);

      }
      /**
       * Writes into the Intent that started this activity and returns it with result code 100.
       * Latitude goes in as the TextView's CharSequence and longitude as a String, so the receiver
       * must read them as those types.
       */
      void returntofirst(String locationname){
        Intent intent = getIntent();
        intent.putExtra("location",locationname);
        intent.putExtra("longitude",longtext.getText().toString());
          intent.putExtra("latitude",latitext.getText());
          intent.putExtra("lonlattype",lonlattype);
          // setResult only stores the reply. It reaches the caller once the activity finishes.
          setResult(100,intent);
      }

    @Override
    protected void onPause() {
        // The MapView must get the activity's lifecycle calls, here and in onResume and onDestroy.
        themapView.onPause();
        Log.i("标识","Pause");
        super.onPause();

    }

    @Override
    protected void onResume() {
        themapView.onResume();
        Log.i("标识","Resume");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity.
        MapActivity.this.returntofirst(locview.getText().toString());
        super.onBackPressed();


    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed. Setting themapView to null then makes
        // any late listener call return early.
        mLocClient.stop();
        themapView.onDestroy();
        themapView = null;
        MapView.setMapCustomEnable(false);
        thebaiduMap.setMyLocationEnabled(false);
        Log.i("标识","Destroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.i("标识","Stop");
        super.onStop();
    }
}
