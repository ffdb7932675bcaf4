/*
 * Producer side of a stream; Observable.EmitterAdapter forwards each call to RxJava's
 * FlowableEmitter.
 */
package com.lorvono.junk;

public interface Emitter<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

    /**
     * 订阅方已取消时为 true, 扫描循环据此提前结束
     */
    boolean isCancelled();
}
