// Stand-in for AMap's location client: the device's last known position (Android's LocationManager), named by the geocoder stand-in, told on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class AMapLocationClient
{
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context)
    {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener)
    {
        this.listener = listener;
    }

    // Each start reports one position: the device stand-in does not move.
    public void setLocationOption(AMapLocationClientOption option)
    {
    }

    /**
     * This stub takes only the newest last-known fix from Android's enabled providers, so with no
     * stored fix it reports the failure code. AMap's client locates the device itself. Here a fix
     * is named only if it lies near one place in the geocoder's small table.
     */
    public void startLocation()
    {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true))
        {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        if (last == null)
        {
            report(new AMapLocation(new Location("lbs"), AMapLocation.ERROR_CODE_FAILURE_LOCATION, "", ""));
            return;
        }
        final Location position = last;
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
        {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode)
            {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode)
            {
                RegeocodeAddress address = result.getRegeocodeAddress();
                String province = address == null ? "" : address.getProvince();
                // The geocoder names no city for a municipality; AMap's location service gives its name as the city.
                String city = address == null || address.getCity().equals("") ? province : address.getCity();
                report(new AMapLocation(position, 0, province, city));
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(last.getLatitude(), last.getLongitude()), 200, "autonavi"));
    }

    private void report(final AMapLocation location)
    {
        handler.post(() -> {
            if (started)
                listener.onLocationChanged(location);
        });
    }

    public void onDestroy()
    {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
