// Stand-in for AMap's AMapLocation: a position with its error code, province and city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location
{
    // The client found no position.
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int errorCode;
    private final String province;
    private final String city;

    AMapLocation(Location location, int errorCode, String province, String city)
    {
        super(location);
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getProvince()
    {
        return province;
    }

    public String getCity()
    {
        return city;
    }
}
