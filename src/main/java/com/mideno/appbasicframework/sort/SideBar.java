/*
 * Draws the 27 characters of LETTERS stacked in equal bands and highlights the one at index
 * choose. A touch maps its y position to a band, and each time the band changes while the finger
 * is down, the listener and the optional dialog both receive that letter. Lifting or cancelling
 * clears the highlight and hides the dialog. Either collaborator may stay null.
 */
package com.mideno.appbasicframework.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

/**
 * 右侧字母索引条，手指按到的字母显示在对话框里并通知监听者
 */
public class SideBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    /**
     * -1 matches no band, so nothing is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 540 px view gives 20 px bands, and each letter's baseline sits at the
        // bottom of its band, so "A" is drawn at y=20.
        float singleHeight = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = LETTERS.substring(i, i + 1);
            paint.setColor(getResources().getColor(i == choose ? R.color.colorPrimary : R.color.textblak));
            canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same banding as onDraw: y=250 on a 540 px view gives (int)(12.5)=12, which is
        // "M". A y at or past the bottom gives 27 or more, which the range check ignores.
        int c = (int) (event.getY() / getHeight() * LETTERS.length());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.GONE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length()) {
            choose = c;
            String letter = LETTERS.substring(c, c + 1);
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
