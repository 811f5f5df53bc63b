/*
 * Draws a half-circle gauge: onDraw lays a light grey track, then each HighlightCR band over it,
 * then the pointer and the value as text, all sized from the view's current size. realTimeValue is
 * the one field every frame reads, and setRealTimeValue sets it either at once or through a
 * ValueAnimator whose updates write it and invalidate.
 */
package com.jalralia.dhtone.test;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Speed dial: a half circle from 180 to 360 degrees with coloured bands, a pointer at the current
 * value on a 0 to MAX_VALUE scale, and the value as text.
 */
public class DashboardView extends View {
    private static final float START_ANGLE = 180f;
    private static final float SWEEP_ANGLE = 180f;
    private static final float MAX_VALUE = 40f;
    private static final float STRIPE_WIDTH = 24f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Bands are drawn over the grey track in list order, so a later band covers an earlier one
     * where they overlap.
     */
    private List<HighlightCR> stripeHighlight = new ArrayList<>();
    private float realTimeValue = 0f;
    private ValueAnimator animator;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStripeHighlightColorAndRange(List<HighlightCR> stripeHighlight) {
        this.stripeHighlight = stripeHighlight;
        invalidate();
    }

    /** Moves the pointer to value, over durationMs when animate is set. */
    public void setRealTimeValue(float value, boolean animate, long durationMs) {
        // Cancelling first keeps an older animation from writing realTimeValue after this call.
        // The new animation then starts from wherever the old one stopped, so the pointer moves
        // without a jump.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            realTimeValue = value;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(realTimeValue, value);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                realTimeValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getRealTimeValue() {
        return realTimeValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits both half the width and the full height, less one stroke: a 400 x 300
        // view gives min(200, 300) - 24 = 176 and cy = 288, so the arc's stroke stays inside the
        // view.
        float radius = Math.min(getWidth() / 2f, getHeight()) - STRIPE_WIDTH;
        float cx = getWidth() / 2f;
        float cy = getHeight() - STRIPE_WIDTH / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STRIPE_WIDTH);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paint);
        for (HighlightCR band : stripeHighlight) {
            paint.setColor(band.color);
            canvas.drawArc(arcRect, band.startAngle, band.sweepAngle, false, paint);
        }

        // Only the pointer is clamped; the text below prints the raw value. A value of 20 gives
        // 180 + 180 * 20 / 40 = 270 degrees, where cos is 0 and sin is -1, so the pointer points
        // straight up to 0.85 of the radius.
        float clamped = Math.max(0f, Math.min(realTimeValue, MAX_VALUE));
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * clamped / MAX_VALUE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(6f);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.85),
                cy + (float) (Math.sin(angle) * radius * 0.85), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 4f);
        canvas.drawText(String.format("%.2f", realTimeValue), cx, cy - radius / 3f, paint);
    }
}
