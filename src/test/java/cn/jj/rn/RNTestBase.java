package cn.jj.rn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.jj.base.AndroidInterface;
import cn.jj.base.JJActivity;
import cn.jj.base.JJApplication;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_tab.tab.Tab;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.RNInterface;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The RN runtime is the stand-in: no JS runs, and what native code sends to JS is read from the
 * calls that the CatalystInstance records (module, method, arguments).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RNTestBase {

    /** Each test is a new start of the app: the state that this one left in statics goes. */
    @After
    public void freshStart() {
        startAfresh();
    }

    public static void startAfresh() {
        JJApplication.m_bIsMasterCreated = false;
        Tab.mInstance = null;
        ModuleLifeCycleManager.moduleLifeCycleList.clear();
        RNUtil.setRNCommonLoaded(RNUtil.BUNDLE_NOT_LOADED);
        RNUtil.clearAllLoadedScript();
        ReactNativeApplication.mInstance = null;
        ContextHolder.context = null;
        RNDialogUtil.rnDialogLayout = null;
    }

    /** The lobby tab and the discovery tab (index 2, where RN pages show), as Lua hands them to initTab. */
    public static final String TABS = "[{\"id\":\"lobby\",\"index\":\"0\",\"bgColor\":\"#FF112233\",\"nightBgColor\":\"#FF000000\",\"dayNightModel\":1},"
            + "{\"id\":\"discovery\",\"index\":\"2\",\"bgColor\":\"#FF445566\",\"nightBgColor\":\"#FF000000\",\"dayNightModel\":1}]";

    /** The launcher shown as the system shows it; then Lua sets the theme and the tab bar and opens the discovery tab. */
    public static void openDiscoveryTab(ActivityController<Main> launcher) {
        launcher.start().postCreate(null).resume().visible();
        idle();
        AndroidInterface.setThemeId(7);
        AndroidInterface.initTab(TABS, 7);
        AndroidInterface.setTabHostSwitch(2);
        idle();
    }

    /** Runs the main looper until the engine's GL thread has run what was queued on it. */
    public static void glIdle() {
        CountDownLatch ran = new CountDownLatch(1);
        ShadowLooper.idleMainLooper();
        JJActivity.getGLSurfaceView().queueEvent(ran::countDown);
        try {
            assertTrue("GL thread ran its queue", ran.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The native module of this class in the running context. */
    protected static <T extends NativeModule> T module(Class<T> type) {
        return ContextHolder.getReactApplicationContext().getNativeModule(type);
    }

    /** Argument types that the bridge can pass from JS (RN's JavaMethodWrapper refuses others). */
    private static final List<Class<?>> JS_TYPES = List.of(boolean.class, Boolean.class, int.class, Integer.class,
            double.class, Double.class, float.class, Float.class, String.class, ReadableMap.class, ReadableArray.class,
            Callback.class, Promise.class);

    /** Calls the @ReactMethod of this name as the bridge does for a JS call. */
    protected static void js(Object module, String name, Object... args) {
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                for (Class<?> t : m.getParameterTypes()) {
                    assertTrue("unknown param/argument class: " + t, JS_TYPES.contains(t));
                }
                try {
                    m.setAccessible(true);
                    m.invoke(module, args);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() == null ? e : e.getCause());
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no @ReactMethod " + name);
    }

    /** A JS callback: keeps what it was invoked with, refusing what the bridge cannot pass to JS. */
    protected static class Answers implements Callback {
        public final List<Object[]> got = new ArrayList<>();

        @Override public void invoke(Object... args) {
            for (Object a : args) {
                assertTrue("Cannot convert argument of type " + (a == null ? null : a.getClass()), a == null || a instanceof Boolean
                        || a instanceof Integer || a instanceof Double || a instanceof Float || a instanceof String
                        || a instanceof WritableMap || a instanceof WritableArray);
            }
            got.add(args);
        }

        public Object arg() { return got.get(got.size() - 1)[0]; }

        public ReadableMap map() { return (ReadableMap) arg(); }
    }

    /** A JS promise: keeps its value, or the error code and message. */
    protected static class Answer implements Promise {
        public Object value;
        public String error;
        public boolean settled;

        @Override public void resolve(Object v) { value = v; settled = true; }
        @Override public void reject(String code, String message) { error = code + ":" + message; settled = true; }
        @Override public void reject(String code, Throwable t) { reject(code, t.getMessage()); }
        @Override public void reject(String code, String message, Throwable t) { reject(code, message); }
        @Override public void reject(Throwable t) { reject("", t.getMessage()); }
    }

    /** Starts the runtime for a product as the host does, and waits for its context. */
    protected static ReactApplicationContext startRuntime(String product, int supportLevel) {
        RNInterface.loadRNContext(product, supportLevel);
        idle();
        assertNotNull("RN context created", ContextHolder.getReactApplicationContext());
        return ContextHolder.getReactApplicationContext();
    }

    /** Runs what is posted to the main thread, with a short wait for background loads. */
    protected static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static ReactContext jsContext() {
        return ReactNativeApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    protected static List<Object[]> jsCalls() {
        return jsContext().getCatalystInstance().getJSCalls();
    }

    /** The arguments of each JS call to module.method, in order. */
    protected static List<Object[]> calls(String module, String method) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] c : jsCalls()) {
            if (c[0].equals(module) && c[1].equals(method)) {
                out.add((Object[]) c[2]);
            }
        }
        return out;
    }

    /** The payloads of each device event of this name that native code emitted to JS. */
    protected static List<Object> events(String name) {
        List<Object> out = new ArrayList<>();
        for (Object[] a : calls("RCTDeviceEventEmitter", "emit")) {
            if (a[0].equals(name)) {
                out.add(a.length > 1 ? a[1] : null);
            }
        }
        return out;
    }
}
