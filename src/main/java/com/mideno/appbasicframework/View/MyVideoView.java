/*
 * Resizes a VideoView to the size its parent's measure specs allow, in place of the size the stock
 * view derives from the video.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec size for EXACTLY and AT_MOST, and falls back to the
		// current width only when the spec is UNSPECIFIED.
		int width = getDefaultSize(getWidth(), widthMeasureSpec);
		int height = getDefaultSize(getHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
