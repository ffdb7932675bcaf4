package com.lorvono.junk;

public abstract class oa<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {
}
