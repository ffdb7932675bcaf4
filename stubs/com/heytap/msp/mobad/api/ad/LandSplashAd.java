// Stand-in for the Heytap (Oppo) landscape splash ad (not served by the registry): answers no ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class LandSplashAd {
    public LandSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        listener.onAdFailed(-1, "no ad");
    }

    public void destroyAd() {
    }
}
