/*
 * Finds reclaimable storage on external storage and reports it through Observables that start work
 * only when subscribed, run on IoScheduler.io() and buffer their output. Installed packages are
 * split into two lists by scanInstalledPackages and cached in fields that the scans share under
 * this instance's lock; getInstance empties them, so each caller gets a fresh split. Most scans
 * read encrypted rows from the database that FileOpener.openDatabase returns and decrypt the
 * paths. Paths containing a placeholder are expanded through JunkFileScanner.listAppMatches, then
 * walked with scanPath or scanWithFileType, and only files of non-zero size are emitted. The
 * picture and chat scans also rebuild local tables (picture, careful) as they go, emitting each
 * file's size.
 */
package com.lorvono.junk;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.text.TextUtils;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.lib.security.DataEncryption;
import com.brilanor.supercleaner.util.AppExecutors;
import com.brilanor.supercleaner.util.FileOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JunkScanner implements JunkSource {
    /**
     * getInstance creates this only when it is null and reuses it after that.
     */
    public static JunkScanner instance;
    /**
     * Package names that isThirdPartyApp reports as false even when they carry a system flag, so
     * scanInstalledPackages files them in systemPackages; lookups are a linear scan with
     * TextUtils.equals.
     */
    public static ArrayList<String> safePackages;

    static {

        safePackages = new ArrayList<>();

        // 不按系统应用归类的预装应用包名
        safePackages.add("com.sec.android.app.sbrowser");
        safePackages.add("com.sec.android.app.shealth");
        safePackages.add("com.samsung.android.video");
        safePackages.add("com.android.providers.media");
        safePackages.add("com.huawei.appmarket");
        safePackages.add("com.huawei.android.thememanager");
        safePackages.add("com.android.soundrecorder");
        safePackages.add("com.android.gallery3d");

        safePackages.add("com.android.mediacenter");
        safePackages.add("com.miui.video");
        safePackages.add("com.miui.player");
        safePackages.add("com.xiaomi.market");
        safePackages.add("com.xiaomi.gamecenter");
        safePackages.add("com.android.thememanager");

        safePackages.add("com.vivo.browser");
        safePackages.add("com.android.bbksoundrecorder");
        safePackages.add("com.vivo.Tips");
        safePackages.add("com.chaozh.iReader");
        safePackages.add("com.android.bbkmusic");

        safePackages.add("com.bbk.appstore");
        safePackages.add("com.vivo.game");
        safePackages.add("com.bbk.theme");

        safePackages.add("com.oppo.usercenter");
        safePackages.add("com.coloros.soundrecorder");
        safePackages.add("com.oppo.music");
        safePackages.add("com.oppo.market");
        safePackages.add("com.nearme.gamecenter");
        safePackages.add("com.oppo.reader");
        safePackages.add("com.nearme.themespace");

    }

    public PackageManager packageManager;
    /**
     * Holds installed packages whose FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP bit is set and which
     * are not in safePackages; it is null until scanned, and getInstance sets it back to null.
     */
    public List<String> thirdPartyPackages;
    /**
     * Holds every other installed package: those without either system flag, plus the safePackages
     * entries that are installed. scanQqJunk and scanWeChatJunk look their chat package up here.
     */
    public List<String> systemPackages;
    /**
     * Set at the start of each scanJunkFiles subscription; findApkFiles measures its 10 second
     * budget from it.
     */
    public long scanStartTime;

    /**
     * Only the PackageManager is kept. Any exception from the posted task is printed and
     * swallowed, so a failing encrypt never fails construction.
     */
    public JunkScanner(Context context) {
        packageManager = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 预先调用一次加密
        AppExecutors.getInstance().getMainThread().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    DataEncryption.encrypt("test");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * One instance is reused, but every call drops both package lists, so the next fetch rescans
     * the installed packages. They are dropped under the fetchers' lock, so a fetch that is running
     * keeps its lists.
     */
    public static JunkScanner getInstance() {
        if (null == instance) {
            Context context = CleanModule.getAppContext();
            instance = new JunkScanner(context);
        }
        synchronized (instance) {
            instance.thirdPartyPackages = null;
            instance.systemPackages = null;
        }
        return instance;
    }

    /**
     * Both fetchers lock this instance, the same lock getInstance takes to reset the lists. A scan
     * therefore sees either the old lists or a complete new split, and the list object it gets
     * back is not touched by a later reset.
     */
    private synchronized List<String> fetchSystemPackages() {
        if (null == systemPackages) scanInstalledPackages();
        return systemPackages;
    }

    /**
     * Follows the same lazy rule as fetchSystemPackages; one scan fills both lists, so whichever
     * fetcher runs first fills the other list too.
     */
    private synchronized List<String> fetchThirdPartyPackages() {
        if (null == thirdPartyPackages) scanInstalledPackages();
        return thirdPartyPackages;
    }

    /**
     * 筛选出第三方app
     */
    private void scanInstalledPackages() {
        // New lists are assigned before the loop, so a rescan replaces the lists rather than
        // appending to them; fetchSystemPackages, fetchThirdPartyPackages and hasManyInstalledApps
        // all call it while holding this instance's lock.
        thirdPartyPackages = new ArrayList<>();
        systemPackages = new ArrayList<>();
        // Flag 0 requests no extra package details; only packageName and applicationInfo are read.
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            if (isThirdPartyApp(packageInfo.applicationInfo, packageInfo.packageName))
                thirdPartyPackages.add(packageInfo.packageName);
            else systemPackages.add(packageInfo.packageName);
        }
    }

    /**
     * Always rescans, even when the lists are already built, under the fetchers' lock. Returns true
     * from 6 packages in total upward.
     */
    public synchronized boolean hasManyInstalledApps() {
        scanInstalledPackages();
        return thirdPartyPackages.size() + systemPackages.size() > 5;
    }

    /**
     * Returns true only when a system flag bit is set and the name is not in safePackages. For
     * example, com.miui.video with FLAG_SYSTEM returns false, the same flag on a name outside the
     * list returns true, and a package with neither flag returns false.
     */
    private boolean isThirdPartyApp(ApplicationInfo applicationInfo, String packageName) {

        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {

            // 白名单中的包名返回 false
            for (String safe : safePackages) {
                if (TextUtils.equals(safe, packageName)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 扫描无用的apk文件
     */
    @Override
    public Observable<AppJunk> scanJunkFiles() {
        // First walks storage for APKs, then handles each useless_apk row; cancellation is checked
        // before each row.
        return Observable.create(new ObservableOnSubscribe<AppJunk>() {
            @Override
            public void subscribe(final Emitter<AppJunk> emitter) {
                // Reset for each subscription, so the 10 second limit in findApkFiles counts from
                // this run.
                scanStartTime = System.currentTimeMillis();
                findApkFiles(Environment.getExternalStorageDirectory(), 0, emitter);

                SQLiteDatabase db = FileOpener.openDatabase();
                final Cursor cursor = db.rawQuery("SELECT file_path FROM useless_apk", null);
                while (cursor.moveToNext() && !emitter.isCancelled()) {
                    // The stored column is encrypted; decrypt yields the path handed to
                    // JunkFileScanner.
                    String path = DataEncryption.decrypt(cursor.getString(0));

                    // Placeholder paths are first expanded into concrete paths by listAppMatches,
                    // called here with the literal "getStartDir" rather than a package name; a
                    // null or empty result skips the row.
                    if (path.contains("********")) {
                        List<String> filePaths = JunkFileScanner.listAppMatches(path, "getStartDir");
                        if (null != filePaths && filePaths.size() > 0)
                            for (String filePath : filePaths) {
                                JunkFileScanner.scanPath(filePath, new JunkFileScanner.JunkFileListener() {
                                    @Override
                                    public void onFile(JunkFile file) {
                                        // Zero-size files are dropped; scanned is set to whether
                                        // the package named by appJunk.packageName is still
                                        // installed.
                                        if (file.getFileSize() > 0) {
                                            final AppJunk appJunk = new AppJunk(file, packageManager);
                                            appJunk.scanned = isPackageInstalled(appJunk.packageName);
                                            emitter.onNext(appJunk);
                                        }
                                    }
                                });
                            }
                    } else {
                        // Plain paths go straight to scanPath with the same size filter and
                        // installed check.
                        JunkFileScanner.scanPath(path, new JunkFileScanner.JunkFileListener() {
                            @Override
                            public void onFile(JunkFile file) {
                                if (file.getFileSize() > 0) {
                                    final AppJunk appJunk = new AppJunk(file, packageManager);
                                    appJunk.scanned = isPackageInstalled(appJunk.packageName);
                                    emitter.onNext(appJunk);
                                }
                            }
                        });
                    }


                }
                // The cursor and database are closed and onComplete is sent after cancellation as
                // well as after a full pass.
                cursor.close();
                db.close();
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }



    /**
     * 遍历 sd 卡根目录及其下一层目录, 过滤出 apk, 超过 10 秒即停止
     */
    private void findApkFiles(File file, int level, Emitter<AppJunk> emitter) {
        // listFiles returns null for unreadable paths or paths that are not directories, which
        // ends this level quietly.
        File[] files = file.listFiles();
        // After the increment, the root call has level 1, so it enters its subdirectories. Inside
        // them level is 2, so deeper directories are not entered. APKs are therefore collected
        // from the root and its immediate subdirectories.
        level++;
        if (files != null)
            for (File f : files) {
                // The time check runs once per entry. return leaves only this level, but each
                // enclosing loop meets the same check at its next entry and stops too.
                if (System.currentTimeMillis() - scanStartTime > 10000L) {
                    return;
                } else if (f.isDirectory() && level < 2)
                    findApkFiles(f, level, emitter);
                else if (f.getName().endsWith(".apk")) {
                    JunkFile jfile = new JunkFile(f);
                    // APKs found on storage are marked not careful and checked in advance.
                    jfile.setCareful(false);
                    jfile.setChecked(true);
                    AppJunk appJunk = new AppJunk(jfile, packageManager);
                    appJunk.scanned = isPackageInstalled(appJunk.packageName);
                    emitter.onNext(appJunk);
                }
            }
    }


    /**
     * 扫描全路径 遍历
     */
    @Override
    public Observable<JunkFile> scanSystemAppJunk() {
        // Walks the systemPackages list, querying each package's clean_type 1 paths, and tags
        // every emitted file with the package it was queried for.
        return Observable.create(new ObservableOnSubscribe<JunkFile>() {
            @Override
            public void subscribe(final Emitter<JunkFile> emitter) {
                // One database handle serves every queryJunkPaths call and is closed after all
                // packages.
                final SQLiteDatabase db = FileOpener.openDatabase();
                for (final String pkg : fetchSystemPackages()) {
                    for (String junkPath : queryJunkPaths(db, pkg)) {
                        if (emitter.isCancelled()) break;
                        JunkFileScanner.scanPath(junkPath, new JunkFileScanner.JunkFileListener() {
                            @Override
                            public void onFile(JunkFile file) {
                                if (file.getFileSize() > 0) {
                                    file.setPackageName(pkg);
                                    emitter.onNext(file);
                                }
                            }
                        });
                    }
                }
                db.close();
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }

    /**
     * The path is relative to the external storage root; scanAppCaches resolves it there, and
     * queryJunkPaths appends "/##.apk" to it as an extra scan path.
     */
    private String cachePathOf(String pkg) {
        return "/Android/data/" + pkg + "/cache";
    }


    /**
     * 扫描各应用的 /Android/data/包名/cache 目录, 以及根下的 DCIM/.thumbnails 目录
     */
    @Override
    public Observable<AppJunk> scanAppCaches() {
        // Each package's whole cache directory becomes a single JunkFile, so files holds one entry
        // and totalSize equals that directory's size as getFileSize reports it; empty or missing
        // directories are skipped.
        return Observable.create(new ObservableOnSubscribe<AppJunk>() {
            @Override
            public void subscribe(final Emitter<AppJunk> emitter) {
                // Cancellation stops the package loop, but the thumbnails check and onComplete
                // still run.
                for (String pkg : fetchThirdPartyPackages()) {
                    if (emitter.isCancelled()) break;
                    File cacheFile = new File(Environment.getExternalStorageDirectory(), cachePathOf(pkg));
                    if (cacheFile.exists()) {
                        JunkFile junkFile = new JunkFile(cacheFile);
                        if (junkFile.getFileSize() > 0) {
                            AppJunk appJunk = new AppJunk(pkg, packageManager);
                            // itemCount is 3 here and for the thumbnails entry, while
                            // scanUninstalledApps uses 2.
                            appJunk.itemCount = 3;
                            appJunk.totalSize = junkFile.getFileSize();
                            appJunk.files.add(junkFile);
                            emitter.onNext(appJunk);
                        }
                    }
                }
                File cacheFile = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails");
                if (cacheFile.exists()) {
                    JunkFile junkFile = new JunkFile(cacheFile);
                    if (junkFile.getFileSize() > 0) {
                        AppJunk appJunk = new AppJunk("android", packageManager);
                        appJunk.itemCount = 3;
                        appJunk.totalSize = junkFile.getFileSize();
                        appJunk.files.add(junkFile);
                        emitter.onNext(appJunk);
                    }
                }
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }

    @Override
    public Observable<AppJunk> scanUninstalledApps() {
        // A row of uninstall_list yields an AppJunk only when its package is not installed and its
        // stored path exists under external storage.
        return Observable.create(new ObservableOnSubscribe<AppJunk>() {
            @Override
            public void subscribe(final Emitter<AppJunk> emitter) {
                SQLiteDatabase db = FileOpener.openDatabase();
                final Cursor cursor = db.rawQuery("SELECT package_name,file_path,name_zh,name_en FROM uninstall_list", null);
                // Read once per subscription, so every row uses the language that was current when
                // the scan started.
                String systemLanguage = Locale.getDefault().getLanguage();
                while (cursor.moveToNext() && !emitter.isCancelled()) {
                    // Only the package column is decrypted for every row; the path and labels are
                    // decrypted only for rows that pass the installed check.
                    final String pkgName = DataEncryption.decrypt(cursor.getString(0));
                    if (!isPackageInstalled(pkgName)) {
                        String filePath = DataEncryption.decrypt(cursor.getString(1));
                        final File file = new File(Environment.getExternalStorageDirectory(), filePath);
                        if (file.exists()) {
                            String labelZh = DataEncryption.decrypt(cursor.getString(2));
                            String labelEn = DataEncryption.decrypt(cursor.getString(3));
                            JunkFile junkFile = new JunkFile(file);
                            AppJunk appJunk = new AppJunk(pkgName, packageManager);
                            appJunk.itemCount = 2;
                            appJunk.totalSize = junkFile.getFileSize();
                            appJunk.files.add(junkFile);
                            // A default locale of zh_CN gives language "zh" and the Chinese label;
                            // en_US, or any other language, gives the English label.
                            appJunk.label = "zh".equals(systemLanguage) ? labelZh : labelEn;
                            emitter.onNext(appJunk);
                        }
                    }
                }
                cursor.close();
                db.close();
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }

    @Override
    public Observable<Long> scanPictures() {
        // Rebuilds the picture table on each subscription: it deletes all rows, indexes six fixed
        // folders recursively, then adds the root's own image files. It emits each indexed file's
        // length, so a subscriber can total them.
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(Emitter<Long> emitter) {
                PictureDbHelper helper = new PictureDbHelper(CleanModule.getAppContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("picture", null, null);

                File externalStorage = Environment.getExternalStorageDirectory();

                // indexMediaFiles returns at once for folders that do not exist, so all six names
                // can be passed unconditionally.
                indexMediaFiles(new File(externalStorage, "DCIM"), db, emitter);
                indexMediaFiles(new File(externalStorage, "Picture"), db, emitter);
                indexMediaFiles(new File(externalStorage, "Pictures"), db, emitter);
                indexMediaFiles(new File(externalStorage, "PIC"), db, emitter);
                indexMediaFiles(new File(externalStorage, "Download"), db, emitter);
                indexMediaFiles(new File(externalStorage, "Downloads"), db, emitter);

                //一些根下的图片
                File[] files = externalStorage.listFiles();
                // Only files directly at the root are taken here, and only images, each typed 14
                // like a plain image in indexMediaFiles; root folders other than the six are not
                // visited.
                if (files != null) for (File f : files) {
                    if (!f.isDirectory()) {
                        String s = FileOpener.getMimeType(f.getName());
                        if (s.startsWith("image")) {//添加到根下图片
                            emitter.onNext(f.length());
                            ContentValues values = new ContentValues();
                            values.put("name", f.getName());
                            values.put("size", f.length());
                            values.put("path", f.getAbsolutePath());
                            values.put("type", 14);
                            db.insert("picture", null, values);
                        }
                    }
                }
                db.close();
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }

    /**
     * Recurses depth-first through dir, skipping any directory whose absolute path contains
     * .thumbnails, and inserts one picture row for each image or video file while emitting its
     * length.
     */
    public static void indexMediaFiles(File dir, SQLiteDatabase db, Emitter<Long> emitter) {
        //判断目录是否存在
        if (!dir.exists()) {
            return;
        }
        if (dir.getAbsolutePath().contains(".thumbnails")) {
            return;
        }
        //得到该路径文件夹下所有的文件
        File[] files = dir.listFiles();
        //遍历所有文件, 记录图片和视频
        if (files == null || files.length <= 0) return;
        for (File f : files) {
            if (f.isDirectory()) {
                indexMediaFiles(f, db, emitter);
            } else {
                // The part of the MIME type before the slash decides; if getMimeType gives
                // image/jpeg, s[0] is "image".
                String[] s = FileOpener.getMimeType(f.getName()).split("/");
                if ("image".equals(s[0]) || "video".equals(s[0])) {
                    emitter.onNext(f.length());
                    ContentValues values = new ContentValues();
                    values.put("name", f.getName());
                    values.put("size", f.length());
                    values.put("path", f.getAbsolutePath());
                    int type;
                    // The full path is tested in this order, case-sensitively: containing
                    // Screenshot gives 11, otherwise containing Camera gives 12, otherwise an
                    // image gets 14; every video gets 13. For example, an image at
                    // DCIM/Camera/Screenshot_1.png gets 11 because Screenshot is tested first.
                    if ("image".equals(s[0])) {
                        if (f.getAbsolutePath().contains("Screenshot")) {
                            type = 11;
                        } else if (f.getAbsolutePath().contains("Camera")) {
                            type = 12;
                        } else {
                            type = 14;
                        }
                    } else {
                        type = 13;
                    }
                    values.put("type", type);
                    db.insert("picture", null, values);
                }
            }
        }
    }


    @Override
    public Observable<Long> scanQqJunk() {
        // The careful table is emptied first in every case. Scanning only happens when
        // com.tencent.mobileqq is in systemPackages. The database is closed even when the scan
        // throws.
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(Emitter<Long> emitter) {
                // Rows are inserted one at a time, outside any transaction, as scanWithFileType
                // reports each non-empty file.
                CarefulDbHelper helper = new CarefulDbHelper(CleanModule.getAppContext());
                final SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("careful", null, null);
                try {
                    // The entries come from the package's clean_type 0 rows, and each passes its
                    // own stored type to scanWithFileType.
                    if (fetchSystemPackages().contains("com.tencent.mobileqq")) {
                        final SQLiteDatabase dbInfo = FileOpener.openDatabase();
                        for (Map<String, String> map : queryCachedEntries(dbInfo, "com.tencent.mobileqq")) {
                            if (emitter.isCancelled()) break;
                            JunkFileScanner.scanWithFileType(map.get("path"), Integer.valueOf(map.get("type")), new JunkFileScanner.JunkFileListener() {
                                @Override
                                public void onFile(final JunkFile file) {
                                    if (file.getFileSize() > 0) {
                                        file.setPackageName("com.tencent.mobileqq");
                                        if (file.getFileName().endsWith(".jpg")) {//.jpg 文件的类型设为 1
                                            file.setFileType(1);
                                        }
                                        // Each size is emitted just before its row is inserted, so
                                        // a subscriber summing the stream tracks the table as it
                                        // fills.
                                        emitter.onNext(file.getFileSize());
                                        ContentValues values = new ContentValues();
                                        values.put("package_name", file.getPackageName());
                                        values.put("app_name", file.getAppName());
                                        values.put("name", file.getFileName());
                                        values.put("size", file.getFileSize());
                                        values.put("path", file.getFilePath());
                                        values.put("type", file.getFileType());
                                        db.insert("careful", null, values);
                                    }
                                }
                            });
                        }
                        dbInfo.close();
                    }
                } finally {
                    db.close();
                }
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }

    @Override
    public Observable<Long> scanWeChatJunk() {
        // Same flow as scanQqJunk for com.tencent.mm. Here all rows go through one compiled
        // statement inside one transaction, which is committed after the scan. Like scanQqJunk, it
        // closes the database even when the scan throws, here after ending the transaction.
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(Emitter<Long> emitter) {
                CarefulDbHelper2 helper = new CarefulDbHelper2(CleanModule.getAppContext());
                final SQLiteDatabase db = helper.getWritableDatabase();
                // The delete runs before beginTransaction, so it stands even if the transaction
                // below is rolled back.
                db.delete("careful", null, null);
                db.beginTransaction();
                try {
                    final SQLiteStatement statement;
                    // Compiled once and reused for every row; the column list puts path at 4 and
                    // size at 5, and the binds below follow that order.
                    statement = db.compileStatement("INSERT INTO careful(package_name,app_name,name,path,size,type) VALUES (?,?,?,?,?,?)");
                    if (fetchSystemPackages().contains("com.tencent.mm")) {
                        final SQLiteDatabase dbInfo = FileOpener.openDatabase();
                        for (Map<String, String> map : queryCachedEntries(dbInfo, "com.tencent.mm")) {
                            if (emitter.isCancelled()) break;
                            JunkFileScanner.scanWithFileType(map.get("path"), Integer.valueOf(map.get("type")), new JunkFileScanner.JunkFileListener() {
                                @Override
                                public void onFile(final JunkFile file) {
                                    if (file.getFileSize() > 0) {
                                        file.setPackageName("com.tencent.mm");
                                        //.jpg 文件的类型设为 1
                                        if (file.getFileName().endsWith(".jpg")) {
                                            file.setFileType(1);
                                        }
                                        emitter.onNext(file.getFileSize());
                                        // Bindings are cleared for each row, so when the app name
                                        // is null, parameter 2 stays unbound and inserts NULL
                                        // instead of the previous row's name.
                                        statement.clearBindings();
                                        statement.bindString(1, file.getPackageName());
                                        if (file.getAppName() != null) statement.bindString(2, file.getAppName());
                                        statement.bindString(3, file.getFileName());
                                        statement.bindString(4, file.getFilePath());
                                        statement.bindLong(5, file.getFileSize());
                                        statement.bindLong(6, file.getFileType());
                                        statement.executeInsert();
                                    }
                                }
                            });
                        }
                        dbInfo.close();
                    }
                    // Reached only when the scan returns normally; if it throws, endTransaction in
                    // finally rolls back every inserted row.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
                emitter.onComplete();
            }
        }, BackpressureMode.BUFFER).subscribeOn(IoScheduler.io());
    }

    /**
     * Builds path and type maps from the package's clean_type 0 rows. The where arguments are
     * encrypted, so matching relies on encrypt returning the same text that was stored. Any
     * exception is printed, and the entries gathered so far are returned.
     */
    private List<Map<String, String>> queryCachedEntries(SQLiteDatabase db, String pkg) {
        List<Map<String, String>> data = new ArrayList<>();
        try {
            Cursor cursor = db.query("applist",
                    new String[]{"package_name", "file_type", "file_path"},
                    "package_name=? and clean_type=?",
                    new String[]{DataEncryption.encrypt(pkg), DataEncryption.encrypt(String.valueOf(0))}, null, null, null);
            while (cursor.moveToNext()) {
                String type = DataEncryption.decrypt(cursor.getString(1));
                String path = DataEncryption.decrypt(cursor.getString(2));

                // A placeholder path expands into one map per match, each carrying the row's type
                // string.
                if (path.contains("********")) {
                    for (String p : JunkFileScanner.listAppMatches(path, pkg)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("path", p);
                        map.put("type", type);
                        data.add(map);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("path", path);
                    map.put("type", type);
                    data.add(map);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Runs the same query with clean_type 1 and returns bare paths.
     */
    private List<String> queryJunkPaths(SQLiteDatabase db, String pkg) {
        List<String> data = new ArrayList<>();
        try {
            Cursor cursor = db.query("applist",
                    new String[]{"package_name", "file_type", "file_path"},
                    "package_name=? and clean_type=?",
                    new String[]{DataEncryption.encrypt(pkg), DataEncryption.encrypt(String.valueOf(1))}, null, null, null);
            while (cursor.moveToNext()) {
                String path = DataEncryption.decrypt(cursor.getString(2));
                if (path.contains("********")) {
                    data.addAll(JunkFileScanner.listAppMatches(path, pkg));
                } else {
                    data.add(path);
                }
            }
            cursor.close();
            // Added after the rows whenever the query succeeds, so each package's scan also covers
            // this path under its cache directory; if the query throws, it is not added.
            data.add(cachePathOf(pkg) + "/##.apk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * GET_UNINSTALLED_PACKAGES makes the lookup also succeed for packages removed with their data
     * kept; a NameNotFoundException is the only path to false.
     */
    private boolean isPackageInstalled(String pkg) {
        try {
            packageManager.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
