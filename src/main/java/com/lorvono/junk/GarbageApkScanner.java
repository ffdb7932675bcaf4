/*
 * Lazily created SizeScanner singleton; each scan() call asks JunkScanner for a new scanPictures
 * stream and sums its values.
 */
package com.lorvono.junk;

/**
 * 图片和视频 (picture 表): JunkScanner.scanPictures() 的大小
 */
public class GarbageApkScanner extends SizeScanner {
    public static GarbageApkScanner instance;

    public static synchronized GarbageApkScanner getInstance() {
        if (instance == null) instance = new GarbageApkScanner();
        return instance;
    }

    @Override
    Observable<Long> source() {
        return JunkScanner.getInstance().scanPictures();
    }
}
