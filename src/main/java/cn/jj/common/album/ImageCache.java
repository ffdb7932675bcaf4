/*
 * Decodes image files into fixed-size thumbnails and saves and loads JPEG bitmaps in an app cache
 * directory. Names given to saveImage and getCacheImage are flattened by replacing '/' and ':' so
 * each key is one file directly inside the cache folder. The folder is chosen per call: the
 * external cache when storage is mounted, else the internal cache. The static delete empties a
 * directory's direct entries and backs both cache-clearing methods.
 */
package cn.jj.common.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
	public static final String TAG = "ImageCache";

	public Context context;

	public ImageCache(Context context) {
		// The application context is kept so the cache never holds on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 通过路径生成缩略图
	 *
	 * @param filePath 文件路径
	 * @param width 目标宽度
	 * @param height 目标高度
	 * @return 缩略图
	 */
	public static Bitmap getImageThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size, with no pixel memory allocated.
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false; // 设为 false
		// 计算缩放比
		int h = options.outHeight;
		int w = options.outWidth;
		// The smaller of the two ratios is used, e.g. 4000x3000 to 200x200 gives 20 and 15, so
		// inSampleSize is 15 and both sides stay at least the target size.
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		// A target bigger than the image gives a ratio of 0, which is clamped to 1 for a full-size
		// decode.
		if (be <= 0) {
			be = 1;
		}

		options.inSampleSize = be;
		// 重新读入图片，注意这次要把 options.inJustDecodeBounds 设为 false
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// 利用Bitmap对象创建缩略图
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		// OPTIONS_RECYCLE_INPUT may already have recycled the input, so only a distinct,
		// still-live bitmap is recycled here.
		if (thumbnail != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return thumbnail;
	}

	/**
	 * 删除指定目录下的文件，这里用于缓存的删除
	 *
	 * @param file 要删除缓存的目录
	 */
	public static synchronized void delete(File file) {
		if (file != null && file.exists() && file.isDirectory()) {
			// Only direct entries are removed; File.delete leaves non-empty subdirectories in
			// place.
			for (String fileName : file.list()) {
				File filePath = new File(file, fileName);
				filePath.delete();
			}
			Log.v(TAG, "删除完成");
		}
	}

	private File getCacheFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return getExternalCacheDir();
		} else {
			return context.getCacheDir();
		}
	}

	private File getExternalCacheDir() {
		return context.getExternalCacheDir();
	}

	/**
	 * 保存头像缓存
	 */
	public boolean saveImage(String fileName, Bitmap icon) {
		boolean isOK = false;
		fileName = fileName.replace("/", "_").replace(":", "&");
		File file = new File(getCacheFile(), fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Written as JPEG at quality 70; isOK is false if compress fails.
			isOK = icon.compress(Bitmap.CompressFormat.JPEG, 70, fos);
		} catch (FileNotFoundException e) {
			// The finally block still runs after this return, though fos is null on this path.
			return isOK;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isOK;
	}

	/**
	 * 根据缓存路径读取图片
	 *
	 * @param path 缓存路径
	 * @return 缓存图片
	 */
	public Bitmap getCacheImage(String path) {
		Bitmap bitmap = null;
		path = path.replace("/", "_").replace(":", "&");
		File file = new File(getCacheFile(), path);
		// A missing file returns null without opening a stream.
		if (!file.exists()) {
			return null;
		}
		FileInputStream fisCacheIcon = null;
		try {
			fisCacheIcon = new FileInputStream(file);
			// decodeStream returns null for data it cannot decode, so callers get null here as
			// well.
			bitmap = BitmapFactory.decodeStream(fisCacheIcon);
		} catch (FileNotFoundException e) {
			Log.i(TAG, "缓存图片不存在");
		} finally {
			try {
				if (fisCacheIcon != null) {
					fisCacheIcon.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "读取缓存图片的文件输入流关闭错误");
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 获取已经存在的缓存图片路径
	 *
	 * @param fileName 文件名
	 * @return 缓存图片路径，不存在时为空字符串
	 */
	public String getExistCacheImage(final String fileName) {
		// The name is used as given, without the '/' and ':' replacement done by saveImage and
		// getCacheImage.
		File file = new File(getCacheFile(), fileName);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		return "";
	}

	private long cacheDirSize(File file) {
		long size = 0;
		if (null != file) {
			// Sums only direct entries, not nested directories.
			for (String fileName : file.list()) {
				File filePath = new File(file, fileName);
				size += filePath.length();
			}
		}
		return size;
	}

	/**
	 * 删除缓存
	 */
	public void deleteExternalCacheFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The external cache is cleared only while storage is mounted; deleteCacheFile handles
			// the internal cache.
			delete(getExternalCacheDir());
		}
	}

	public void deleteCacheFile() {
		delete(context.getCacheDir());
	}
}
