// Stand-in for the Gionee offline game SDK order (not served by the registry).
package com.gionee.game.offlinesdk.floatwindow.pay;

public class OrderInfo {
    public String cpOrderNum, subject, productName, totalFee, dealPrice;
    public int payMethod;

    public void setCpOrderNum(String v) {
        cpOrderNum = v;
    }

    public void setSubject(String v) {
        subject = v;
    }

    public void setProductName(String v) {
        productName = v;
    }

    public void setTotalFee(String v) {
        totalFee = v;
    }

    public void setDealPrice(String v) {
        dealPrice = v;
    }

    public void setPayMethod(int v) {
        payMethod = v;
    }
}
