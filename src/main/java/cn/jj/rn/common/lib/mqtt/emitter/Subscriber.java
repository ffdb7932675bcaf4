/*
 * Callback through which an emitter hands each item to its consumer.
 */
package cn.jj.rn.common.lib.mqtt.emitter;

/**
 * 接收发射器下发的数据
 */
public interface Subscriber<T> {
    void onNext(T t);
}
