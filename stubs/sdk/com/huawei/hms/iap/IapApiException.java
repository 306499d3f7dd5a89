package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for the Huawei IAP failure: carries the status the stand-in client failed with. */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super(status.toString());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
