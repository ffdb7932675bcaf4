// Stand-in for the Huawei HMS IAP owned purchases (none) (not served by the registry).
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    public List<String> getInAppPurchaseDataList() {
        return new ArrayList<>();
    }

    public List<String> getInAppSignature() {
        return new ArrayList<>();
    }
}
