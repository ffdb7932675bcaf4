/*
 * Starts a real channel adapter from the app's meta-data and checks, by handle and retCode, which
 * answers reach Lua for login, pay and real-name calls. Each test writes the channel type and
 * config, runs the three start calls, then makes game calls whose kernel replies are driven in
 * through reply(). The kernel here always reports a pay configuration, so pay requests go on to
 * the kernel instead of failing at once.
 */
package cn.jj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.channel.ChannelTestBase;
import cn.jj.channel.separate.merged.TKMergedChannel360;
import cn.jj.thirds.aggregationsdk.JJAggregationManager;

import channel.manager.ChannelManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Channel answers as the game hears them: the build names the channel in its meta-data
 * (cn.jj.sdk.channeltype), the app makes and starts it as at its start, the game calls
 * JJAggregationManager, and the kernel plays the game server (it holds a pay configuration).
 */
public class ChannelAnswersTest extends SdkTestBase {
    @Before
    public void serverAndUser() {
        // Assigned to both the core and the kernel field so that the calls recorded in kernel.sent
        // are the ones the core makes.
        core.kernelInterface = kernel = new Kernel() {
            @Override public boolean isExistPayConfInfo() { return true; }
            @Override public byte[] getPayConfInfo() { return "{\"PayConf\":\"conf\"}".getBytes(); }
        };
        // Set before each test and cleared after it; system properties are JVM-wide, so without
        // the clear the value would carry into other test classes in the same run.
        System.setProperty("standin.user", "alice");
    }

    @After
    public void noUser() {
        System.clearProperty("standin.user");
    }

    private Object channel(int type, String config) {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Written before the start calls below so that they see this channel type and config.
        meta.putInt("cn.jj.sdk.channeltype", type);
        meta.putString("cn.jj.sdk.channelconfig", config);
        JJAggregationManager.attachBaseContext(app);
        JJAggregationManager.initInApplication(app);
        JJAggregationManager.onCreate(main);
        // Returns the adapter the manager built, so a test can reach its fields.
        return ChannelManagerImpl.getOrCreate(app).channel;
    }

    private void login(int handle) {
        JJAggregationManager.channelLogin(1, handle);
        // Protocol 38 with UserID 7 is driven in as the kernel's login reply; the answer reaches
        // Lua under the handle given to channelLogin.
        reply(38, 0, "{\"UserID\":7}");
    }

    private void pay(int mode, int handle, String payInfo) {
        JJAggregationManager.doPay(ChannelTestBase.ORDER, mode, handle);
        reply(206, 0, "{\"PayInfo\":\"" + payInfo + "\"}");
    }

    @Test(timeout = 30000)
    public void loginCallbackHearsTheAnswerAndLaterNoticesOnce() throws Exception {
        TKMergedChannel360 c = (TKMergedChannel360) channel(15, "{}");
        login(41);
        // Code 258 sent through the adapter's callback reaches Lua once, as 41:101, on the earlier
        // login handle.
        c.matrixCallback.execute(main, 258, "");
        // a YYB build sets the login callback again on each login
        for (int handle : new int[]{42, 43}) {
            TKAggregationSDK.getInstance(app).setLoginCallback(JJAggregationManager.loginChannelCallback);
            login(handle);
        }
        // 41:101 appears once: the later logins on 42 and 43, with the callback set again, add
        // only their own 0 answers.
        assertEquals("[41:0, 41:101, 42:0, 43:0]", answers());
    }

    @Test(timeout = 30000)
    public void anAnswerGoesToItsOwnRequestNotToAnUnansweredOne() throws Exception {
        channel(10, "{}");
        // Mode 3 on this channel gets no answer, so handle 71 stays open; the 206 reply after the
        // second pay goes only to 72, giving [72:202].
        pay(3, 71, "Price=6&Title=g");
        pay(0, 72, "Price=6&Title=g");
        assertEquals("the Baidu offline SDK never answers pay mode 3", "[72:202]", answers());
    }

    @Test(timeout = 30000)
    public void the360StandInNeitherPaysNorAuthenticates() throws Exception {
        channel(15, "{}");
        login(41);
        pay(3, 71, "amount=6&product_name=g&app_order_id=1");
        JJAggregationManager.authRealNameInfo(102);
        // Traced: login 41 answers 0, pay 71 answers 202 after its 206 reply, and real-name auth
        // 102 answers 1 with no reply driven in.
        assertEquals("[41:0, 71:202, 102:1]", answers());
    }

    @Test
    public void huLuXiaWithAConfigItCannotParseLetsTheAppStart() {
        channel(122, "not json");
        // The unparsable config does not throw out of channel(), and isAppInit still reports
        // false.
        assertFalse(JJAggregationManager.isAppInit());
    }
}
