// Stand-in for the Meta (233) game SDK server status listener (not served by the registry).
package com.meta.android.mpg.account.callback;

public interface ServerStatusListener {
    void onReceiveServerStop();

    void onConfirmServerStop();
}
