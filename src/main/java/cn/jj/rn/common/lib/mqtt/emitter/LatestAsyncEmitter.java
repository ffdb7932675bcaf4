package cn.jj.rn.common.lib.mqtt.emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 只保留最新的消息
 */
public class LatestAsyncEmitter<T> extends BaseEmitter<T> {

	public LinkedList<T> queue;

	//LinkedList的大小限制
	public int bufferSize;

	public LatestAsyncEmitter(Subscriber<List<? super T>> downstream, int bufferSize) {
		super(downstream);

		// 访问时通过synchronized同步
		queue = new LinkedList<>();

		this.bufferSize = bufferSize;
	}

	@Override
	public void onNext(T t) {
		// Null is ignored because a null from poll ends a batch.
		if (t == null) {
			return;
		}

		//把消息添加到队列, 如果队列已满,就放弃最早的消息
		synchronized (this) {
			// Only the newest bufferSize messages are kept. With 128, the 129th offer evicts the
			// oldest, which is never delivered; downstream is told of it as a skipped entry.
			queue.offer(t);

			if (queue.size() > bufferSize) {
				queue.poll();
				downstream.onNext(Collections.<T>singletonList(null));
			}
		}
	}


	@Override
	public void onRequested(long n) {
		//把消息从队列里取出来处理
		List<T> list = new ArrayList<>();
		for (long i = 0; i < n; i++) {
			T value;

			// The lock is taken for each poll, so onNext can add messages while a batch is being
			// collected.
			synchronized (this) {
				value = queue.poll();
			}

			if (value == null) {
				break;
			}
			list.add(value);
		}

		if (list.size() > 0) {
			downstream.onNext(list);
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (this) {
			return queue.isEmpty();
		}
	}
}
