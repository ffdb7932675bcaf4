package com.lorvono.junk;

public interface r7<T> extends Emitter<T> {
}
