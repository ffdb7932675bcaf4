/*
 * Exercises the plug-in stack under Robolectric: PluginManager and PluginManagerEx as
 * AndroidInterface reaches them, the ProxyService that runs a plug-in service, and the plug-in
 * library's JJPluginCompat messages, so-file copier, activity and service attach. Before each
 * test, newPluginState clears the shared singletons and CALLS, writes a zip with one libdemo.so
 * per ABI, and registers archive info for that zip (package PKG, version 7) with the shadow
 * package manager. Most tests then call startModules. Its hook flag changes what ModuleManager
 * sets up: frame version 2 without the hook and 3 with it. The demo service logs each lifecycle
 * call to CALLS, so tests can assert the order.
 */
package cn.jj.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.module.ModuleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import plugin.jj.JJPluginCBInterface;
import plugin.jj.JJPluginEntity;
import plugin.jj.JJPluginManager;
import plugin.jj.compat.JJPluginCompat;
import plugin.jj.component.JJPluginActivity;
import plugin.jj.component.JJPluginIntent;
import plugin.jj.internal.JJPluginServiceAttachable;
import plugin.jj.internal.JJPluginServiceImpl;
import plugin.jj.internal.JJPluginServiceInterface;
import plugin.jj.internal.JJPluginSoManager;

/**
 * The plug-in manager's jobs. A plug-in is a zip with two .so files whose archive info is given to
 * the package manager. Its package is this class's name, so the plug-in's dex loader looks for the
 * classes below in the apk first; no dex loads on this JVM, so it finds nothing there and answers
 * from its parent, where they live.
 */
public class PluginJobsTest extends EngineTestBase {
    /**
     * One name serves as the archive's package name, the directory name under pluginlib, and the
     * package_name in every JSON message below.
     */
    static final String PKG = PluginJobsTest.class.getName();
    /**
     * Static so that DemoService instances, which the plug-in library creates rather than the
     * test, can still record into it; each entry is a call name, plus an argument where the order
     * alone would not tell the paths apart.
     */
    static final List<String> CALLS = new ArrayList<>();

    /** Plug-in classes: an entry with a static method, an activity and a service. */
    public static class DemoEntry {
        /**
         * Target of both callPluginStaticMethod and the 1005 message; plain concatenation, so a
         * param of "nil" that reaches it as null comes back as "hello null".
         */
        public static String greet(String who) {
            return "hello " + who;
        }
    }

    /**
     * Has no body because only its class name is used: it is the target of the start intents and
     * is attached by hand in pluginActivityProxiesAndServiceImplAttaches.
     */
    public static class DemoActivity extends JJPluginActivity {
    }

    public static class DemoService implements JJPluginServiceInterface {
        /**
         * A single shared instance lets assertSame prove that ProxyService.onBind returns the
         * plug-in's own binder unchanged.
         */
        static final IBinder BINDER = new Binder();

        /**
         * The entity arrives as Object and is cast here; the package name is logged so a test can
         * tell the init path (via ProxyService) from the attach path (via JJPluginServiceImpl).
         */
        public void init(Service proxy, Object entity) { CALLS.add("init " + ((JJPluginEntity) entity).getPackageName()); }
        public void attach(Service proxy, JJPluginEntity entity) { CALLS.add("attach " + entity.getPackageName()); }
        public void onCreate() { CALLS.add("onCreate"); }
        /**
         * startId is logged and START_NOT_STICKY returned so a test can check that both pass
         * through the proxy unchanged; the ProxyService test uses startId 5.
         */
        public int onStartCommand(Intent intent, int flags, int startId) { CALLS.add("onStartCommand " + startId); return Service.START_NOT_STICKY; }
        public IBinder onBind(Intent intent) { CALLS.add("onBind"); return BINDER; }
        /**
         * Returns true so the proxy's onUnbind result can be checked against it.
         */
        public boolean onUnbind(Intent intent) { CALLS.add("onUnbind"); return true; }
        public void onDestroy() { CALLS.add("onDestroy"); }
    }

    /** A host service of the plug-in library's own kind, which takes the plug-in service it runs. */
    public static class HostService extends Service implements JJPluginServiceAttachable {
        /**
         * Filled only by attach; the test checks it holds a DemoService after
         * JJPluginServiceImpl.onCreate.
         */
        JJPluginServiceInterface remote;

        /**
         * The manager is ignored; only the service handed in is kept.
         */
        public void attach(JJPluginServiceInterface remoteService, JJPluginManager manager) { remote = remoteService; }
        /**
         * No binder is needed: this service is built only so a plug-in service can be attached to
         * it.
         */
        public IBinder onBind(Intent intent) { return null; }
    }

    /**
     * The zip rewritten before each test in the cache dir; its path is the key under which the
     * archive info is registered.
     */
    File apk;

