/*
 * Lazily created SizeScanner singleton; each scan() call asks JunkScanner for a new scanWeChatJunk
 * stream and sums its values.
 */
package com.lorvono.junk;

/**
 * 微信的谨慎清理文件: JunkScanner.scanWeChatJunk() 的大小
 */
public class UnloadingAppScanner extends SizeScanner {
    public static UnloadingAppScanner instance;

    public static synchronized UnloadingAppScanner getInstance() {
        if (instance == null) instance = new UnloadingAppScanner();
        return instance;
    }

    @Override
    Observable<Long> source() {
        return JunkScanner.getInstance().scanWeChatJunk();
    }
}
