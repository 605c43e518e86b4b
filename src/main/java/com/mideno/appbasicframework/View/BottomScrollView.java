/*
 * Tells the listener on each scroll change whether the view has reached its bottom, then passes on
 * the raw scroll change. With no listener set, it only scrolls.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 滚动时告诉监听者是否已滚到底部
 */
public class BottomScrollView extends NestedScrollView {
    private OnScrollToBottomListener listener;

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToBottomListener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener == null) {
            return;
        }
        // At the bottom means the scroll offset plus the visible height reaches the first child's
        // height; with a 2000 child and an 800 view, y = 1200 counts. It fires on every change
        // while there, not once, and with no child it reports not at the bottom.
        if (getChildCount() > 0 && y + getHeight() >= getChildAt(0).getHeight()) {
            listener.onScrollToBottom();
        } else {
            listener.onNotScrollToBottom();
        }
        listener.onScrollChanged(this, x, y, oldx, oldy);
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();

        void onNotScrollToBottom();

        void onScrollChanged(NestedScrollView scr, int x, int y, int oldx, int oldy);
    }
}
