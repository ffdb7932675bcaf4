/*
 * Build constants for this library: release build with debugging off, no flavor, version code 1
 * named "1.0", and its package name.
 */
package cn.jj.weixinext;

public final class WeixinExtBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.jj.weixinext";
  @Deprecated
  public static final String APPLICATION_ID = "cn.jj.weixinext";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
