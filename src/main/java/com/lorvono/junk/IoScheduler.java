/*
 * Static accessors for RxJava schedulers: io, get and getIoScheduler all return the shared
 * Schedulers.io() pool, and getMainScheduler returns Android's main-thread scheduler.
 */
package com.lorvono.junk;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IoScheduler {
    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return Schedulers.io();
    }

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
