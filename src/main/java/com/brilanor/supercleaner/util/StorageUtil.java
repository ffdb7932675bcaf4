/*
 * Measures partitions with StatFs and decides whether internal and external storage are separate.
 * The answer is stored through LauncherPrefs.
 */
package com.brilanor.supercleaner.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;

public class StorageUtil {
  public static long getAvailableBytes(File path) {
    StatFs fs = new StatFs(path.getAbsolutePath());
    // Both factors are widened to long first, because 4096-byte blocks times one million already
    // exceed the int range.
    return (long)fs.getBlockSize() * (long)fs.getAvailableBlocks();
  }


  public static boolean checkStorageDivided(Context context) {
    long total1 = getTotalBytes(Environment.getDataDirectory());
    long total2 = getTotalBytes(Environment.getExternalStorageDirectory());

    double ratio = total2 / (double)total1;

    boolean storageDivided;

    // Totals within 10% of each other are taken as one shared partition.
    if (ratio > 0.9 && ratio < 1.1) {
      storageDivided = false;
    }
    else {
      // 向外部缓存写入文件，若内部可用空间未减少则认为存储是分开的
      boolean freeUnchanged = false;
      // On any failure the decision falls back to size alone: external storage below 80% of
      // internal counts as divided.
      try {
        File test = new File(context.getExternalCacheDir(), "log");
        if(test.exists()){
          test.delete();
        }

        long beforcefree = getAvailableBytes(Environment.getDataDirectory());
        FileOutputStream fileOutputStream = new FileOutputStream(test);
        fileOutputStream.write("test".getBytes());
        fileOutputStream.close();

        // Equal or more internal free space after the write means the file did not land on the
        // data partition.
        freeUnchanged = beforcefree <= getAvailableBytes(Environment.getDataDirectory());
        test.delete();
        storageDivided = freeUnchanged;
      }
      catch (Exception e) {
        storageDivided = ratio<0.8 || freeUnchanged;
      }
    }

    LauncherPrefs.setStorageDivide(storageDivided);
    return storageDivided;
  }

  public static long getTotalBytes(File path) {
    StatFs fs = new StatFs(path.getAbsolutePath());
    long totalBytes = (long)fs.getBlockSize() * (long)fs.getBlockCount();
    if (totalBytes == 0) {
      totalBytes = path.getTotalSpace();
    }

    return totalBytes;
  }
}
