/*
 * Draws a button: a background bitmap centered in the view and clipped to a rounded rectangle, a
 * bold label centered on it, and a highlight bitmap swept across it. The bitmaps and the animator
 * are created when the view attaches and released when it detaches, so onDraw relies on the view
 * being attached first. The animator sets maskLeft through setMaskLeft, which redraws on each
 * frame.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.util.DisplayUtil;

public class UninstallButton extends View {

    public final int textColor;
    public final String text;
    public final Rect textBounds;
    public final Paint paint;

    public int maskLeft = -200;
    public Bitmap background;
    public Bitmap light;
    public ObjectAnimator maskLeftAnim;

    public UninstallButton(Context context) {
        this(context, null);
    }

    public UninstallButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UninstallButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UninstallButton, defStyleAttr, 0);
        // Falls back to opaque black when the layout sets no text color.
        textColor = a.getColor(R.styleable.UninstallButton_textColor, 0xff000000);
        text = a.getString(R.styleable.UninstallButton_text);
        a.recycle();

        textBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Resources res = getResources();
        background = BitmapFactory.decodeResource(res, R.drawable.bt_uninstall);
        light = BitmapFactory.decodeResource(res, R.drawable.bt_uninstall_light);

        // Sweeps the highlight bitmap across the button endlessly
        maskLeftAnim = ObjectAnimator.ofInt(this, "maskLeft", new int[]{-200, 542});
        // -1 is ValueAnimator.INFINITE, and the default restart mode jumps back to -200 after each
        // sweep.
        maskLeftAnim.setRepeatCount(-1);
        maskLeftAnim.setDuration(1500);
        maskLeftAnim.setStartDelay(200);
        maskLeftAnim.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background.recycle();
        light.recycle();
        if (maskLeftAnim != null) {
            maskLeftAnim.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int backgroundHeight = background.getHeight();
        int backgroundWidth = background.getWidth();
        // Centers the bitmap: for a view 400 px tall and a bitmap 120 px tall, top is 140.
        int top = (height - backgroundHeight) / 2;
        int left = (getWidth() - backgroundWidth) / 2;

        Path path = new Path();
        RectF rect = new RectF(left, top, left + backgroundWidth, top + backgroundHeight);
        path.addRoundRect(rect, 24, 24, Path.Direction.CW);
        // The clip stays in force for the rest of this draw, so the highlight drawn last is also
        // cut to the rounded corners.
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.drawBitmap(background, left, top, paint);

        paint.setTextSize(DisplayUtil.spToPx(15));
        paint.setFakeBoldText(true);
        paint.setColor(textColor);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int textDrawX = left + backgroundWidth / 2 - textBounds.width() / 2;
        // Centers the glyph box vertically: with height 100 and bounds top -14 and bottom 4, the
        // baseline is 50 - (-10)/2 = 55, so the glyphs span 41 to 59.
        int textDrawY = height / 2 - (textBounds.top + textBounds.bottom) / 2;

        canvas.drawText(text, 0, text.length(), textDrawX, textDrawY, paint);

        // Drawn at the view's top rather than the background's top, and shifted horizontally by
        // the animated maskLeft.
        canvas.drawBitmap(light, left + maskLeft, 0, paint);
    }

    @Keep
    public void setMaskLeft(int value) {
        maskLeft = value;
        invalidate();
    }
}
