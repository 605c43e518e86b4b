/*
 * A TextSwitcher whose two text views come from makeView. next() sets a slide-up pair of
 * animations, so the setText that follows pushes the old line up and out while the new one rises
 * from below.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 竖直滚动切换的文字：next()之后setText的新文字从下方滚入
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        // Each child holds a single line with an ellipsis at the end, so long text keeps the line
        // height the slide moves by.
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void next() {
        setInAnimation(scroll(1, 0));
        setOutAnimation(scroll(0, -1));
    }

    /**
     * The offsets are fractions of the view's own height, so going from 1 to 0 starts one full
     * height below; each half lasts 500 ms.
     */
    private Animation scroll(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
