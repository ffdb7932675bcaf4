// Stand-in for the Huawei HMS game services client: init succeeds (not served by the registry).
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        return new Task<>(null, null);
    }
}
