// Stand-in for AMap's RegeocodeAddress: the province, city and district of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress
{
    private final String province;
    private final String city;
    private final String district;

    RegeocodeAddress(String province, String city, String district)
    {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getFormatAddress()
    {
        return province + city + district;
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
