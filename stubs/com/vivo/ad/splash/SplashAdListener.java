// Stand-in for the Vivo ad SDK splash listener (not served by the registry).
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError error);

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
