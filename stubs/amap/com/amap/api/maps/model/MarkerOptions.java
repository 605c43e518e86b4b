// Stand-in for AMap's MarkerOptions: where a marker goes, its texts, icon and anchor.
package com.amap.api.maps.model;

public class MarkerOptions
{
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position)
    {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title)
    {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet)
    {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorU, float anchorV)
    {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public LatLng getPosition()
    {
        return position;
    }

    /**
     * With no icon set, this stub draws a red circle in place of AMap's default marker image.
     */
    public BitmapDescriptor getIcon()
    {
        if (icon == null)
            icon = BitmapDescriptorFactory.defaultMarker(0);
        return icon;
    }

    public float getAnchorU()
    {
        return anchorU;
    }

    public float getAnchorV()
    {
        return anchorV;
    }
}
