/*
 * Builds a local table of the user-installed apps and tracks how many times the app has been
 * launched. checkIsDefaultStart reads and bumps the start counter in memory, and setStartCount
 * persists it afterwards. startScanApps runs on the disk executor. It wipes the appinfo table,
 * drops system and hidden packages from the installed list, and inserts one row per remaining app.
 * Below Android O, each row's size is filled in later by getPkgSize callbacks, and the last
 * callback closes the database. On O and later, the database is closed right after the inserts.
 */
package com.brilanor.supercleaner.module.launcher;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.lorvono.junk.AppInfoDbHelper;
import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.util.AppExecutors;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.SharedPrefs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LauncherPresenter implements LauncherContract.Presenter{
    /**
     * Holds the stored start count plus one once checkIsDefaultStart has run; it only reaches
     * storage through setStartCount.
     */
    public int mStartCount;
    /**
     * Used only below Android O: allCount is the number of size callbacks expected, and
     * completeCount counts those that have arrived, so the database can be closed after the last
     * one.
     */
    public int allCount = 0;
    public int completeCount = 0;

    /**
     * Packages left out of the scan, together with this app's own package added in the
     * constructor.
     */
    public List<String> hide = new ArrayList<>();

    public LauncherContract.View mView;
    public LauncherPresenter(LauncherContract.View view){
        mView = view;
        hide.add("cn.jj.hall");
        hide.add("cn.jj");
        hide.add("com.brilanor.testforjj");
        hide.add(CleanModule.getAppContext().getPackageName());
    }

    @Override
    public boolean checkIsDefaultStart() {
        // A stored count of 0 becomes 1 here and selects the first-start view; a stored 3 becomes
        // 4 and selects the default view.
        mStartCount = SharedPrefs.getInt("start_count");
        mStartCount = mStartCount + 1;
        if( mStartCount == 1){
            mView.showFirstStartView();
        }else{
            mView.showDefaultStartView();
        }
        return mStartCount > 1 ;
    }

    @Override
    public void setStartCount() {
        // Must follow checkIsDefaultStart; called earlier, it writes the field's initial 0.
        SharedPrefs.putInt("start_count",mStartCount);
    }

    @Override
    public void startScanApps() {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LauncherPrefs.setHasOtherApps(false);//扫描前初始化为false
                    AppInfoDbHelper appInfoDbHelper = new AppInfoDbHelper(CleanModule.getAppContext());
                    SQLiteDatabase db = appInfoDbHelper.getWritableDatabase();
                    // Clearing the table first makes each scan rebuild the rows from scratch, so
                    // packages no longer installed disappear.
                    db.delete("appinfo", null, null);
                    final PackageManager packageManager = CleanModule.getAppContext().getPackageManager();
                    List<PackageInfo> packageLists = packageManager
                            .getInstalledPackages(0);
                    // Taken before filtering, so it counts system and hidden packages too.
                    LauncherPrefs.launcherCount = packageLists.size();//已安装应用总数
                    //移除系统应用及隐藏的应用；存在非系统应用则设置hasOtherApps=true;
                    for(int i = packageLists.size() - 1; i >= 0 ; i--){
                        // Walking from the end lets remove(i) drop an entry without shifting the
                        // entries still to be visited.
                        PackageInfo packageInfo = packageLists.get(i);
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        // These two flags are checked before the system filter, so they are set
                        // even if the package is removed from the list below.
                        if(packageInfo.packageName.equals("com.tencent.mobileqq")){
                            LauncherPrefs.launcherFlag = true;
                        }

                        if(packageInfo.packageName.equals("com.tencent.mm")){
                            LauncherPrefs.otherAppsFlag = true;
                        }

                        // Testing FLAG_UPDATED_SYSTEM_APP as well means preinstalled apps that
                        // received updates are also dropped.
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                                (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                                hide.contains(packageInfo.packageName)) {
                            // 是系统应用或隐藏的应用
                            packageLists.remove(i);
                        } else {
                            // 非系统应用

                            if(!LauncherPrefs.hasOtherApps()){
                                // Once any kept app sets this, it stays true for the rest of the
                                // scan.
                                LauncherPrefs.setHasOtherApps(true);
                            }

                        }

                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // The filtered list size is the number of callbacks getPkgSize will wait
                        // for.
                        allCount = packageLists.size();
                        completeCount = 0;
                    }

                    for (PackageInfo pakageinfo : packageLists) {
                        ApplicationInfo appInfo = pakageinfo.applicationInfo;
                        ContentValues values = new ContentValues();
                        values.put("package_name", pakageinfo.packageName);
                        values.put("app_name", appInfo.loadLabel(packageManager).toString());
                        values.put("time", pakageinfo.lastUpdateTime);

                        // publicSourceDir is the APK path, and File.length gives its byte size, or
                        // 0 if the file is not there.
                        File temp = new File(appInfo.publicSourceDir);
                        values.put("fileSize", temp.length());

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // -1 marks the size as pending until the callback overwrites it with
                            // code, data and cache totals.
                            values.put("size", -1);
                        } else {
                            values.put("size", temp.length());
                        }

                        db.insert("appinfo", null, values);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // The row must already exist, because the callback updates it by
                            // package_name.
                            getPkgSize(packageManager, pakageinfo, db);
                        }

                    }
                    // Below O the database stays open for the pending callbacks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        db.close();
                    }

                } catch (Exception e) {
                    // Any failure ends the scan; rows inserted before it stay in the table.
                    e.printStackTrace();
                }
            }

        });
    }


    private void getPkgSize(final PackageManager packageManager, final PackageInfo packageinfo, final SQLiteDatabase db) {
        try {

            // getPackageSizeInfo is fetched by reflection. If it cannot be found or invoked, the
            // exception is caught below and the row keeps size -1.
            Method getPackageSizeInfo = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.invoke(packageManager, packageinfo.packageName,
                    new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            try {
                                long codeSize = pStats.codeSize;
                                long dataSize = pStats.dataSize;
                                long cacheSize = pStats.cacheSize;

                                // For example, code 10 MB, data 20 MB and cache 5 MB store a size
                                // of 35 MB.
                                long totalsize = codeSize + dataSize + cacheSize;
                                // Locking on the presenter makes the counter increment, the row
                                // update and the close check happen as one step per callback.
                                synchronized (LauncherPresenter.this) {
                                    completeCount++;

                                    ContentValues values = new ContentValues();
                                    values.put("size", totalsize);
                                    String selection = "package_name = ?";
                                    String[] selectionArgs = {packageinfo.packageName};

                                    db.update("appinfo", values, selection, selectionArgs);

                                    // With allCount 3, the third callback closes the database
                                    // after its update.
                                    if (completeCount == allCount) {
                                        db.close();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
