// Stand-in for the Meizu online game SDK float bar (not served by the registry): no bar is shown.
package com.meizu.gamesdk.online.core;

import android.app.Activity;

public class MzGameBarPlatform {
    public MzGameBarPlatform(Activity activity, int position) {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
