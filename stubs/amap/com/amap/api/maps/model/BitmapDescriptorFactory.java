// Stand-in for AMap's BitmapDescriptorFactory: a round marker in the colour of the given hue.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapDescriptorFactory
{
    public static BitmapDescriptor defaultMarker(float hue)
    {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 1, 0.9f}));
        new Canvas(bitmap).drawCircle(20, 20, 16, paint);
        return new BitmapDescriptor(bitmap);
    }
}
