/*
 * Fixed build constants for the share module: a release build with DEBUG false, version 1.0 (code
 * 1) and no flavor.
 */
package cn.jj.share;

public final class ShareBuildConfig {
  public ShareBuildConfig() {}
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.jj.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "cn.jj.share";
}
