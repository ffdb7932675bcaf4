package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

public class WebViewConfigUtils {
    public static final String TAG = "WebViewConfigUtils";


    public static void setupWebViewSettings(WebView webView, Context ctx, long cacheMaxSize) {
        // 是否可以访问Database
        webView.getSettings().setDatabaseEnabled(true);
        final String dbPath = ctx.getDir("cache", Context.MODE_PRIVATE).getPath();
        LogUtils.logI(TAG, "database path:" + dbPath);
        webView.getSettings().setDatabasePath(dbPath);

        // 启用DOM storage
        webView.getSettings().setDomStorageEnabled(true);
        // 使用默认缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 缓存路径。
        final String appCachePath = ctx.getCacheDir().getAbsolutePath();
        LogUtils.logI(TAG, "appCachePath:" + appCachePath);
        webView.getSettings().setAppCachePath(appCachePath);

        // 缓存大小
        webView.getSettings().setAppCacheMaxSize(cacheMaxSize);

        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    public static void destroyWebView(WebView webView) {
        if (null != webView) {
            final ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
                // 忽略销毁时的异常
            }
        }
    }


    /**
     * Calculate an inSampleSize for use in a {@link android.graphics.BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link android.graphics.BitmapFactory}. This implementation calculates
     * the closest inSampleSize that is a power of 2 and will result in the final decoded bitmap
     * having a width and height equal to or larger than the requested width and height.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     * <p>
     * 计算插值比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static String encodeImageForJs(Activity ctx, Uri uri, boolean needOriginal) {
        if (null == ctx || null == uri) {
            LogUtils.logE(TAG, "genJSUsedImageData uri is null");
            return "";
        }

        // data数据
        String dataStr = "";

        final InputStream uriInputStream = openUriStream(ctx, uri);
        if (null == uriInputStream) {
            LogUtils.logE(TAG, "genJSUsedImageData uriInputStream is null");
            return "";
        }

        // 生成压缩的bitmap
        Bitmap bitmap;
        final BitmapFactory.Options option = new BitmapFactory.Options();

        option.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(uriInputStream, null, option);
        option.inSampleSize = WebViewConfigUtils.calculateInSampleSize(option, 400, 400);

        try {
            uriInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        option.inJustDecodeBounds = false;
        final InputStream uriInputStream2 = openUriStream(ctx, uri);
        if (null == uriInputStream2) {
            LogUtils.logE(TAG, "genJSUsedImageData uriInputStream2 is null");
            return "";
        }

        bitmap = BitmapFactory.decodeStream(uriInputStream2, null, option);

        try {
            uriInputStream2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == bitmap) {

            LogUtils.logE(TAG, "genJSUsedImageData bitmap is null");
            return "";
        }

        // 数据
        final byte[] data = compressBitmap(bitmap, needOriginal);
        if (null != data) {
            final String pic = Base64.encode(data);
            final JSONArray ja = new JSONArray();
            ja.put(pic);
            dataStr = ja.toString();
        }

        return dataStr;
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean needOriginal) {

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 最高质量
        final int imageQuality = 100;

        // 压缩原始数据得到byte数组
        final boolean compressSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, bos);

        if (compressSuccess) {
            if (!needOriginal) { // 不需要原图时，进行压缩

                int quality = imageQuality;
                // 超过200000字节时逐步降低压缩质量，最低到20
                while ((bos.toByteArray().length) > 200000 && quality > 20) {
                    quality -= 20;

                    bos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                }
            }

            final byte[] array = bos.toByteArray();

            return array;
        } else {
            LogUtils.logE(TAG, "compressBitmap compress failed");
        }
        return null;
    }

    public static InputStream openUriStream(Activity ctx, Uri uri) {
        InputStream uriInputStream = null;

        if (null != ctx && null != uri) {
            try {
                uriInputStream = ctx.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return uriInputStream;
    }
}
