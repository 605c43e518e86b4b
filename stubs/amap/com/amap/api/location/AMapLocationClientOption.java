// Stand-in for AMap's location client options.
package com.amap.api.location;

public class AMapLocationClientOption
{
}
