/*
 * Each builder makes one thumbnail request: into(...) shows the placeholder, decodes on the disk
 * I/O executor, then posts the bitmap or the error image back through the view.
 */
package com.lorvono.junk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.brilanor.supercleaner.util.AppExecutors;

/**
 * 列表缩略图加载: 先显示 placeholder, 后台解码图片 (视频取首帧), 失败时显示 error.
 * with(ctx).load(path).placeholder(id).error(id).into(imageView)
 */
public class ImageLoader {
    public static final int THUMB_SIZE = 240;
    private String path;
    private int placeholder;
    private int error;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        error = resId;
        return this;
    }

    public void into(final ImageView view) {
        // The path is copied before the work goes to another thread, so a later load(...) on the
        // same builder does not change this request.
        final String p = path;
        // 复用的 ImageView 只接收最后一次请求的结果
        view.setTag(p);
        view.setImageResource(placeholder);
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(p);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!p.equals(view.getTag())) return;
                        if (bitmap != null) view.setImageBitmap(bitmap);
                        else view.setImageResource(error);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A bounds-only decode that gives no width means the file cannot be read as an image, so
        // it is treated as a video; that thumbnail can be null, which ends in the error image.
        if (options.outWidth <= 0) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        // Example: a 4000x3000 photo gives 3000/240 = 12, which the decoder rounds down to 8, so
        // about 500x375; a 200-pixel image gives 0, which is raised to 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
