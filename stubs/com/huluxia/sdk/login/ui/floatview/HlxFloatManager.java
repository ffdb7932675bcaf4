// Stand-in for the Huluxia SDK float window (not served by the registry): no window here.
package com.huluxia.sdk.login.ui.floatview;

import android.app.Activity;

public class HlxFloatManager {
    public HlxFloatManager(Activity activity) {
    }

    public void create() {
    }

    public void destory() {
    }
}
