// Stand-in for the Sogou single-game SDK exit listener (not served by the registry).
package com.sogou.singlegame.sdk.listener;

import android.app.Activity;

public abstract class OnExitListener {
    public OnExitListener(Activity activity) {
    }

    public abstract void onCompleted();
}
