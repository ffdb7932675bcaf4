// Stand-in for the Heytap (Oppo) reward video ad (not served by the registry): every load answers
// no ad, so it is never ready.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        listener.onAdFailed(-1, "no ad");
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public int getRewardScene() {
        return 0;
    }

    public void destroyAd() {
    }
}
