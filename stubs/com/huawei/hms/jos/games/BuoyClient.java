// Stand-in for the Huawei HMS float window client (shows nothing) (not served by the registry).
package com.huawei.hms.jos.games;

public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
