/*
 * Checks the React Native host as the engine drives it through AndroidInterface. It covers the
 * module wiring done at application create, loading the common bundle into a new context, routing
 * host messages to each product's JS events, opening product and third-party pages, a sub-bundle
 * fragment and the shared dialog layer. Most tests start the runtime first, then read the loaded
 * scripts, runApplication calls and emitted events back from the JS context. The launcher Main is
 * built first where a screen must exist for Lua's calls. After each test, stopGLThread ends the GL
 * thread and clears the player.
 */
package cn.jj.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.jj.base.AndroidInterface;
import cn.jj.base.JJActivity;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.jlicht.JLSurfaceView;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_reactnative.lifecycle.ModuleLifeCycleReactNative;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.dependence.JJSubBundleFragment;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.dependence.ShareActivity;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.third.ThirdActivity;
import cn.jj.rn.common.third.ThirdActivityStack;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The RN host, driven through AndroidInterface as the engine does. */
public class RNHostTest extends RNTestBase {

    /**
     * Scripts in load order; the common bundle is first, so a product's own bundle shows up at
     * index 1.
     */
    private static List<String> scripts() {
        return jsContext().getCatalystInstance().getLoadedScripts();
    }

    /** The launcher as the app starts it: the screen that Lua's calls come from. */
    private static Main launcher() {
        // setup takes the launcher through create, start and resume, so it is the resumed screen
        // that later starts run from.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @After
    public void stopGLThread() {
        // Only tests that build the launcher have a GL surface; requestExitAndWait blocks until
        // its thread ends, so no GL thread is left running into the next test.
        if (JJActivity.getGLSurfaceView() != null) {
            ((JLSurfaceView) JJActivity.getGLSurfaceView()).m_GLThread.requestExitAndWait();
        }
        // Static, so it is cleared by hand for the next test.
        JJActivity.m_JLPlayer = null;
    }

    /** JJApplication registers the reactnative module first; its app-create hook wires the RN side. */
    @Test
    public void applicationCreateWiresReactNative() {
        Application app = RuntimeEnvironment.getApplication();
        // The reactnative lifecycle must be at index 0 of the list.
        assertTrue(ModuleLifeCycleManager.moduleLifeCycleList.get(0) instanceof ModuleLifeCycleReactNative);
        assertSame(app, ReactNativeApplication.getContext());
        assertSame(RNLobbyInterfaceImpl.getInstance(), RNCommonLobbyModule.getLobbyInterface());
        assertTrue(JJActivityManager.getInstance().mAppLifeListeners.contains(RNDialogUtil.listener));
        // Starting any activity is enough for RNDialogUtil's app listener to mark the app active.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(RNDialogUtil.getAppActiveState());
    }

    /** loadRNContext: the common bundle found in the sandbox, the context created, listeners told. */
    @Test
    public void startsRuntimeForProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File rndata = new File(app.getFilesDir(), "rndata");
        // Both files are created empty; with them the common bundle is loaded from
        // files/rndata/common, as the script list shows.
        assertTrue(new File(rndata, "common").mkdirs() && new File(rndata, "common/common.bundle").createNewFile());
        assertTrue(new File(rndata, "file_copy_assets_success").createNewFile());
        List<String> told = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { told.add(i.getAction()); }
        }, new IntentFilter("reactContextInitialized"));

        // The load is asynchronous: the context is still null right after the call and exists only
        // once the main looper has been idled.
        AndroidInterface.loadRNContext("discovery", 0);
        assertNull(ContextHolder.getReactApplicationContext());
        idle();

        // Exactly one script is loaded, and it is the sandbox copy.
        assertEquals(List.of(rndata + "/common/common.bundle"), scripts());
        assertTrue(RNUtil.isRNCommonLoaded());
        assertEquals(List.of("reactContextInitialized"), told);
        assertSame(ContextHolder.getReactApplicationContext(), jsContext());
    }

    /** sendMsgToRN, sendMsgToRn: host messages reach the bridge of their product as JS events. */
    @Test(timeout = 30000)
    public void routesHostMessagesToEachBridge() {
        launcher();
        startRuntime("discovery", 0);
        // The common product with type 4 emits RnCommonMsg, and its data "cfg" is also stored in
        // CommonSP under RN_PRODUCTNAME_CONFIG.
        AndroidInterface.sendMsgToRN("{\"productName\":\"common\",\"data\":{\"type\":4,\"data\":\"cfg\"}}");
        ReadableMap common = (ReadableMap) events("RnCommonMsg").get(0);
        assertEquals(4, common.getInt("type"));
        assertEquals("cfg", RuntimeEnvironment.getApplication().getSharedPreferences("CommonSP", Context.MODE_PRIVATE)
                .getString("RN_PRODUCTNAME_CONFIG", null));

        // With isHandlerByJs true the call answers "-1000", and dolphin's message goes out as
        // onLobbyMsg; jjlive uses onLobbyJJLiveMsg instead.
        assertEquals("-1000", AndroidInterface.sendMsgToRN("{\"productName\":\"dolphin\",\"data\":{\"type\":900,\"isHandlerByJs\":true}}"));
        assertEquals(900, ((ReadableMap) events("onLobbyMsg").get(0)).getInt("type"));
        AndroidInterface.sendMsgToRN("{\"productName\":\"jjlive\",\"data\":{\"type\":900}}");
        assertEquals(900, ((ReadableMap) events("onLobbyJJLiveMsg").get(0)).getInt("type"));
        // Poker's data is a JSON string, so it is passed on unparsed as luaJson rather than as a
        // map.
        AndroidInterface.sendMsgToRN("{\"productName\":\"Poker\",\"data\":\"{\\\"type\\\":2}\"}");
        assertEquals("{\"type\":2}", ((ReadableMap) events("onLobbyMsgToPoker").get(0)).getString("luaJson"));

        // Addressed by bridge class and method rather than by product; it arrives as the second
        // RnCommonMsg.
        AndroidInterface.sendMsgToRn("cn.jj.rn.common.CommonBridge", "hostMsgAck", "{\"type\":3,\"data\":\"x\"}", 62);
        assertEquals(3, ((ReadableMap) events("RnCommonMsg").get(1)).getInt("type"));
    }

    /** showRnProductActivity: the product page starts in a new task and runs its own bundle. */
    @Test(timeout = 30000)
    public void showsProductPage() {
        // The launcher is the host, so the product page's start intent is recorded on it.
        Activity host = launcher();
        startRuntime("discovery", 0);
        // "Share" maps to ShareActivity, which is started with FLAG_ACTIVITY_NEW_TASK.
        AndroidInterface.showRnProductActivity("Share");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Building the page loads rndata/share/share.bundle once the looper is idled, and it runs
        // the "Share" app.
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle();
        assertTrue(scripts().get(1).endsWith("/rndata/share/share.bundle"));
        assertEquals("Share", calls("AppRegistry", "runApplication").get(1)[0]); // after the launcher's "rndialog"
        // The root view is the first child of the page's content frame.
        assertTrue(((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);
    }

    /** A third-party product opens its activity with a splash that goes 1 s after the root view attaches. */
    @Test(timeout = 30000)
    public void startsThirdPartySubBundle() {
        launcher();
        startRuntime("discovery", 0);
        // Poker with type 0 starts ThirdActivity from the application context, not from the
        // launcher.
        AndroidInterface.sendMsgToRN("{\"productName\":\"Poker\",\"data\":\"{\\\"type\\\":0}\"}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), intent.getComponent().getClassName());

        // The splash dialog shows as soon as the activity is set up, and the activity becomes the
        // top of ThirdActivityStack.
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(third, ThirdActivityStack.getInstance().getTop());
        idle();
        // A third-party bundle comes from assets under rnapps/poker, not from the rndata sandbox.
        assertEquals("assets://rnapps/poker/poker.bundle", scripts().get(1));
        Object[] run = calls("AppRegistry", "runApplication").get(1); // after the launcher's "rndialog"
        assertEquals("Poker", run[0]);
        // The initialProps params passed to runApplication contain the product name.
        assertTrue(((ReadableMap) run[1]).getMap("initialProps").getString("params").contains("Poker"));
        // Advancing the main looper by 1 s is what dismisses the splash.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A sub-bundle page inside a fragment, as the discovery tab hosts one. */
    public static class PageFragment extends JJSubBundleFragment {
        /**
         * Created on first use and reused afterwards, so the test reads the same parent the
         * fragment mounted its root view into.
         */
        FrameLayout parent;

        @Override public String getMainComponentName() { return "news"; }

        @Override public FrameLayout getReactViewParent() {
            if (parent == null) parent = new FrameLayout(getActivity());
            return parent;
        }

        @Override public String getScriptPath() { return "news.bundle"; }
    }

    /** The fragment mounts its root view, loads its script once a context exists, then runs its app. */
    @Test
    public void subBundleFragmentMountsPage() {
        // No launcher or lobby screen exists here, so no "rndialog" runs and "news" is the first
        // runApplication call.
        startRuntime("discovery", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = new PageFragment();
        // commitNow attaches the fragment synchronously, so only the script load is left for the
        // looper.
        activity.getSupportFragmentManager().beginTransaction().add(page, "news").commitNow();
        idle();
        assertTrue(page.parent.getChildAt(0) instanceof ReactRootView);
        assertEquals("news.bundle", scripts().get(1));
        assertEquals("news", calls("AppRegistry", "runApplication").get(0)[0]);
    }

    /** A lobby screen with content, as the launcher is. */
    public static class LobbyScreen extends BaseActivity {
        /**
         * Content is set so the screen has a parent container for the dialog layer to join.
         */
        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    /** Each starting screen takes the shared dialog layer, which runs "rndialog" and takes back while it has a size. */
    @Test
    public void dialogLayerFollowsScreensAndTakesBack() {
        // A single RNDialogLayout is shared and moves to whichever lobby screen started last.
        startRuntime("discovery", 0);
        LobbyScreen first = Robolectric.buildActivity(LobbyScreen.class).setup().get();
        RNDialogLayout layer = RNDialogUtil.rnDialogLayout;
        assertSame(first.getParentContainer(), layer.getParent());
        assertTrue(layer.getChildAt(0) instanceof ReactRootView);
        assertEquals("rndialog", calls("AppRegistry", "runApplication").get(0)[0]);

        LobbyScreen second = Robolectric.buildActivity(LobbyScreen.class).setup().get();
        assertSame(second.getParentContainer(), layer.getParent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Before layout the layer has no size, so back is not taken and the call answers false.
        assertFalse(ModuleLifeCycleManager.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Giving the layer a size of 100 by 100 makes the next back press go to it, which emits
        // one dialogHardwareBackPress.
        layer.layout(0, 0, 100, 100);
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, events("dialogHardwareBackPress").size());
        // Moving the layer and pressing back add no second child to it.
        assertNull(layer.getChildAt(1));
    }
}
