/*
 * Runs a mobile network test screen that collects device, cell, signal and location data and sends
 * it to a server as one pipe-delimited record, either on a button tap or every ten seconds while
 * drive-test mode is on. When location permission is already held, onCreate calls StartWorking,
 * which registers GPS, Baidu location, connectivity and phone-state listeners. These listeners
 * write shared fields such as longitude, latitude, eci, Tac, rsrpValue and datanetworktype.
 * senddata reads those fields together with the form's checkboxes and text at send time, so each
 * record carries whatever the listeners last wrote. A speed test starts a download thread and a
 * tick thread; the tick thread posts progress messages to a main-thread Handler that updates the
 * average speed, the peak speed and the dial.
 */
package com.jalralia.dhtone.test;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.Bugly;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Tick counter shared by the speed-test tick thread and the Handler. It runs from 0 to
     * downloadtimeout*1000/intertime (10*1000/100 = 100) and is reset to 0 after the final
     * message.
     */
    int timestart = 0;
    /**
     * Test length in seconds. With intertime in milliseconds, the two values give the tick count,
     * which also serves as the progress bar maximum.
     */
    int downloadtimeout = 10;
    int intertime = 100;
    /**
     * Set true by the tick thread after its last tick, which stops the Handler from moving the
     * progress bar.
     */
    boolean teststop = false;
    EditText lontxt;
    EditText lattxt;
    EditText area;
    boolean yinsi=false;
    /**
     * Drive-test flag. The switch sets it, and every senddata call passes it to a new
     * ConnectionServer.
     */
    boolean isdt;
    LocationManager lm;
    EditText phonenu;
    TextView txtnettype;
    TextView texteci;
    TextView texttac;
    /**
     * Download target for the speed test, on port 6655 of ConnectionServer.HOST. versionurl is the
     * address checknewversion hands to NewVersionCheck.
     */
    private String url = "http://" + ConnectionServer.HOST + ":6655/down/abcd.rar";
    private String versionurl = "http://" + ConnectionServer.HOST + ":6655/down/versioncode.txt";
    TextView textrsrp;
    EditText editeci;
    EditText edittac;
    EditText editrsrp;
    TelephonyManager tm;
    String phonenumber;
    ConnectivityManager cm;
    /**
     * Cell area code, cell id and signal level as the listeners last wrote them. They stay 0 until
     * a listener writes them and are sent unchanged.
     */
    long Tac;
    long eci;
    int rsrpValue;
    int pciValue;
    int rnc;
    String mobilebrand;
    String mobilemodel;
    String mobileosversion;
    String longitude;
    String latitude;
    String datanetworktype;
    String lonlat;
    CheckBox normal;
    CheckBox nocall;
    CheckBox nocalled;
    CheckBox dropcall;
    CheckBox crossvoice;
    CheckBox noise;
    CheckBox nonet;
    CheckBox dropnet;
    int nowversioncode;
    int newversioncode;
    /**
     * Coordinate source sent with each record. It holds "GPS" until the map screen returns its own
     * value.
     */
    String lonlattype = "GPS";
    /**
     * Both flags are cleared when the map screen returns, so later GPS and Baidu results no longer
     * overwrite the coordinates and area the user chose there.
     */
    boolean longlateditable = true;
    boolean areaeditable = true;
    ProgressBar theprogress;
    EditText beizhuEdit;
    final int Request_code = 100;
    GsmCellLocation cellLocation;
    /**
     * Set only by StartWorking. Until then the map button shows a toast instead of opening the map
     * screen.
     */
    boolean secondactivity = false;
    /**
     * While true, GPS fixes are ignored by mygpslistener. No shown code sets it to true.
     */
    boolean bdgpsval = false;
    boolean gpsperm = false;

    RadioButton indoor;
    RadioButton outdoor;
    RadioGroup radioGroup;
    TextView averagespeed;
    TextView peakspeedtextview;
    ReadFile readFile;

    Switch dtswitch;
    Timer mytimer;
    TimerTask mytimetask;
    ConnectionServer connectionServer;

    CheckBox dtcheckbox;
    double lon = 0.0;
    double lat = 0.0;

    SignalStrength signalStrength;
    public MyBDLocationListener myListener;
    mygps mygpsv;
    Networktype myReceiver;
    /**
     * Binds the views and wires the buttons, switch and dial, then requests permissions; location
     * and phone-number reading start here only if their permissions are already granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        isdt=false;

        // Hawk must be initialised before the next line reads the "yinsi" key; the dialog appears
        // on each start until acceptance stores that key.
        Hawk.init(this).build();

        if(! Hawk.contains("yinsi")) {
            showYinsi();
        }
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phonenu=(EditText) findViewById(R.id.phonenumber);
        phonenu.clearFocus();

        Button btnspeedtest = (Button) findViewById(R.id.buttonspeedtest);

        final Button btnsend = (Button) findViewById(R.id.buttonsend);
        final Button  btneditarea=(Button) findViewById(R.id.editareabutton);

        // Device brand, model and OS release are read once and included in every sent record.
        mobilebrand= Build.BRAND;
        mobilemodel=Build.MODEL;
        mobileosversion=Build.VERSION.RELEASE;
        indoor=(RadioButton)findViewById(R.id.indoor);
        outdoor=(RadioButton)findViewById(R.id.outdoor);
        lontxt=(EditText)findViewById(R.id.lon);
        lattxt=(EditText)findViewById(R.id.lat);
        area=(EditText)findViewById(R.id.areatext);
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        radioGroup=(RadioGroup) findViewById(R.id.radiogroup1);

        dtswitch=(Switch) findViewById(R.id.dtswitch) ;

        theprogress=(ProgressBar)findViewById(R.id.progressBar) ;

        beizhuEdit=(EditText)findViewById(R.id.beizhutext);

        btneditarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the current coordinate and area text to MapActivity. The reply comes back
                // through onActivityResult under Request_code.
                Bundle locationvalue=new Bundle();
                locationvalue.putString("longitude",lontxt.getText().toString());
                locationvalue.putString("latitude",lattxt.getText().toString());
                locationvalue.putString("location",area.getText().toString());

                Intent firstact=new Intent(MainActivity.this,MapActivity.class);
                firstact.putExtras(locationvalue);
                // secondactivity is true only after StartWorking has run, so without location
                // permission at startup this shows a toast instead.
                if(secondactivity) {
                    startActivityForResult(firstact, Request_code);
                }
                else
            Toast.makeText(MainActivity.this,"请勿禁用GPS授权，否则无法记入统计",Toast.LENGTH_SHORT).show();

            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYinsi1();
            }
        });

        cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        txtnettype=(TextView)findViewById(R.id.textviewnettype);
        texteci=(TextView)findViewById(R.id.textECI);
        textrsrp=(TextView)findViewById(R.id.textRSRP);
        texttac=(TextView)findViewById(R.id.textTAC);
        editeci=(EditText)findViewById(R.id.editECI);
        edittac=(EditText)findViewById(R.id.editTAC);
        editrsrp=(EditText)findViewById(R.id.editRSRP);


        // On API 23 and above, permissions are asked for at runtime. Results return through
        // onRequestPermissionsResult to mPermissionGrant, which only shows toasts, so a grant
        // given now does not call StartWorking in this session.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {/**解决Android6.0**/
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
        }
        // Location startup runs here only when both permissions are already held. Once gpsperm is
        // set, onResume starts the location updates again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
           StartWorking();
        }
        // The phone number is filled in only when phone-state permission was already granted at
        // startup.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED)
            readphonenumber();

        normal=(CheckBox)findViewById(R.id.checknormal);
        nocall=(CheckBox)findViewById(R.id.nocall);
        nocalled=(CheckBox)findViewById(R.id.nocalled);
        dropcall=(CheckBox)findViewById(R.id.dropcall);
        crossvoice=(CheckBox)findViewById(R.id.crossvoice);
        noise=(CheckBox)findViewById(R.id.noise);
        nonet=(CheckBox)findViewById(R.id.nonet);
        dropnet=(CheckBox)findViewById(R.id.dropnet);

        dashboardView=(DashboardView)findViewById(R.id.dashboard_view_1);

        //划分区域警戒值 角度 颜色
        List<HighlightCR> highlightCRList = new ArrayList<>();
        highlightCRList.add(new HighlightCR(180,45, Color.parseColor("#FFFF0000")));
        highlightCRList.add(new HighlightCR(225,45, Color.parseColor("#FFFBFF00")));
        highlightCRList.add(new HighlightCR(270,45, Color.parseColor("#FF0008FF")));
        highlightCRList.add(new HighlightCR(315,45, Color.parseColor("#FF1AFF00")));
        dashboardView.setStripeHighlightColorAndRange(highlightCRList);

                // Created once and reused by every speed test. speedtest zeroes its speed before
                // each run, and the Handler reads it on every tick.
                netWorkSpeedInfo = new NetWorkSpeedInfo();
                averagespeed=(TextView)findViewById(R.id.textViewaveragespeed);

        btnspeedtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is reset on every tap, even when testidle blocks a new test.
                theprogress.setProgress(0);

                // testidle is false while a test runs, so taps during a test are ignored.
                if(testidle )
                    speedtest();


            }

        });

        dtswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Cancelling any earlier timer and task first keeps repeated toggles from stacking
                // several ten-second senders.
                if(isChecked){

                    isdt=isChecked;
                    Log.i("路测开始","");
                    Toast.makeText(MainActivity.this,"路测开始",Toast.LENGTH_SHORT).show();

                    if(mytimer!=null){
                        mytimer.cancel();
                    }
                    mytimer=new Timer();

                    if(mytimetask!=null){
                        mytimetask.cancel();
                    }
                    // The task runs senddata on the Timer's own thread, reading the form and the
                    // shared fields at each firing.
                    mytimetask=new TimerTask() {
                        @Override
                        public void run() {
                            Log.i("路测中",""+getTaskId());
                            try {
                                senddata();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    };
                    // A zero delay sends one record at once, and then one every 10000 ms until the
                    // switch is turned off or the activity is destroyed.
                    mytimer.schedule(mytimetask,0,10000);


                }
                else {

                    // Cancels the task and timer created by the last switch-on.
                    isdt=isChecked;
                    mytimetask.cancel();
                    mytimer.cancel();
                    Toast.makeText(MainActivity.this, "路测停止", Toast.LENGTH_SHORT).show();
                    Log.i("路测停止",mytimer.toString());

                }

            }
        });


        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    senddata();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * First-run privacy dialog. Accepting stores "yinsi" = true so onCreate skips the dialog on
     * later starts; declining finishes the activity.
     */
    void showYinsi(){
        AlertDialog.Builder  builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("隐私条款声明：");

        builder.setView(LayoutInflater.from(this).inflate(R.layout.yinsishengming, null));



        builder.setPositiveButton("接受", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Hawk.put("yinsi",true);
            }
        });

        builder.setNegativeButton("不接受", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });


        builder.show();
    }
    /**
     * The same privacy text, opened from the floating button. It has only a confirm button, which
     * also stores acceptance.
     */
    void showYinsi1(){
        AlertDialog.Builder  builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("隐私条款声明：");

        builder.setView(LayoutInflater.from(this).inflate(R.layout.yinsishengming, null));

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Hawk.put("yinsi",true);

            }
        });
        builder.show();
    }


    /**
     * Copies the map screen's area, coordinates and coordinate type into the fields and views,
     * then clears both editable flags so location listeners stop overwriting them. The branch is
     * chosen by requestCode alone, whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( requestCode==Request_code){

            area.setText(data.getStringExtra("location"));
            // Latitude is read as a CharSequence extra and converted, while longitude is read as a
            // String extra.
            latitude=data.getCharSequenceExtra("latitude").toString();
            longitude=data.getStringExtra("longitude");
            lontxt.setText(longitude);
            lattxt.setText(latitude);
            lonlattype=data.getStringExtra("lonlattype");
            longlateditable=false;
            areaeditable=false;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Each granted request code only shows a toast naming it; other codes do nothing.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case PermissionUtils.CODE_READ_PHONE_STATE:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtils.CODE_ACCESS_FINE_LOCATION:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_ACCESS_FINE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtils.CODE_ACCESS_COARSE_LOCATION:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_ACCESS_COARSE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtils.CODE_READ_EXTERNAL_STORAGE:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_READ_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE:
                    Toast.makeText(MainActivity.this, "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns true when the version number fetched by NewVersionCheck is greater than the
     * installed versionCode, for example 5 remote against 3 installed. Equal or lower values
     * return false.
     */
    boolean checknewversion(){

        boolean vercode=false;
        String thenowversion="";
        NewVersionCheck mynewVersionCheck=new NewVersionCheck(versionurl);
        // checkthecode runs before versioncode is read in the comparison below.
        mynewVersionCheck.checkthecode();

        PackageManager thepackagemanager=this.getPackageManager();
        PackageInfo thepack= null;
        try {
            thepack = thepackagemanager.getPackageInfo(this.getPackageName(),0);
            thenowversion=""+thepack.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.i("版本信息","new ---" +mynewVersionCheck.versioncode+" old-----"+Integer.parseInt(thenowversion));

        if(Integer.parseInt(thenowversion)<mynewVersionCheck.versioncode)
        {
            vercode=true;
        }
        return  vercode;
    }

    /**
     * Sets up every listener that depends on location permission and seeds the cell id and area
     * code from the current cell.
     */
    void StartWorking() {
        // gpsperm is set only here; from then on every onResume calls getthelocation() again with
        // the listeners made here.
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        gpsperm = true;
        secondactivity =true;

        // Both listeners must exist before getthelocation, because it registers them with the
        // location services.
        myListener = new MyBDLocationListener();
        locListener = new mygpslistener();

        Log.i("dddddd",Build.BRAND);
        mygpsv = new mygps();

        // The client gets its options from initLocation and its listener before getthelocation
        // starts it.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        initLocation();
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        getthelocation();

        //注册网络状态监听
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new Networktype(tm);
        this.registerReceiver(myReceiver,filter);


        // Returns early only when both location permissions are missing; holding either one lets
        // the cell reading go ahead.
        if(ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION )!=PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED)
            return;

        // The cell location is cast to GsmCellLocation, and its cell id and area code seed eci and
        // Tac before any phone-state callback arrives.
        cellLocation=(GsmCellLocation) tm.getCellLocation();

        if(cellLocation!=null) {
            eci = cellLocation.getCid();
            editeci.setText("" + eci);

            Tac = cellLocation.getLac();

        }else {
            Toast.makeText(MainActivity.this,"请授权GPS位置访问权限",Toast.LENGTH_SHORT).show();

        }
        // Written on both branches, so when no cell location is available the view shows Tac's
        // earlier value, which is 0 at first start.
        edittac.setText(""+Tac);

        // On Lollipop and later, the listener is built with subscription id 0 set through
        // reflection. Devices of two brands get a long argument and all others an int; older
        // builds use the plain constructor.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            if(Build.BRAND.equals("Meizu")||Build.BRAND.equals("LeEco"))
                signalStrength = new SignalStrength(0L);
            else
                signalStrength = new SignalStrength(0);
        }else
            signalStrength = new SignalStrength();

        // One listener receives signal strength, data connection state and cell location changes,
        // and stays registered until onDestroy passes LISTEN_NONE.
        tm.listen(signalStrength,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS|PhoneStateListener.LISTEN_DATA_CONNECTION_STATE|PhoneStateListener.LISTEN_CELL_LOCATION);

    }

    //百度部分
    public LocationClient mLocationClient = null;
    private void initLocation(){
        // Configures the Baidu client for high-accuracy, GPS-assisted fixes in bd09ll coordinates
        // every 5000 ms, with address, description and POI data so the listener can build area
        // text.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setOpenGps(true);
        option.setScanSpan(5000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
        Log.i("百度LBS","初始化完成");
    }

    /**
     * Outer gate for Baidu results. areaeditable is checked again just before the text is written.
     */
    boolean areeditable=true;
    /**
     * Builds the area text from a Baidu result: the address with its description in parentheses,
     * an explanation line for certain location types, then building name and floor when present.
     * Results without an address are ignored.
     */
    public class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (areeditable) {
                StringBuilder currentPosition = new StringBuilder();
                if (location.getAddrStr() != null) {
                    currentPosition.append(location.getAddrStr()+"("+location.getLocationDescribe()+")");

                    if(location.getLocType()==167){
                        currentPosition.append("\ndescribe : ");
                        currentPosition.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到feedback@mail.example");
                    }
                    else if (location.getLocType() ==63) {
                        currentPosition.append("\ndescribe : ");
                        currentPosition.append("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        currentPosition.append("\ndescribe : ");
                        currentPosition.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }

                    if (location.getBuildingName() != null) {
                        currentPosition.append(location.getBuildingName());
                    }

                    if (location.getFloor() != null) {
                        currentPosition.append(location.getFloor());
                    }

                    // Once the map screen has supplied an area, areaeditable is false and the
                    // built text is discarded.
                    if(areaeditable) {
                        area.setText(currentPosition.toString());
                    }

                }
            }
        }

    }

    //GPS状态监听
    class mygps implements GpsStatus.Listener {
        /**
         * Logs first fix and stop events and shows a toast when GPS starts. Other status events
         * are ignored.
         */
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i("GPSStatus","第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    Toast.makeText(MainActivity.this,"GPS定位启动",Toast.LENGTH_LONG).show();
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i("GPSStatus","定位结束");
                    break;
            }
        }
    }

    /**
     * Created in StartWorking. onDestroy removes its updates only when it exists.
     */
    mygpslistener locListener ;

    /**
     * Writes GPS fixes into lon/lat and, while coordinates are still editable, into truncated
     * longitude/latitude strings and their views.
     */
    class mygpslistener implements LocationListener {
        /**
         * Length of the longitude's string form. The cut points for both longitude and latitude
         * are based on it.
         */
        int longlatlength;

        @Override
        public void onLocationChanged(Location location) {

            if (location != null && !bdgpsval) {
                lonlat="GPS";

                lon = location.getLongitude();
                lat = location.getLatitude();

                // Example: lon 116.40739412345 has length 15, which is over 10, so longitude keeps
                // 11 characters, "116.4073941". Latitude 39.904211234 is cut at 10 characters,
                // giving "39.9042112".
                longlatlength = String.valueOf(lon).length();

                // substring throws when a string is shorter than its cut point, for example "1.5"
                // with a 9-character cut. The empty catch then leaves the views unchanged, and
                // longitude may already have been updated.
                try {
                    if (longlateditable) {
                        longitude = String.valueOf(lon).substring(0, longlatlength > 10 ? 11 : 9);
                        latitude = String.valueOf(lat).substring(0, longlatlength > 9 ? 10 : 9);
                        lontxt.setText(longitude);
                        lattxt.setText(latitude);
                    }
                } catch (Exception e) {


                }

            }
        }



        /**
         * Provider status changes are not used.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(MainActivity.this,"GPS可以用了",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(MainActivity.this,"GPS被禁用了",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the phone-number field from the SIM's line number, leaving only a hint when none is
     * available.
     */
    void readphonenumber(){
        //得到Manager
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Returns only when all three permissions are missing; any one of them lets the lookup go
        // ahead.
        if(ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_SMS )!=PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_NUMBERS)!=PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED)
            return;
        phonenumber = tm.getLine1Number();

        // A null result and the all-zero number are both treated as no number, so the field shows
        // the hint instead.
        if(phonenumber!=null) {


            if (phonenumber.equals("000000")) {
                phonenu.setHint("请输入手机号码");
            } else
                phonenu.setText(phonenumber);
        }
        else
            phonenu.setHint("请输入手机号码");

    }

    /**
     * False from the start of a speed test until the tick thread finishes. The button checks it to
     * block overlapping tests.
     */
    boolean testidle=true;
    long begin=0;
    /**
     * Cleared by speedtest. The Handler keeps its own list of the same name, and that is the one
     * used for the average.
     */
    List<Long> list = new ArrayList<>();

    NetWorkSpeedInfo netWorkSpeedInfo = null;
    public DashboardView dashboardView;
    private final int UPDATE_SPEED = 1;
    private final int UPDATE_DONE = 0;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views. msg.what carries the tick index rather than a message type.
     */
    private Handler handler = new Handler() {
        long kbitspeed = 0;
        float nowspeed;
        float avgspeed = 0;
        // Current and previous smoothed samples. Both start at 1 so the first spike check has a
        // previous value to compare against.
        float nowspeed1 = 1;
        float nowspeed2 = 1;
        float peakspeed=0;


        int speedband;


        long numberTotal = 0;


        List<Long> list = new ArrayList<>();


        @Override
        public void handleMessage(Message msg) {
            // Ticks 0 to 99 update the readings. The final message, whose what equals 100, takes
            // the reset branch.
            boolean intest = msg.what < downloadtimeout*1000/intertime;
            if (intest) {
                // intest is true inside this block, so the switch value is 1 and only UPDATE_SPEED
                // runs.
                switch (intest ? 1 : 0) {

                    case UPDATE_SPEED:
                        kbitspeed = netWorkSpeedInfo.speed / 1024;




                        nowspeed2 = nowspeed1;
                        // Divides by 1024 again with two decimals: kbitspeed 1536 -> 1536/10.24 = 150
                        // -> 1.50.
                        nowspeed1 = (int) (kbitspeed / 10.24F) / 100F;
                        // Averages the current and previous samples, truncated to two decimals:
                        // 1.50 and 1.30 give (int)(1.40*100)/100 = 1.40.
                        nowspeed = (int) ((nowspeed1+nowspeed2) / 2F * 100F)/100F;

                        // One sample is added per 100 ms tick, so a full test collects up to 100
                        // samples.
                        list.add(kbitspeed);

                        // The whole list is summed again on each tick. numberTotal is zeroed after
                        // use, so no total carries over between ticks.
                        for (Long str : list) {
                            numberTotal += str;
                        }

                        // Scales the mean by 1.35 and converts it to two decimals: samples 1024
                        // and 2048 give 3072*1.35/2 = 2073.6, then 2073.6/10.24 = 202.5, truncated
                        // to 202, so 2.02.
                        avgspeed = (int)(((float)numberTotal*1.35/list.size())/10.24F)/100F;




                        // The average picks the spike-filter band: below 10, from 10 up to 30, or
                        // 30 and above.
                        if (avgspeed < 10) {
                            speedband = 1;
                        }
                        if (avgspeed >= 10 && avgspeed < 30) {
                            speedband = 2;
                        }
                        if (avgspeed >= 30) {
                            speedband = 3;
                        }


                        // A new sample counts toward the peak only if it is below 10, 5 or 3 times
                        // the previous sample for bands 1, 2 and 3. In band 1, a previous 0.5
                        // followed by 6 is rejected because 6 is not below 5.
                        switch (speedband) {
                            case 1:
                                if(nowspeed<nowspeed2*10){
                                    peakspeed=peakspeed<nowspeed?nowspeed:peakspeed;

                                }
                                break;
                            case 2:
                                if(nowspeed<nowspeed2*5){
                                    peakspeed=peakspeed<nowspeed?nowspeed:peakspeed;

                                }
                                break;
                            case 3:
                                if(nowspeed<nowspeed2*3){
                                    peakspeed=peakspeed<nowspeed?nowspeed:peakspeed;
                                }

                                break;
                        }

                        // The peak never drops below the running average.
                        peakspeed=peakspeed<avgspeed?avgspeed:peakspeed;
                        numberTotal=0;
                        averagespeed.setText(""+avgspeed);

                        // After the tick thread marks the test stopped, the progress bar is no
                        // longer moved.
                        if(!teststop)
                            theprogress.setProgress(timestart);
                        dashboardView.setRealTimeValue(avgspeed, true, 500L);

                        break;
                }
            } else {
                //初始化表盘值
                peakspeed=0;
                dashboardView.setRealTimeValue(0, true, 500L);
                list.clear();
                avgspeed=0;

                readFile.setStop(true);
            }
        }


    };

    /**
     * Starts one speed test: a download thread that feeds netWorkSpeedInfo, and a tick thread that
     * posts one message every intertime ms for downloadtimeout seconds.
     */
    void speedtest() {
        testidle = false;

        begin=0;
        // A new ReadFile is made for each run, and its stop flag is cleared before the download
        // thread starts.
        readFile = new ReadFile();
        readFile.setStop(false);

        // The progress maximum equals the tick count, 10*1000/100 = 100, so the final tick fills
        // the bar.
        theprogress.setMax(downloadtimeout*1000/intertime);

        list.clear();
        Log.i("测速","开始");
        netWorkSpeedInfo.speed = 0;
        Log.i("开始测速","又一次开始");
        new Thread() {
            @Override
            public void run() {
                Log.i("开始","**********开始  ReadFile*******");
                readFile.getFileFromUrl(url, netWorkSpeedInfo);
            }

        }.start();
        new Thread() {
            @Override
            public void run() {
                Log.i("开始","**********开始  netWorkSpeedInfo1*******");

                teststop=false;
                // Each pass sleeps 100 ms, posts the current tick index, then increments it, so
                // the Handler sees indexes 0 through 99.
                while(timestart<downloadtimeout*1000/intertime) {
                    try {
                        sleep(intertime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    teststop=false;
                    handler.sendEmptyMessage(timestart);
                    timestart++;
                }
                // After a normal loop exit, timestart equals the limit. The thread marks the test
                // idle and stopped, posts the final message with what = 100, then resets the
                // counter for the next run.
                if (timestart==downloadtimeout*1000/intertime) {
                    testidle=true;
                    teststop=true;
                    handler.sendEmptyMessage(timestart);
                    timestart=0;
                }

            }

        }.start();
    }

    /**
     * Starts GPS updates, the Baidu client and the GPS status listener when the GPS provider is
     * on; otherwise it opens the location settings screen.
     */
    void getthelocation(){

        // When GPS is off, no listener starts and the settings screen opens. The next onResume
        // retries.
        boolean GPSenable=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(GPSenable){
            try {
                // Asks for GPS fixes at most every 1000 ms or every 1 m of movement, starts the
                // Baidu client and requests an immediate Baidu fix.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locListener);
                mLocationClient.start();
                mLocationClient.requestLocation();
                lm.addGpsStatusListener(mygpsv);


            }catch (SecurityException e){

            }
        }else {
            Toast.makeText(this,"无法定位，请打开GPS定位服务",Toast.LENGTH_SHORT).show();
            Intent gpsS=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(gpsS);

        }}

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Releases every listener, receiver, client and timer that StartWorking and the drive-test
     * switch may have started.
     */
    @Override
    protected void onDestroy() {
        // Unregisters the phone listener.
        if(signalStrength!=null){
            tm.listen(signalStrength, PhoneStateListener.LISTEN_NONE);
        }
        lm.removeGpsStatusListener(mygpsv);
        if(locListener!=null){
            lm.removeUpdates(locListener);
        }
        Log.i("activity信息","已经销毁");
        if(myReceiver!=null){
            this.unregisterReceiver(myReceiver);
        }
        if(mLocationClient!=null){
            mLocationClient.stop();
        }


        // Cancelling the drive-test task and timer stops any further sends after the activity is
        // gone.
        if(mytimetask!=null){
            mytimetask.cancel();
        }

        if(mytimer!=null){
            mytimer.cancel();
        }

        super.onDestroy();
    }


    @Override
    protected void onResume() {


        super.onResume();

        // On first start this runs right after onCreate, so when StartWorking ran there,
        // getthelocation is called a second time here.
        if (gpsperm) {
            getthelocation();
        }

    }

    /**
     * Sends one record whose fields are: phone, brand, model, OS, time, area, indoor/outdoor,
     * longitude, latitude, network type, Tac, eci, signal, average-speed text, coordinate type,
     * eight problem flags and the remark, closed with "END".
     */
    private  void senddata() throws UnsupportedEncodingException {

        // A new ConnectionServer is made for each record and carries the current drive-test flag.
        connectionServer=new ConnectionServer(this.getApplicationContext(),isdt);
        StringBuilder senstring=new StringBuilder();

        senstring.append(phonenu.getText()+"|"+mobilebrand+"|"+mobilemodel+"|"+mobileosversion+"|"+getthetime()+"|");
        try {
            // Area and indoor/outdoor text are URL-encoded as UTF-8, so user text reaches the
            // server in encoded form.
            senstring.append(URLEncoder.encode(area.getText().toString(),"UTF-8")+"|"
                    +URLEncoder.encode(isinorout(),"UTF-8")+"|");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Fields that no listener has written yet are appended as "null" by string concatenation,
        // and the numeric ones as 0.
        senstring.append(longitude+"|"+latitude+"|"+datanetworktype+"|"+Tac+"|"+eci+"|"+rsrpValue+"|"+averagespeed.getText()+"|"+lonlattype+"|");
        senstring.append(getthefeel()+"END");
        Log.i("发送的",senstring.toString());
        connectionServer.connectserverandsenddata(senstring.toString());
     }

    /**
     * Local device time, formatted to the second.
     */
    private String getthetime(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sDateFormat.format(new Date());
        }

    /**
     * Eight 0/1 problem flags in a fixed order, then the URL-encoded remark: normal and noise
     * checked with remark "x" give "1|0|0|0|0|1|0|0|x|".
     */
    private String getthefeel () throws UnsupportedEncodingException {

        return (booleantoint(normal.isChecked())+"|"+booleantoint(nocall.isChecked())+"|"+booleantoint(nocalled.isChecked())+"|"+booleantoint(dropcall.isChecked())+"|"
        +booleantoint(crossvoice.isChecked())+"|"+booleantoint(noise.isChecked())+"|"+booleantoint(nonet.isChecked())+"|"
        +booleantoint(dropnet.isChecked())+"|"+URLEncoder.encode(beizhuEdit.getText().toString(),"UTF-8")+"|");


    }

    /**
     * Any checked id other than indoor, including -1 when nothing is checked, reports outdoor.
     */
    private String isinorout(){
        int radiobuttonid=radioGroup.getCheckedRadioButtonId();
        return  radiobuttonid==R.id.indoor?"室内":"室外";
    };

    private int booleantoint(boolean boolvalue){
        return boolvalue?1:0;
    };

    /**
     * Maps a value to a dial angle in three linear pieces that join at the boundaries: 512 gives
     * 60, 1024 gives 90 and 10240 gives 180. Negative values and values above 10240 return 180.
     */
    public int getDuShu(double paramDouble){
        double dushu=0;
        if ((paramDouble >= 0.0D) && (paramDouble <= 512.0D)) {
            dushu = paramDouble / 128.0D * 15.0D;
            return (int)dushu;
        }else if((paramDouble > 512.0D) && (paramDouble <= 1024.0D))
            dushu = 30.0D + paramDouble / 256.0D * 15.0D;
        else  if (((paramDouble > 1024.0D) && (paramDouble <= 10240.0D)))
            dushu=80+paramDouble/512.0D*5.0D;
        else dushu=180.0D;
        return (int)dushu;
    }

    /**
     * Updates datanetworktype and its label on each connectivity broadcast: "NoDataConnection"
     * with no active network, "WiFi" on Wi-Fi, otherwise the cellular display name. SignalStrength
     * also writes the same field, and the last writer wins.
     */
    public class Networktype extends BroadcastReceiver {
        NetworkInfo networkInfo;
        TelephonyManager telephonyManager1;

        public Networktype(TelephonyManager telephonyManager1){
            this.telephonyManager1=telephonyManager1;
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            networkInfo = cm.getActiveNetworkInfo();
            datanetworktype = "NoDataConnection";

            if (networkInfo != null) {
                try {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        datanetworktype = "WiFi";
                    } else {
                        datanetworktype = getnetworktypefordisplay(telephonyManager1.getNetworkType());
                    }
                } catch (Exception e) {
                }
            }
            txtnettype.setText(datanetworktype);

        }
    };

    /**
     * Phone-state listener that keeps the cell id, area code, signal level and data type fields
     * current.
     */
    class SignalStrength extends PhoneStateListener {
        String stringnettype;
        /**
         * Filled in when the listener is constructed and used to classify the radio type on each
         * cell change.
         */
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        public SignalStrength(){
        }

        //通过反射设置PhoneStateListener的mSubId
        public SignalStrength(int subId){
            try {
                Field mSubId = this.getClass().getSuperclass().getDeclaredField("mSubId");
                mSubId.setAccessible(true);
                mSubId.set(this, subId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        public SignalStrength(long subId){
            try {
                Field mSubId = this.getClass().getSuperclass().getDeclaredField("mSubId");
                mSubId.setAccessible(true);
                mSubId.set(this, subId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // "NoData" is stored when there is no active network, and in that case the label is
            // not updated.
            datanetworktype = "NoData";
            if(cm.getActiveNetworkInfo()!= null){
                try {
                    if(cm.getActiveNetworkInfo().getType()== ConnectivityManager.TYPE_WIFI){
                        datanetworktype="WiFi";
                    }else {
                        if(state == TelephonyManager.DATA_DISCONNECTED) {
                            datanetworktype = "NoDataConnection";
                            Toast.makeText(MainActivity.this,"数据已断开",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(MainActivity.this,"数据已连接",Toast.LENGTH_SHORT).show();
                            datanetworktype = getnetworktypefordisplay(networkType);
                        }
                    }
                    txtnettype.setText(datanetworktype);
                }catch (Exception e){}
            }
        }

        @Override
        public void onSignalStrengthsChanged(android.telephony.SignalStrength signalStrength) {

            Log.i("电平平",signalStrength.toString());

                try {

                    getsignalstrengthwithoutcellinfo(stringnettype, signalStrength);
                }catch (Exception e){}


            super.onSignalStrengthsChanged(signalStrength);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            // Classifies the current radio type before reading the cell, so the signal parser can
            // use the same value.
            stringnettype=getnetworktype(telephonyManager.getNetworkType());
            GsmCellLocation mgsmg = (GsmCellLocation) location;

            Log.i("3GCI",""+mgsmg.getCid());

            if(stringnettype=="GSM"){

                eci = mgsmg.getCid();
                editeci.setText("" + eci);
                Tac = mgsmg.getLac();
                edittac.setText("" + Tac);
            }else  if(stringnettype=="LTE"){
                eci=mgsmg.getCid();
                editeci.setText(""+eci);
                Tac=mgsmg.getLac();
            }else if(stringnettype=="WCDMA")
            {
                // Splits the WCDMA cell id: 13500000 gives cell 13500000 % 65536 = 65120 and rnc
                // 13500000 / 65536 = 205.
                eci = mgsmg.getCid() % 65536;
                editeci.setText(""+eci);

                Tac = mgsmg.getLac();
                edittac.setText(""+Tac);
                pciValue=mgsmg.getPsc();
                rnc=mgsmg.getCid()/65536;
            }
            super.onCellLocationChanged(location);
        }

        /**
         * Reads signal values by position from the platform's space-separated SignalStrength text,
         * so the results depend on that text's layout.
         */
        public void getsignalstrengthwithoutcellinfo(String networktype, android.telephony.SignalStrength signalStrength)
        {
            String signalfields[]=signalStrength.toString().split(" ");
            if(networktype=="GSM"){
                texteci.setText("CI:");
                texttac.setText("LAC:");
                rsrpValue= Integer.parseInt(signalfields[1]);
                if(rsrpValue>0)
                {
                    // Positive ASU to dBm: 20 -> 2*20-113 = -73 dBm.
                    rsrpValue=2*rsrpValue-113;
                }
                textrsrp.setText("RxLev:");
                editrsrp.setText(rsrpValue + "dBm");
                Log.i("网络电平-GSM",""+rsrpValue);
            }
            else if(networktype=="LTE"){
                edittac.setText(""+Tac);
                texttac.setText("TAC:");
                textrsrp.setText("RSRP:");
                texteci.setText("ECI:");

                // Uses field 11 unless it is above -40, in which case field 9 is used instead: a
                // field 11 of -95 is taken, while 0 falls back to field 9.
                if(Integer.parseInt(signalfields[11])>-40)
                    rsrpValue=Integer.parseInt(signalfields[9]);
                else
                    rsrpValue=Integer.parseInt(signalfields[11]);

                editrsrp.setText(rsrpValue + "dBm");
                Log.i("LTE电平",""+rsrpValue);

            }
            else if(networktype=="WCDMA"){
                texteci.setText("CI:");
                texttac.setText("LAC:");
                textrsrp.setText("RSCP:");
                rsrpValue = Integer.parseInt(signalfields[3]);
                // A field 3 value of -120 falls back to field 1. A positive value is then replaced
                // by 2*asu-113 from getGsmSignalStrength, so an asu of 15 gives -83 dBm.
                if (rsrpValue == -120) {
                    rsrpValue = Integer.parseInt(signalfields[1]);
                }
                if (rsrpValue > 0) {
                    rsrpValue = 2 * signalStrength.getGsmSignalStrength() - 113;
                }
                Log.i("WCDMA电平getGsm)",""+rsrpValue);
                editrsrp.setText(rsrpValue + "dBm");
            }
        }

        public void getsignalstrengthwithcellinfo(List<CellInfo> cellInfos){
            Log.i("信号强度","有cellinfo,长度为"+cellInfos.size());
            // Only the first cell entry is read, so the list must contain at least one element.
            CellInfo cellInfo= cellInfos.get(0);
            if( cellInfo instanceof CellInfoGsm){
                Log.i("信号强度cellinfogsm","有cellinfo及内容"+ cellInfo.toString());

                CellInfoGsm celinfogsm=((CellInfoGsm)cellInfo);
                rsrpValue=celinfogsm.getCellSignalStrength().getDbm();
                texteci.setText("CI:");
                texttac.setText("LAC:");
                textrsrp.setText("Rxlev");
                editrsrp.setText(rsrpValue+"dBm");
                Log.i("GSM电平--cellinfo",""+celinfogsm.getCellIdentity().getCid());
            }
            else if( cellInfo instanceof CellInfoLte){
                CellInfoLte cellinfolte=((CellInfoLte)cellInfo);
                rsrpValue=cellinfolte.getCellSignalStrength().getDbm();
                Log.i("信号强度cellinfoLTE","有cellinfo及内容"+ cellInfo.toString());

                textrsrp.setText("RSRP");
                texteci.setText("ECI:");

                editrsrp.setText(rsrpValue+"dBm");
                Log.i("LTE电平-cellinfo",""+ rsrpValue);
                Log.i("LTEECI-info",""+cellinfolte.getCellIdentity().getCi());

            }
            else if( cellInfo instanceof CellInfoWcdma){
                texteci.setText("CI:");
                texttac.setText("LAC:");
                textrsrp.setText("RSCP:");
                CellInfoWcdma cellinfowcdma=((CellInfoWcdma)cellInfo);
                rsrpValue=cellinfowcdma.getCellSignalStrength().getDbm();
                editrsrp.setText(""+rsrpValue);
                eci=cellinfowcdma.getCellIdentity().getCid();
                Log.i("WDMA-CI-Cellinfo",""+eci);
                Log.i("WCDMA电平-cellinfo",""+rsrpValue);
            }

        }

        /**
         * Groups radio types into the family strings that the listener's comparisons use. Types
         * not listed return an empty string.
         */
        String getnetworktype(int networktype){
            String stringnettype="";
            switch (networktype) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:   stringnettype="未知";break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:  stringnettype = "GSM";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:  stringnettype = "WCDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:  stringnettype = "CMDA";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:   stringnettype = "LTE";
                    break;
            }
            return stringnettype;
        }

    }

     /**
      * Gives a detailed label for the network-type display and for sent records. Unlisted types
      * fall to the default unknown label.
      */
     String getnetworktypefordisplay(int networktype){
        String stringnettype="";
        switch (networktype) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:   stringnettype="未知";break;
            case TelephonyManager.NETWORK_TYPE_GPRS:   stringnettype = "2G-GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:    stringnettype = "2G-EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN: stringnettype = "2G-IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT: stringnettype = "CDMA20001xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:    stringnettype = "3G-HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  stringnettype = "CDMA-EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:   stringnettype = "CDMA-EVDOA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:   stringnettype = "3G-HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:   stringnettype = "3G-HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:   stringnettype = "4G-LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:   stringnettype = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:   stringnettype = "CMDA-EVDOB";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:   stringnettype = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:   stringnettype = "3G-HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:   stringnettype = "3G";
                break;
            default:   stringnettype = "未知";break;
        }
        return stringnettype;
    }

}
