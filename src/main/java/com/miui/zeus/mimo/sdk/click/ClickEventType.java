/*
 * Decides how a click on one area of an ad is handled: ignored, handled normally, or, for app
 * download ads, starting an automatic or manual download. A single static method reads the ad's
 * click-area and download settings to choose the result.
 */
package com.miui.zeus.mimo.sdk.click;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT,
    CLICK_DISABLE,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD;

    @NonNull
    public static ClickEventType typeOf(ClickAreaType clickType, BaseAdInfo adInfo) {
        if (clickType == null || adInfo == null) {
            return CLICK_DISABLE;
        }
        if (TextUtils.isEmpty(adInfo.getClickArea())) {
            return CLICK_DISABLE;
        } else if (!adInfo.isAppDownloadAd()) {
            if (!adInfo.isClickArea(clickType.getTag())) {
                return CLICK_DISABLE;
            } else {
                return DEFAULT;
            }
        } else {
            // App download ads need all area settings to decide between auto and manual download
            String nonAutoDownloadArea = adInfo.getNonAutoDownloadArea();
            String autoStr = adInfo.getAutoStr();
            String nonAutoStr = adInfo.getNonAutoStr();
            if (TextUtils.isEmpty(nonAutoDownloadArea) || TextUtils.isEmpty(autoStr) || TextUtils.isEmpty(nonAutoStr)) {
                return CLICK_DISABLE;
            }
            if (!adInfo.isClickArea(clickType.getTag())) {
                return CLICK_DISABLE;
            } else {
                // Within an allowed area, membership in the non-auto-download area selects manual
                // download; any other allowed area downloads automatically.
                if (adInfo.isNonAutoDownloadArea(clickType.getTag())) {
                    return CLICK_NO_AUTO_DOWNLOAD;
                } else {
                    return CLICK_AUTO_DOWNLOAD;
                }
            }
        }
    }
}
