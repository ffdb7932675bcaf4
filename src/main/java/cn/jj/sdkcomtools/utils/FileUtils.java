/*
 * File existence, directory creation and deletion on plain path strings.
 */
package cn.jj.sdkcomtools.utils;

import java.io.File;

public class FileUtils {
    public static boolean checkIfExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createFolder(String path) {
        File dir = new File(path);
        // Returns true if the directory already exists or if mkdirs creates it along with any
        // missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        // File.delete fails on a non-empty directory and returns false.
        return path != null && new File(path).delete();
    }
}
