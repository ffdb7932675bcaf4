// Stand-in for the Bilibili game SDK type DataParamsModel (not served by the registry).
package com.android.data.sdk.domain.model;

public class DataParamsModel {
    public String app_id, merchant_id, server_id, uid;

    public void setApp_id(String v) {
        app_id = v;
    }

    public void setMerchant_id(String v) {
        merchant_id = v;
    }

    public void setServer_id(String v) {
        server_id = v;
    }

    public void setUid(String v) {
        uid = v;
    }
}
