// Stand-in for the pull-to-refresh fork's PullableScrollView: the scroll view inside a PullToRefreshLayout.
package com.handmark.pulltorefresh.view.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView {
    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
