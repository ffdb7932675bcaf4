// Stand-in for the Huawei HMS IAP purchase request (not served by the registry).
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public String productId, developerPayload;
    public int priceType;

    public void setProductId(String v) {
        productId = v;
    }

    public void setPriceType(int v) {
        priceType = v;
    }

    public void setDeveloperPayload(String v) {
        developerPayload = v;
    }
}
