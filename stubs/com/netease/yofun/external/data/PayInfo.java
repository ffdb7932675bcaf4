// Stand-in for the MuMu (NetEase) game SDK order (not served by the registry).
package com.netease.yofun.external.data;

public class PayInfo {
    public String gameOrderId, goodsId, goodsName, currency, notifyUrl, reserved;
    public int goodsCount, goodsPrice, orderPrice, actualPrice;

    public void setGameOrderId(String v) {
        gameOrderId = v;
    }

    public void setGoodsId(String v) {
        goodsId = v;
    }

    public void setGoodsName(String v) {
        goodsName = v;
    }

    public void setGoodsCount(int v) {
        goodsCount = v;
    }

    public void setGoodsPrice(int v) {
        goodsPrice = v;
    }

    public void setOrderPrice(int v) {
        orderPrice = v;
    }

    public void setActualPrice(int v) {
        actualPrice = v;
    }

    public void setCurrency(String v) {
        currency = v;
    }

    public void setNotifyUrl(String v) {
        notifyUrl = v;
    }

    public void setReserved(String v) {
        reserved = v;
    }
}
