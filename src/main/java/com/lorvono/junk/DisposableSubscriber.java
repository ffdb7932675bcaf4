package com.lorvono.junk;

public abstract class DisposableSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {
}
