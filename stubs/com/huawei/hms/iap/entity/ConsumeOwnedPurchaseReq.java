// Stand-in for the Huawei HMS IAP consume request (not served by the registry).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    public String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
