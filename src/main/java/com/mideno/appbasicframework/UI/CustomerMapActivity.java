/*
 * Shows the user's customers as map markers for the city the user is in or is looking at. Once the
 * map loads, a one-shot location fix marks the user and starts the dbdata worker thread, which
 * reads customers from the local database and reports back to the main-thread handler by message
 * code. The handler indexes customers by full address, asks the worker for the current city's
 * customers, and places a marker for each one, geocoding addresses that have no stored
 * coordinates. If the local database is empty, the list is fetched from the server, saved and read
 * back. When the camera stops on a different city, the markers are cleared and that city is
 * queried again; TYPE, the customer lists and the city fields are shared between the worker thread
 * and the handler.
 */
package com.mideno.appbasicframework.UI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.DesUtil;
import com.mideno.appbasicframework.common.GetLocation;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.http.get.HttpRequestAsynTask;
import com.mideno.appbasicframework.data.sqlite.Consumer;
import com.mideno.appbasicframework.data.sqlite.ConsumerResponse;
import com.mideno.appbasicframework.data.sqlite.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：客户地图类
 */
public class CustomerMapActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener
        , AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMapLocationListener {
    private Context context;
    private TextView mTitle;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private MapView mapView;
    /**
     * Holds either every stored customer or the server's list, until the handler indexes it into
     * consumerMap; the handler then sets it to null.
     */
    private List<Consumer> consumerlist = null;
    /**
     * Customers of the city being viewed, filled by dbdata and turned into markers by handler case
     * 4.
     */
    private List<Consumer> newConsumerlist = null;
    /**
     * Keys are full addresses, prefixed with province, city and county when isContains_pcc is
     * false, so a geocode result's location name finds its customer. A second customer with the
     * same full address replaces the first.
     */
    private Map<String, Consumer> consumerMap = null;
    /**
     * Customer markers only; the user's location marker is not added here, so it survives a city
     * change.
     */
    private ArrayList<Marker> narkerArr = new ArrayList<Marker>();
    /**
     * Chooses what dbdata does: 0 (initial) and 2 read every stored customer, 2 saves the server
     * list first, and 1 queries only newCity.
     */
    private int TYPE = 0;
    /**
     * Set while dbdata writes or queries the database, so an overlapping run skips that step.
     */
    public boolean ISSETDB = false;
    /**
     * Set by the location fix so the camera move it triggers does not start a reverse geocode.
     */
    public boolean ISINITCTY = false;
    private ImageView head_left_btnTow = null;
    private String username = "";
    /**
     * city is the last city whose customers were queried; newCity is the one to query next and is
     * emptied once queried.
     */
    private String city = "";
    private String newCity = "";
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Created on the main thread during field setup, so every case runs there; message.arg1
     * selects the case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.arg1) {
                case 1: // 查询DB
                    if (consumerlist != null && consumerlist.size() > 0) {
                        consumerMap.clear();
                        for (int i = 0; i < consumerlist.size(); i++) {
                            Consumer consumer = consumerlist.get(i);
                            String address = consumer.getAddress();
                            // An address such as "体育西路1号" matches no pair and becomes province +
                            // city + county + "体育西路1号". This is the same string islatLng later
                            // sends to the geocoder.
                            if (!isContains_pcc(address)) {
                                address = consumer.getAddressprovince() + consumer.getAddresscity() + consumer.getAddresscountry() + address;
                            }
                            consumerMap.put(address, consumer);
                        }
                        // The full list is released once it is indexed; TYPE 1 makes the next
                        // dbdata run fetch only newCity's customers.
                        consumerlist.clear();
                        consumerlist = null;
                        TYPE = 1;
                        new Thread(dbdata).start();
                    } else {
                        // Nothing is stored locally yet, so the list is requested from the server,
                        // with statusCount "1" and the user name as agentCode.
                        getDataTask("1", username);
                    }
                    break;
                case 2: // 查询API
                    // Does the same indexing as case 1, but an empty list does not fall back to
                    // the server.
                    if (consumerlist != null && consumerlist.size() > 0) {
                        consumerMap.clear();
                        for (int i = 0; i < consumerlist.size(); i++) {
                            Consumer consumer = consumerlist.get(i);
                            String address = consumer.getAddress();
                            if (!isContains_pcc(address)) {
                                address = consumer.getAddressprovince() + consumer.getAddresscity() + consumer.getAddresscountry() + address;
                            }
                            consumerMap.put(address, consumer);
                        }
                        consumerlist.clear();
                        consumerlist = null;
                        TYPE = 1;
                        new Thread(dbdata).start();
                    }
                    break;
                case 3: //地理编码结果回调
                    // onGeocodeSearched posts only results with a non-empty address list, so
                    // get(0) below has an element.
                    GeocodeResult geocodeResult = (GeocodeResult) message.obj;
                    String name = geocodeResult.getGeocodeQuery().getLocationName();
                    Consumer consumer = consumerMap.get(name);
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    LatLonPoint point = address.getLatLonPoint();
                    if (consumer != null) {
                        // Coordinates are stored as strings and written back to the database, so
                        // the next visit draws this customer from them without geocoding.
                        consumer.setLatitude(point.getLatitude() + "");
                        consumer.setLongitude(point.getLongitude() + "");
                        DatabaseHelper.getDatabaseHelper().update(consumer, username);
                    }
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    if (consumer != null)
                        setNarkerArr(latLng, consumer);
                    break;
                case 4: //本地数据库查询当前城市的数据
                    if (newConsumerlist != null && newConsumerlist.size() > 0) {
                        for (int i = 0; i < newConsumerlist.size(); i++) {
                            Consumer consu = newConsumerlist.get(i);
                            if (consu != null) {
                                islatLng(consu);
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customermap);
        context = this;
        MyAppLication.getInstance().addActivity(this, "CustomerMapActivity");
        head_left_btnTow = (ImageView) findViewById(R.id.head_left_btnTow);
        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText("客户地图");
        head_left_btnTow.setVisibility(View.VISIBLE);
        head_left_btnTow.setOnClickListener(this);
        username = Utility.getSharedPreferences(context, "username");
        mapView = (MapView) findViewById(R.id.bmapView);
        // The MapView must receive onCreate before initView calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Sets up the geocoder, the customer index and the map listeners, and seeds newCity from
     * Constants.city for the first query.
     */
    private void initView() {
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        if (consumerMap == null)
            consumerMap = new HashMap<String, Consumer>();
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);//设置点击marker事件监听器
            aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
            aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        }
        newCity = Constants.city;
    }

    private void initmap(String address, String cityCount) {
        // GeocodeQuery takes the location name first and the city second. islatLng passes the
        // province as address and the full address as cityCount, so the query's location name
        // equals the consumerMap key.
        GeocodeQuery geocodeQuery = new GeocodeQuery(cityCount, address);
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    private void setNarkerArr(LatLng latLng, Consumer consu) {
        String phone = consu.getPhone();
        String cusPhone = "";
        String address = consu.getAddress();
        if (!isContains_pcc(address)) {
            address = consu.getAddressprovince() + consu.getAddresscity()
                    + consu.getAddresscountry() + address;
        }
        if (phone != null && !phone.equals("")) {
            // render splits the snippet on "|": "A|138..." shows the address and a call button,
            // while "A|" splits to just "A", because Java drops trailing empty strings, so the
            // phone row is hidden.
            cusPhone = address + "|" + phone;
        } else
            cusPhone = address + "|";
        Marker mar = aMap.addMarker(new MarkerOptions().position(latLng)
                .title(consu.getCustomerName()).snippet(cusPhone)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
        narkerArr.add(mar);
    }

    /**
     * Draws the customer at its stored coordinates when latitude is present. Otherwise it geocodes
     * the full address, but only when a county is stored; a customer with neither is never shown.
     */
    private void islatLng(Consumer consu) {
        String latitude = consu.getLatitude();
        String longitude = consu.getLongitude();
        if (latitude != null && !latitude.equals("")) {
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            LatLng latLng = new LatLng(lat, lng);
            setNarkerArr(latLng, consu);
        } else {
            String countryAddr = consu.getAddresscountry();
            if (countryAddr != null && !countryAddr.equals("")) {
                String sourceAddr = consu.getAddress();
                String address = sourceAddr;
                if (!isContains_pcc(sourceAddr)) {
                    address = consu.getAddressprovince() + consu.getAddresscity()
                            + consu.getAddresscountry() + address;
                }
                initmap(consu.getAddressprovince(), address);
            }
        }
    }

    protected void head_leftBtnTow() {
        MyAppLication.getInstance().backFinishActivity(1);
    }

    /**
     * True when the address holds one of the listed pairs of region suffixes. "广东省广州市…" is true;
     * "天河区…" alone is false, and "州" with "区" is not a listed pair. The address must be non-null.
     */
    public boolean isContains_pcc(String address) {
        return address.contains("省") && address.contains("市")
                || address.contains("省") && address.contains("区")
                || address.contains("省") && address.contains("州")
                || address.contains("市") && address.contains("区")
                || address.contains("市") && address.contains("州");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Builds {"agentCode":…,"statusCount":…}, encrypts it with DesUtil and appends it to the
     * customer-list URL. doPostExecute keeps the list only when resultCode is "1", tags each entry
     * with agentCode, and hands it to dbdata to save.
     */
    private void getDataTask(final String orderType, final String agentCode) {
        HttpRequestAsynTask consumerListTask = new HttpRequestAsynTask(
                context, false) {
            @Override
            protected void doPostExecute(String response) {
                Gson gson = new Gson();
                if (response != null && !response.equals("")) {
                    try {
                        ConsumerResponse consumerResponse = gson.fromJson(response, ConsumerResponse.class);//动态的解析数据  gson,
                        // resultcode=1，消息成功
                        if (consumerResponse.getResultCode().equals("1")) {
                            if (consumerlist != null) {
                                consumerlist.removeAll(consumerlist);
                                consumerlist.clear();
                            }
                            consumerlist = consumerResponse.getResponseObject();
                            if (consumerlist == null)
                                consumerlist = new ArrayList<Consumer>();
                            for (int i = 0; i < consumerlist.size(); i++) {
                                consumerlist.get(i).setAgentCode(agentCode);
                            }
                            TYPE = 2;
                            // Once saved, dbdata reads the customers back and goes on as case 1.
                            new Thread(dbdata).start();
                        }
                    } catch (Exception ex) {
                        // Any parse failure, including a null resultCode, ends in the generic
                        // prompt and leaves the lists unchanged.
                        Utility.activityPrompt(context, null);
                    }
                }
            }
        };
        String mPageParam = "";
        try {
            mPageParam = "{\"agentCode\":\"" + agentCode + "\","
                    + "\"statusCount\":\"" + orderType + "\"}";
            // If encrypt throws, mPageParam keeps the unencrypted JSON from the previous line, and
            // that is what gets appended to the URL.
            mPageParam = DesUtil.encrypt(mPageParam, "YOUR_DES_KEY");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        consumerListTask.execute(new String[]{Constants.URL_CONSUMERLIST
                + mPageParam, ""});
    }

    /**
     * Runs on a new thread each time. TYPE 2 saves consumerlist and then, since it is not 1, falls
     * through to reading the whole database and posting 1. TYPE 0 only does that read. TYPE 1
     * queries newCity's customers and posts 4.
     */
    Runnable dbdata = new Runnable() {
        @Override
        public void run() {
            if (TYPE == 2 && !ISSETDB) {
                ISSETDB = true;
                DatabaseHelper.getDatabaseHelper().SaveToDatabase(
                        consumerlist, Consumer.class, username);
                ISSETDB = false;
            }
            if (TYPE == 1) {
                if (!ISSETDB) {
                    ISSETDB = true;
                    if (newConsumerlist != null && newConsumerlist.size() > 0) {
                        newConsumerlist.clear();
                    }
                    newConsumerlist = DatabaseHelper.getDatabaseHelper()
                            .City_findAll(newCity, username);
                    // The queried city is recorded so onRegeocodeSearched can tell when the camera
                    // reaches another city.
                    city = newCity;
                    newCity = "";
                    Message message = new Message();
                    message.arg1 = 4;
                    handler.sendMessage(message);
                    ISSETDB = false;
                }
            } else {
                if (consumerlist == null)
                    consumerlist = new ArrayList<Consumer>();
                consumerlist.clear();
                consumerlist = (ArrayList<Consumer>) DatabaseHelper
                        .getDatabaseHelper().getDatabase(Consumer.class,
                                username);
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * 地址搜索结果监听事件
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // 1000 is the geocoding service's success code; the result is passed to the handler
        // because the marker and database work in case 3 runs on the main thread.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                Message message = new Message();
                message.arg1 = 3;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 经纬度搜索结果监听事件
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // An empty city name falls back to the province, so newCity is never compared as
                // "".
                String city = result.getRegeocodeAddress().getCity();
                if (city.equals(""))
                    newCity = result.getRegeocodeAddress().getProvince();
                else
                    newCity = city;
                // Staying in the same city keeps the existing markers; a new city removes them all
                // and requeries with TYPE 1.
                if (!this.city.equals(newCity)) {
                    for (int i = 0; i < narkerArr.size(); i++) {
                        narkerArr.get(i).remove();
                    }
                    narkerArr.clear();
                    TYPE = 1;
                    new Thread(dbdata).start();
                }
            } else
                Toast.makeText(context, "失败了", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(context, String.valueOf(rCode), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        mapView.onDestroy();
        // The location client exists only after onMapLoaded, so it may still be null here.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_btnTow:
                MyAppLication.getInstance().backFinishActivity(1);
                break;
            default:
                break;
        }
    }

    /**
     * 点击返回键销毁Activity
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first press, not on a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyAppLication.getInstance().backFinishActivity(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 重写onMapLoaded方法, 地图加载完成回掉的方法
    @Override
    public void onMapLoaded() {
        // Location starts only after the map has loaded, so aMap can take the user marker;
        // setOnceLocation stops after a single fix.
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }

    // 定位回调：存入 Constants 后在该位置标记用户，并查询该城市的客户；定位失败时用 Constants 原有的值
    @Override
    public void onLocationChanged(AMapLocation location) {
        GetLocation.store(location);
        newCity = Constants.city;
        // The flag must be set before moveCamera so the resulting camera-finish callback is the
        // one that gets skipped.
        ISINITCTY = true;
        LatLng latLng = new LatLng(Constants.latitude, Constants.longitude);
        aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(0)));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // TYPE is still 0 on the first fix, so this reads every stored customer and continues
        // through handler case 1.
        new Thread(dbdata).start();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        currentMarker = marker;
        // Returning false keeps the map's default click handling, which opens the marker's info
        // window.
        return false;
    }
    //实现onCameraChange接口  移动地图回调方法
    @Override
    public void onCameraChange(CameraPosition position) {
        LatLng target = position.target;
    }

    // 实现onCameraChangeFinish接口 地图停止移动回调方法
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (ISINITCTY) {
            ISINITCTY = false;
            return;
        }
        LatLng target = position.target;
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        // Looks up the address within 200 metres of the map centre; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery regQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(regQuery);
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        View layout = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, layout);
        return layout;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View layout = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, layout);
        return layout;
    }

    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        TextView addressUi = ((TextView) view.findViewById(R.id.address));
        RelativeLayout mobileUi = ((RelativeLayout) view.findViewById(R.id.relativeLayout_mobile));
        TextView phoneUi = ((TextView) view.findViewById(R.id.phone));
        Button callUi = ((Button) view.findViewById(R.id.button_call));
        titleUi.setText(title);
        String snippet = marker.getSnippet();
        String[] split = snippet.split("\\|");
        if (split.length >= 2) {
            mobileUi.setVisibility(View.VISIBLE);
            callUi.setVisibility(View.VISIBLE);
            addressUi.setText(split[0]);
            phoneUi.setText(split[1]);
            // The call button reads this shared field when clicked, so it dials the number from
            // the most recently rendered window.
            phoneNumb = split[1];
        } else {
            addressUi.setText(split[0]);
            callUi.setVisibility(View.GONE);
            mobileUi.setVisibility(View.GONE);
        }
        callUi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (phoneNumb != null && !phoneNumb.equals("")) {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + phoneNumb));
                    startActivity(intent);
                }
            }
        });
    }

    Marker currentMarker = null;
    String phoneNumb = "";

    @Override
    public void onMapClick(LatLng latLng) {
        // The last clicked marker is remembered so a tap on empty map closes its window.
        if (currentMarker != null) {
            if (currentMarker.isInfoWindowShown()) {
                currentMarker.hideInfoWindow();
            }
        }
    }
}
