/*
 * Draws a bitmap cropped to a circle. The paint carries a clamped BitmapShader of the bitmap, so
 * drawing a circle fills it with the bitmap's pixels at their own coordinates.
 */
package cn.jj.rn.jjlive.view.BarrageView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class CircleDrawable extends BitmapDrawable {
    public final Paint mPaint;

    public CircleDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        mPaint.setShader(bitmapShader);
        mPaint.setColor(Color.RED);

    }

    @Override
    public void draw(Canvas canvas) {

        // The radius is half the shorter side and the center is the middle of the bitmap. For
        // example, a 100x60 bitmap gives radius 30 centered at (50, 30), which shows the middle 60
        // pixels of the width.
        int sX = getBitmap().getWidth();
        int sY = getBitmap().getHeight();
        int minXY = Math.min(sX / 2, sY / 2);
        if (sX <= minXY + minXY) {
            sX = minXY;
        } else {
            sX /= 2;
        }
        if (sY <= minXY + minXY) {
            sY = minXY;
        } else {
            sY /= 2;
        }
        // x,y 表示圆心位置
        canvas.drawCircle(sX,
                sY, minXY, mPaint);

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(0, 0, 0, 0);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
    }
}
