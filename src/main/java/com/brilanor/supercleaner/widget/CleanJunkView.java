/*
 * Draws COUNT dots on a circle that rotates and shrinks toward the center. A repeating animator
 * from 0 to 1 sets progress and invalidates the view each frame. onDraw draws nothing while there
 * is no animator, so stop() leaves the view blank.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 清理动画: 几颗垃圾粒子从四周旋转着飞向中心, start() 开始循环, stop() 停止
 */
public class CleanJunkView extends View {
    public static final int COUNT = 8;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float progress;

    public CleanJunkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#b3ffffff"));
    }

    public void start() {
        // Cancels any running animator first, so repeated start calls don't run two animators at
        // once.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius runs from half the shorter side down to 0; a 200x100 view starts at 50.
        float radius = Math.min(cx, cy) * (1f - progress);
        for (int i = 0; i < COUNT; i++) {
            // Dots sit evenly apart (45 degrees for 8), and the ring turns half a circle per
            // cycle.
            double angle = Math.PI * 2 * i / COUNT + progress * Math.PI;
            // Dot radius shrinks from 10 px to 4 px as progress goes from 0 to 1.
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), 4 + 6 * (1f - progress), paint);
        }
    }
}
