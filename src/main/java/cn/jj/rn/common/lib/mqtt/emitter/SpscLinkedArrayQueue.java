/*
 * A queue whose every operation is inherited from ConcurrentLinkedQueue; the constructor adds no
 * state.
 */
package cn.jj.rn.common.lib.mqtt.emitter;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 单生产者单消费者的无界队列；bufferSize 只是分段大小，不限制容量
 */
public class SpscLinkedArrayQueue<T> extends ConcurrentLinkedQueue<T> {
    public SpscLinkedArrayQueue(int bufferSize) {
    }
}
