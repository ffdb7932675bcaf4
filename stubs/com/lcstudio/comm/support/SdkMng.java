// Stand-in for the Gionee SDK permission helper (not served by the registry): no permission
// request is pending.
package com.lcstudio.comm.support;

import android.app.Activity;

public class SdkMng {
    public boolean needRequestPermission(Activity activity) {
        return false;
    }
}
