/*
 * Chooses the storage permissions to request once, at class load, by API level. Below 23 there are
 * none, 23 to 25 get read only, and 26 and up get read and write.
 */
package com.brilanor.supercleaner.util;

import android.Manifest;
import android.os.Build;

public final class StoragePermissions {

  public static String[] permissions;

  static {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk < 23) {
      permissions = new String[0];
    }
    else if (sdk < 26) {
      permissions = new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE
      };
    }
    else {
      permissions = new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      };
    }
  }

}
