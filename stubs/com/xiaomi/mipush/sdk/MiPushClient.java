// Stand-in for the Xiaomi push SDK (not served by the registry): no push service, registering does
// nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
