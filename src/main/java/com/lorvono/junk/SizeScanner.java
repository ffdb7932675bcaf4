/*
 * Sums the Long values of source() as they arrive on the main thread, and loadSize gives a caller
 * that sum minus what addSize recorded. The counters, the finished flag and the one waiting
 * callback share the object's lock, because results and callers can be on different threads.
 */
package com.lorvono.junk;

/**
 * 在后台跑一次扫描并累计大小; loadSize 在扫描结束后 (主线程) 给出剩余大小 = 扫描总和 - 已清理
 */
public abstract class SizeScanner {
    private long size;
    private long cleanedSize;
    private boolean finished;
    private ScanCallback pending;
    private DisposableObserver<Long> subscriber;

    abstract Observable<Long> source();

    public synchronized void scan() {
        // A rescan cancels the previous run first, so its later values are not added to the reset
        // total; a waiting loadSize callback is kept and receives the new result.
        if (subscriber != null) subscriber.dispose();
        size = 0;
        cleanedSize = 0;
        finished = false;
        subscriber = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long l) {
                synchronized (SizeScanner.this) {
                    size += l;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An error counts as the end of the scan, so a waiting caller still gets the
                // partial sum.
                onComplete();
            }

            @Override
            public void onComplete() {
                ScanCallback callback;
                synchronized (SizeScanner.this) {
                    finished = true;
                    callback = pending;
                    pending = null;
                }
                if (callback != null) callback.onComplete(getSize());
            }
        };
        source().observeOn(MainThreadScheduler.get()).subscribe(subscriber);
    }

    private synchronized long getSize() {
        // Example: 500 scanned and 200 recorded by addSize gives 300.
        return size - cleanedSize;
    }

    /**
     * 扫描已结束时立即回调, 否则等扫描结束
     */
    public void loadSize(ScanCallback callback) {
        synchronized (this) {
            if (!finished) {
                // Only one caller can wait: a second call made before the scan ends replaces the
                // first, and the first is never called.
                pending = callback;
                return;
            }
        }
        callback.onComplete(getSize());
    }

    public synchronized void release() {
        pending = null;
    }

    public synchronized void addSize(long s) {
        cleanedSize += s;
    }

    public void addCleanedSize(long s) {
        addSize(s);
    }
}
