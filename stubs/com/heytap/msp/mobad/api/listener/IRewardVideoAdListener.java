// Stand-in for the Heytap (Oppo) reward video listener (not served by the registry).
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdClick(long time);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long time);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... args);
}
