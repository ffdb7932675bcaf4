/*
 * Static helpers over java.io.File for small text files and directories. Each reports failure as a
 * boolean, -1, null or an empty list instead of throwing. writeString needs a file that already
 * exists, so callers run createFile first; createFile makes any missing parent directories through
 * createParentDir. Reading covers only the first line, listing returns plain file names with
 * subdirectories skipped, and IO errors are printed and swallowed.
 */
package cn.jj.analytics.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil2 {

    public static boolean exists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Rejects an empty path or empty content, and never creates the file: a path that does not
     * exist yet returns false. isAppend chooses between appending and truncating. True is returned
     * only after flush succeeds, and the writer is closed in every case.
     */
    public static boolean writeString(String filePath, String content, boolean isAppend) {

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        boolean isSuccess = false;
        BufferedWriter bufferedWriter= null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, isAppend));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    /**
     * createNewFile returns false when the file already exists, so calling this twice reports
     * false the second time even though the file is present.
     */
    public static boolean createFile(String filePath) {
        if(!createParentDir(filePath)){
            return false;
        }

        File file = new File(filePath);
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createParentDir(String filePath) {
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            return parentFile.mkdirs();
        }
        return true;
    }

    public static boolean createDir(String dirPath) {
        File filesDir = new File(dirPath);
        if(!filesDir.exists()) {
            return filesDir.mkdirs();
        }

        return true;
    }

    /**
     * A missing path counts as already deleted and returns true; an existing directory is left in
     * place and returns false.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if(file.isFile()) {
                return file.delete();
            }
            return false;
        }
        return true;
    }

    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        // -1 marks a missing path, which keeps it apart from an existing empty file of length 0.
        return -1;
    }

    public static List<String> listFileNames(String filePath) {
        File file = new File(filePath);
        List<String> files = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // yields an empty list.
        File[] allFiles = file.listFiles();
        if (allFiles != null) {
            for (File subFile : allFiles) {
                if (subFile.isFile()) {
                    files.add(subFile.getName());
                }
            }
        }

        return files;
    }

    /**
     * Returns null when the path is missing or is not a regular file, and also when the file has
     * no lines, because readLine returns null at end of stream. The result stays "" only when
     * opening or reading throws.
     */
    public static String readFirstLine(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        String result = "";

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            result = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


}
