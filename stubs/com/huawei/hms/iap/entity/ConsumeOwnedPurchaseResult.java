// Stand-in for the Huawei HMS IAP consume result (not served by the registry).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    public String getConsumePurchaseData() {
        return "";
    }
}
