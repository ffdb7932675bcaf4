// Stand-in for the Heytap (Oppo) mobile ad SDK entry (not served by the registry): init succeeds;
// the ad slots answer no ad.
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        listener.onSuccess();
    }

    public void exit(Context context) {
    }
}
