// Stand-in for the Huluxia SDK manager (not served by the registry).
package com.huluxia.sdk;

import android.app.Application;

public class HLXManager {
    private static final HLXManager instance = new HLXManager();

    public static HLXManager getInstance() {
        return instance;
    }

    public void init(Application application) {
    }

    public void onTerminate() {
    }
}
