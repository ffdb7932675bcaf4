// Stand-in for the Gionee SSP ad SDK (not served by the registry): init only; no ads.
package com.gionee.ad.sspsdk;

import android.content.Context;

public class AdManager {
    public static void init(Context context, String appId, boolean debug) {
    }
}
