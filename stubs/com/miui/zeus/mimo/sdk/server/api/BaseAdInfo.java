// Stand-in for the MiMo ad SDK's ad info (not served by the registry): areas are comma-separated
// click-area tags.
package com.miui.zeus.mimo.sdk.server.api;

import java.util.Arrays;

public class BaseAdInfo {
    public String clickArea;
    public boolean appDownloadAd;
    public String nonAutoDownloadArea;
    public String autoStr;
    public String nonAutoStr;

    public String getClickArea() {
        return clickArea;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public boolean isClickArea(String tag) {
        return clickArea != null && Arrays.asList(clickArea.split(",")).contains(tag);
    }

    public String getNonAutoDownloadArea() {
        return nonAutoDownloadArea;
    }

    public String getAutoStr() {
        return autoStr;
    }

    public String getNonAutoStr() {
        return nonAutoStr;
    }

    public boolean isNonAutoDownloadArea(String tag) {
        return nonAutoDownloadArea != null && Arrays.asList(nonAutoDownloadArea.split(",")).contains(tag);
    }
}
