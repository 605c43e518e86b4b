/*
 * Draws white circles that fall down the view without end. addFlakes adds flakes and starts an
 * endlessly repeating ValueAnimator; each update moves every flake and redraws. pause cancels the
 * animator until the next addFlakes.
 */
package com.mideno.appbasicframework.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飘落的雪花动画
 */
public class FlakeView extends View {
    /** 每片雪花：横向位置(占宽度的比例)、纵向位置、每帧下落距离、半径 */
    private List<float[]> flakes = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Random random = new Random();
    /**
     * Its values are never read; the update callback serves only as a per-frame tick.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    public FlakeView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (float[] flake : flakes) {
                    flake[1] += flake[2];
                    // A flake is reused only once its top edge has passed the bottom, and it
                    // restarts at a new random x just above the top.
                    if (flake[1] - flake[3] > getHeight()) {
                        flake[0] = random.nextFloat();
                        flake[1] = -flake[3];
                    }
                }
                invalidate();
            }
        });
    }

    public void addFlakes(int quantity) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < quantity; i++) {
            // Each flake starts up to 199 density units above the top. At density 2 it falls 4 to
            // 10 px per frame with a radius of 6 to 14 px.
            flakes.add(new float[]{random.nextFloat(), -random.nextInt(200) * density,
                    (2 + random.nextInt(4)) * density, (3 + random.nextInt(5)) * density});
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pause() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] flake : flakes) {
            canvas.drawCircle(flake[0] * getWidth(), flake[1], flake[3], paint);
        }
    }
}
