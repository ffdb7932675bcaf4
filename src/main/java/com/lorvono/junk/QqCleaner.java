/*
 * Lazily created SizeScanner singleton; each scan() call asks JunkScanner for a new scanQqJunk
 * stream and sums its values.
 */
package com.lorvono.junk;

/**
 * QQ 的谨慎清理文件: JunkScanner.scanQqJunk() 的大小
 */
public class QqCleaner extends SizeScanner {
    public static QqCleaner instance;

    public static synchronized QqCleaner getInstance() {
        if (instance == null) instance = new QqCleaner();
        return instance;
    }

    @Override
    Observable<Long> source() {
        return JunkScanner.getInstance().scanQqJunk();
    }
}
