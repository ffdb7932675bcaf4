/*
 * Keeps every message of one type, in arrival order, in a queue created with bufferSize. Each
 * request drains up to n messages into one list and hands it to the downstream subscriber.
 */
package cn.jj.rn.common.lib.mqtt.emitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有消息都在队列里按顺序保留
 */
public class BufferAsyncEmitter<T> extends BaseEmitter<T> {

	public final SpscLinkedArrayQueue<T> queue;

	public BufferAsyncEmitter(Subscriber<List<? super T>> downstream, int bufferSize) {
		super(downstream);

		queue = new SpscLinkedArrayQueue<>(bufferSize);
	}

	@Override
	public void onNext(T t) {
		if (t == null) {
			return;
		}

		//把消息添加到队列
		queue.offer(t);
	}

	@Override
	public boolean isEmpty() {
		return queue.isEmpty();
	}


	@Override
	public void onRequested(long n) {
		//把消息从队列里取出来处理
		List<T> list = new ArrayList<>();
		// The loop stops as soon as poll finds the queue empty; with n ≤ 0 nothing is polled and
		// downstream is not called.
		for (long i = 0; i < n; i++) {
			T value = queue.poll();

			if (value == null) {
				break;
			}

			list.add(value);
		}

		if (list.size() > 0) {
			downstream.onNext(list);
		}
	}
}
