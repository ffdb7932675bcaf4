// Stand-in for the Sogou single-game SDK pay parameters (not served by the registry).
package com.sogou.singlegame.sdk.bean;

public class PayParam {
    public int amount;
    public float rate;
    public String appData, currency, productName;

    public static class Builder {
        private final PayParam p = new PayParam();

        public Builder setAmount(int v) {
            p.amount = v;
            return this;
        }

        public Builder setRate(float v) {
            p.rate = v;
            return this;
        }

        public Builder setAppData(String v) {
            p.appData = v;
            return this;
        }

        public Builder setCurrency(String v) {
            p.currency = v;
            return this;
        }

        public Builder setProductName(String v) {
            p.productName = v;
            return this;
        }

        public PayParam build() {
            return p;
        }
    }
}
