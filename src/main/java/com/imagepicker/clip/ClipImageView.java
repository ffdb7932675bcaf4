/*
 * A square-crop image view: it fits a bitmap so it covers a centred clip rectangle, lets the user
 * drag and pinch it, and cuts out the pixels inside that rectangle. The first onDraw after a
 * drawable or clip size is set runs calc, which builds the clip rectangle and the starting matrix.
 * onTouchEvent then edits tempMatrix against a snapshot in savedMatrix, using getImageInfo to find
 * the bitmap corners so the image edges never move inside the clip area. drawClipRect shades
 * everything outside the rectangle, and getClipBitmap crops the rendered view to the rectangle's
 * inner area.
 */
package com.imagepicker.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ClipImageView extends ImageView {
    /**
     * Live image matrix that is applied to the view on every touch event; every gesture step reads
     * its bitmap corners through getImageInfo.
     */
    public final Matrix tempMatrix = new Matrix();
    /**
     * Copy of tempMatrix taken when a drag or pinch starts, so each move is applied to the
     * gesture's starting state rather than added onto the last move.
     */
    public final Matrix savedMatrix = new Matrix();
    public final Paint clipPaint = new Paint();
    public int mode = NONE;
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;
    public final PointF start = new PointF();
    /**
     * Centre of the clip rectangle, set by calc; every scale, whether from a pinch or from the
     * release correction, pivots here.
     */
    public final PointF centerPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; the live pinch scale is the current
     * distance divided by this.
     */
    public float oldDist = 1f;
    public final RectF clipRect = new RectF();
    public int clipWidth;
    public int clipHeight;
    /**
     * Width of the white border in pixels; getClipBitmap insets its crop by this much on each
     * side.
     */
    public final int strokeWidth = 5;
    public Bitmap sourceBitmap;
    public static final String TAG = "ClipImageView";
    /**
     * Tells onDraw whether calc has already run; the clip size setters clear it so the next draw
     * rebuilds the rectangle and the fitted matrix.
     */
    public boolean computed = false;

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setClipWidth(int width) {
        this.clipWidth = width;
        this.computed = false;
    }

    public final void setClipHeight(int height) {
        this.clipHeight = height;
        this.computed = false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Bounds of the clip rectangle worked out from view and clip sizes; the int division runs
        // before the cast, so a 401 px view with a 300 px clip gives maxLeft 50, not 50.5.
        float maxLeft = (float) ((this.getWidth() - this.clipWidth) / 2);
        float maxRight = maxLeft + (float) this.clipWidth;
        float maxTop = (float) ((this.getHeight() - this.clipHeight) / 2);
        float maxBottom = maxTop + (float) this.clipHeight;

        float width;
        float height;
        touch:
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.tempMatrix);
                this.start.set(event.getX(), event.getY());
                this.mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                this.mode = NONE;
                // On release, first scale the image up if a pinch left it smaller than the clip,
                // then shift it so it still covers the clip rectangle.
                float[] p1 = this.getImageInfo();

                float imageWidth;
                imageWidth = p1[2] - p1[0];
                width = p1[5] - p1[1];
                float scale;
                // For a wider-than-tall image the height is what must reach clipHeight, otherwise
                // the width must reach clipWidth; for example a 200 px tall landscape image with a
                // 300 px clip is scaled by 1.5.
                if(imageWidth > width) {
                    scale = (float)this.clipHeight;
                    if(width < scale) {
                        imageWidth = scale / width;
                    } else {
                        imageWidth = 1.0F;
                    }
                } else {
                    scale = (float)this.clipWidth;
                    if(imageWidth < scale) {
                        imageWidth = scale / imageWidth;
                    } else {
                        imageWidth = 1.0F;
                    }
                }

                if (imageWidth != 1.0F) {
                    this.tempMatrix.postScale(imageWidth, imageWidth, this.centerPoint.x, this.centerPoint.y);
                }

                float[] p = this.getImageInfo();
                // After scaling, a left or top edge inside the clip gets a negative shift back to
                // maxLeft or maxTop; a right or bottom edge short of maxRight or maxBottom gets a
                // positive shift, and that overrides the first value.
                width = p[0] > maxLeft ? maxLeft - p[0] : 0.0F;
                height = p[1] > maxTop ? maxTop - p[1] : 0.0F;
                if (p[6] < maxRight) {
                    width = -(p[6] - maxRight);
                }

                if (p[7] < maxBottom) {
                    height = -(p[7] - maxBottom);
                }

                this.tempMatrix.postTranslate(width, height);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == DRAG) {
                    // The drag offset is measured from the touch-down point and applied to the
                    // saved matrix, so getImageInfo below reads the corners from the gesture's
                    // start.
                    this.tempMatrix.set(this.savedMatrix);
                    width = event.getX() - this.start.x;
                    height = event.getY() - this.start.y;
                    float[] p2 = this.getImageInfo();
                    // Each edge is clamped so the image keeps covering the clip: with maxLeft 50
                    // and the image's left edge at 40, a drag of +30 is cut to +10.
                    if (p2[0] + width > maxLeft) {
                        width = maxLeft - p2[0];
                    }

                    if (p2[1] + height > maxTop) {
                        height = maxTop - p2[1];
                    }

                    if (p2[6] + width < maxRight) {
                        width = -(p2[6] - maxRight);
                    }

                    if (p2[7] + height < maxBottom) {
                        height = -(p2[7] - maxBottom);
                    }

                    this.tempMatrix.postTranslate(width, height);
                    break touch;
                }

                if (this.mode == ZOOM) {
                    float newDist = spacing(event);
                    this.tempMatrix.set(this.savedMatrix);
                    float scale1 = newDist / this.oldDist;
                    // Shrinking is softened by half: a finger ratio of 0.6 becomes 0.8. Enlarging
                    // is applied as is; the release step scales the image back up if it ends
                    // smaller than the clip.
                    if (scale1 < 1.0F) {
                        scale1 += (1.0F - scale1) / 2.0F;
                    }

                    float[] p3 = this.getImageInfo();
                    float owLeft = p3[2];
                    float oLeft = p3[0];
                    float oBottom = p3[5];
                    float oTop = p3[1];
                    // After scaling, control falls through to the default case and leaves the
                    // switch.
                    this.tempMatrix.postScale(scale1, scale1, this.centerPoint.x, this.centerPoint.y);
                }
            default:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch: it records the finger distance and snapshots the
                // matrix that the ZOOM moves will scale from.
                this.oldDist = spacing(event);
                this.savedMatrix.set(this.tempMatrix);
                this.mode = ZOOM;
        }

        // Every event, handled or not, pushes tempMatrix to the view, and returning true keeps the
        // view receiving the rest of the gesture.
        this.setImageMatrix(this.tempMatrix);
        return true;
    }

    /**
     * Distance in pixels between the first two pointers; only called for pointer-down and pinch
     * events, where a second pointer exists.
     */
    private final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) (x * x + y * y));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // calc must run before the overlay is drawn, because drawClipRect reads clipRect, which
        // calc fills on the first draw.
        calc();

        drawClipRect(canvas);
    }

    private final void calc() {
        Drawable drawable = this.getDrawable();
        if (!this.computed && drawable != null) {
            this.computed = true;
            this.clipRect.set(((float) this.getWidth() - (float) this.clipWidth) / 2.0F,
                    ((float) this.getHeight() - (float) this.clipHeight) / 2.0F,
                    ((float) this.getWidth() + (float) this.clipWidth) / 2.0F,
                    ((float) this.getHeight() + (float) this.clipHeight) / 2.0F);
            this.centerPoint.set(this.clipRect.centerX(), this.clipRect.centerY());
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                this.sourceBitmap = bd.getBitmap();
                int bw = this.sourceBitmap.getWidth();
                int bh = this.sourceBitmap.getHeight();
                int cw = this.clipWidth;
                int ch = this.clipHeight;
                // Scale so the image covers the clip on its shorter side: a 2000x1000 bitmap with
                // a 500x500 clip has 2000 > 1000, so the ratio is 500/1000 = 0.5 and it shows as
                // 1000x500, filling the clip's height.
                float ratio = bw > bh * cw / ch ? ch * 1.0F / bh * 1.0F : cw * 1.0F / bw * 1.0F;
                float bm_w_half = bw * ratio / 2.0F;
                float bm_h_half = bh * ratio / 2.0F;
                this.setScaleType(ScaleType.MATRIX);
                this.tempMatrix.setScale(ratio, ratio);
                // Centres the scaled bitmap on the clip centre; this also sets sourceBitmap, which
                // getImageInfo needs for its corner maths.
                this.tempMatrix.postTranslate(this.centerPoint.x - bm_w_half, this.centerPoint.y - bm_h_half);
                this.setImageMatrix(this.tempMatrix);
            }

        }
    }

    private final void drawClipRect(Canvas canvas) {
        Drawable d = this.getDrawable();
        if (d != null) {
            // Four translucent bands with alpha 112 of 255 cover the areas above, below, left of
            // and right of the clip rectangle, and do not overlap.
            this.clipPaint.setStyle(Paint.Style.FILL);
            this.clipPaint.setColor(-16777216);
            this.clipPaint.setAlpha(112);
            canvas.drawRect(0.0F, 0.0F, (float) this.getWidth(), this.clipRect.top, this.clipPaint);
            canvas.drawRect(0.0F, this.clipRect.bottom, (float) this.getWidth(), (float) this.getHeight(), this.clipPaint);
            canvas.drawRect(0.0F, this.clipRect.top, this.clipRect.left, this.clipRect.bottom, this.clipPaint);
            canvas.drawRect(this.clipRect.right, this.clipRect.top, (float) this.getWidth(), this.clipRect.bottom, this.clipPaint);
            // The border is stroked on the rectangle's edge, so half its width falls inside the
            // clip area.
            this.clipPaint.setColor(Color.WHITE);
            this.clipPaint.setStyle(Paint.Style.STROKE);
            this.clipPaint.setAlpha(255);
            this.clipPaint.setAntiAlias(true);

            this.clipPaint.setStrokeWidth(strokeWidth * 1.0f);
            canvas.drawRect(this.clipRect, this.clipPaint);
        }
    }

    public final Bitmap getClipBitmap() {
        // Renders the view, overlay included, into the drawing cache, crops the clip area from it,
        // then frees the cache.
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        Bitmap bitmap = this.getDrawingCache();
        // Insetting by strokeWidth on every side leaves out the white border: a 300 px clip gives
        // a 290x290 result.
        Bitmap clipBmp = Bitmap.createBitmap(bitmap, (int) this.clipRect.left + strokeWidth, (int) this.clipRect.top + strokeWidth, (int) this.clipRect.width() - strokeWidth * 2, (int) this.clipRect.height() - strokeWidth * 2);
        this.destroyDrawingCache();
        return clipBmp;
    }

    // Corners of the bitmap in view coordinates as (x, y) pairs:
    // top-left, top-right, bottom-left, bottom-right.
    private float[] getImageInfo() {
        float[] points = new float[8];
        float[] values = new float[9];
        // Only the affine entries are used: translate plus scale and skew. The result depends on
        // sourceBitmap having been set by calc.
        tempMatrix.getValues(values);
        points[0] = values[0] * 0.0F + values[1] * 0.0F + values[2];
        points[1] = values[3] * 0.0F + values[4] * 0.0F + values[5];
        points[2] = values[0] * (float) sourceBitmap.getWidth() + values[1] * 0.0F + values[2];
        points[3] = values[3] * (float) sourceBitmap.getWidth() + values[4] * 0.0F + values[5];
        points[4] = values[0] * 0.0F + values[1] * (float) sourceBitmap.getHeight() + values[2];
        points[5] = values[3] * 0.0F + values[4] * (float) sourceBitmap.getHeight() + values[5];
        points[6] = values[0] * (float) sourceBitmap.getWidth() + values[1] * (float) sourceBitmap.getHeight() + values[2];
        points[7] = values[3] * (float) sourceBitmap.getWidth() + values[4] * (float) sourceBitmap.getHeight() + values[5];
        return points;
    }
}
