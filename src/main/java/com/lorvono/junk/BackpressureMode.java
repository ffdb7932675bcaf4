/*
 * Names the RxJava backpressure strategy that Observable.create hands to Flowable.create; BUFFER
 * is the only choice.
 */
package com.lorvono.junk;

import io.reactivex.BackpressureStrategy;

public enum BackpressureMode {
    BUFFER(BackpressureStrategy.BUFFER);

    public final BackpressureStrategy strategy;

    BackpressureMode(BackpressureStrategy strategy) {
        this.strategy = strategy;
    }
}
