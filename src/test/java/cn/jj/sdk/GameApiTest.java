package cn.jj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jj.aggregationsdk.AggregationManager;
import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.thirds.aggregationsdk.JJAggregationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 1-12: the game-side static API. The build names no channel in its meta-data
 * (cn.jj.sdk.channeltype), so every channel request answers failed at once; the core side runs.
 */
public class GameApiTest extends SdkTestBase {
    private static final String NO_CHANNEL = " {\"retCode\":1,\"retMsg\":\"no channel\"}";

    private void answersNoChannel(int handle, Runnable call) {
        lua.clear();
        call.run();
        assertEquals(handle + NO_CHANNEL, lua.get(0));
    }

    @Test
    public void job01_bootInApplication() {
        JJAggregationManager.isAppInitSuccess = true;
        JJAggregationManager.initInApplication(app);
        assertFalse(JJAggregationManager.isAppInit());
        assertFalse(JJAggregationManager.isTestMode());
        // the config listener set at boot hears the kernel's proxy connect
        AggregationManager am = AggregationManager.getInstance(app);
        am.serviceConnected = false;
        core.kernelEventCallback.OnNotifyConnectSuccess(2);
        ShadowLooper.idleMainLooper();
        assertTrue(am.serviceConnected);
        JJAggregationManager.onTerminate();
    }

    @Test
    public void job02_initInActivityOpensTheCore() {
        core.mInit = false;
        core.closeKernel();
        AggregationManager.getInstance(app).initStarted = false;
        JJAggregationManager.initInActivity(activity);
        assertEquals(100057, core.appId);
        assertEquals(10000, core.promoteId);
        assertEquals(1, core.packageId);
        assertTrue(core.isKernelOpen());
        assertTrue(kernel.sent.get("setDeviceInfo").contains("\"OSType\""));
        assertTrue(kernel.sent.get("setAesKey").contains("EncryptedAesKey"));
        assertEquals("1", kernel.sent.get("setSvrInfo"));
        assertFalse("the channel splash init has no channel to answer 0", JJAggregationManager.isActivityInit());
    }

    @Test
    public void job03_lifecycleForwarding() {
        JJAggregationManager.onCreate(activity);
        JJAggregationManager.onStart(activity);
        JJAggregationManager.onResume(activity);
        JJAggregationManager.onPause(activity);
        JJAggregationManager.onStop(activity);
        JJAggregationManager.onRestart(activity);
        JJAggregationManager.onNewIntent(new Intent());
        JJAggregationManager.onActivityResult(1, 0, null);
        JJAggregationManager.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        JJAggregationManager.onDestroy(activity);
        assertTrue(lua.isEmpty());
    }

    @Test
    public void job04_channelLogin() {
        answersNoChannel(41, () -> JJAggregationManager.channelLogin(1, 41));
        assertEquals(41, JJAggregationManager.loginCommonCallback);
    }

    @Test
    public void job05_channelLogout() {
        answersNoChannel(51, () -> JJAggregationManager.channelLogout(51));
    }

    @Test
    public void job06_goodsList() {
        answersNoChannel(61, () -> JJAggregationManager.getGoodsList(61));
    }

    @Test
    public void job07_pay() {
        answersNoChannel(71, () -> JJAggregationManager.doPay("1001", 1, 71));
    }

    @Test
    public void job08_oidRequestToken() {
        answersNoChannel(81, () -> JJAggregationManager.getOIDRequestToken(81));
    }

    @Test
    public void job09_uploadUserInfo() {
        answersNoChannel(91, () -> JJAggregationManager.uploadUserInfo("{\"roleId\":\"r1\"}", 91));
    }

    @Test
    public void job10_realName() {
        answersNoChannel(101, () -> JJAggregationManager.getRealNameInfo(101));
        answersNoChannel(102, () -> JJAggregationManager.authRealNameInfo(102));
    }

    @Test
    public void job11_onlineTimePauseExit() {
        answersNoChannel(111, () -> JJAggregationManager.getGameOnlineTime(111));
        answersNoChannel(112, () -> JJAggregationManager.gameExit(112));
        String[] got = {null};
        TKAggregationSDK.getInstance(app).gamePause(activity, (c, m) -> got[0] = c + m);
        assertEquals("1no channel", got[0]);
    }

    @Test
    public void job12_channelFacts() {
        assertEquals(0, JJAggregationManager.getChannelType());
        assertEquals("", JJAggregationManager.getChannelName());
        assertFalse(JJAggregationManager.isYYBChannel());
        assertFalse(JJAggregationManager.isSupport("SUPPORT_LOGOUT"));
    }
}
