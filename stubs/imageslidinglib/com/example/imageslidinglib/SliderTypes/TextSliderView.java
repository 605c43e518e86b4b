// Stand-in for imageslidinglib's TextSliderView: a slide of an image loaded by UIL, with its description below.
package com.example.imageslidinglib.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {
    private View view;

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            FrameLayout frame = new FrameLayout(context);
            ImageView image = new ImageView(context);
            frame.addView(image, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            TextView text = new TextView(context);
            text.setText(description);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x88000000);
            text.setPadding(16, 8, 16, 8);
            frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            bindView(frame, image);
            view = frame;
        }
        return view;
    }
}
