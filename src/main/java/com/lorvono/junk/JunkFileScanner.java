/*
 * Walks folders under external storage, reports candidate junk files to a JunkFileListener, and
 * lists folder names that match per-app patterns. scanPath and scanWithFileType read a marker in
 * the path to choose a scanner: a suffix filter on one folder, a suffix filter through a whole
 * folder tree, or a full recursive scan. scanWithFileType also stamps each file with a type and
 * always runs in careful mode. listAppMatches picks a per-package name lister and puts each name
 * it finds into a path template, which yields concrete paths that can then be scanned. Every
 * reported file is marked checked exactly when it is not careful.
 */
package com.lorvono.junk;

import android.os.Environment;

import com.brilanor.supercleaner.data.bean.JunkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JunkFileScanner {
    /**
     * Recursive total size in bytes: a file counts its length, and a folder counts the sum of its
     * children. Null, missing paths and folders that cannot be listed add 0. Example: a folder
     * with files of 10 and 20 bytes plus a subfolder holding one 5-byte file gives 35.
     */
    public static long calculateSize(File f) {
        long size = 0;
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                File[] fs = f.listFiles();
                if (fs != null && fs.length > 0)
                    for (File child : fs) {
                        size += calculateSize(child);
                    }
            } else
                size = f.length();
        }
        return size;
    }

    public static List<String> listAlipayMedia() {
        return listMatchingNames("alipay/multimedia/", "[A-Za-z0-9]{32}");
    }

    /**
     * Returns every entry name, file or folder, directly under the path relative to external
     * storage. Returns an empty list when that folder is absent, not a folder, or empty.
     */
    public static List<String> listNames(String path) {
        List<String> resList = new ArrayList<>();
        File top = new File(Environment.getExternalStorageDirectory(), path);
        if (!top.exists() || !top.isDirectory())
            return resList;
        File[] files = top.listFiles();
        if (files == null || files.length <= 0)
            return resList;
        for (File file : files) {
            resList.add(file.getName());
        }
        return resList;
    }

    public static List<String> listMatchingNames(String path, String pattern) {
        List<String> resList = new ArrayList<>();
        File top = new File(Environment.getExternalStorageDirectory(), path);
        // Compiled before the existence checks, so a malformed pattern throws even when the folder
        // is missing.
        Pattern p = Pattern.compile(pattern);
        if (!top.exists() || !top.isDirectory())
            return resList;
        File[] files = top.listFiles();
        if (files == null || files.length <= 0)
            return resList;

        for (File file : files) {
            Matcher matcher = p.matcher(file.getName());
            // matches needs the whole name to fit, so "[0-9]{4}" accepts "1234" but rejects
            // "12345" or "a1234".
            if (matcher.matches()) {
                resList.add(file.getName());
            }
        }
        return resList;
    }

    /**
     * Recurses into every subfolder and reports each regular file except those named ".nomedia". A
     * folder that cannot be listed is skipped without error.
     */
    public static void scanFiles(File dir, JunkFileListener listener, boolean careful) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFiles(file, listener, careful);
                } else {
                    if (!file.getName().equals(".nomedia")) {
                        JunkFile junkFile = new JunkFile(file);
                        junkFile.setCareful(careful);
                        // Careful files are reported unchecked so they need an explicit choice;
                        // all others arrive already checked.
                        junkFile.setChecked(!careful);
                        listener.onFile(junkFile);
                    }
                }
            }
        }
    }

    public static void scanFilesBySuffix(File parent, String suffix, boolean positive, boolean careful, JunkFileListener listener) {
        File[] files = parent.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFilesBySuffix(file, suffix, positive, careful, listener);
                } else {
                    // positive true keeps files ending with the suffix and false keeps the rest.
                    // Unlike scanFiles, this does not skip ".nomedia" files.
                    if (positive == file.getAbsolutePath().endsWith(suffix)) {
                        JunkFile junkFile = new JunkFile(file);
                        junkFile.setCareful(careful);
                        junkFile.setChecked(!careful);
                        listener.onFile(junkFile);
                    }
                }
            }
        }
    }

    /**
     * Uses the same marker dispatch as scanPath, but every branch runs in careful mode. Each file
     * gets fileType set before the caller's listener sees it.
     */
    public static void scanWithFileType(String path, final int fileType, final JunkFileListener listener) {
        if (path.contains("/*.")) {
            scanPrefixMatches(path, true, new JunkFileListener() {
                @Override
                public void onFile(JunkFile file) {
                    file.setFileType(fileType);
                    listener.onFile(file);
                }
            });
        } else if (path.contains("/#.")) {
            scanPrefixExcluded(path, true, new JunkFileListener() {
                @Override
                public void onFile(JunkFile file) {
                    file.setFileType(fileType);
                    listener.onFile(file);
                }
            });
        } else if (path.contains("/**.")) {
            scanSiblings(path, true, true, new JunkFileListener() {
                @Override
                public void onFile(JunkFile file) {
                    file.setFileType(fileType);
                    listener.onFile(file);
                }
            });
        } else if (path.contains("/##.")) {
            scanSiblings(path, false, true, new JunkFileListener() {
                @Override
                public void onFile(JunkFile file) {
                    file.setFileType(fileType);
                    listener.onFile(file);
                }
            });
        } else {
            scanDirect(path, true, new JunkFileListener() {
                @Override
                public void onFile(JunkFile file) {
                    file.setFileType(fileType);
                    listener.onFile(file);
                }
            });
        }
    }

    // "/*." and "/#." keep or skip files with that suffix in the parent folder,
    // "/**." and "/##." do the same through all subfolders; other paths are scanned whole.
    public static void scanPath(String path, final JunkFileListener listener) {
        // Every branch here runs in non-careful mode, so each reported file comes already checked.
        if (path.contains("/*.")) {
            scanPrefixMatches(path, false, listener);
        } else if (path.contains("/#.")) {
            scanPrefixExcluded(path, false, listener);
        } else if (path.contains("/**.")) {
            scanSiblings(path, true, false, listener);
        } else if (path.contains("/##.")) {
            scanSiblings(path, false, false, listener);
        } else {
            scanDirect(path, false, listener);
        }
    }

    public static void scanDirect(String path, boolean careful, JunkFileListener listener) {
        // path is relative to external storage; a missing root produces no callbacks at all.
        File root = new File(Environment.getExternalStorageDirectory(), path);
        if (root.exists()) {
            scanFiles(root, listener, careful);
        }
    }

    public static void scanSiblings(String path, boolean matchOrExclude, boolean careful, JunkFileListener listener) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File root = file.getParentFile();
        String tail = file.getName().substring(2);
        if (root.exists() && root.isDirectory()) {
            scanFilesBySuffix(root, tail, matchOrExclude, careful, listener);
        }
    }

    public static List<String> listEmotionFiles() {
        return listMatchingNames(".ktv/emotion", "[A-Za-z0-9]{32}");
    }

    public static List<String> listPrefixedNames(String path) {
        // parts[0] is the text before the eight-star placeholder; when there is no placeholder, it
        // is the whole path.
        String[] parts = path.split("\\*\\*\\*\\*\\*\\*\\*\\*");
        List<String> resList = new ArrayList<>();
        // Only the top level of external storage is listed, and the prefix is matched against the
        // entry names found there.
        File top = new File(Environment.getExternalStorageDirectory(), "");
        if (!top.exists() || !top.isDirectory())
            return resList;
        File[] files = top.listFiles();
        if (files == null || files.length <= 0)
            return resList;

        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(parts[0])) {
                // Keeps the remainder after the prefix: prefix "cache_" and entry "cache_abc" give
                // "abc".
                resList.add(name.substring(parts[0].length()));
            }
        }
        return resList;
    }

    // Replaces the "********" placeholder in path with each name found for the app.
    public static List<String> listAppMatches(String path, String appPackage) {
        // Each check compares against a different literal, so at most one lister runs. An
        // unrecognised package leaves this null, and the method returns an empty list.
        List<String> useless = null;
        List<String> resList = new ArrayList<>();
        if (appPackage.equals("com.tencent.mm")) {//微信
            useless = listWeChatFiles();
        }
        if (appPackage.equals("com.camerasideas.instashot")) {//inshot
            useless = listInshotStickers();
        }
        if (appPackage.equals("com.tencent.mobileqq")) {
            useless = listQqFiles();
        }
        if (appPackage.equals("com.sankuai.meituan")) {
            useless = listMeituanAds();
        }
        if (appPackage.equals("com.tencent.news")) {
            useless = listTencentNewsFiles();
        }
        if (appPackage.equals("com.kugou.android")) {
            useless = listKugouSingers();
        }
        if (appPackage.equals("com.taobao.taobao")) {
            useless = listTaobaoFiles();
        }
        if (appPackage.equals("com.qiyi.video")) {
            useless = listQiyiBooks();
        }
        if (appPackage.equals("com.eg.android.AlipayGphone")) {
            useless = listAlipayMedia();
        }
        if (appPackage.equals("com.mico")) {
            useless = listMicoFiles();
        }
        if (appPackage.equals("com.parallel.space.lite")) {
            useless = listParallelFiles();
        }
        if (appPackage.equals("com.immomo.momo")) {
            useless = listMomoUsers();
        }
        if (appPackage.equals("getStartDir")) {
            useless = listPrefixedNames(path);
        }
        if (appPackage.equals("ctrip.android.view")) {
            useless = listCtripFiles();
        }
        if (appPackage.equals("com.changba")) {
            useless = listEmotionFiles();
        }
        if (appPackage.equals("im.xingzhe")) {
            useless = listXingzheFiles();
        }
        if (useless != null && useless.size() > 0) {
            for (String dir : useless) {
                resList.add(path.replace("********", dir));
            }
        }
        return resList;
    }

    public static void scanPrefixMatches(String path, boolean careful, JunkFileListener listener) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File root = file.getParentFile();
        String tail = file.getName().substring(1);
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                // Only the folder's own files are examined; subfolders are neither entered nor
                // reported.
                for (File f : files) {
                    if (!f.isDirectory()) {
                        if (f.getAbsolutePath().endsWith(tail)) {
                            JunkFile junkFile = new JunkFile(f);
                            junkFile.setCareful(careful);
                            junkFile.setChecked(!careful);
                            listener.onFile(junkFile);
                        }
                    }
                }
            }
        }
    }

    public static List<String> listCtripFiles() {
        return listMatchingNames("Ctrip/", "(pickertemp)[0-9]{13}");
    }

    public static void scanPrefixExcluded(String path, boolean careful, JunkFileListener listener) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File root = file.getParentFile();
        String tail = file.getName().substring(1);
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (!f.isDirectory()) {
                        // The inverse of scanPrefixMatches: every file in the folder that does not
                        // end with the suffix is reported.
                        if (!f.getAbsolutePath().endsWith(tail)) {
                            JunkFile junkFile = new JunkFile(f);
                            junkFile.setCareful(careful);
                            junkFile.setChecked(!careful);
                            listener.onFile(junkFile);
                        }
                    }
                }
            }
        }
    }

    public static List<String> listInshotStickers() {
        return listNames("inshot/.sticker/");
    }

    public static List<String> listKugouSingers() {
        return listMatchingNames("kugou/.fssingerres/", "[0-9]{4}");
    }

    public static List<String> listMeituanAds() {
        return listMatchingNames("Android/data/com.sankuai.meituan/files/ADStyles/", "[0-9]{2}");
    }

    public static List<String> listMicoFiles() {
        return listMatchingNames("mico/", "[0-9]{18}");
    }

    public static List<String> listQqFiles() {
        List<String> resList = new ArrayList<>();
        // "[1-9][0-9]{4,}" needs at least five digits with no leading zero, so it accepts "10001"
        // but not "01234" or "1234".
        List<String> useless = listMatchingNames("tencent/QQ_Images/QQEditPic/", "[1-9][0-9]{4,}");
        // Names from the three folders are merged as bare names. The caller cannot tell which
        // folder a name came from, and the same name can appear more than once.
        resList.addAll(useless);
        useless = listMatchingNames("tencent/MobileQQ/", "[1-9][0-9]{4,}");
        resList.addAll(useless);
        useless = listMatchingNames("tencent/MobileQQ/shortvideo/", "^[0-9A-Z]{32}$");
        resList.addAll(useless);
        return resList;
    }

    public static List<String> listMomoUsers() {
        return listMatchingNames("immomo/users/", "[0-9]{9}");
    }

    public static List<String> listParallelFiles() {
        return listNames("Android/data/com.parallel.space.lite/parallel_lite/0/");
    }

    public static List<String> listQiyiBooks() {
        return listMatchingNames("QYReader/books/", "[0-9]");
    }

    public static List<String> listTaobaoFiles() {
        return listMatchingNames("Android/data/com.taobao.taobao/files/Download/", "[0-9]{9}");
    }

    public static List<String> listWeChatFiles() {
        return listMatchingNames("tencent/MicroMsg/", "[A-Za-z0-9]{32}");
    }

    public static List<String> listTencentNewsFiles() {
        return listMatchingNames("Android/data/com.tencent.news/files/data/", "[0-9]{4}");
    }

    public static List<String> listXingzheFiles() {
        return listMatchingNames("Android/data/im.xingzhe/imxingzhe#imxingzhe", "[0-9]{7}");
    }


    /**
     * Called synchronously during a scan, once for each reported file, in the order the folder
     * listing returns them.
     */
    public interface JunkFileListener {
        void onFile(JunkFile junkFile);
    }
}
