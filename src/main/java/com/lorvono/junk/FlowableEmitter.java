package com.lorvono.junk;

public interface FlowableEmitter<T> extends Emitter<T> {
}
