/*
 * Finds a bitmap for an image view, first in an in-memory map of soft references, then through an
 * ImageCache, and otherwise loads one on a background thread. A hit returns the bitmap at once. A
 * miss returns null, and once the worker has a bitmap it is stored in both caches and passed to
 * the callback through a Handler. DestoryAdapter recycles the bitmaps the map still holds and
 * empties it.
 */
package cn.jj.common.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageLoader {

	public interface ImageDownLoadCallBack {
		public void ImageDownLoad(ImageView imageview, Bitmap item);

	}

	/**
	 * Keyed by imgUrl and written from worker threads, hence synchronized; an entry may remain
	 * after its bitmap is reclaimed.
	 */
	public Map<String, SoftReference<Bitmap>> imageCaches;

	public ImageCache imgCa;
	public ImageLoader(Context context) {
		imgCa = new ImageCache(context);
		imageCaches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	public  Bitmap loadImage(final ImageView imageview,final String imgUrl,final String relUrl, final ImageDownLoadCallBack imageDownLoad) {
		
		// A cleared reference falls through to the ImageCache lookup instead of returning null.
		if (imageCaches.containsKey(imgUrl)) {
            SoftReference<Bitmap> softReference = imageCaches.get(imgUrl);
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        } 
		Bitmap bitmap = imgCa.getCacheImage(imgUrl);
		if(bitmap !=null ){
			 imageCaches.put(imgUrl, new SoftReference<Bitmap>(bitmap));
	         return bitmap;
		}
        if (imgUrl != null&& !imgUrl.isEmpty()) {
            // Handler() binds to the calling thread's Looper, so callers need one, and the
            // callback runs on that thread.
            final Handler myHandler = new Handler() {

                public void handleMessage(Message msg) {
                    if (msg.what == 1 && imageDownLoad != null) {
                        imageDownLoad.ImageDownLoad(imageview, (Bitmap) msg.obj);
                    }
                }
            };
            new Thread() {
                @Override
                public void run() {
                	// Loaded from relUrl; imgUrl serves only as the cache key.
                	Bitmap bitmap = cn.jj.common.album.ImageCache.getImageThumbnail(relUrl, 180, 180);
                    if (bitmap != null) {
                    	imageCaches.put(imgUrl, new SoftReference<Bitmap>(bitmap));
                    	imgCa.saveImage(imgUrl, bitmap);
                        myHandler.sendMessage(myHandler.obtainMessage(1,bitmap));
                    }       
                }

            }.start();
        }
		return null;
    
	}
	
	public void DestoryAdapter() {
		if (imageCaches != null) {
			// Iterating a synchronized map's key set requires holding the map's lock.
			synchronized (imageCaches) {
			Iterator<String> iter = imageCaches.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				SoftReference<Bitmap> soft = imageCaches.get(key);
				if (soft != null && soft.get() != null) {
					soft.get().recycle();
				}

			}
			}
		}
		imageCaches.clear();
	}

   
}
