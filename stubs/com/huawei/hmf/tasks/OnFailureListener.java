// Stand-in for the Huawei HMS task failure listener (not served by the registry).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
