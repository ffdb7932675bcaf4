// Stand-in for the Baidu location SDK's fix (not served by the registry): coordinates only, no
// address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String coorType;

    public BDLocation(int locType, double latitude, double longitude, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCoorType() { return coorType; }
    public String getCity() { return null; }
    public String getCityCode() { return null; }
    public String getDistrict() { return null; }
    public String getProvince() { return null; }
    public String getStreet() { return null; }
    public String getStreetNumber() { return null; }
    public String getAddrStr() { return null; }
    public String getCountry() { return null; }
    public String getTown() { return null; }
}
