package com.lorvono.junk;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 可取消的订阅者; onStart 里可以 request(n) 按需拉取, 默认不限数量
 */
public abstract class DisposableObserver<T> extends DisposableSubscriber<T> {
}
