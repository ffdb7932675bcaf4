// Stand-in for the Huawei HMS update SDK upgrade info (not served by the registry).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
