/*
 * Builds and shows an Android toast with the given text and duration.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Aliases of the Toast constants, for use as the duration argument.
     */
    public static final int SHORT = Toast.LENGTH_SHORT;
    public static final int LONG = Toast.LENGTH_LONG;

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
