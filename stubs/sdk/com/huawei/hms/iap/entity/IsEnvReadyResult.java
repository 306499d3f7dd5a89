package com.huawei.hms.iap.entity;

/** Stand-in for the Huawei IAP environment-check result (the stand-in check never succeeds). */
public class IsEnvReadyResult {
}
