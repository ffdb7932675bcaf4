package cn.jj;

/**
 * 程序编译常量
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.jj.aggragationsdk.packagename";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 51315;
  public static final String VERSION_NAME = "5.13.15";
  public static final String Module_Feedback = "true";
  public static final String Module_Qrcode = "false";
  public static final String Module_RN = "true";
  public static final String Module_Tab = "true";
  public static final String Module_Thirds = "true";
  public static final String Module_UI = "true";
  public static final String Module_Web = "true";
  public static final String native_ver = "5131409";
}