    @Before
    public void newPluginState() throws Exception {
        // The tests of this class share one JVM: each starts from a plug-in library not yet set up.
        JJPluginManager.sInstance = null;
        // Along with JJPluginManager above, these static fields are cleared so that the next init
        // or getInstance builds fresh objects instead of reusing the previous test's loaders and
        // handler.
        ModuleManager.sInstance = null;
        PluginManager.mManager = null;
        PluginManagerEx.mLoader = null;
        PluginManagerEx.mManager = null;
        PluginManagerEx.sPluginHandler = null;
        CALLS.clear();
        // Rewritten every time, so a copy or unload in one test cannot affect the next.
        apk = new File(main.getCacheDir(), "demo.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Each entry holds its ABI tag ("v7" or "v8") as content, so reading a copied
            // libdemo.so shows which ABI was chosen.
            for (String[] so : new String[][] {{"lib/armeabi-v7a/libdemo.so", "v7"}, {"lib/arm64-v8a/libdemo.so", "v8"}}) {
                zip.putNextEntry(new ZipEntry(so[0]));
                zip.write(so[1].getBytes());
                zip.closeEntry();
            }
        }
        // versionCode 7 is the value getPluginVersion must return, and packageName is what
        // getPluginPackageName reports.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // From here on, getPackageArchiveInfo for this path returns the info above;
        // compatMessagesCopyCallAndUnload also reads it back to register the same info for its
        // copied apk.
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
    }

    /** The app's start of the module manager, with or without the hook path. */
    private void startModules(boolean hook) {
        // commit writes the flag synchronously, so it is already stored when ModuleManager starts.
        main.getSharedPreferences("JJPrefsFile", Context.MODE_PRIVATE).edit()
                .putBoolean(ModuleManager.SUPPORT_HOOK_KEY, hook).commit();
        // Init with the application comes before register with the activity, the order the app
        // uses.
        ModuleManager.getInstance().init(main.getApplication());
        ModuleManager.getInstance().register(main);
    }

    private static String read(File file) throws Exception {
        // Decoded with the default charset; the files hold only the short ASCII tags written in
        // newPluginState.
        return new String(Files.readAllBytes(file.toPath()));
    }

    // ---- PluginManager, as AndroidInterface reaches it ----
    @Test
    public void pluginManagerLoadsStartsCallsAndUnloads() throws Exception {
        // Without the hook the frame version is 2; the library version 3 is the same on both
        // paths.
        startModules(false);
        assertEquals(2, AndroidInterface.getPluginFrameVersion());
        assertEquals(3, AndroidInterface.getJJPluginVersion());
        assertEquals(7, AndroidInterface.getPluginVersion(apk.getPath()));
        assertEquals(PKG, AndroidInterface.getPluginPackageName(apk.getPath()));

        // Mode 0 extracts the armeabi-v7a library, as the "v7" read from pluginlib/PKG/libdemo.so
        // shows.
        assertTrue(AndroidInterface.loadJJPlugin(apk.getPath(), 0));
        assertEquals("v7", read(new File(main.getDir("pluginlib", 0), PKG + "/libdemo.so")));
        // The class named here is resolved through the plug-in's loader and greet is invoked by
        // reflection with "lua".
        assertEquals("hello lua", AndroidInterface.callPluginStaticMethod(PKG, DemoEntry.class.getName(), "greet", "lua"));
        // Binds the plug-in's host notifications to Lua callback 401, so notifyHost("ping") then
        // arrives under that id as "ping".
        PluginManager.setLuaListener(PKG, 401);
        JJPluginManager.getInstance().getPluginEntity(PKG).getPluginListener().notifyHost(PKG, "ping");
        assertEquals("ping", lua(401));

        // The started intent names DemoActivity directly and carries the JSON string unchanged
        // under BUNDLE_DATA_KEY.
        AndroidInterface.startPlugin(PKG, DemoActivity.class.getName(), "", 0, "{\"room\":1}");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"room\":1}", started.getStringExtra(PluginManager.BUNDLE_DATA_KEY));

        // Granting CAMERA first lets checkPermission answer true at once and send "true" to
        // callback 402.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AndroidInterface.checkPermission(Manifest.permission.CAMERA, 0, 402));
        assertEquals("true", lua(402));

