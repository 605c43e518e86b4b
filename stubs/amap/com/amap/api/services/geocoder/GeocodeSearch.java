// Stand-in for AMap's geocoding service: answers from a small table of places, through the listener on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch
{
    public interface OnGeocodeSearchListener
    {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private static final int SUCCESS = 1000;
    // Province, city ("" for a municipality, as the service answers), district, latitude, longitude.
    private static final Object[][] PLACES = {
            {"北京市", "", "东城区", 39.928353, 116.416357},
            {"上海市", "", "黄浦区", 31.231706, 121.484443},
            {"广东省", "广州市", "天河区", 23.124680, 113.361200},
            {"广东省", "深圳市", "南山区", 22.533013, 113.930476},
            {"浙江省", "杭州市", "西湖区", 30.259244, 120.130203},
            {"四川省", "成都市", "武侯区", 30.642490, 104.043390},
    };
    // How far (in degrees) a point may lie from a place to be named after it.
    private static final double NEAR = 0.5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context)
    {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener)
    {
        this.listener = listener;
    }

    /**
     * This stub scores each table place by the address containing its district (4), city (2) and
     * province (1); the highest sum wins and the first wins a tie. So 广州市天河区 scores 6 for
     * Guangzhou, while an address naming no place gives an empty list. AMap's service geocodes any
     * address.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query)
    {
        String name = query.getLocationName();
        Object[] found = null;
        int best = 0;
        for (Object[] place : PLACES)
        {
            int score = (name.contains((String) place[2]) ? 4 : 0)
                    + (!place[1].equals("") && name.contains((String) place[1]) ? 2 : 0)
                    + (name.contains((String) place[0]) ? 1 : 0);
            if (score > best)
            {
                best = score;
                found = place;
            }
        }
        List<GeocodeAddress> addresses = new ArrayList<>();
        if (found != null)
            addresses.add(new GeocodeAddress(new LatLonPoint((Double) found[3], (Double) found[4])));
        GeocodeResult result = new GeocodeResult(query, addresses);
        handler.post(() -> listener.onGeocodeSearched(result, SUCCESS));
    }

    public void getFromLocationAsyn(RegeocodeQuery query)
    {
        LatLonPoint point = query.getPoint();
        Object[] found = null;
        double nearest = NEAR;
        for (Object[] place : PLACES)
        {
            double distance = Math.hypot((Double) place[3] - point.getLatitude(), (Double) place[4] - point.getLongitude());
            if (distance < nearest)
            {
                nearest = distance;
                found = place;
            }
        }
        RegeocodeResult result = new RegeocodeResult(found == null ? null
                : new RegeocodeAddress((String) found[0], (String) found[1], (String) found[2]));
        handler.post(() -> listener.onRegeocodeSearched(result, SUCCESS));
    }
}
