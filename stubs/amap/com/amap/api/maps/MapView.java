// Stand-in for AMap's MapView: draws the markers on a plain ground and turns taps and drags into map clicks and camera moves.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapView extends FrameLayout
{
    private final AMap map = new AMap(this);
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE6EEDD);
    }

    public AMap getMap()
    {
        return map;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        post(map::loaded);
    }

    /**
     * This and the three lifecycle methods below do nothing in this stub; AMap's MapView pauses,
     * resumes, saves and releases its map through them.
     */
    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onSaveInstanceState(Bundle outState)
    {
    }

    public void onDestroy()
    {
    }

    /**
     * Only markers are drawn over a flat colour; AMap's view also draws map tiles.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        for (Marker marker : map.markers)
        {
            MarkerOptions options = marker.getOptions();
            PointF point = map.toScreen(options.getPosition());
            Bitmap icon = options.getIcon().getBitmap();
            canvas.drawBitmap(icon, getWidth() / 2f + point.x - options.getAnchorU() * icon.getWidth(),
                    getHeight() / 2f + point.y - options.getAnchorV() * icon.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
            else
                map.drag(downX - event.getX(), downY - event.getY());
        }
        return true;
    }
}
