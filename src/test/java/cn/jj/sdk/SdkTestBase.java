package cn.jj.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jj.aggregationsdk.AggregationManager;
import cn.jj.base.EngineTestBase;
import cn.jj.base.JJActivity;
import cn.jj.base.JJLuaJavaBridge;
import cn.jj.module_ui.manager.VideoManager;
import cn.jj.router.JJRouter;
import cn.jj.www.jjopenplatformkernel.KernelInterface;
import jj.sdk.core.manager.JJCoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app is started by Robolectric and its launcher is created, which opens the SDK core as the
 * host activity does (JJActivity.onCreate: JJAggregationManager.initInActivity). The kernel is the C
 * stand-in, seen through a subclass that notes what the Java side sends; replies are driven into
 * KernelEventCallback as the kernel sends them. What goes back to the game reaches Lua through the
 * base service and the engine's GL thread, and is read from the Lua bridge's log.
 */
public abstract class SdkTestBase extends EngineTestBase {
    /** The kernel library as the core calls it; each noted call keeps its last payload. */
    public static class Kernel extends KernelInterface {
        public final Map<String, String> sent = new HashMap<>();
        public String user = "";
        public int answer = 0;

        int rec(String name, byte[] data, int r) {
            sent.put(name, data == null ? "" : new String(data));
            return answer != 0 ? answer : r;
        }
        @Override public byte[] getCurrentUserLoginInfo() { return user.getBytes(); }
        @Override public int login(byte t, byte[] d) { return rec("login" + t, d, super.login(t, d)); }
        @Override public int allPartnerUserLogin(byte[] d) { return rec("allPartnerUserLogin", d, super.allPartnerUserLogin(d)); }
        @Override public int commonRequest(byte[] d) { return rec("commonRequest", d, super.commonRequest(d)); }
        @Override public int getAOSToken(byte[] d) { return rec("getAOSToken", d, super.getAOSToken(d)); }
        @Override public int queryPayConfInfo(byte[] d) { return rec("queryPayConfInfo", d, super.queryPayConfInfo(d)); }
        @Override public int queryPayOrderInfo(byte[] d) { return rec("queryPayOrderInfo", d, super.queryPayOrderInfo(d)); }
        @Override public int payCommonRequest(byte[] d) { return rec("payCommonRequest", d, super.payCommonRequest(d)); }
        @Override public int register(byte[] d) { return rec("register", d, super.register(d)); }
        @Override public int getSMSCheckCode(byte[] d) { return rec("getSMSCheckCode", d, super.getSMSCheckCode(d)); }
        @Override public int bindMobile(byte[] d) { return rec("bindMobile", d, super.bindMobile(d)); }
        @Override public int changeBindMobile(byte[] d) { return rec("changeBindMobile", d, super.changeBindMobile(d)); }
        @Override public int openMobileLogin(byte[] d) { return rec("openMobileLogin", d, super.openMobileLogin(d)); }
        @Override public int setRealIDInfo(byte[] d) { return rec("setRealIDInfo", d, super.setRealIDInfo(d)); }
        @Override public int regMsgRecv(byte[] d) { return rec("regMsgRecv", d, super.regMsgRecv(d)); }
        @Override public int deleteMsg(byte[] d) { return rec("deleteMsg", d, super.deleteMsg(d)); }
        @Override public int queryEventByTag(byte[] d) { return rec("queryEventByTag", d, super.queryEventByTag(d)); }
        @Override public int activateDevice(byte[] d) { return rec("activateDevice", d, super.activateDevice(d)); }
        @Override public int setDeviceInfo(byte[] d) { return rec("setDeviceInfo", d, super.setDeviceInfo(d)); }
        @Override public int importOldData(byte[] d) { return rec("importOldData", d, super.importOldData(d)); }
        @Override public int setAesKey(byte[] d) { return rec("setAesKey", d, super.setAesKey(d)); }
        @Override public int setSvrInfo(byte t) { return rec("setSvrInfo", new byte[]{(byte) ('0' + t)}, super.setSvrInfo(t)); }
    }

    protected Application app;
    protected JJCoreManager core;
    protected Kernel kernel;

    /** Each test is a new start of the app: the launcher opens a core that is not open yet. */
    @Before
    @Override
    public void startLauncher() {
        app = RuntimeEnvironment.getApplication();
        core = newStart(app, kernel = new Kernel());
        VideoManager.m_Instance = null; // the first start's loading video went with its looper
        super.startLauncher();
    }

    /** The SDK core as at a new start of the app, on this kernel: the next open runs its init again. */
    public static JJCoreManager newStart(Application app, KernelInterface kernel) {
        JJCoreManager core = JJCoreManager.getInstance(app);
        core.closeKernel();
        core.kernelInterface = kernel;
        core.mInit = false;
        AggregationManager.getInstance(app).initStarted = false;
        return core;
    }

    /** A reply as the kernel delivers it: its callback thread, then the main looper. */
    protected void reply(int protocol, int code, String json) {
        core.kernelEventCallback.OnNotifyMsg(protocol, code, json.getBytes());
        ShadowLooper.idleMainLooper();
    }

    /** Holds "code data" of the next dispatch on a router code. */
    protected static String[] route(int code) {
        String[] got = {null};
        JJRouter.addCallback(code, (c, d) -> got[0] = c + " " + d, true);
        return got;
    }

    /** Each answer that reached Lua so far, in order, as "handle:retCode", once the GL thread ran its queue. */
    protected static String answers() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        ShadowLooper.idleMainLooper();
        JJActivity.getGLSurfaceView().queueEvent(ran::countDown);
        assertTrue("GL thread ran its queue", ran.await(5, TimeUnit.SECONDS));
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JJLuaJavaBridge.TAG)) {
            got.add(item.msg.replaceAll("(?s)callLuaFunctionWithString handle=(\\d+) arg=\\{\"retCode\":(-?\\d+).*", "$1:$2"));
        }
        return got.toString();
    }
}
