/*
 * An ImageView with only the XML constructor; it adds no drawing or GIF handling of its own.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
