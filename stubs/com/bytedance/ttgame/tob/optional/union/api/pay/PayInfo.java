// Stand-in for the ByteDance game SDK order bean (not served by the registry).
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayInfo {
    public int amountInCent;
    public String callbackUrl, cpOrderId, extraInfo, productDesc, productId, productName, sdkOpenId;

    public void setAmountInCent(int v) {
        amountInCent = v;
    }

    public void setCallbackUrl(String v) {
        callbackUrl = v;
    }

    public void setCpOrderId(String v) {
        cpOrderId = v;
    }

    public void setExtraInfo(String v) {
        extraInfo = v;
    }

    public void setProductDesc(String v) {
        productDesc = v;
    }

    public void setProductId(String v) {
        productId = v;
    }

    public void setProductName(String v) {
        productName = v;
    }

    public void setSdkOpenId(String v) {
        sdkOpenId = v;
    }
}
