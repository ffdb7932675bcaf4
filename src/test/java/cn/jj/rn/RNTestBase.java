package cn.jj.rn;

import static org.junit.Assert.assertNotNull;

import cn.jj.base.JJApplication;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.RNInterface;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        JJApplication.m_bIsMasterCreated = false;
        ModuleLifeCycleManager.moduleLifeCycleList.clear();
        RNUtil.setRNCommonLoaded(RNUtil.BUNDLE_NOT_LOADED);
        RNUtil.clearAllLoadedScript();
        ReactNativeApplication.mInstance = null;
        ContextHolder.context = null;
        RNDialogUtil.rnDialogLayout = null;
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

    protected static List<Object[]> jsCalls() {
        ReactContext context = ReactNativeApplication.getInstance().getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        return context.getCatalystInstance().getJSCalls();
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
