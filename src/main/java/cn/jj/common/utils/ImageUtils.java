package cn.jj.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 图片工具。
 */
public class ImageUtils {

    // 按照片的EXIF方向旋转
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * 把元素图片画到主图上并覆盖保存主图。
     * eleImages: [{"path":..,"left":..,"top":..,"width":..,"height":..}]，宽高缺省时用元素原图大小。
     */
    public static boolean generateImage(String mainPath, String eleImages) {
        try {
            Bitmap main = BitmapFactory.decodeFile(mainPath);
            if (main == null) {
                return false;
            }
            Bitmap result = main.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            JSONArray array = new JSONArray(eleImages);
            for (int i = 0; i < array.length(); i++) {
                JSONObject ele = array.getJSONObject(i);
                Bitmap bmp = BitmapFactory.decodeFile(ele.getString("path"));
                if (bmp == null) {
                    return false;
                }
                int left = ele.optInt("left"), top = ele.optInt("top");
                Rect dst = new Rect(left, top, left + ele.optInt("width", bmp.getWidth()),
                        top + ele.optInt("height", bmp.getHeight()));
                canvas.drawBitmap(bmp, null, dst, null);
            }
            try (OutputStream out = new FileOutputStream(mainPath)) {
                Bitmap.CompressFormat format = mainPath.toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                return result.compress(format, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 把资源文件拷贝到应用files目录下
    public static void copyFilesFromRaw(Context context, int resId, String name) {
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(context.getFilesDir(), name).delete();
        }
    }

    // RGBA像素数据转为位图
    public static Bitmap rgbaToBitmap(byte[] data, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        return bitmap;
    }

    // uri对应的文件路径
    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 压缩为JPEG字节
    public static byte[] compressImage(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
