package com.lorvono.junk;

public interface s7<T> {
    void subscribe(r7<T> emitter);
}
