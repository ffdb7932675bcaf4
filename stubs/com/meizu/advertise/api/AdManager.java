// Stand-in for the Meizu ad SDK (not served by the registry): init only; no ads.
package com.meizu.advertise.api;

import android.content.Context;

public class AdManager {
    public static void init(Context context, String appId) {
    }
}
