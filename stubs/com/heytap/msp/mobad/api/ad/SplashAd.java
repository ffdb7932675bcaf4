// Stand-in for the Heytap (Oppo) portrait splash ad (not served by the registry): answers no ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        listener.onAdFailed(-1, "no ad");
    }

    public void destroyAd() {
    }
}
