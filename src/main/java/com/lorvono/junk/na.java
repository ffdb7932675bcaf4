package com.lorvono.junk;

import io.reactivex.Scheduler;

public class na {
    public static Scheduler b() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
