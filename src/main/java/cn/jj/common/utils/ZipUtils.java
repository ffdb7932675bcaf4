/*
 * Zips a file or a directory tree into one archive. zip wraps compress and reports the outcome to
 * a callback, compress opens the output stream, and add walks directories recursively, writing
 * each file as one entry.
 */
package cn.jj.common.utils;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件。
 */
public class ZipUtils {
    public static final String TAG = "ZipUtils";

    // 把文件或目录srcPath压缩为zipPath，成功回调zipPath，失败回调""
    public static void zip(String srcPath, String zipPath, CommonCallback cb) {
        String result = "";
        try {
            compress(new File(srcPath), new File(zipPath));
            result = zipPath;
        } catch (IOException e) {
            JJLog.i(TAG, "zip fail " + e);
        }
        if (cb != null) {
            cb.execute(result);
        }
    }

    public static void compress(File src, File zip) throws IOException {
        // try-with-resources closes the stream, which writes the archive's central directory; an
        // error part-way leaves a partial file at zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            add(out, src, src.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Entry names keep the source's own name as the root, e.g. zipping /data/logs
                    // that holds a.txt yields logs/a.txt.
                    add(out, f, name + "/" + f.getName());
                }
            }
            // Empty or unlistable directories add no entry at all, since only files call
            // putNextEntry.
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
