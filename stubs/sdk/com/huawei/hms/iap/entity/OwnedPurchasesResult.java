package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the Huawei IAP owned-purchases answer: parallel lists of purchase JSON strings and
 * their signatures (the stand-in client always answers with two empty lists).
 */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
