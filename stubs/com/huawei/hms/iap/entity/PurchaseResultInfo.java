// Stand-in for the Huawei HMS IAP purchase result (not served by the registry).
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return "";
    }

    public String getInAppDataSignature() {
        return "";
    }
}
