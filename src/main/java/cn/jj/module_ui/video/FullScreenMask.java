/*
 * Shows a full-screen image on a SurfaceView with a transparent pixel format, optionally covered
 * by a solid colour that shows only where the image has pixels. The constructor reads an optional
 * JSON string that can change the image path, blur, alpha and colour, loads the image at full
 * screen size and builds the colour bitmap, paint and SRC_ATOP transfer mode. The shown code draws
 * only in surfaceCreated, so the bitmaps must still exist when the surface appears. recycleSource
 * frees both bitmaps; after that a new surface would have nothing to draw.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.ScreenUtils;

import org.json.JSONObject;

//全屏mask，可以做全屏透明显示
public class FullScreenMask extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "FullScreenMask";
    public Bitmap mBitmap;     //背景图
    public Bitmap mForegroundBitmap;   //前景图
    public int mWidth; //全屏mask宽度
    public int mHeight;    //全屏mask高度
    /**
     * Default used when the JSON has no "maskPath"; it is loaded through DynamicImageManager at
     * full screen size.
     */
    public String mMaskPath = "module/game/res/img/720/login/login_mask_bg.png"; //背景图路径
    public Paint mPaint;   //画笔
    public boolean mGauss = false;     //背景是否高斯模糊
    public boolean mShowForeColor = true;  //是否显示前景色
    /**
     * Parsed later with Color.parseColor, which takes #RRGGBB or #AARRGGBB; that call is outside
     * the try, so a bad value makes the constructor throw.
     */
    public String mForeColor = "#99030328";    //前景色
    public boolean mSetAlpha = false;  //是否设置背景图透明度
    /**
     * Used only when setMaskAlpha is true and gauss is false; it replaces the alpha byte of every
     * pixel, so 191 of 255 is about 75% opaque.
     */
    public int mAlpha = 191;   //背景图透明度
    public Xfermode mXfermode; //混合算法
    /**
     * SRC_ATOP draws the source only where the destination already has pixels and keeps the
     * destination's alpha.
     */
    public final PorterDuff.Mode mPorterDuffMode=  PorterDuff.Mode.SRC_ATOP;   //混合模式

    public FullScreenMask(Context context, String param) {
        super(context);
        init(context, param);
    }

    /**
     * Nulls each field after recycling it, so a second call does nothing.
     */
    public void recycleSource() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mForegroundBitmap != null) {
            mForegroundBitmap.recycle();
            mForegroundBitmap = null;
        }
    }

    private void init(Context context, String param) {
        //解析json配置
        if (param != null && !param.equals("")) {
            // Keys are read in order, so if one fails to parse, the keys read before it keep their
            // new values and the rest keep their defaults.
            try {
                JSONObject jsonObject = new JSONObject(param);

                if (jsonObject.has("maskPath")) {
                    mMaskPath = jsonObject.getString("maskPath");
                }
                if (jsonObject.has("gauss")) {
                    mGauss = jsonObject.getBoolean("gauss");
                }
                if (jsonObject.has("foreColor")) {
                    mForeColor = jsonObject.getString("foreColor");
                }
                if (jsonObject.has("showForeColor")) {
                    mShowForeColor = jsonObject.getBoolean("showForeColor");
                }
                if (jsonObject.has("maskAlpha")) {
                    mAlpha = jsonObject.getInt("maskAlpha");
                }
                if (jsonObject.has("setMaskAlpha")) {
                    mSetAlpha = jsonObject.getBoolean("setMaskAlpha");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same size is used to load the image, to size the colour bitmap and to fix the
        // surface buffer.
        mWidth = ScreenUtils.getScreenFullWidth();
        mHeight = ScreenUtils.getScreenFullHeight();
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "mWidth = " + mWidth + ", mHeight = " + mHeight);
        }
        //背景图
        if (mGauss) {
            //背景是否高斯模糊
            mBitmap = getGaussBitMap(context);
        } else if (mSetAlpha) {
            //背景是否设置透明度
            mBitmap = getTransparentBitmap(context);
        } else {
            // Reached only when gauss and setMaskAlpha are both false; gauss wins when both are
            // set, so blur and alpha are never applied together.
            mBitmap = getBitmap(context);
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "mShowForeColor = " + mShowForeColor + ", mForeColor = " + mForeColor);
        }
        //前景色是否显示
        if (mShowForeColor) {
            // A full-screen bitmap filled with one colour; surfaceCreated clips it to the image's
            // shape.
            mForegroundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            //前景色
            int foreColor = Color.parseColor(mForeColor);
            mForegroundBitmap.eraseColor(foreColor);
        }
        //画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //混合算法：前景图只绘制在背景图已有像素的区域上
        mXfermode = new PorterDuffXfermode(mPorterDuffMode);
        //设置响应监听
        getHolder().addCallback(this);
        //透明背景
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        //设置target buffer size
        getHolder().setFixedSize(mWidth, mHeight);
    }

    /**
     * Draws a single frame. surfaceChanged is empty, so later size changes are not redrawn, but a
     * recreated surface is redrawn from the stored bitmaps.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            //显示前景色
            if (mShowForeColor) {
                //画板中切一块和mask一样大的区域
                int sc = canvas.saveLayer(new RectF(0, 0, mWidth, mHeight), //左，上，右，下坐标
                        mPaint,
                        Canvas.ALL_SAVE_FLAG);
                //将bitmap整图画到矩形区域 rectf 内
                RectF rectf = new RectF(0, 0, mWidth, mHeight);
                // The image is drawn into a separate layer first, so the colour drawn next blends
                // only with the image and not with anything behind the view; transparent parts of
                // the image stay transparent.
                canvas.drawBitmap(mBitmap, null, rectf, mPaint);
                //设置混合模式
                mPaint.setXfermode(mXfermode);

                //绘制前景图
                rectf = new RectF(0, 0, mWidth, mHeight);
                canvas.drawBitmap(mForegroundBitmap, null, rectf, mPaint);

                //清除混合模式
                mPaint.setXfermode(null);
                //回退到此前状态
                canvas.restoreToCount(sc);
            } else {
                //将bitmap整图画到左上角
                canvas.drawBitmap(mBitmap, 0, 0, null);
            }
        } finally {
            if (canvas != null) {
                // Runs in finally so the canvas lock is released even if drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * 获取背景图
     */
    private Bitmap getBitmap(Context context) {
        Bitmap maskBitmap = DynamicImageManager.getInstance(context).getBitmap(mMaskPath, mWidth, mHeight);

        return maskBitmap;
    }

    /**
     * 设置背景图透明度
     */
    private Bitmap getTransparentBitmap(Context context) {
        Bitmap bitMap = getBitmap(context);
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();

        int[] colors = new int[width * height];
        bitMap.getPixels(colors, 0, width, 0, 0, width, height);
        for(int m = 0; m < colors.length ;m ++ ) {
            // Keeps RGB and sets the alpha, for example pixel 0xFF336699 with alpha 191 (0xBF)
            // becomes 0xBF336699. Fully transparent pixels become visible too. Only the low 8 bits
            // of mAlpha survive the shift, so 256 gives alpha 0.
            colors[m] = mAlpha << 24|(colors[m] & 0x00FFFFFF);
        }

        Bitmap transparentBitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        // Only the new copy is kept; the loaded image is recycled here.
        bitMap.recycle();

        return transparentBitmap;
    }

    /**
     * 高斯模糊
     */
    private Bitmap getGaussBitMap(Context context) {
        Bitmap bitmap = getBitmap(context);
        // The output has the same size as the input, because the blur writes into one allocation
        // of the same shape.
        Bitmap destjc2_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        // U8_4 matches the four 8-bit channels of an ARGB_8888 bitmap.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, destjc2_bitmap);
        //模糊半径20
        blurScript.setRadius(20.f);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        // forEach writes to the output allocation; copyTo moves the result back into the Java
        // bitmap.
        allOut.copyTo(destjc2_bitmap);

        bitmap.recycle();

        // Destroy RenderScript
        rs.destroy();

        return destjc2_bitmap;
    }

}
