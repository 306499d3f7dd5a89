package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for the Huawei IAP checkout answer (never produced: checkout creation fails). */
public class PurchaseIntentResult {
    private Status status;
    private String paymentData;
    private String paymentSignature;

    public Status getStatus() {
        return status;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }
}
