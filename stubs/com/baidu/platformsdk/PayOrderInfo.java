// Stand-in for the Baidu platform SDK order bean (not served by the registry).
package com.baidu.platformsdk;

public class PayOrderInfo {
    public String cooperatorOrderSerial, productName, extInfo, cpUid;
    public long totalPriceCent;
    public int ratio;

    public void setCooperatorOrderSerial(String v) {
        cooperatorOrderSerial = v;
    }

    public void setProductName(String v) {
        productName = v;
    }

    public void setTotalPriceCent(long v) {
        totalPriceCent = v;
    }

    public void setRatio(int v) {
        ratio = v;
    }

    public void setExtInfo(String v) {
        extInfo = v;
    }

    public void setCpUid(String v) {
        cpUid = v;
    }
}
