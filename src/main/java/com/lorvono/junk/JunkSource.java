/*
 * Declares the scan streams. The three Long streams are summed by SizeScanner subclasses; the
 * others emit AppJunk or JunkFile items.
 */
package com.lorvono.junk;

import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.JunkFile;

/**
 * 各类垃圾的扫描入口, 由 JunkScanner 实现
 */
public interface JunkSource {
    Observable<AppJunk> scanJunkFiles();

    Observable<JunkFile> scanSystemAppJunk();

    Observable<AppJunk> scanAppCaches();

    Observable<AppJunk> scanUninstalledApps();

    Observable<Long> scanPictures();

    Observable<Long> scanQqJunk();

    Observable<Long> scanWeChatJunk();
}
