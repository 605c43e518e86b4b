// Stand-in for GifView: plays an image given as bytes with android.graphics.Movie, in the size set to show.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    /**
     * The stub's enum has only COVER and reads it as a scale that fills the view and crops what
     * overflows; in GifView, COVER is a decoding mode that shows the first frame until decoding
     * ends and then plays the animation.
     */
    public enum GifImageType {
        COVER
    }

    private Movie movie;
    private GifImageType type;
    private int showWidth;
    private int showHeight;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(byte[] gif) {
        movie = Movie.decodeByteArray(gif, 0, gif.length);
        start = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else if (movie != null) {
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        float scaleX = (float) getWidth() / movie.width();
        float scaleY = (float) getHeight() / movie.height();
        // COVER fills the view keeping the image's proportions; what overflows is cut off.
        if (type == GifImageType.COVER) {
            scaleX = scaleY = Math.max(scaleX, scaleY);
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            invalidate();
        }
    }
}
