// Stand-in for the Huawei HMS AppGallery Connect config (not served by the registry).
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public void overlayWith(LazyInputStream input) {
    }
}
