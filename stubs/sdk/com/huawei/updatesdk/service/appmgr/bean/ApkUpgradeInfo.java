package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for the Huawei store's upgrade description (never produced by the stand-in). */
public class ApkUpgradeInfo implements Serializable {
}
