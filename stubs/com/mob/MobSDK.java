// Stand-in for the Mob SDK entry point of ShareSDK (not served by the registry): nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
