// Stand-in for AMap's location client options: the client reports one position a start whatever they say.
package com.amap.api.location;

public class AMapLocationClientOption
{
    public AMapLocationClientOption setOnceLocation(boolean onceLocation)
    {
        return this;
    }
}
