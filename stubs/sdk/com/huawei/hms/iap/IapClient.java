package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

/**
 * Stand-in for the Huawei IAP client. Huawei billing is absent from this build, so nothing can be
 * bought: the environment check and checkout creation fail with an IapApiException (status code
 * UNAVAILABLE, no resolution), the owned-purchases query succeeds with empty lists, and a
 * checkout result always reads as cancelled (CANCELED).
 */
public class IapClient {
    /** Status code of every stand-in failure. */
    public static final int UNAVAILABLE = -1;
    /** Return code the stand-in gives for any checkout result: cancelled by the user. */
    public static final int CANCELED = 60000;

    IapClient() {
    }

    private static <T> Task<T> unavailable() {
        return Task.forException(new IapApiException(
                new Status(UNAVAILABLE, "Huawei in-app purchases are not available in this build")));
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return unavailable();
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return unavailable();
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<String>(), new ArrayList<String>()));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(CANCELED, null, null);
    }
}
