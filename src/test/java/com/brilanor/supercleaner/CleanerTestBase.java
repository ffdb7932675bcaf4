/*
 * Sets up the world for each test: external storage with a registered size, storage permissions,
 * seven installed packages and reset cleaner statics. Tests add files with file, open screens with
 * screen and wait on background work with waitFor. The main looper is paused, so posted work runs
 * only when a test or waitFor idles it. screen records every controller, and tearDownCleaner
 * closes them newest first, idles once more and clears CleanModule.appContext.
 */
package com.brilanor.supercleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.brilanor.supercleaner.util.ActivityStack2;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.brilanor.supercleaner.util.ToastUtil2;
import com.lorvono.junk.GarbageApkScanner;
import com.lorvono.junk.JunkDataHolder;
import com.lorvono.junk.JunkScanner;
import com.lorvono.junk.QqCleaner;
import com.lorvono.junk.UnloadingAppScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cleaner on Robolectric's file system and package manager: external storage with a few
 * junk files, installed packages (WeChat and QQ among them), 64 GiB storage with 3 GiB free.
 * The cleaner keeps state in statics, which are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class CleanerTestBase {
    protected Application app;
    protected File sd;
    /**
     * Every controller made through screen, in opening order, kept for tearDownCleaner to close.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUpCleaner() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        for (File dir : new File[]{sd, Environment.getDataDirectory()}) {
            // With ShadowStatFs's 4096-byte blocks, 16777216 blocks give 64 GiB, and 786432 free
            // and available blocks give 3 GiB, for both external and data storage.
            ShadowStatFs.registerStats(dir, 16 * 1024 * 1024, 786432, 786432);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.example.notes",
                "com.example.maps", "com.example.music", "com.example.shop"}) {
            install(pkg, false);
        }
        install("com.android.settings", true);

        // Robolectric gives each test a new application but keeps static fields, so the singletons
        // and cached state from the previous test are dropped here.
        CleanModule.appContext = null;
        CleanModule.init(app);
        // SharedPrefs is pointed at this test's preferences, because the ones kept from the last
        // test belong to another application.
        SharedPrefs.preferences = app.getSharedPreferences("clean_module", Context.MODE_PRIVATE);
        JunkScanner.instance = null;
        JunkDataHolder.instance = null;
        GarbageApkScanner.instance = null;
        QqCleaner.instance = null;
        UnloadingAppScanner.instance = null;
        ActivityStack2.activities.clear();
        ToastUtil2.toast = null;
        GameNavigator.gameManager = null;
    }

    /** A screen the test opens; the test's end closes it, as the system ends a finished screen. */
    protected <T extends Activity> ActivityController<T> screen(Class<T> type, android.content.Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen;
    }

    @After
    public void tearDownCleaner() {
        // Newest first, so a screen closes before the one that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        // Runs what closing the screens posted before the next test starts.
        ShadowLooper.idleMainLooper();
        CleanModule.appContext = null;
    }

    protected void install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The name length gives a repeatable update time, for example 14 for com.tencent.mm.
        info.lastUpdateTime = pkg.length();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.publicSourceDir = new File(app.getFilesDir(), pkg + ".apk").getPath();
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir;
        // The label is the last segment of the name, so com.example.notes shows as notes.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected File file(String path, int size) throws IOException {
        File f = new File(sd, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds size zero bytes, so its length is exactly size.
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Lets background work (scans on the IO scheduler) finish and runs what it posts to the main
     * thread, until the condition holds or 30 s pass.
     */
    protected void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Idles before the first check, so already-posted work runs even when the condition holds
        // at once, and the 20 ms sleep gives background threads time between checks.
        do {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
