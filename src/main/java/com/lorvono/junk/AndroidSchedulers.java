package com.lorvono.junk;

import io.reactivex.Scheduler;

public class AndroidSchedulers {
    public static Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
