// Stand-in for the Baidu location SDK's options (not served by the registry).
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
    }
}
