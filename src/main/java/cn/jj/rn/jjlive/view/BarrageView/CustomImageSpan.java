/*
 * An ImageSpan that adds a third vertical alignment, ALIGN_FONTCENTER, which centers the drawable
 * on the text. getSize rewrites the line's font metrics so the line is as tall as the drawable.
 * draw then translates the canvas to the offset for the chosen alignment before drawing the
 * drawable.
 */
package cn.jj.rn.jjlive.view.BarrageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {

    public static final int ALIGN_FONTCENTER = 2;

    public CustomImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public CustomImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CustomImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // Centers on the midpoint of ascent and descent around baseline y. For example, y=100,
            // ascent=-40, descent=10 and a drawable 30 high give (110+60)/2 - 15 = 70, so the
            // drawable spans 70 to 100, centered at 85.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }


        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();



        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // With font height F and drawable height H, ascent becomes -(H/2 + F/4) and descent
            // becomes H/2 - F/4: a span of about H, shifted up by F/4. For example, H=40 and F=48
            // give -32 and 8.
            int centerY = fontHeight;

            int top = drHeight / 2;
            int ascent = -(top + centerY / 4);
            int bottom = drHeight / 2 - centerY / 4;

            fm.ascent = ascent;

            fm.top = ascent;
            fm.bottom = bottom;
            fm. descent = bottom;

        }

        // The reported width is the right edge of the bounds, which equals the drawable's width
        // when its bounds start at 0.
        return rect.right;
    }


}
