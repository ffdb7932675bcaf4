// Stand-in for the ByteDance game SDK account callback (not served by the registry).
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
