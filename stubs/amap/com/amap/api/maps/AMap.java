// Stand-in for AMap's map: keeps the markers, the listeners and the camera; MapView shows them and feeds it taps and drags.
package com.amap.api.maps;

import android.graphics.PointF;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap
{
    public interface OnMapLoadedListener
    {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener
    {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener
    {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter
    {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener
    {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener
    {
        void onMapClick(LatLng latLng);
    }

    final List<Marker> markers = new ArrayList<>();
    private final MapView mapView;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private Marker infoWindowMarker;

    AMap(MapView mapView)
    {
        this.mapView = mapView;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener)
    {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener)
    {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
    {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter)
    {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener)
    {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options, markers, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update)
    {
        camera = update.position;
        mapView.invalidate();
        if (cameraChangeListener != null)
        {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void loaded()
    {
        if (mapLoadedListener != null)
            mapLoadedListener.onMapLoaded();
    }

    /**
     * Latitude and longitude share this one linear scale, so this stub's map is not Mercator as
     * AMap's is. At zoom 10 a pixel is 360 / 262144, about 0.00137 degrees.
     */
    private double degreesPerPixel()
    {
        return 360 / (256 * Math.pow(2, camera.zoom));
    }

    // x and y are pixels from the map's centre.
    LatLng toLatLng(float x, float y)
    {
        return new LatLng(camera.target.latitude - y * degreesPerPixel(), camera.target.longitude + x * degreesPerPixel());
    }

    PointF toScreen(LatLng latLng)
    {
        return new PointF((float) ((latLng.longitude - camera.target.longitude) / degreesPerPixel()),
                (float) ((camera.target.latitude - latLng.latitude) / degreesPerPixel()));
    }

    /**
     * A marker counts as hit within 24 pixels of its point, whatever its icon's size or anchor,
     * while the icon is drawn offset by the anchor. AMap tests the drawn icon instead.
     */
    void tap(float x, float y)
    {
        for (int i = markers.size() - 1; i >= 0; i--)
        {
            Marker marker = markers.get(i);
            PointF point = toScreen(marker.getOptions().getPosition());
            if (Math.hypot(point.x - x, point.y - y) < 24)
            {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                    showInfoWindow(marker);
                return;
            }
        }
        if (mapClickListener != null)
            mapClickListener.onMapClick(toLatLng(x, y));
    }

    void drag(float x, float y)
    {
        moveCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(x, y), camera.zoom));
    }

    // As on AMap's map, only a marker with a title or a snippet has an info window.
    private void showInfoWindow(final Marker marker)
    {
        if (infoWindowAdapter == null || marker.getTitle() == null && marker.getSnippet() == null)
            return;
        if (infoWindowMarker != null)
            infoWindowMarker.hideInfoWindow();
        View infoWindow = infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null)
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        infoWindow.setOnClickListener(v -> {
            if (infoWindowClickListener != null)
                infoWindowClickListener.onInfoWindowClick(marker);
        });
        marker.setInfoWindow(infoWindow);
        infoWindowMarker = marker;
    }
}
