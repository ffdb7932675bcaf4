// Stand-in for the Vivo union SDK order result (not served by the registry).
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;

    public OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}
