/*
 * Paints a faint translucent white band that grows from the left edge to full width every two
 * seconds and then restarts. The update listener stores the fraction in i and requests a redraw,
 * and onDraw scales the cached width by that fraction.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

public class ProgressView extends View {
    public Paint paint;
    public ValueAnimator startAnimator;
    public float i;
    public int width;
    public int height;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#10ffffff"));
        // Eases in and out between 0 and 1. RESTART snaps the band back to empty after each pass.
        startAnimator = ValueAnimator.ofFloat(0, 1);
        startAnimator.setDuration(2000);
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                i = Float.parseFloat(animation.getAnimatedValue().toString());
                postInvalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The band's width is width times i; for example, a 400 px view at i = 0.25 draws a 100 px
        // band.
        canvas.drawRect(0, 0, width * i, height, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Caches the measured size for onDraw. Until the first layout both values are 0, so
        // nothing is drawn.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    public void setColor(int color) {
        // Takes a color resource id, not a color value, and resolves it through the resources.
        paint.setColor(getContext().getResources().getColor(color));
    }

    public void start() {
        if (!startAnimator.isStarted()) {
            startAnimator.start();
        }
    }

    public void stop() {
        if (startAnimator != null && startAnimator.isStarted()) {
            startAnimator.end();
        }
        // With i at 0 the next draw has zero width, which clears the band.
        i = 0;
        postInvalidate();
    }
}
