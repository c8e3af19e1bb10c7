/*
 * Draws a ring-shaped progress view. setProgress runs a ValueAnimator whose updates step the
 * progress field up one at a time, call the listener and invalidate the view. onDraw then paints
 * the full track and the arc for that field. Both paints share one stroke width, which
 * setProgressWidth sets.
 */
package com.braririx.vpnhub.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 * setProgress animates from 0 to the target and reports every value on the way.
 */
public class CircleProgressBar extends View {
    /**
     * Animation time per progress step. A target of 50 runs for 50 × 60 = 3000 ms.
     */
    private static final long STEP_MS = 60;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * The last value reported and drawn. It is -1 before an animation's first update.
     */
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#33808080"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2E7D32"));
        // The default stroke is 4 dp, truncated to whole pixels, so density 2.75 gives 11.
        setProgressWidth((int) (4 * getResources().getDisplayMetrics().density));
    }

    public void setProgressWidth(int width) {
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(int target, ProgressListener listener) {
        // Starting at -1 makes the first update report 0 as well, so the listener sees every value
        // from 0 up to the target.
        progress = -1;
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        // A negative target gives a negative duration, which ValueAnimator rejects.
        animator.setDuration(target * STEP_MS);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // A frame can skip values; each one in between is still reported, in order.
            while (progress < value) {
                progress++;
                listener.onProgressChange(progress);
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke width so that the stroke, which is centered on the
        // path, stays inside the view.
        float inset = progressPaint.getStrokeWidth() / 2;
        ring.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        if (progress > 0) {
            // The arc starts at -90°, which is 12 o'clock because 0° is 3 o'clock, and sweeps
            // clockwise. Progress 25 gives a 90° sweep.
            canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
        }
    }
}
