package com.lorvono.junk;

import io.reactivex.Scheduler;

public class w7 {
    public static Scheduler a() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
