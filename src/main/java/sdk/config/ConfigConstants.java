/*
 * Fixed build values for the configure package: debug is off, the build type is release, and the
 * version is code 1 named "1.0". LEGACY_PACKAGE only repeats CONFIGURE_PACKAGE.
 */
package sdk.config;

public final class ConfigConstants {

    public static final boolean DEBUG = false;
    public static final String CONFIGURE_PACKAGE = "cn.jj.configure";
    public static final String BUILD_TYPE = "release";
    @Deprecated
    public static final String LEGACY_PACKAGE = CONFIGURE_PACKAGE;
    public static final String DEFAULT_SUFFIX = "";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
