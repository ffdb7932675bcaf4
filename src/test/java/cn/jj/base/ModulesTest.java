/*
 * Exercises the launcher's module plumbing and checks the results against the Lua call log read by
 * the base class. A lifecycle module placed in ModuleLifeCycleManager's static list receives the
 * activity's result and back-key calls. The base service and the router deliver strings to Lua
 * handles. ModuleManager.handleMessage finds a static method by name through a class loader and
 * passes it a proxy built from the given InvocationHandler. The lifecycle list and the router's
 * handle are static, so what one test puts there can still be there for the next.
 */
package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import cn.jj.module.ModuleManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.lifecycle.ModuleLifeCycleBase;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.router.RouterManager;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The host screen, the module registry, the base service, router and plug-in bridge. */
public class ModulesTest extends EngineTestBase {

    /** A registered module sees the activity's events and takes the back key first. */
    @Test
    public void registeredModuleGetsLifecycleAndBackKey() {
        List<String> seen = new ArrayList<>();
        ModuleLifeCycleBase module = new ModuleLifeCycleBase() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("result " + requestCode);
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                seen.add("key " + keyCode);
                return true;
            }
        };
        // The module goes to the front of the static list before registerModule runs, and the
        // count check expects it there exactly once, so registering a module that is already
        // listed adds no duplicate.
        ModuleLifeCycleManager.moduleLifeCycleList.add(0, module);
        try {
            Modularization.registerModule(module);
            assertEquals(1, ModuleLifeCycleManager.moduleLifeCycleList.stream().filter(m -> m == module).count());
            main.onActivityResult(40, 0, null);
            // onKeyDown returns true only because the module's handler returned true; the seen
            // list shows it got code 4, which is KEYCODE_BACK.
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(List.of("result 40", "key 4"), seen);
        } finally {
            // Removed in finally because the list is static and the module would otherwise stay in
            // it for later tests.
            ModuleLifeCycleManager.moduleLifeCycleList.remove(module);
        }
        // With no feedback module registered, its calls fall to the default and nothing goes to Lua.
        AndroidInterface.startFeedbackFunction("{}", 30);
        // noLua waits about 300 ms and is true only when the bridge logged nothing for handle 30
        // in that time.
        assertTrue(noLua(30));
    }

    /** Modules call back into Lua through the base service; waiting blocks until Lua ran. */
    @Test
    public void baseServiceRunsLuaOnGLThread() {
        // With true as the third argument, the call is expected to return only after Lua ran, so
        // the log is checked at once without the polling lua() helper.
        Modularization.getModuleInterfaceBase().runOnGLThread(51, "waited", true);
        assertTrue(ShadowLog.getLogsForTag(JJLuaJavaBridge.TAG).stream()
                .anyMatch(i -> i.msg.endsWith("handle=51 arg=waited")));
        Modularization.getModuleInterfaceBase().runOnGLThread(52, "{\"a\":1}");
        Modularization.getModuleInterfaceBase().runOnGLThread(0, "nobody");
        assertEquals("{\"a\":1}", lua(52));
        assertTrue(noLua(0));

        // Landscape is read from the screenConfig preferences: false before anything is written,
        // then true once isLandscape is committed.
        assertFalse(Modularization.getModuleInterfaceBase().isOrientationLandscape());
        RuntimeEnvironment.getApplication().getSharedPreferences("screenConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("isLandscape", true).commit();
        assertTrue(AndroidInterface.isOrientationLandscape());
    }

    /** The router sends sub-module news to the last handle Lua registered, and messages to the screen. */
    @Test
    public void routerNotifiesLastRegisteredHandle() {
        // The second registration replaces the first: notifySubModules reaches handle 62, and 61
        // stays silent.
        AndroidInterface.initRouterHandler(61);
        AndroidInterface.initRouterHandler(62);
        RouterManager.getInstance().notifySubModules("{\"route\":\"rn\"}");
        assertEquals("{\"route\":\"rn\"}", lua(62));
        assertTrue(noLua(61));

        // A router message carries the Lua handle under "callback" and the text under "jsondata"
        // in its data bundle; with what set to 5, that text is expected at handle 63.
        Message msg = Message.obtain();
        msg.what = 5;
        Bundle data = new Bundle();
        data.putInt("callback", 63);
        data.putString("jsondata", "via handler");
        msg.setData(data);
        RouterManager.getInstance().sendMessage(msg);
        assertEquals("via handler", lua(63));
    }

    /** The plug-in bridge calls a static (int, String, proxy) method by name. */
    @Test
    public void pluginBridgeCallsStaticMethod() {
        InvocationHandler handler = (proxy, method, args) -> "ran";
        // The arguments are the loader, the proxy's handler, the target class, the interface the
        // proxy implements, the method name, and the int and String; PluginTarget.call returns
        // "3:go:true", whose last part shows that a non-null proxy was passed.
        String result = ModuleManager.getInstance().handleMessage(getClass().getClassLoader(), handler,
                PluginTarget.class.getName(), Runnable.class.getName(), "call", 3, "go");
        assertEquals("3:go:true", result);
        // A null class loader gives "error", and a method name the target lacks gives an empty
        // string.
        assertEquals("error", ModuleManager.getInstance().handleMessage(null, handler,
                PluginTarget.class.getName(), Runnable.class.getName(), "call", 3, "go"));
        assertEquals("", ModuleManager.getInstance().handleMessage(getClass().getClassLoader(), handler,
                PluginTarget.class.getName(), Runnable.class.getName(), "missing", 3, "go"));
    }

    /**
     * call has the static (int, String, interface) shape the bridge looks up, with Runnable as the
     * proxy's interface.
     */
    public static class PluginTarget {
        public static String call(int cmd, String param, Runnable proxy) {
            return cmd + ":" + param + ":" + (proxy != null);
        }
    }
}
