// Stand-in for the Meizu game SDK order (not served by the registry): the setters fill a bundle.
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {
    private final Bundle bundle = new Bundle();

    private MzBuyInfo put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public MzBuyInfo setBuyCount(int count) {
        bundle.putInt("buy_amount", count);
        return this;
    }

    public MzBuyInfo setCpUserInfo(String v) {
        return put("user_info", v);
    }

    public MzBuyInfo setOrderAmount(String v) {
        return put("total_price", v);
    }

    public MzBuyInfo setOrderId(String v) {
        return put("cp_order_id", v);
    }

    public MzBuyInfo setPerPrice(String v) {
        return put("product_per_price", v);
    }

    public MzBuyInfo setProductBody(String v) {
        return put("product_body", v);
    }

    public MzBuyInfo setProductId(String v) {
        return put("product_id", v);
    }

    public MzBuyInfo setProductSubject(String v) {
        return put("product_subject", v);
    }

    public MzBuyInfo setProductUnit(String v) {
        return put("product_unit", v);
    }

    public MzBuyInfo setSign(String v) {
        return put("sign", v);
    }

    public MzBuyInfo setSignType(String v) {
        return put("sign_type", v);
    }

    public MzBuyInfo setCreateTime(long time) {
        bundle.putLong("create_time", time);
        return this;
    }

    public MzBuyInfo setAppid(String v) {
        return put("app_id", v);
    }

    public MzBuyInfo setUserUid(String v) {
        return put("uid", v);
    }

    public MzBuyInfo setPayType(int type) {
        bundle.putInt("pay_type", type);
        return this;
    }

    public Bundle toBundle() {
        return bundle;
    }
}
