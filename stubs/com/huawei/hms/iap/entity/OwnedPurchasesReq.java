// Stand-in for the Huawei HMS IAP owned purchases request (not served by the registry).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
