package cn.jj.base;

import static org.junit.Assert.fail;

import android.util.Log;

import cn.jj.jlicht.JLSurfaceView;
import cn.jj.mobile.lobby.view.Main;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine as a stand-in: each test calls AndroidInterface as the native engine does and reads
 * what goes back to Lua from the log of JJLuaJavaBridge. The launcher is created first, for its
 * handler and GL thread (its onCreate stops at the tab view while no tab module is registered).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase {
    protected ActivityController<Main> controller;
    protected Main main;

    @Before
    public void startLauncher() {
        controller = Robolectric.buildActivity(Main.class);
        try {
            controller.create();
        } catch (RuntimeException expectedUntilTabModule) {
            Log.i("EngineTestBase", "launcher onCreate stopped: " + expectedUntilTabModule);
        }
        main = controller.get();
    }

    @After
    public void stopGLThread() {
        if (JJActivity.getGLSurfaceView() != null) {
            ((JLSurfaceView) JJActivity.getGLSurfaceView()).m_GLThread.requestExitAndWait();
        }
        JJActivity.m_JLPlayer = null;
        // Each test is a new start of the app: the next application runs its main-process init again.
        JJApplication.m_bIsMasterCreated = false;
    }

    /** Waits for the Lua callback with this handle and returns the text it was called with. */
    protected static String lua(int handle) {
        return luaCalls(handle, 1, 5000).get(0);
    }

    /** Waits for n calls of this handle and returns their texts in order. */
    protected static List<String> lua(int handle, int n) {
        return luaCalls(handle, n, 5000);
    }

    /** True when no Lua callback with this handle arrives within a short wait. */
    protected static boolean noLua(int handle) {
        return luaCalls(handle, 1, 300).isEmpty();
    }

    private static List<String> luaCalls(int handle, int n, long wait) {
        String prefix = "callLuaFunctionWithString handle=" + handle + " arg=";
        long end = System.currentTimeMillis() + wait;
        List<String> calls = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            calls.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JJLuaJavaBridge.TAG)) {
                if (item.msg.startsWith(prefix)) {
                    calls.add(item.msg.substring(prefix.length()));
                }
            }
            if (calls.size() >= n) {
                return calls;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (wait > 1000) {
            fail("Lua callback " + handle + " came " + calls.size() + " of " + n + " times");
        }
        return calls;
    }
}
