// Stand-in for the Huawei HMS game anti-addiction callback (not served by the registry).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
