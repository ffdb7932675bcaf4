// Stand-in for the Huluxia SDK pay page (not served by the registry): answers unpaid (event 1033,
// cancelled).
package com.huluxia.sdk.pay;

import android.app.Activity;

import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;

public class PayMgr {
    private static final PayMgr instance = new PayMgr();

    public static PayMgr getInstance() {
        return instance;
    }

    public void goToPayActivity(Activity activity, OrderInfo order) {
        EventNotifyCenter.notify(1033, new PayCode(PayCode.CANCEL), "cancel");
    }
}
