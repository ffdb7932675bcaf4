// Stand-in for the Vivo ad SDK entry (not served by the registry): init succeeds; no ads.
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId, VInitCallback callback) {
        callback.suceess();
    }
}
