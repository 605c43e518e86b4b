// Stand-in for AMap's location client, a device service: there is no location to stop.
package com.amap.api.location;

public class AMapLocationClient
{
    public void onDestroy()
    {
    }
}
