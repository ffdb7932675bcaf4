/*
 * Loads images by relative name, preferring a copy under the app's update directory in internal
 * storage and falling back to the packaged assets, then wraps or rescales them. A single shared
 * instance holds the Context handed to the first getInstance call. The asset, drawable and file
 * lookups all depend on that Context, so getInstance must run with a valid Context before any of
 * them.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.jj.common.log.JJLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DynamicImageManager {
	public static final String TAG = "DynamicImageManager";
    
    public static DynamicImageManager instance;
    public static Context mContext;
    
    /**
     * Only the first call stores its context; contexts passed on later calls are ignored.
     */
    public static DynamicImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicImageManager();
            mContext = context;
        }
        return instance;
    }
    
    /**
     * e.g. "poker" gives "module/poker/res/img/poker/"; null gives null.
     */
    public static String getResDir(String cname){
		String resDir = null;
		if(cname != null){
			if ("common".equals(cname)){
				resDir = "module/game/res/img/";
			}else {
				resDir = "module/" + cname + "/res/img/" + cname + "/";
			}
		}
		return resDir;
	}
    //get the bitmap from assets or cache
    public Bitmap getBitmap(String name) {
    	if (name != null) {
    		// The leading slash is dropped so the name resolves as a relative path both under the
    		// files directory and in assets.
    		if (name.startsWith("/")) {
    			name = name.substring(1);
    		}
        	// A readable update file wins over the asset of the same name; a missing or
        	// undecodable file yields null and triggers the asset lookup.
        	Bitmap bm = getImageFromFile(name);
        	if (bm == null) {
        		bm = getImageFromAssetsFile(name);
        	}
        	return bm;
    	}
    	return null;
    }
    
    public Drawable getDrawable(String name) {
    	if (name != null) {
        	Bitmap bm = getBitmap(name);
        	if (bm != null) {
        		return new BitmapDrawable(mContext.getResources(), bm);
        	}
    	}
    	return null;
    }
    
    /**
     * Decodes the given path as is, with no update-directory prefix and no asset fallback.
     */
    public Drawable getDrawableFromCache(String name) {
    	if (name != null) {
    		Bitmap bm = BitmapFactory.decodeFile(name);
    		if (bm != null) {
    			return new BitmapDrawable(mContext.getResources(), bm);
    		}
    	}
    	return null;
    }
    
    private Bitmap getImageFromAssetsFile(String name) {
        AssetManager am = mContext.getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(name);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        JJLog.i(TAG, "getImageFromAssetsFile, fileName=" + name + ", image=" + image);
        return image;
    }
    
    public Bitmap getImageFromFile(String name) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
        	// Resolved as filesDir/updateDir/name; any IOException just leaves the result null.
        	name = CommonUtil.getUpdateDir() + "/" + name;
            File file = new File(mContext.getFilesDir(), name);
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
        }
        JJLog.i(TAG, "getImageFromFile, name=" + name + ", image=" + bitmap);
        return bitmap;
    }
    
	public Bitmap getBitmap(String name, int w, int h) {
		Bitmap bitmap = getBitmap(name);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// When both sizes match or are 0, the loaded bitmap is returned unchanged. Otherwise, e.g.
		// a 200x100 image asked for w=100, h=0 gets scales 0.5 and 1, giving 100x100; the original
		// is recycled, so callers hold only the new bitmap.
		if ((w != 0 && w != width) || (h != 0 && h != height)) {
			// a size of 0 keeps that dimension unscaled
			float wScale = w == 0 ? 1f : (float) w / width;
			float hScale = h == 0 ? 1f : (float) h / height;
			Matrix matrix = new Matrix();
			matrix.postScale(wScale, hScale);
			Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			bitmap.recycle();
			bitmap = newbmp;
		}
		return bitmap;
	}
}
