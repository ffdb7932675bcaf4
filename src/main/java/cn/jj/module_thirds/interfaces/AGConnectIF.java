/*
 * Exposes a static overlayWith taking a Context; its body is empty, so calls have no effect.
 */
package cn.jj.module_thirds.interfaces;

import android.content.Context;

public class AGConnectIF {

    public static void overlayWith(Context context) {
    }
}
