// Stand-in for ByteDance's BoostMultiDex (com.bytedance.boost_multidex), not served by the registry.
// Only install(Context) is called, and only below API 21; there it does what androidx MultiDex does.
package com.bytedance.boost_multidex;

import android.content.Context;

import androidx.multidex.MultiDex;

public class BoostMultiDex {
    public static void install(Context context) {
        MultiDex.install(context);
    }
}
