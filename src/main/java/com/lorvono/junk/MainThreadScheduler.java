/*
 * Two names for Android's main-thread scheduler; SizeScanner uses get() to receive scan results on
 * the UI thread.
 */
package com.lorvono.junk;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainThreadScheduler {
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
