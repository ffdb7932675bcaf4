/*
 * Looks up resource ids by name in this app's package.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;

// 按名称取资源id, 不存在时为0
public class ResourceUtils {
    public static int getLayout(Context context, String name) {
        // The type is fixed per method (layout here, drawable below), and the name has no
        // extension, e.g. "main", not "main.xml".
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
