package com.lorvono.junk;

public interface FlowableOnSubscribe<T> {
    void subscribe(FlowableEmitter<T> emitter);
}
