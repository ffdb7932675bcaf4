/*
 * Drives the home screen's scan and clean flow and reports every result to the HomeContract.View.
 * scanSpecialJunk pulls system-app junk one item at a time and slows down when the view asks it
 * to. scanOtherGarbage starts three observable scans plus several scanner singletons, counting
 * completions in mOtherScanTaskCount until all three have finished. startScanApps rebuilds an
 * appinfo table of installed user apps on a disk thread; on older platforms it fills the sizes in
 * asynchronously. cleanJunkFile moves every checked entry out of the shared JunkDataHolder into
 * its checked lists and then cleans them, while stopScan disposes any subscriber still running.
 */
package com.brilanor.supercleaner.module.main;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.lorvono.junk.AppInfoDbHelper;
import com.lorvono.junk.BackpressureMode;
import com.lorvono.junk.Consumer;
import com.lorvono.junk.DisposableObserver;
import com.lorvono.junk.Emitter;
import com.lorvono.junk.GarbageApkScanner;
import com.lorvono.junk.IoScheduler;
import com.lorvono.junk.JunkDataHolder;
import com.lorvono.junk.JunkScanner;
import com.lorvono.junk.MainThreadScheduler;
import com.lorvono.junk.Observable;
import com.lorvono.junk.ObservableOnSubscribe;
import com.lorvono.junk.QqCleaner;
import com.lorvono.junk.UnloadingAppScanner;
import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.data.bean.AppJunk;
import com.brilanor.supercleaner.data.bean.AppJunkGroup;
import com.brilanor.supercleaner.data.bean.PackageJunkGroup;
import com.brilanor.supercleaner.util.AppExecutors;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Number of other-garbage scans finished since scanOtherGarbage last reset it;
     * checkIfAllOtherScanFinished compares it with ALL_OTHER_COUNT.
     */
    public int mOtherScanTaskCount;
    /**
     * Matches the three subscribers in scanOtherGarbage (app caches, uninstalled apps, junk
     * files); adding or removing a scan there requires changing this count.
     */
    public static final int ALL_OTHER_COUNT = 3;

    public JunkScanner mJunkRepository;
    public JunkDataHolder mDataHolder;
    public DisposableObserver<JunkFile> mSpecialSubscriber;
    public DisposableObserver<AppJunk> mSystemCacheSubscriber;
    public DisposableObserver<AppJunk> mUnloadingSubscriber;
    public DisposableObserver<AppJunk> mGarbageApkSubscriber;
    public HomeContract.View mView;
    //是否为用户停止
    public boolean isUserStop;
    /**
     * Used only below API 26: allCount is the number of apps queued for size queries,
     * completeCount counts their callbacks, and the database is closed when the two meet.
     */
    public int allCount = 0;
    public int completeCount = 0;
    /**
     * Packages left out of the appinfo table in addition to system apps; the last entry added is
     * this app's own package.
     */
    public List<String> hide = new ArrayList<>();

    public HomePresenter(HomeContract.View view) {
        mView = view;
        mJunkRepository = JunkScanner.getInstance();
        mDataHolder = JunkDataHolder.getInstance();
        hide.add("cn.jj.hall");
        hide.add("cn.jj");
        hide.add("com.brilanor.testforjj");
        hide.add(CleanModule.getAppContext().getPackageName());
    }

    /**
     * Milliseconds the special scan waits before requesting its next item when the view reports it
     * did not take the current one immediately.
     */
    public static final int DELAY_MILL = 400;

    /**
     * Each of the three onComplete handlers calls this, and only the call that brings the count to
     * three notifies the view. Errors and stopScan(true) both route through onComplete, so failed
     * or stopped scans still count.
     */
    private void checkIfAllOtherScanFinished() {
        mOtherScanTaskCount++;
        if (mOtherScanTaskCount == ALL_OTHER_COUNT) {
            mView.refreshOtherDataFinished();
        }
    }

    @Override
    public boolean checkAppList() {
        // With enough installed apps the list is usable and callers get true; otherwise the view
        // shows a tip and callers get false.
        if (mJunkRepository.hasManyInstalledApps()) {
            return true;
        }
        mView.showGetAppTip();
        return false;
    }


    @Override
    public void cleanJunkFile() {
        // Cleaning runs in two phases: the subscribe body sorts checked entries on the IO
        // scheduler, then onComplete on the main scheduler records the time and calls clean() on
        // each collected item.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final Emitter<Object> e) {
                final JunkDataHolder holder = JunkDataHolder.getInstance();
                holder.prepare();
                // Entities are walked from the end so removing an emptied group does not shift the
                // indexes still to be visited; the inner loops go backwards for the same reason.
                for (int i = holder.entities.size() - 1; i >= 0; i--) {
                    MultiItemEntity item = holder.entities.get(i);
                    if (item instanceof AppJunkGroup) {
                        AppJunkGroup appGroup = (AppJunkGroup) item;
                        List<AppJunk> apps = appGroup.apps;
                        for (int j = apps.size() - 1; j >= 0; j--) {
                            AppJunk app = apps.get(j);
                            if (app.checked) {
                                // The size is added only when remove actually took the app out, so
                                // each app counts once. Example: with a checked 5 MB app and an
                                // unchecked 3 MB app, checkedAppSize grows by 5 MB and the group
                                // stays with one app.
                                if (apps.remove(app)) {
                                    holder.checkedApps.add(app);
                                    holder.checkedAppSize += app.totalSize;
                                }
                            }
                        }
                        // App groups are dropped when no apps remain, whereas package groups below
                        // are dropped when their total size reaches zero, so a package group left
                        // with only zero-size files also disappears.
                        if (apps.size() == 0) {
                            holder.entities.remove(item);
                        }
                    }
                    if (item instanceof PackageJunkGroup) {
                        PackageJunkGroup packageGroup = (PackageJunkGroup) item;
                        List<JunkFile> files = packageGroup.files;
                        for (int j = files.size() - 1; j >= 0; j--) {
                            JunkFile file = files.get(j);
                            if (file.isChecked()) {
                                if (packageGroup.files.remove(file)) {
                                    holder.checkedFiles.add(file);
                                    holder.checkedFileSize += file.getFileSize();
                                }
                            }
                        }
                        if (packageGroup.getTotalSize() == 0) {
                            holder.entities.remove(item);
                        }
                    }
                }
                mView.refreshAll();
                // Subtracts the checked sums from the running total; e.g. 100 MB total with 30 MB
                // of checked files and 20 MB of checked apps leaves 50 MB.
                mDataHolder.totalSize = mDataHolder.totalSize - mDataHolder.checkedFileSize - mDataHolder.checkedAppSize;
                e.onComplete();
            }
        }, BackpressureMode.BUFFER)
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(IoScheduler.getMainScheduler())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //全部清理完成时记录清理时间
                        if (mDataHolder.totalSize == 0 && !isUserStop) {
                            // A remaining total of zero means nothing found was left unchecked;
                            // after a user stop the clean time is not recorded even then.
                            SharedPrefs.putLong("clean_time", System.currentTimeMillis());
                        }
                        // Deletion happens only here, after the lists were split and the total
                        // adjusted in the subscribe body.
                        for (AppJunk app : mDataHolder.checkedApps) {
                            app.clean();
                        }
                        for (JunkFile junkFile : mDataHolder.checkedFiles) {
                            junkFile.clean();
                        }
                    }
                });
    }

    @Override
    public void scanOtherGarbage() {
        // Reset first so a repeated scan counts only its own three completions toward
        // ALL_OTHER_COUNT.
        mOtherScanTaskCount = 0;
        // The app list rebuild runs on the disk executor alongside the scans and is not counted
        // toward ALL_OTHER_COUNT.
        startScanApps();
        mJunkRepository.scanWeChatJunk();
        QqCleaner.getInstance().scan();
        UnloadingAppScanner.getInstance().scan();
        GarbageApkScanner.getInstance().scan();

        // Each of the three subscribers passes every AppJunk to the view and adds its size to the
        // header. On completion it disposes itself, reports its type number and bumps the
        // completion count.
        mSystemCacheSubscriber = new DisposableObserver<AppJunk>() {
            @Override
            public void onComplete() {
                dispose();
                mView.refreshOtherItemFinished(3);
                checkIfAllOtherScanFinished();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors are logged and then handled as completion, so the count can still reach
                // ALL_OTHER_COUNT.
                onComplete();
            }

            @Override
            public void onNext(AppJunk junk) {
                mView.refreshOtherData(junk);
                mView.refreshHeaderSizeAndSuffix(junk.totalSize);
            }
        };
        mUnloadingSubscriber = new DisposableObserver<AppJunk>() {
            @Override
            public void onComplete() {
                dispose();
                mView.refreshOtherItemFinished(2);
                checkIfAllOtherScanFinished();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onNext(AppJunk junk) {
                mView.refreshOtherData(junk);
                mView.refreshHeaderSizeAndSuffix(junk.totalSize);
            }
        };
        mGarbageApkSubscriber = new DisposableObserver<AppJunk>() {
            @Override
            public void onComplete() {
                dispose();
                mView.refreshOtherItemFinished(1);
                checkIfAllOtherScanFinished();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onNext(AppJunk junk) {
                mView.refreshOtherData(junk);
                mView.refreshHeaderSizeAndSuffix(junk.totalSize);
            }
        };
        // Results are observed on the main thread because each handler updates the view directly.
        mJunkRepository.scanAppCaches()
                .observeOn(MainThreadScheduler.getScheduler())
                .subscribe(mSystemCacheSubscriber);
        mJunkRepository.scanUninstalledApps()
                .observeOn(MainThreadScheduler.getScheduler())
                .subscribe(mUnloadingSubscriber);
        mJunkRepository.scanJunkFiles()
                .observeOn(MainThreadScheduler.getScheduler())
                .subscribe(mGarbageApkSubscriber);

    }

    @Override
    public void scanSpecialJunk() {
        // Subscriber with manual demand: onStart asks for one item, and onNext asks for the next
        // only after the current one has been shown or the delay has passed.
        mSpecialSubscriber = new DisposableObserver<JunkFile>() {

            @Override
            public void onStart() {
                request(1);
            }

            @Override
            public void onNext(final JunkFile junkFile) {
                mView.refreshHeaderSizeAndSuffix(junkFile.getFileSize());
                // If the view accepts the item at once, the next is requested immediately;
                // otherwise the request waits DELAY_MILL, so a busy view receives at most one item
                // every 400 ms.
                if (mView.refreshSpecialItemView(junkFile)) {
                    request(1);
                } else {
                    Observable.timer(DELAY_MILL, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long time) {
                            request(1);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors end the scan the same way as completion, so the view still receives
                // refreshSpecialFinished.
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                mView.refreshSpecialFinished();
            }
        };
        mJunkRepository.scanSystemAppJunk().observeOn(MainThreadScheduler.getScheduler()).subscribe(mSpecialSubscriber);
    }

    /**
     * Rebuilds the appinfo table from scratch on the disk IO executor. It clears the table, lists
     * the installed packages, keeps the non-system, non-hidden ones and inserts one row per app.
     */
    public void startScanApps() {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reset to false, then set true on the first package that survives filtering,
                    // so the flag tells whether any user app exists.
                    LauncherPrefs.setHasOtherApps(false);
                    AppInfoDbHelper dbHelper = new AppInfoDbHelper(CleanModule.getAppContext());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete("appinfo", null, null);

                    PackageManager pm = CleanModule.getAppContext().getPackageManager();
                    List<PackageInfo> packages = pm.getInstalledPackages(0);
                    // Records the package count before filtering, so system and hidden packages
                    // are included.
                    LauncherPrefs.launcherCount = packages.size();
                    // Walking backwards lets packages.remove(i) drop entries without skipping the
                    // next one.
                    for (int i = packages.size() - 1; i >= 0; i--) {
                        PackageInfo packageinfo = packages.get(i);
                        ApplicationInfo applicationinfo = packageinfo.applicationInfo;
                        // These two package names set their flags whether or not the package is
                        // filtered out below.
                        if (packageinfo.packageName.equals("com.tencent.mobileqq")) {
                            LauncherPrefs.launcherFlag = true;
                        }
                        if (packageinfo.packageName.equals("com.tencent.mm")) {
                            LauncherPrefs.otherAppsFlag = true;
                        }
                        // Drops system apps, updated system apps and packages in the hide list.
                        if ((applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                                (applicationinfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                                hide.contains(packageinfo.packageName)) {
                            packages.remove(i);
                        } else if (!LauncherPrefs.hasOtherApps()) {
                            LauncherPrefs.setHasOtherApps(true);
                        }
                    }
                    // Below API 26 sizes come from getPkgSize callbacks, so the expected callback
                    // count is fixed before the first query starts.
                    if (Build.VERSION.SDK_INT < 26) {
                        allCount = packages.size();
                        completeCount = 0;
                    }
                    for (PackageInfo packageinfo : packages) {
                        ApplicationInfo applicationinfo = packageinfo.applicationInfo;
                        ContentValues cv = new ContentValues();
                        cv.put("package_name", packageinfo.packageName);
                        cv.put("app_name", applicationinfo.loadLabel(pm).toString());
                        cv.put("time", packageinfo.lastUpdateTime);
                        File file = new File(applicationinfo.publicSourceDir);

                        cv.put("fileSize", file.length());
                        if (Build.VERSION.SDK_INT < 26) {
                            // -1 marks the size as unknown until the callback updates the row;
                            // from API 26 the APK file length is stored directly.
                            cv.put("size", -1);

                        } else {
                            cv.put("size", file.length());
                        }
                        db.insert("appinfo", null, cv);
                        if (Build.VERSION.SDK_INT < 26) {
                            getPkgSize(pm, packageinfo, db);
                        }
                    }
                    // From API 26 no callbacks follow, so the database closes right after the
                    // inserts; below that, the last size callback closes it.
                    if (Build.VERSION.SDK_INT >= 26) {
                        db.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取应用程序大小的实用方法。
     */
    private void getPkgSize(final PackageManager pm, final PackageInfo packageinfo, final SQLiteDatabase db) {
        // Fetches code, data and cache sizes through PackageManager's non-public
        // getPackageSizeInfo, found by reflection. The result arrives later in the observer
        // callback, which writes it into the app's appinfo row.
        try {
            // 这个getPackageSizeInfo方法是hide的.
            // 所以我们需要用java的反射来获取.
            Method mGetSizeMethod = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            mGetSizeMethod.invoke(pm, packageinfo.packageName,
                    new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pkgStats,
                                                        boolean succeeded) {
                            try {
                                // The stored size is code plus data plus cache; e.g. 20 MB + 5 MB
                                // + 3 MB stores 28 MB.
                                long cacheSize = pkgStats.codeSize
                                        + pkgStats.dataSize
                                        + pkgStats.cacheSize;
                                // Callbacks may arrive on other threads, so counting and writing
                                // are serialized on the presenter; with allCount 3, the third
                                // callback closes the database.
                                synchronized (HomePresenter.this) {
                                    completeCount++;
                                    ContentValues cv = new ContentValues();
                                    cv.put("size", cacheSize);
                                    String[] whereArgs = {packageinfo.packageName};
                                    db.update("appinfo", cv, "package_name = ?", whereArgs);
                                    if (completeCount == allCount) {
                                        db.close();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Disposes only a subscriber that is still live; when isComplete is true it then runs
     * onComplete so the view gets the same finish callbacks as a normal end.
     */
    private void disposeSubscriber(DisposableObserver<?> subscriber, boolean isComplete) {
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
            if (isComplete) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public void stopScan(boolean isUserStop) {
        // Stored before disposing so cleanJunkFile's onComplete can skip recording the clean time
        // after a user stop; with false, scans stop without finish callbacks.
        this.isUserStop = isUserStop;
        disposeSubscriber(mSystemCacheSubscriber, isUserStop);
        disposeSubscriber(mUnloadingSubscriber, isUserStop);
        disposeSubscriber(mGarbageApkSubscriber, isUserStop);
        disposeSubscriber(mSpecialSubscriber, isUserStop);
    }

}
