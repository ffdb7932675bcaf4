package com.lorvono.junk;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

/**
 * Observable 的短名写法: a(s7,o7) 创建, b(s) subscribeOn, a(s) observeOn, a(oa) / a() 订阅
 */
public class q7<T> extends Observable<T> {
    public q7(Flowable<T> flowable) {
        super(flowable);
    }

    public static <T> q7<T> a(final s7<T> source, o7 mode) {
        return new q7<>(Flowable.create(e -> source.subscribe(new EmitterAdapter<>(e)), mode.strategy));
    }

    public q7<T> b(Scheduler scheduler) {
        return new q7<>(flowable.subscribeOn(scheduler));
    }

    public q7<T> a(Scheduler scheduler) {
        return new q7<>(flowable.observeOn(scheduler));
    }

    public void a(oa<? super T> subscriber) {
        flowable.subscribe(subscriber);
    }

    public void a() {
        flowable.subscribe();
    }
}
