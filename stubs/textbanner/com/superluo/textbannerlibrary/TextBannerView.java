// Stand-in for textbannerlibrary's TextBannerView: lines of text that take turns in a ViewFlipper.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends ViewFlipper {
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Custom banner attributes in attrs are not read, so the interval stays at 3000 ms, while
        // the library's view takes it from XML.
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setDatas(List<String> datas) {
        removeAllViews();
        for (String data : datas) {
            TextView line = new TextView(getContext());
            line.setText(data);
            line.setSingleLine();
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            addView(line, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void startViewAnimator() {
        startFlipping();
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
