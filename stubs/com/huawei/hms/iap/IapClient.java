// Stand-in for the Huawei HMS IAP client: a purchase answers unpaid (60000, cancelled); no owned purchases (not served by the registry).
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        // This stub fails at once with status 60000 and never contacts HMS, whereas Huawei's
        // client asks HMS for a real purchase intent.
        return new Task<>(null, new IapApiException(new Status(60000)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return new PurchaseResultInfo(60000);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }
}
