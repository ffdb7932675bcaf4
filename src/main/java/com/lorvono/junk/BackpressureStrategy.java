package com.lorvono.junk;

public enum BackpressureStrategy {
    BUFFER(io.reactivex.BackpressureStrategy.BUFFER);

    public final io.reactivex.BackpressureStrategy strategy;

    BackpressureStrategy(io.reactivex.BackpressureStrategy strategy) {
        this.strategy = strategy;
    }
}
