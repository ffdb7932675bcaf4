package cn.jj.rn.discovery;

import android.os.Environment;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.base.JJApplication;
import cn.jj.module_tab.tab.Tab;
import cn.jj.rn.RNTestBase;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.RNInterface;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.discovery.provider.LoginProvider;
import cn.jj.rn.discovery.provider.TeamProvider;
import cn.jj.rn.kernel.DolphinCoreJNI;
import cn.jj.rn.kernel.MainInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app is started by Robolectric with its launcher, and the host lobby opens React Native for
 * "discovery" with discovery support on (RNInterface.loadRNContext), as the lobby does. Host
 * messages go in as Lua sends them (AndroidInterface.sendMsgToRN); what goes back to the host
 * reaches Lua's common bridge callback through the base service and the GL thread ({@link #host}),
 * JS events come from the catalyst instance, kernel calls from the kernel stand-in's note.
 */
public abstract class DiscoveryTestBase extends EngineTestBase {
    /** Lua's callback for what RN sends to the host. */
    protected static final int HOST = 71;

    @Before
    public void openDiscovery() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RNInterface.loadRNContext("discovery", 1);
        ShadowLooper.idleMainLooper();
        AndroidInterface.registeCommonBridgeCallback(HOST);
        send("common", "{}");
        DolphinCoreJNI.calls.clear();
    }

    /** What reached Lua's host callback so far, in order. */
    protected static List<String> host() {
        RNTestBase.glIdle();
        return lua(HOST, 0);
    }

    @After
    public void newStartNext() {
        // one JVM runs the class: each test is a new start of the app, of its RN context and kernel
        JJApplication.m_bIsMasterCreated = false;
        new MainInterface().CloseCore();
        RNUtil.setRNCommonLoaded(RNUtil.BUNDLE_NOT_LOADED);
        LoginProvider.provider = null;
        TeamProvider.instance = null;
        Tab.mInstance = null;
    }

    protected String send(String product, String data) {
        JSONObject o = new JSONObject();
        o.put("productName", product);
        o.put("data", JSON.parse(data));
        String r = AndroidInterface.sendMsgToRN(o.toJSONString());
        ShadowLooper.idleMainLooper();
        return r;
    }

    protected String toDiscovery(int type, Object data) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("data", data);
        return send("discovery", o.toJSONString());
    }

    /** Runs the main looper until the condition holds (background threads answer), or 5 s pass. */
    protected static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The messages to the host with the given data type, as "type/teamType data". */
    protected List<JSONObject> hostMsgs(int type) {
        List<JSONObject> r = new ArrayList<>();
        for (String m : host()) {
            JSONObject d = JSON.parseObject(m).getJSONObject("data");
            if (d != null && d.getIntValue("type") == type) {
                r.add(d);
            }
        }
        return r;
    }

    protected CatalystInstance catalyst() {
        return ContextHolder.getReactApplicationContext().getCatalystInstance();
    }

    /** The payload of the last JS device event of this name, or null. */
    protected ReadableMap event(String name) {
        ReadableMap r = null;
        for (Object[] c : catalyst().getJSCalls()) {
            Object[] a = (Object[]) c[2];
            if ("emit".equals(c[1]) && name.equals(a[0])) {
                r = (ReadableMap) a[1];
            }
        }
        return r;
    }

    /** The JS device events sent so far, as "name payload". */
    protected List<String> jsEvents() {
        List<String> r = new ArrayList<>();
        for (Object[] c : catalyst().getJSCalls()) {
            if ("emit".equals(c[1])) {
                Object[] a = (Object[]) c[2];
                r.add(a[0] + " " + (a.length > 1 ? a[1] : ""));
            }
        }
        return r;
    }
}
