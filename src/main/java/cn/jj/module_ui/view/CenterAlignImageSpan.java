/*
 * Draws an inline image centred vertically on the text line rather than sitting on the baseline,
 * by translating the canvas to a computed top before drawing the drawable.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        //获取图片Drawable
        Drawable b = getDrawable();
        //获取字体度量
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        //图片居中绘画时，重新获取y坐标
        int cy = (y + y + fm.descent + fm.ascent) / 2;
        // Example: baseline y 100, ascent -40 and descent 10 give a line centre of 85; a drawable
        // 30 high then starts at 85 - 15 + 4 = 74.
        cy = cy - b.getBounds().bottom / 2 + 4;

        // Save and restore keep the translation from shifting anything drawn after this span.
        canvas.save();
        //调整新的坐标，进行绘画
        canvas.translate(x, cy);
        b.draw(canvas);
        canvas.restore();
    }
}
