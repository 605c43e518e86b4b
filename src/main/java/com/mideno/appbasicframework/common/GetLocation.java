/*
 * Asks the AMap client for a single location fix when the object is built. The client reports to
 * onLocationChanged, which hands the fix to store. store writes latitude, longitude and city into
 * the static Constants fields. store is public, so a fix from another client can be saved the same
 * way.
 */
package com.mideno.appbasicframework.common;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位：定位一次，把经纬度和城市存入 Constants
 */
public class GetLocation implements AMapLocationListener {
    private AMapLocationClient mlocationClient;

    public GetLocation(Context context) {
        // The application context keeps the client from holding on to an activity.
        mlocationClient = new AMapLocationClient(context.getApplicationContext());
        mlocationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        store(location);
    }

    /**
     * 定位成功（错误码 0）时存入经纬度和城市
     */
    public static void store(AMapLocation location) {
        // On any other error code the earlier values in Constants stay as they were.
        if (location.getErrorCode() == 0) {
            Constants.latitude = location.getLatitude();
            Constants.longitude = location.getLongitude();
            Constants.city = location.getCity();
        }
    }
}
