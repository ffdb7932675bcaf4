/*
 * Detects new screenshots by watching MediaStore's internal and external image tables and reports
 * a matching image path to a callback as a JSON string. startListen registers two
 * MediaContentObserver instances on a main-looper Handler. Each change makes
 * handleMediaContentChange query the newest image row and read its path, capture time and size.
 * The row then passes checkScreenShot and the duplicate filter checkCallback before the callback
 * fires. The instance, context and callback are static, and getInstance, startListen and
 * stopListen must run on the main thread; assertInMainThread throws otherwise.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听screenShot添加
 */
public class ScreenShotUtil {
    public static final String TAG = "ScreenShotUtil";
    /**
     * Replaced on every getInstance call, so queries and observer registration go through the
     * context passed most recently.
     */
    public static Context mContext;
    public static ScreenShotUtil mSelf = null;
    /**
     * Set by startListen and cleared by stopListen; handleMediaRowData skips notifying while it is
     * null.
     */
    public static CommonCallback mNotifyCallback;
    /**
     * Columns requested from the image table. handleMediaContentChange looks each one up by name
     * and decodes the file for its size when the width or height column is absent.
     */
    public static final String[] MEDIA_PROJECTIONS_API_16 = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT, };
    /**
     * Lower-case fragments; a path counts as a screenshot when its lower-cased form contains any
     * one of them.
     */
    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap" };
    /**
     * Paths already reported since startListen, in arrival order so checkCallback can drop the
     * oldest first.
     */
    public final List<String> sHasCallbackPaths = new ArrayList<String>();
    /**
     * The observers are built on this main-looper handler, so onChange and the whole detection
     * chain run on the main thread.
     */
    public final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock milliseconds when listening began; images taken earlier are rejected, and
     * stopListen resets it to 0.
     */
    public long mStartListenTime;
    public MediaContentObserver mInternalObserver;
    public MediaContentObserver mExternalObserver;

    /**
     * Forwards every change on its watched URI to handleMediaContentChange; selfChange is passed
     * on only to the superclass and plays no part in detection.
     */
    public class MediaContentObserver extends ContentObserver {
        public Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }


    public ScreenShotUtil(final Context context) {
        mContext = context;
        ScreenUtils.getRealScreenSize();
    }

    /**
     * Creates the instance only on first use but always stores the given context, which every
     * later query and registration uses.
     */
    public static ScreenShotUtil getInstance(final Context context) {
        ScreenShotUtil.assertInMainThread();

        if (mSelf == null) {
            mSelf = new ScreenShotUtil(context);
        }
        mContext = context;
        return mSelf;
    }

    /**
     * Throws IllegalStateException on any thread other than the main one; the message names one
     * stack frame when at least four are available, otherwise it ends in null.
     */
    public static void assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /**
     * Clears the reported paths and stamps the start time before registering, so only images taken
     * from now on can match. Both URIs are registered with notifyForDescendants true, so changes
     * to single image rows also notify. Call stopListen before calling this again, because the
     * observer fields are overwritten here.
     */
    public void startListen(final CommonCallback commonCallback) {
        ScreenShotUtil.assertInMainThread();
        mNotifyCallback = commonCallback;
        this.sHasCallbackPaths.clear();
        mStartListenTime = System.currentTimeMillis();
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                mUiHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mUiHandler);
        ScreenShotUtil.mContext
                .getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                        mInternalObserver);
        ScreenShotUtil.mContext
                .getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                        mExternalObserver);
    }

    /**
     * Each observer is unregistered only if present, and its field is nulled even when
     * unregistering throws, so a second call only clears the state again.
     */
    public void stopListen() {
        ScreenShotUtil.assertInMainThread();
        mNotifyCallback = null;
        if (mInternalObserver != null) {
            try {
                ScreenShotUtil.mContext
                        .getContentResolver()
                        .unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            try {
                ScreenShotUtil.mContext
                        .getContentResolver()
                        .unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExternalObserver = null;
        }
        mStartListenTime = 0;
        this.sHasCallbackPaths.clear();
    }

    /**
     * Reads only the newest row by DATE_ADDED, so it checks the latest image whichever row
     * actually changed. Any exception from the query or the column reads is printed rather than
     * thrown, and the finally block closes the cursor on every path.
     */
    private void handleMediaContentChange(final Uri contentUri) {
        Cursor cursor = null;
        try {
            // Rows are sorted newest first, and only the first row is read.
            cursor = ScreenShotUtil.mContext.getContentResolver().query(
                    contentUri,
                    MEDIA_PROJECTIONS_API_16,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

            // query can return null, for example when the provider is unavailable; handling then
            // ends after a debug log.
            if (cursor == null) {
                JJLog.d(ScreenShotUtil.TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                JJLog.d(ScreenShotUtil.TAG, "Cursor no data.");
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            final int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            final int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            final String path = cursor.getString(dataIndex);
            final long dateTaken = cursor.getLong(dateTakenIndex);
            int width = 0;
            int height = 0;
            // getColumnIndex returns -1 for a column the cursor lacks, in which case the size is
            // read from the image file instead.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                // 没有尺寸列时，读取原始图片尺寸大小
                Point size = getImageSize(path);
                width = size.x;
                height = size.y;
            }
            handleMediaRowData(path, dateTaken, width, height);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without allocating
     * pixels; a file that cannot be decoded leaves both at -1.
     */
    private Point getImageSize(final String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        return new Point(opts.outWidth, opts.outHeight);
    }

    /**
     * Notifies only for a path that checkScreenShot accepts and checkCallback has not seen,
     * passing a string like {"shot":true,"path":...}; width and height reach only the log.
     */
    private void handleMediaRowData(final String path, final long dateTaken, final int width,
            final int height) {
        if (checkScreenShot(path, dateTaken, width, height)) {
            JJLog.d(ScreenShotUtil.TAG,
                    "ScreenShot: path = " + path + "; size = " + width + " * " + height
                            + "; date = " + dateTaken);
            // checkCallback runs before the null test, so a screenshot path is recorded as
            // reported even when no callback is set.
            if (!checkCallback(path) && mNotifyCallback != null) {
                JSONObject data = null;
                try {
                    data = new JSONObject();
                    data.put("shot", true);
                    data.put("path", path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mNotifyCallback.execute(data.toString());
            }
        } else {
            // 非截屏则不回调
            JJLog.d(ScreenShotUtil.TAG, "Media content changed, but not screenshot: path = " + path +
                    "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * DATE_TAKEN is compared with System.currentTimeMillis, so both are epoch milliseconds. An
     * image passes only if taken after the listen start, not in the future, and at most 10000 ms
     * ago. Example: start 1000, now 15000; a value of 4000 fails since 15000 - 4000 = 11000 >
     * 10000, while 6000 passes the time test.
     */
    private boolean checkScreenShot(final String path, final long dateTaken, final int width,
            final int height) {
        // 判断图片时间
        if (dateTaken < mStartListenTime || dateTaken > System.currentTimeMillis()
                || System.currentTimeMillis() - dateTaken > 10000) {
            return false;
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The test is a case-insensitive substring match, so a folder name such as Screenshots
        // matches as well as a file name.
        String lowerPath = path.toLowerCase();
        // 判断图片路径是否含有指定的关键字之一
        for (String keyWork : KEYWORDS) {
            if (lowerPath.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for a path already reported; otherwise records it and returns false. With 20
     * entries held, the five oldest are removed before adding, so the list goes from 20 to 16 and
     * never holds more than 20.
     */
    private boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            return true;
        }
        // 大概缓存15~20条记录便可
        if (sHasCallbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                sHasCallbackPaths.remove(0);
            }
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }
}
