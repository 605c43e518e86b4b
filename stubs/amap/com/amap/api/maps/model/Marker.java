// Stand-in for AMap's Marker: a marker kept by the map, with its info window.
package com.amap.api.maps.model;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class Marker
{
    private final MarkerOptions options;
    private final List<Marker> markers;
    private final ViewGroup mapView;
    private View infoWindow;

    public Marker(MarkerOptions options, List<Marker> markers, ViewGroup mapView)
    {
        this.options = options;
        this.markers = markers;
        this.mapView = mapView;
    }

    public MarkerOptions getOptions()
    {
        return options;
    }

    public String getTitle()
    {
        return options.title;
    }

    public String getSnippet()
    {
        return options.snippet;
    }

    /**
     * This stub adds the info window as a child of the map view, centred at the top, not above the
     * marker as AMap shows it.
     */
    public void setInfoWindow(View infoWindow)
    {
        if (this.infoWindow != null)
            mapView.removeView(this.infoWindow);
        this.infoWindow = infoWindow;
        if (infoWindow != null)
            mapView.addView(infoWindow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public boolean isInfoWindowShown()
    {
        return infoWindow != null;
    }

    public void hideInfoWindow()
    {
        setInfoWindow(null);
    }

    public void remove()
    {
        hideInfoWindow();
        markers.remove(this);
        mapView.invalidate();
    }
}
