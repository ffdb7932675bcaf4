/*
 * Eager singleton that holds at most one listener. dispatchResult clears the listener before
 * calling it, so each listener gets one result and a later dispatch with no new listener is
 * dropped.
 */
package unnamed;

import android.content.Intent;

/** 把桥接Activity(CommonBridgeActivity)的结果交给发起请求的一方 */
public class ResultDispatcher {
    public interface ResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private static final ResultDispatcher instance = new ResultDispatcher();
    private ResultListener listener;

    public static ResultDispatcher getInstance() {
        return instance;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        ResultListener l = listener;
        // Clearing it before the call means a listener that registers a new one inside onResult
        // keeps that new one.
        listener = null;
        if (l != null) l.onResult(requestCode, resultCode, data);
    }
}
