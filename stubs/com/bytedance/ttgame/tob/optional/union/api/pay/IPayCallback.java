// Stand-in for the ByteDance game SDK pay callback (not served by the registry).
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
