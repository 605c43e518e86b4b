// Stand-in for AMap's location client options: whether the client locates once or again and again.
package com.amap.api.location;

public class AMapLocationClientOption
{
    boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation)
    {
        this.onceLocation = onceLocation;
        return this;
    }
}
