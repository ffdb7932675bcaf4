/*
 * Reads and writes launcher values through SharedPrefs. The three static fields live only in
 * memory and reset with the process.
 */
package com.brilanor.supercleaner.util;

public class LauncherPrefs {
  public static boolean launcherFlag;

  public static boolean otherAppsFlag;

  public static int launcherCount;

  public static void clearLauncherParams() {
    // Both keys are removed in one edit, so readers see neither afterwards.
    SharedPrefs.removeKeys("launcher_param_size", "launcher_param_type");
  }

  public static void setLauncherSize(long size) {
    SharedPrefs.putLong("launcher_param_size", size);
  }

  public static void setLauncherType(String type) {
    SharedPrefs.putString("launcher_param_type", type);
  }

  public static void setHasOtherApps(boolean b) {
    SharedPrefs.putBoolean("has_other_apps",b);
  }

  public static void setStorageDivide(boolean b) {
    SharedPrefs.putBoolean("is_storage_divide",b);
  }

  public static boolean hasOtherApps(){
    // Returns false when the key was never written, which is the default SharedPrefs supplies.
    return SharedPrefs.getBoolean("has_other_apps");
  }

  public static boolean isStorageDivide() {
    return SharedPrefs.getBoolean("is_storage_divide");
  }
}
