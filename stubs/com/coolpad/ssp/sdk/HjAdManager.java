// Stand-in for the Coolpad SSP ad SDK (not served by the registry): init succeeds; no ads.
package com.coolpad.ssp.sdk;

import android.content.Context;

public class HjAdManager {
    public static boolean init(Context context, String appId, boolean debug) {
        return true;
    }
}
