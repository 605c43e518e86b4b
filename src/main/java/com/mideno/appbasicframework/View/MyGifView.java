/*
 * Plays an animated image decoded once from a raw resource in the constructor. Each onDraw picks
 * the frame from the wall-clock time elapsed since the first draw, wrapped by the animation's
 * duration, then calls invalidate so drawing repeats.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

import com.mideno.appbasicframework.R;

import java.io.IOException;
import java.io.InputStream;

public class MyGifView extends View {
	private Movie movie;
	/**
	 * Zero means no frame has been drawn yet; the first onDraw sets the start time.
	 */
	private long movieStart = 0;

	public MyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If decoding yields null, onDraw draws nothing and stops redrawing.
		try (InputStream is = context.getResources().openRawResource(R.drawable.horse)) {
			movie = Movie.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		if (movie != null) {
			int dur = movie.duration();
			// The duration must be non-zero. With a duration of 1200 ms and 2500 ms elapsed, the
			// frame shown is at 100 ms.
			int relTime = (int) ((now - movieStart) % dur);
			movie.setTime(relTime);
			movie.draw(canvas, 0, 0);
			invalidate();
		}
		super.onDraw(canvas);
	}
}
