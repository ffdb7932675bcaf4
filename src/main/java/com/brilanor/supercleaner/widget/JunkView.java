/*
 * Draws a looping burst of small circle bitmaps that fly in toward the center of a sibling view,
 * which the depend attribute names. A repeating ValueAnimator counts x down from 10 to 0, and each
 * update triggers a redraw. onDraw maps the current x to one pair of bitmaps and their offsets.
 * onLayout has to run before a meaningful draw, because it fills in mLeft and mTop from the
 * sibling's position. Callers drive the view with start and stop; detaching cancels the animator
 * and recycles the bitmaps.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.brilanor.supercleaner.R;

public class JunkView extends View {
    /**
     * Pixel offset of each bitmap's farthest point from the target center. onDraw scales it by how
     * far x is into its band, so a bitmap sits at the full offset at the top of the band and on
     * the center at the bottom.
     */
    public static final int BITMAP1_LEFT = 100;
    public static final int BITMAP1_TOP = 400;

    public static final int BITMAP2_LEFT = 400;
    public static final int BITMAP2_TOP = -400;

    public static final int BITMAP3_LEFT = 200;
    public static final int BITMAP3_TOP = 400;

    public static final int BITMAP4_LEFT = -200;
    public static final int BITMAP4_TOP = -300;

    public static final int BITMAP5_LEFT = 600;
    public static final int BITMAP5_TOP = -200;

    public static final int BITMAP6_LEFT = -200;
    public static final int BITMAP6_TOP = 300;

    public static final int BITMAP7_LEFT = 100;
    public static final int BITMAP7_TOP = -400;

    public static final int BITMAP8_LEFT = 200;
    public static final int BITMAP8_TOP = 300;

    public static final int BITMAP9_LEFT = -200;
    public static final int BITMAP9_TOP = -350;

    public static final int BITMAP10_LEFT = 400;
    public static final int BITMAP10_TOP = -400;

    /**
     * Ten bitmaps decoded in init. Numbers 6 to 10 reuse the drawables of 1 to 5 as separately
     * decoded copies, and onDraw draws them in fixed pairs.
     */
    public Bitmap mBitmap1;
    public Bitmap mBitmap2;
    public Bitmap mBitmap3;
    public Bitmap mBitmap4;
    public Bitmap mBitmap5;
    public Bitmap mBitmap6;
    public Bitmap mBitmap7;
    public Bitmap mBitmap8;
    public Bitmap mBitmap9;
    public Bitmap mBitmap10;
    public ValueAnimator animator;
    public int mResourceId;
    /**
     * Target center, taken from the sibling's left and top within the parent plus half its size.
     * onDraw subtracts half of each bitmap's size so the bitmap's own center lands on this point
     * before the offset is added.
     */
    public int mLeft;
    public int mTop;
    public Paint mPaint;
    public float x;

    public JunkView(Context context) {
        super(context);
        init(null);
    }

    public JunkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public JunkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mBitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_1);
        mBitmap2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_2);
        mBitmap3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_3);
        mBitmap4 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_4);
        mBitmap5 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_5);
        mBitmap6 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_1);
        mBitmap7 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_2);
        mBitmap8 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_3);
        mBitmap9 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_4);
        mBitmap10 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_5);
        mPaint = new Paint();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.JunkView);
        // Id of the sibling to aim at; it is -1 when the layout gives no depend attribute.
        mResourceId = ta.getResourceId(R.styleable.JunkView_depend, -1);
        ta.recycle();
        // Runs from 10 to 0 every 3 seconds and restarts forever. Because the interpolator
        // accelerates, the high bands early in the cycle last longer than the low ones.
        animator = ValueAnimator.ofFloat(10, 0);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads the float through its string form. postInvalidate asks for a redraw from
                // whichever thread the update arrives on.
                x = Float.parseFloat(animation.getAnimatedValue().toString());
                postInvalidate();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
        mBitmap1.recycle();
        mBitmap2.recycle();
        mBitmap3.recycle();
        mBitmap4.recycle();
        mBitmap5.recycle();
        mBitmap6.recycle();
        mBitmap7.recycle();
        mBitmap8.recycle();
        mBitmap9.recycle();
        mBitmap10.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only five one-unit bands of x draw anything, each with its own pair, so values between
        // bands (for example 7.5) leave the view blank. At x = 8.5, mBitmap1 sits 50 px right of
        // and 200 px below the center, and mBitmap10 sits 200 px right of and 200 px above it.
        if (x >= 8 && x <= 9) {
            canvas.drawBitmap(mBitmap1, mLeft - mBitmap1.getWidth() / 2 + BITMAP1_LEFT * (x - 8), mTop - mBitmap1.getHeight() / 2 + BITMAP1_TOP * (x - 8), mPaint);
            canvas.drawBitmap(mBitmap10, mLeft - mBitmap10.getWidth() / 2 + BITMAP10_LEFT * (x - 8), mTop - mBitmap10.getHeight() / 2 + BITMAP10_TOP * (x - 8), mPaint);
        } else if (x >= 6 && x <= 7) {
            canvas.drawBitmap(mBitmap2, mLeft - mBitmap2.getWidth() / 2 + BITMAP2_LEFT * (x - 6), mTop - mBitmap2.getHeight() / 2 + BITMAP2_TOP * (x - 6), mPaint);
            canvas.drawBitmap(mBitmap9, mLeft - mBitmap9.getWidth() / 2 + BITMAP9_LEFT * (x - 6), mTop - mBitmap9.getHeight() / 2 + BITMAP9_TOP * (x - 6), mPaint);
        } else if (x >= 4 && x <= 5) {
            canvas.drawBitmap(mBitmap3, mLeft - mBitmap3.getWidth() / 2 + BITMAP3_LEFT * (x - 4), mTop - mBitmap3.getHeight() / 2 + BITMAP3_TOP * (x - 4), mPaint);
            canvas.drawBitmap(mBitmap8, mLeft - mBitmap8.getWidth() / 2 + BITMAP8_LEFT * (x - 4), mTop - mBitmap8.getHeight() / 2 + BITMAP8_TOP * (x - 4), mPaint);
        } else if (x >= 2 && x <= 3) {
            canvas.drawBitmap(mBitmap4, mLeft - mBitmap4.getWidth() / 2 + BITMAP4_LEFT * (x - 2), mTop - mBitmap4.getHeight() / 2 + BITMAP4_TOP * (x - 2), mPaint);
            canvas.drawBitmap(mBitmap7, mLeft - mBitmap7.getWidth() / 2 + BITMAP7_LEFT * (x - 2), mTop - mBitmap7.getHeight() / 2 + BITMAP7_TOP * (x - 2), mPaint);
        } else if (x > 0 && x <= 1) {
            canvas.drawBitmap(mBitmap5, mLeft - mBitmap5.getWidth() / 2 + BITMAP5_LEFT * x, mTop - mBitmap5.getHeight() / 2 + BITMAP5_TOP * x, mPaint);
            canvas.drawBitmap(mBitmap6, mLeft - mBitmap6.getWidth() / 2 + BITMAP6_LEFT *x, mTop - mBitmap6.getHeight() / 2 + BITMAP6_TOP * x, mPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The cast requires the parent to be a ViewGroup, and the sibling with mResourceId must be
        // found inside it.
        ViewGroup parent = (ViewGroup) getParent();
        View view = parent.findViewById(mResourceId);
        mLeft = view.getLeft() + view.getWidth() / 2;
        mTop = view.getTop() + view.getHeight() / 2;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void start() {
        // The guard keeps a second call from restarting the cycle at 10.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null && animator.isStarted()) {
            // end jumps the animator to its final value. x is then forced to 0 in any case, so the
            // next draw matches no band and clears the view.
            animator.end();
        }
        x = 0;
        postInvalidate();
    }
}