        // After unloading, the same static call returns "" instead of throwing.
        assertTrue(AndroidInterface.unloadJJPlugin(PKG, ""));
        assertEquals("", AndroidInterface.callPluginStaticMethod(PKG, DemoEntry.class.getName(), "greet", "lua"));
    }

    // ---- PluginManagerEx, the hook path: messages to the library, answers to Lua, message 54 ----
    @Test
    public void hookPathAnswersLuaThroughPluginHandler() {
        // The hook path reports frame version 3.
        startModules(true);
        assertEquals(3, AndroidInterface.getPluginFrameVersion());
        // No newer pluginlib.apk under files/update/...: the library bundled with the app serves.
        assertSame(main.getClassLoader(), PluginManagerEx.getJJPluginLoader());
        // Every later answer from the library to Lua in this test arrives under callback 501.
        AndroidInterface.initPluginHandler(501);
        String compat = JJPluginCompat.class.getName();
        String cb = JJPluginCBInterface.class.getName();
        // Message 1007 answers "3", the same value getJJPluginVersion gives on the other path.
        assertEquals("3", AndroidInterface.handleJJPlugin(compat, cb, "handleMessage", 1007, "{}"));
        // Message 1004 loads the plug-in at plugin_path; the result reaches Lua as an onComplete
        // whose tag is the token and whose params are "true".
        AndroidInterface.handleJJPlugin(compat, cb, "handleMessage", 1004,
                "{\"plugin_path\":\"" + apk.getPath() + "\",\"token\":\"t1\"}");
        assertEquals("{\"method_name\":\"onComplete\",\"tag\":\"t1\",\"params\":\"true\"}", lua(501));

        // A class the plug-in lacks: "" to the caller, and the loader's report reaches Lua.
        assertEquals("", AndroidInterface.handleJJPlugin(compat, cb, "handleMessage", 1005,
                "{\"package_name\":\"" + PKG + "\",\"class_name\":\"" + PKG + ".Missing\",\"method_name\":\"m\",\"param\":\"nil\"}"));
        // The second message under 501, because the first is the onComplete from the load above.
        String report = lua(501, 2).get(1);
        assertTrue(report, report.startsWith("{\"method_name\":\"onSendLog\",\"tag\":\"JJPluginManager\",\"params\":\"JJPluginDexLoader not found class"));

        // The activity start appears only after the main looper runs, so the looper is idled
        // before the started intent is read.
        AndroidInterface.startJJPluginToMain(PKG, DemoActivity.class.getName(), "d1");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("d1", started.getStringExtra(PluginManagerEx.BUNDLE_DATA_KEY));
    }

    // ---- ProxyService runs a plug-in's service ----
    @Test
    public void proxyServiceForwardsLifecycle() {
        // The hook path is set up here, and ProxyService is checked to be the service started for
        // the plug-in.
        startModules(true);
        // A null callback is passed: the test needs only the plug-in to be registered.
        JJPluginManager.getInstance().loadPlugin(apk.getPath(), null);
        JJPluginIntent intent = new JJPluginIntent(PKG, DemoService.class.getName());
        // Succeeds without running DemoService; it starts ProxyService, and the proxy intent tells
        // the proxy which plug-in service to run.
        assertEquals(JJPluginManager.START_RESULT_SUCCESS, JJPluginManager.getInstance().startPluginService(main, intent));
        Intent proxyIntent = shadowOf(main).getNextStartedService();
        assertEquals(ProxyService.class.getName(), proxyIntent.getComponent().getClassName());

        // Building ProxyService from that intent and creating it is what makes the plug-in
        // service, before any command reaches it.
        ProxyService service = Robolectric.buildService(ProxyService.class, proxyIntent).create().get();
        // The return value and startId 5 go through to DemoService.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(proxyIntent, 0, 5));
        assertSame(DemoService.BINDER, service.onBind(proxyIntent));
        assertTrue(service.onUnbind(proxyIntent));
        service.onDestroy();
        // The first start makes the plug-in service (init, onCreate); the bind reuses it.
        assertEquals(asList("init " + PKG, "onCreate", "onStartCommand 5", "onBind",
                "onUnbind", "onDestroy"), CALLS);
    }

    // ---- plugin.jj, the library inside the plug-in ----
    @Test
    public void compatMessagesCopyCallAndUnload() throws Exception {
        // No hook is needed here: only JJPluginCompat and the so copier are driven.
        startModules(false);
        JJPluginCompat.sContext = JJPluginManager.getContext(); // read once per JVM; these tests share one
        // Message 1001 copies src_path to files/plugin/<plugin_name>/<plugin_name>.apk, so "demo"
        // gives plugin/demo/demo.apk, and it answers "true".
        assertEquals("true", JJPluginCompat.handleMessage(1001, "{\"plugin_name\":\"demo\",\"src_path\":\"" + apk.getPath() + "\"}", null));
        File copy = new File(main.getFilesDir(), "plugin/demo/demo.apk");
        assertEquals(apk.length(), copy.length());
        // A plugin_name of "../up" answers "false", and nothing appears at files/up.
        assertEquals("false", JJPluginCompat.handleMessage(1001, "{\"plugin_name\":\"../up\",\"src_path\":\"" + apk.getPath() + "\"}", null));
        assertFalse(new File(main.getFilesDir(), "up").exists());

        // The copy's path has no archive info of its own in the shadow, so the original's info is
        // registered for it before message 1003 loads it.
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(copy.getPath(),
                main.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0));
        assertEquals("true", JJPluginCompat.handleMessage(1003, "{\"plugin_path\":\"" + copy.getPath() + "\"}", null));
        // The shared prefix of the 1005 JSON; each call appends its own param and the closing
        // brace.
        String call = "{\"package_name\":\"" + PKG + "\",\"class_name\":\"" + DemoEntry.class.getName() + "\",\"method_name\":\"greet\",\"param\":";
        assertEquals("hello you", JJPluginCompat.handleMessage(1005, call + "\"you\"}", null));
        // The string "nil" reaches greet as null.
        assertEquals("hello null", JJPluginCompat.handleMessage(1005, call + "\"nil\"}", null));
        // The first 1006 unloads and answers "true"; the second finds nothing loaded and answers
        // "false".
        assertEquals("true", JJPluginCompat.handleMessage(1006, "{\"package_name\":\"" + PKG + "\"}", null));
        assertEquals("false", JJPluginCompat.handleMessage(1006, "{\"package_name\":\"" + PKG + "\"}", null));
    }

    @Test
    public void soCopyTakesTheArchOfAppBit() throws Exception {
        // The copier is called directly, with no ModuleManager start; each call gets its own fresh
        // target dir.
        File armeabi = main.getDir("so1", 0);
        // With no APP_BIT in the app's meta-data, the armeabi-v7a entry is chosen.
        assertTrue(JJPluginSoManager.getInstance().copyPluginSoSync(main, apk.getPath(), armeabi.getPath()));
        assertEquals("v7", read(new File(armeabi, "libdemo.so")));

        // Setting APP_BIT to arm64-v8a in the app's meta-data makes the next copy take the
        // arm64-v8a entry.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData.putString("APP_BIT", "arm64-v8a");
        File arm64 = main.getDir("so2", 0);
        assertTrue(JJPluginSoManager.getInstance().copyPluginSoSync(main, apk.getPath(), arm64.getPath()));
        assertEquals("v8", read(new File(arm64, "libdemo.so")));
    }

    /** A second plug-in with the same library entry gets its own copy. */
    @Test
    public void soCopyFillsEachPluginsLibDir() throws Exception {
        // The first plug-in's copy goes to soA, so the second copy into soB checks that an earlier
        // copy of the same entry does not stop it.
        assertTrue(JJPluginSoManager.getInstance().copyPluginSoSync(main, apk.getPath(), main.getDir("soA", 0).getPath()));
        File other = main.getDir("soB", 0);
        assertTrue(JJPluginSoManager.getInstance().copyPluginSoSync(main, apk.getPath(), other.getPath()));
        assertEquals("v7", read(new File(other, "libdemo.so")));
    }

    @Test
    public void pluginActivityProxiesAndServiceImplAttaches() throws Exception {
        startModules(false);
        // The returned entity is what a proxy activity would hand to the plug-in activity.
        JJPluginEntity entity = JJPluginManager.getInstance().loadPlugin(apk.getPath(), null);

        // A proxy activity hands the plug-in activity its entity and extra.from=1.
        DemoActivity activity = new DemoActivity();
        // Attached by hand with main as host, as a proxy activity would do, before onCreate.
        activity.attach(main, entity);
        Bundle state = new Bundle();
        state.putInt("extra.from", 1);
        activity.onCreate(state);
        // Reports the plug-in's package rather than the host's.
        assertEquals(PKG, activity.getPackageName());
        View view = new View(main);
        view.setId(0x7f0a7777);
        // Content goes into the host activity, so the view is found through main.
        activity.setContentView(view);
        assertSame(view, main.findViewById(0x7f0a7777));
        // A null package in the plug-in intent is filled with the activity's own package, as the
        // EXTRA_PACKAGE check shows.
        assertEquals(JJPluginManager.START_RESULT_SUCCESS, activity.startPluginService(new JJPluginIntent(null, DemoService.class.getName())));
        Intent proxyIntent = shadowOf(main).getNextStartedService();
        assertEquals(PKG, proxyIntent.getStringExtra(JJPluginManager.EXTRA_PACKAGE));
        assertEquals(DemoService.class.getName(), proxyIntent.getStringExtra(JJPluginManager.EXTRA_CLASS));

        // HostService is a JJPluginServiceAttachable, so JJPluginServiceImpl can hand it the
        // plug-in service it makes.
        HostService host = Robolectric.buildService(HostService.class).create().get();
        // From the proxy intent's package and class extras, onCreate makes a DemoService and calls
        // attach and then onCreate, with no init; this differs from the ProxyService path.
        new JJPluginServiceImpl(host).onCreate(proxyIntent);
        assertTrue(host.remote instanceof DemoService);
        assertEquals(asList("attach " + PKG, "onCreate"), CALLS);
    }
}
