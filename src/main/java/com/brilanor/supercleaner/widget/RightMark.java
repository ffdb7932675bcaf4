/*
 * Draws a white check mark that is traced along its length over half a second once start is
 * called. Each draw rebuilds the tick path from the canvas size and measures it with PathMeasure.
 * Only the first tickPercent of the tick's length is copied into path, and that part is stroked.
 * The animator moves tickPercent from 0 to 1 and invalidates on each step.
 */
package com.brilanor.supercleaner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.brilanor.supercleaner.util.DisplayUtil;

public class RightMark extends View {
    public RectF rec;      //圆圈边界

    public int circleRadius; //半径
    public int circleStrokeWidth; //画笔宽度
    public int circleColor;  //画笔颜色

    public Paint tickPaint; //画对勾
    public Path tickPath;
    public PathMeasure tickPathMeasure;
    public Path path;

    public float tickPercent = 0f;

    public ValueAnimator mTickAnimation;

    public RightMark(Context context) {
        super(context);
        init(context);
    }

    public RightMark(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RightMark(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        circleColor = 0xFFFFFFFF;
        // 5 dp converted to pixels, used as the tick's stroke width.
        circleStrokeWidth = DisplayUtil.dpToPx(5f);

        tickPaint = new Paint();
        tickPathMeasure = new PathMeasure();

        rec = new RectF();

        path = new Path();
        tickPath = new Path();

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(circleColor);
        tickPaint.setStrokeWidth(circleStrokeWidth);
        mTickAnimation = ValueAnimator.ofFloat(0f, 1f);
        mTickAnimation.setDuration(500);
        mTickAnimation.setInterpolator(new AccelerateInterpolator());
        mTickAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tickPercent = Float.parseFloat(animation.getAnimatedValue().toString());
                invalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The radius leaves a margin of a ninth of the height. For a height of 90 this gives 45 -
        // 10 = 35, a diameter of 70 and a top of 10.
        circleRadius = height / 2 - height / 9;

        int circleDiameter = circleRadius * 2;
        int left = width / 2 - circleRadius;
        int top = (height - circleDiameter) / 2;
        int right = left + circleDiameter;
        int bottom = top + circleDiameter;

        //圆圈边界
        rec.set(left, top, right, bottom);

        // With radius 35 the tick arm is 21. The tick starts 21 px left of center at y 45, dips to
        // 3 px left of center at y 62, then rises to 21 px right of center at y 34.
        int TickOffset = circleRadius * 3 / 5;      //√长
        int x = width / 2 - TickOffset;
        int y = (height - circleDiameter) / 2 + circleRadius;
        tickPath.reset();
        tickPath.moveTo(x, y);
        x = width / 2 - TickOffset / 6;
        y += circleRadius / 2;
        tickPath.lineTo(x, y);
        x = width / 2 + TickOffset;
        y = top + TickOffset + circleRadius / 10;
        tickPath.lineTo(x, y);
        tickPathMeasure.setPath(tickPath, false);
        path.reset();
        // Copies the leading fraction of the tick and starts it with its own moveTo. At
        // tickPercent 0 the copied segment is empty.
        tickPathMeasure.getSegment(0, tickPercent * tickPathMeasure.getLength(), path, true);
        path.rLineTo(0, 0);

        //画√
        canvas.drawPath(path, tickPaint);

    }

    //以宽度作为宽和高，使控件为正方形
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize takes each spec's size, or 0 when the spec is
        // unspecified. The resulting width is then passed as the exact spec for both sides.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * 启动动画
     */
    public void start(long delay) {
        // The animation runs once, with no repeat. Calling start again restarts it from an empty
        // tick after the new delay.
        mTickAnimation.setStartDelay(delay);
        mTickAnimation.start();
    }
}
