// Stand-in for the Oppo game SDK order (not served by the registry).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    public String order, attach, productName, productDesc, callbackUrl;
    public int amount;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
