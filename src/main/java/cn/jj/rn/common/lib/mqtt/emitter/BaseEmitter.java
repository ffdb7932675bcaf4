package cn.jj.rn.common.lib.mqtt.emitter;

import java.util.List;

/**
 * 用于处理mqtt消息积压的emitter基类
 */
public abstract class BaseEmitter<T> {

	// 当有消息需要处理时,就调度给subscriber进行
	public final Subscriber<List<? super T>> downstream;

	public BaseEmitter(Subscriber<List<? super T>> downstream) {
		this.downstream = downstream;
	}

	// 收到消息时由子类放入队列积压
	public abstract void onNext(T t);

	/**
	 * 队列是否为空
	 *
	 * @return 队列为空时返回true
	 */
	public abstract boolean isEmpty();

	/**
	 * @param n The amount of values requested.
	 */
	public void request(long n) {
		// n is an upper bound; subclasses deliver at most n messages in a single downstream call.
		onRequested(n);
	}

	/**
	 * 请求最多n条消息,由子类从队列取出并交给downstream
	 *
	 * @param n 需要的消息数
	 */
	public abstract void onRequested(long n);
}
