/*
 * Fixed build constants for the aggregation SDK library: release build type, empty flavor, version
 * 1.0 with code 1, and its application id.
 */
package cn.jj.aggregationsdk;

public final class SdkConstants {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.jj.aggregationsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "cn.jj.aggregationsdk";
}
