// Stand-in for the Xiaomi game center SDK purchase (not served by the registry).
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
    public String cpOrderId, cpUserInfo;
    public int amount;
    public Bundle extraInfo;

    public void setCpOrderId(String v) {
        cpOrderId = v;
    }

    public void setCpUserInfo(String v) {
        cpUserInfo = v;
    }

    public void setAmount(int v) {
        amount = v;
    }

    public void setExtraInfo(Bundle v) {
        extraInfo = v;
    }
}
