// Stand-in for the Huawei HMS task success listener (not served by the registry).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
