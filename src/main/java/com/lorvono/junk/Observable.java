/*
 * Thin wrapper over an RxJava Flowable. Each operator wraps a new Flowable and leaves this one
 * unchanged, and the subscribe overloads pass straight to RxJava. create adapts an
 * ObservableOnSubscribe through EmitterAdapter, so producers only see the Emitter interface.
 */
package com.lorvono.junk;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;

/**
 * A data stream on RxJava's Flowable, with backpressure.
 */
public class Observable<T> {
    public final Flowable<T> flowable;

    public Observable(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    /**
     * Runs source.subscribe once per subscriber. mode picks the backpressure strategy; with
     * BUFFER, items wait in an unbounded queue until they are requested.
     */
    public static <T> Observable<T> create(final ObservableOnSubscribe<T> source, BackpressureMode mode) {
        return new Observable<>(Flowable.create(e -> source.subscribe(new EmitterAdapter<>(e)), mode.strategy));
    }

    /**
     * Emits a single 0L after the delay, on RxJava's computation scheduler unless observeOn moves
     * it elsewhere.
     */
    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return new Observable<>(Flowable.timer(delay, unit));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(flowable.subscribeOn(scheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(flowable.observeOn(scheduler));
    }

    public void subscribe(Subscriber<? super T> subscriber) {
        flowable.subscribe(subscriber);
    }

    /**
     * No error callback is given, so an error goes to RxJava's global error handler.
     */
    public Disposable subscribe(Consumer<? super T> consumer) {
        return flowable.subscribe(consumer::accept);
    }

    public Disposable subscribe() {
        return flowable.subscribe();
    }

    /**
     * Hands RxJava's emitter to the stream's subscribe(...).
     */
    static class EmitterAdapter<T> implements Emitter<T> {
        final io.reactivex.FlowableEmitter<T> emitter;

        EmitterAdapter(io.reactivex.FlowableEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onNext(T t) {
            emitter.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            emitter.onError(e);
        }

        @Override
        public void onComplete() {
            emitter.onComplete();
        }

        @Override
        public boolean isCancelled() {
            return emitter.isCancelled();
        }
    }
}
