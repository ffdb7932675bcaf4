/*
 * Fixed build values for the core package: debug is off, the build type is release, and the
 * version is code 1 named "1.0". LEGACY_PACKAGE only repeats PACKAGE_NAME.
 */
package jj.sdk.core.manager;

public final class SdkCoreConstants {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "cn.jj.sdkcomcore";
    public static final String BUILD_TYPE = "release";
    @Deprecated
    public static final String LEGACY_PACKAGE = PACKAGE_NAME;
    public static final String DEFAULT_SUFFIX = "";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
