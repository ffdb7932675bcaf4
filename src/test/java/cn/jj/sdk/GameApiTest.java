/*
 * Calls the game-side static API with no channel configured and checks what reaches Lua for each
 * handle. Each channel request answers with the same no-channel failure, so answersNoChannel runs
 * one call and compares the answer for its handle. Other tests check the core values the launcher
 * set up, lifecycle forwarding, and the boot listener that hears the kernel's connect.
 */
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
 * The game-side static API. The build names no channel in its meta-data
 * (cn.jj.sdk.channeltype), so every channel request answers failed at once; the core side runs.
 */
public class GameApiTest extends SdkTestBase {
    /**
     * The failure body a channel request sends to Lua when no channel was made.
     */
    private static final String NO_CHANNEL = "{\"retCode\":1,\"retMsg\":\"no channel\"}";

    private void answersNoChannel(int handle, Runnable call) {
        call.run();
        assertEquals(NO_CHANNEL, lua(handle));
    }

    @Test
    public void bootInApplication() {
        // Set true before init; with no channel, isAppInit still reports false afterwards.
        JJAggregationManager.isAppInitSuccess = true;
        JJAggregationManager.initInApplication(app);
        assertFalse(JJAggregationManager.isAppInit());
        assertFalse(JJAggregationManager.isTestMode());
        // the config listener set at boot hears the kernel's proxy connect
        AggregationManager am = AggregationManager.getInstance(app);
        // Cleared so the assert shows that the connect event set it; the event is delivered once
        // the main looper is idled.
        am.serviceConnected = false;
        core.kernelEventCallback.OnNotifyConnectSuccess(2);
        ShadowLooper.idleMainLooper();
        assertTrue(am.serviceConnected);
        JJAggregationManager.onTerminate();
    }

    @Test
    public void launcherOpensTheCore() {
        // Values the launcher's start gave the core.
        assertEquals(100057, core.appId);
        assertEquals(10000, core.promoteId);
        assertEquals(1, core.packageId);
        assertTrue(core.isKernelOpen());
        assertTrue(kernel.sent.get("setDeviceInfo").contains("\"OSType\""));
        assertTrue(kernel.sent.get("setAesKey").contains("EncryptedAesKey"));
        // Recorded as the digit '0' plus the server type, so the type was 1.
        assertEquals("1", kernel.sent.get("setSvrInfo"));
        assertFalse("the channel splash init has no channel to answer 0", JJAggregationManager.isActivityInit());
    }

    @Test(timeout = 30000)
    public void lifecycleForwarding() throws Exception {
        // Runs the main activity through a full round of lifecycle callbacks, plus result and
        // permission callbacks; none of them sends an answer to Lua.
        controller.start().postCreate(null).resume().pause().stop().restart().start().resume().newIntent(new Intent());
        main.onActivityResult(1, 0, null);
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("[]", answers());
        controller.pause().stop().destroy();
    }

    @Test(timeout = 30000)
    public void channelLogin() {
        answersNoChannel(41, () -> JJAggregationManager.channelLogin(1, 41));
        // The login handle is kept as the common login callback.
        assertEquals(41, JJAggregationManager.loginCommonCallback);
    }

    @Test(timeout = 30000)
    public void channelLogout() {
        answersNoChannel(51, () -> JJAggregationManager.channelLogout(51));
    }

    @Test(timeout = 30000)
    public void goodsList() {
        answersNoChannel(61, () -> JJAggregationManager.getGoodsList(61));
    }

    @Test(timeout = 30000)
    public void pay() {
        answersNoChannel(71, () -> JJAggregationManager.doPay("1001", 1, 71));
    }

    @Test(timeout = 30000)
    public void oidRequestToken() {
        answersNoChannel(81, () -> JJAggregationManager.getOIDRequestToken(81));
    }

    @Test(timeout = 30000)
    public void uploadUserInfo() {
        answersNoChannel(91, () -> JJAggregationManager.uploadUserInfo("{\"roleId\":\"r1\"}", 91));
    }

    @Test(timeout = 30000)
    public void realName() {
        answersNoChannel(101, () -> JJAggregationManager.getRealNameInfo(101));
        answersNoChannel(102, () -> JJAggregationManager.authRealNameInfo(102));
    }

    @Test(timeout = 30000)
    public void onlineTimePauseExit() {
        answersNoChannel(111, () -> JJAggregationManager.getGameOnlineTime(111));
        answersNoChannel(112, () -> JJAggregationManager.gameExit(112));
        String[] got = {null};
        TKAggregationSDK.getInstance(app).gamePause(main, (c, m) -> got[0] = c + m);
        // gamePause answers through its own callback; code 1 and message "no channel" join to "1no
        // channel".
        assertEquals("1no channel", got[0]);
    }

    @Test
    public void channelFacts() {
        // With no channel: type 0, an empty name, and the channel-kind and support checks false.
        assertEquals(0, JJAggregationManager.getChannelType());
        assertEquals("", JJAggregationManager.getChannelName());
        assertFalse(JJAggregationManager.isYYBChannel());
        assertFalse(JJAggregationManager.isSupport("SUPPORT_LOGOUT"));
    }
}
