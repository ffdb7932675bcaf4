/*
 * Loads a product's image as a Bitmap. It first looks for a file under the app's private files
 * directory and falls back to the same relative path inside the APK assets.
 */
package cn.jj.rn.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

import cn.jj.rn.common.dependence.RNBaseHost;

/**
 * 产品包图片：先找沙盒 rndata/<产品目录>，再找 assets 下 rnapps/<产品目录>
 */
public class ImageUtil {
    public static final String TAG = "RNN_ImageUtil";

    public static Bitmap getImageFromProductDir(Context context, String folder, String name) {
        // Example: folder "lobby" and name "a.png" give <filesDir>/<UPDATE_DIR_NAME>/lobby/a.png,
        // and the asset fallback is <APPS_NAME>/lobby/a.png.
        File file = new File(context.getFilesDir(), RNBaseHost.UPDATE_DIR_NAME + "/" + folder + "/" + name);
        if (file.exists()) {
            // If the file exists but cannot be decoded, decodeFile returns null and assets are not
            // tried.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return getAssetsBitmap(context, RNBaseHost.APPS_NAME + "/" + folder + "/" + name);
    }

    // 读取失败返回 null
    public static Bitmap getAssetsBitmap(Context context, String path) {
        // try-with-resources closes the asset stream whether decoding succeeds or throws.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.e(TAG, "getAssetsBitmap " + path + " " + e);
            return null;
        }
    }

    // 图片缓存由 RN 的 Fresco 持有，这里没有 Fresco，无缓存可清
    public static void clearFrescoCache() {
    }
}
