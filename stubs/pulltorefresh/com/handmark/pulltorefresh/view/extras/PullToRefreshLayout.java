// Stand-in for the pull-to-refresh fork's PullToRefreshLayout: pulling its first child down at the top refreshes, up at the bottom loads more.
package com.handmark.pulltorefresh.view.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PullToRefreshLayout extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private boolean busy;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * refreshResult is ignored: the library shows a success or failure state before hiding its
     * header, while this stub has no header and only lets the next pull fire.
     */
    public void refreshFinish(int refreshResult) {
        busy = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pull(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pull = pull(event);
        if (event.getAction() == MotionEvent.ACTION_UP && pull != 0 && listener != null && !busy) {
            busy = true;
            if (pull < 0) {
                listener.onRefresh(this);
            } else {
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    // -1: pulled down at the top, 1: pulled up at the bottom, 0: no pull
    private int pull(MotionEvent event) {
        float dy = event.getY() - downY;
        int direction = dy > 0 ? -1 : 1;
        boolean far = Math.abs(dy) > 48 * getResources().getDisplayMetrics().density;
        return far && getChildCount() > 0 && !getChildAt(0).canScrollVertically(direction) ? direction : 0;
    }
}
