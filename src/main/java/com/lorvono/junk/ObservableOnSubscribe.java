/*
 * Producer callback that Observable.create runs once per subscriber, with an Emitter.
 */
package com.lorvono.junk;

public interface ObservableOnSubscribe<T> {
    void subscribe(Emitter<T> emitter);
}
