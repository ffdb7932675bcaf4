// Stand-in for the Huawei HMS resource loader (not served by the registry).
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static void setmContext(Context context) {
    }
}
