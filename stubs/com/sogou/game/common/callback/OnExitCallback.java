// Stand-in for the Sogou online game SDK exit callback (not served by the registry).
package com.sogou.game.common.callback;

public interface OnExitCallback {
    void onCompleted();
}
