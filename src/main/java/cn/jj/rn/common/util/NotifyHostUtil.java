/*
 * Holds one process-wide NotifyHost and forwards string messages to it. setNotifyHost keeps the
 * first non-null host and ignores later ones, and hostMsgReq drops messages while none is set.
 */
package cn.jj.rn.common.util;

import cn.jj.rn.common.communicate.NotifyHost;

public class NotifyHostUtil {
    public static final String TAG = "NotifyHostUtil";
    public static NotifyHost notifyHost;

    public static NotifyHost getNotifyHost() {
        return notifyHost;
    }

    public static void setNotifyHost(NotifyHost notifyHost) {
        if(NotifyHostUtil.notifyHost == null)
            NotifyHostUtil.notifyHost = notifyHost;
    }

    public static void hostMsgReq(String message) {
        Logger.i(TAG, "hostMsgReq ..." + message);
        if(notifyHost != null) {
            notifyHost.notify(message);
        }
    }
}
