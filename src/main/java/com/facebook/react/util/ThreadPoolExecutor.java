/*
 * Wraps a cached thread pool whose threads are named from a prefix and log uncaught exceptions
 * through JSLogger. A lazily created shared instance, guarded by the class lock, backs the static
 * executeOnBackgroundThread overloads, which JSLogger uses for its file writes.
 */
package com.facebook.react.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolExecutor {
    public static final String TAG = "ThreadPoolExecutor";

    public DolphinThreadFactory mThreadFactory = null;
    public ExecutorService mExecutor = null;

    public static ThreadPoolExecutor _sharedExecutor = null;

    public ThreadPoolExecutor() {
        mThreadFactory = new DolphinThreadFactory("DolphinExecutorThread");
        mExecutor = Executors.newCachedThreadPool(mThreadFactory);
    }

    public ThreadPoolExecutor(String prefix) {
        mThreadFactory = new DolphinThreadFactory(prefix);
        mExecutor = Executors.newCachedThreadPool(mThreadFactory);
    }

    /**
     * Exceptions thrown while submitting are logged and swallowed, so the caller gets no Future
     * and no sign of failure.
     */
    public void submit(Runnable run) {
        try {
            mExecutor.submit(run);
        } catch (Exception ex) {
            JSLogger.e(TAG, ex.toString());
        }
    }

    public static synchronized ThreadPoolExecutor getSharedExecutor() {
        if (_sharedExecutor == null) {
            _sharedExecutor = new ThreadPoolExecutor();
        }
        return _sharedExecutor;
    }

    /**
     * Returns null when submission throws; the other two overloads let such exceptions reach the
     * caller.
     */
    public static Future<?> executeOnBackgroundThread(Runnable run) {
        try {
            return getSharedExecutor().mExecutor.submit(run);
        } catch (Exception ex) {
            JSLogger.e(TAG, ex.toString());
        }
        return null;
    }

    public static <T> Future<T> executeOnBackgroundThread(Runnable run, T result) {
        return getSharedExecutor().mExecutor.submit(run, result);
    }

    public static <T> Future<T> executeOnBackgroundThread(Callable<T> run) {
        return getSharedExecutor().mExecutor.submit(run);
    }

    public static class DolphinThreadFactory implements ThreadFactory {
        public int mCount = 0;
        public String mPrefix = "DolphinExecutorThread";

        public DolphinThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public synchronized Thread newThread(Runnable run) {
            // Threads are numbered per factory from 0, as in DolphinExecutorThread[0] and then
            // [1]; synchronized keeps each counter value unique.
            Thread nthread = new Thread(run, mPrefix + "[" + (mCount++) + "]");
            // Exceptions thrown by tasks given to submit are caught into their Future and do not
            // reach this handler.
            nthread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    JSLogger.e(TAG, "ThreadPoolExecutor exception:" + thread.getId() + ":" + ex.toString());
                }
            });
            return nthread;
        }
    }
}
