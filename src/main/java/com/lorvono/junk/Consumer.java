/*
 * Per-item callback; Observable.subscribe(Consumer) adapts it to RxJava's Consumer.
 */
package com.lorvono.junk;

public interface Consumer<T> {
    void accept(T t);
}
