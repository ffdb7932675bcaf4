/*
 * Appends the appId, promoteId and sdkVersion query parameters from the core manager instance to a
 * URL.
 */
package cn.jj.sdkcomcore.utils;

import android.net.Uri;
import android.text.TextUtils;

import jj.sdk.core.manager.JJCoreManager;

/** 给SDK网页地址加上应用参数 */
public class WebUrlUtils {
    public static String buildUrl(String url) {
        JJCoreManager core = JJCoreManager.instance;
        // Returns the url unchanged when it is empty or when JJCoreManager.instance is null.
        if (TextUtils.isEmpty(url) || core == null) return url;
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("appId", String.valueOf(core.appId))
                .appendQueryParameter("promoteId", String.valueOf(core.promoteId))
                .appendQueryParameter("sdkVersion", core.sdkVersion)
                .build().toString();
    }
}
