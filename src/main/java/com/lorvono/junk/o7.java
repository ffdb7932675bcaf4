package com.lorvono.junk;

public enum o7 {
    BUFFER(io.reactivex.BackpressureStrategy.BUFFER);

    public final io.reactivex.BackpressureStrategy strategy;

    o7(io.reactivex.BackpressureStrategy strategy) {
        this.strategy = strategy;
    }
}
