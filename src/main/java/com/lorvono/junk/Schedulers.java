package com.lorvono.junk;

import io.reactivex.Scheduler;

public class Schedulers {
    public static Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
