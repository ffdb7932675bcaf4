// Stand-in for the Ludashi game SDK pay info (not served by the registry).
package com.ludashi.sdk;

public class PayInfo {
    public int amount;
    public String cpOrderId;
    public float price;
    public String productId;
    public String productName;
    public String extData;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
