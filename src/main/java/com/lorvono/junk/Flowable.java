package com.lorvono.junk;

public class Flowable {
    public static <T> Observable<T> create(final FlowableOnSubscribe<T> source, BackpressureStrategy mode) {
        return new Observable<>(io.reactivex.Flowable.create(e -> source.subscribe(new Observable.EmitterAdapter<>(e)), mode.strategy));
    }
}
