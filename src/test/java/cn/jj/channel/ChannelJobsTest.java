/*
 * Exercises the merged and offline channels, the welcome activities, the ad SDK and the shutdown
 * receiver. Each job is checked by the "id:code" answers that the inherited listen records on the
 * router. Channels come from ChannelFactory by numeric type and get their application init with
 * CFG through channel(). A test signs a user in by setting the standin.user system property, which
 * the base class clears after each test. Where a job needs the game server, reply() feeds the
 * kernel callback the login or order answer and drains the main looper, so the answer is recorded
 * before the next assertion; results is cleared between phases so each assertion sees only its own
 * calls.
 */
package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import cn.jj.agregationadsdk.TKAggregationAdSDK;
import cn.jj.channel.activity.DouyuWelcomeActivity;
import cn.jj.channel.activity.SougouWelcomeActivity;
import cn.jj.channel.activity.ZhuoyiWelcomeActivity;
import cn.jj.channel.ad.callback.ITKAdCallback;
import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.broadcast.ShutdownBroadcastReceiver;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.separate.merged.TKMergedChannel360;
import cn.jj.channel.separate.merged.TKMergedChannelHuaWei;
import cn.jj.channel.separate.merged.TKMergedChannelYYB;
import cn.jj.channel.separate.offline.TKOfflineChannelMeizu;

import channel.manager.ChannelFactory;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.TKChannel;
import sdk.channel.tk.common.ChannelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The jobs of the merged and offline channels, the welcome screens and the ad channels, each
 * through the vendor stand-ins and the app's SDK core; the game server's part (the login reply, the
 * order's answer) is played at the kernel's boundary.
 */
public class ChannelJobsTest extends ChannelTestBase {
    /**
     * One configuration for every channel type here, holding the keys the different channels read,
     * so a single string lets all ten types in the first test answer 120:0.
     */
    static final String CFG = "{\"appId\":\"1\",\"appKey\":\"k\",\"API_KEY\":\"k\",\"PRIVATE_KEY\":\"k\",\"appName\":\"n\","
            + "\"zy_appid\":\"1\",\"zy_appkey\":\"k\",\"drawableId\":0,\"goodurl\":\"\"}";


    /**
     * Each call builds a new channel instance and runs its application init, so a listener on 120
     * records one more answer per call. The cast assumes the factory's product extends
     * AbstractTKChannel.
     */
    AbstractTKChannel channel(int type) throws Exception {
        TKChannel c = ChannelFactory.createChannel(type);
        c.initInApplication(app, CFG);
        return (AbstractTKChannel) c;
    }

    Activity activity() {
        // setup() drives the activity through create, start and resume, so channels receive a
        // resumed activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initInApplicationAndSplash() throws Exception {
        listen(120, 121);
        // Ten types, each expected to answer 120:0 exactly once, so the count of results must
        // equal types.length.
        int[] types = {12, 3, 4, 15, 7, 132, 13, 8, 10, 6};
        for (int t : types) channel(t);
        assertEquals(types.length, results.size());
        for (String r : results) assertEquals("120:0", r);
        results.clear();
        // An empty config is expected to give a single 120:1 and nothing more.
        ChannelFactory.createChannel(6).initInApplication(app, "");
        assertEquals("bad config answers once", "[120:1]", results.toString());
        results.clear();
        Activity a = activity();
        List<AbstractTKChannel> splash = new ArrayList<>();
        for (int t : new int[]{3, 4, 15, 132}) splash.add(channel(t));
        // channel() has just re-run the application init for the four splash types, adding four
        // 120 answers; clearing them leaves only the splash answers for the check below.
        results.clear();
        for (AbstractTKChannel c : splash) c.initInSplashActivity(a);
        assertEquals("[121:0, 121:0, 121:0, 121:0]", results.toString());
    }

    @Test
    public void loginSignsInTheNamedUserOrCancels() throws Exception {
        listen(122);
        Activity a = activity();
        int[] types = {4, 15, 132, 8, 3};
        // Without standin.user, five logins run but only the first four answers are checked
        // through subList, each expected to be 122:102; the fifth answer is left unchecked.
        for (int t : types) channel(t).channelLogin(a, 1);
        assertEquals("[122:102, 122:102, 122:102, 122:102]", results.subList(0, 4).toString());
        results.clear();
        // From here the property names a user, so each login completed by the PARTNER_LOGIN reply
        // should answer 122:0.
        System.setProperty("standin.user", "alice");
        for (int t : types) {
            channel(t).channelLogin(a, 1);
            reply(PARTNER_LOGIN, 0, "{\"UserID\":7}");
        }
        assertEquals("[122:0, 122:0, 122:0, 122:0, 122:0]", results.toString());
        results.clear();
        TKMergedChannelYYB yyb = (TKMergedChannelYYB) channel(7);
        // Type 7 gets onCreate before its login and logs in with 2 as the second argument rather
        // than 1.
        yyb.onCreate(a);
        yyb.channelLogin(a, 2);
        reply(PARTNER_LOGIN, 0, "{\"UserID\":7}");
        assertEquals("[122:0]", results.toString());
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        listen(125);
        Activity a = activity();
        // An order of "{}" lacks the fields of ORDER and is expected to answer 125:5 without any
        // server reply.
        channel(4).doPay(a, "{}", 0);
        assertEquals("[125:5]", results.toString());
        results.clear();
        // payInfo[i] is the PayInfo the server answer carries for types[i]'s order, so the two
        // arrays must stay aligned.
        String[] payInfo = {"cpOrderId=1&amount=6&cpUserInfo=u", "amount=6&product_name=g&app_order_id=1",
                "Price=6&Title=g&thirdpay=&Userdata=u", "cpOrderNum=1&subject=g&totalFee=6&dealPrice=6"};
        int[] types = {4, 15, 10, 6};
        System.setProperty("standin.user", "alice");
        for (int i = 0; i < types.length; i++) {
            AbstractTKChannel c = channel(types[i]);
            // Only the TKMergedChannel360 type is signed in before paying; the other three pay
            // without a login.
            if (c instanceof TKMergedChannel360) {
                c.channelLogin(a, 1);
                reply(PARTNER_LOGIN, 0, "{\"UserID\":7}");
            }
            pay(c, a, payInfo[i]);
        }
        // The first three types answer 125:202 and the last, type 6, answers 125:1.
        assertEquals("[125:202, 125:202, 125:202, 125:1]", results.toString());
    }

    @Test
    public void logoutExitRoleUploadOnlineTimeAndPause() throws Exception {
        // The expected list follows call order, not id order: three logouts (128), four exits
        // (129), two role uploads (126), one online-time query (133) and one pause (127).
        listen(126, 127, 128, 129, 133);
        Activity a = activity();
        channel(15).logout(a);
        channel(7).logout(a);
        channel(3).logout(a);
        channel(4).exit(a);
        channel(15).exit(a);
        channel(10).exit(a);
        channel(7).exit(a);
        channel(15).uploadUserInfo("{\"roleId\":\"1\",\"roleName\":\"r\"}");
        channel(132).uploadUserInfo("{\"roleId\":\"1\",\"roleName\":\"r\"}");
        channel(15).getGameOnlineTime(a);
        channel(10).gamePause(a);
        // Type 3's logout answers 231, type 7's exit answers 2 and type 15's online-time query
        // answers 321; every other call answers 0.
        assertEquals("[128:0, 128:0, 128:231, 129:0, 129:0, 129:0, 129:2, 126:0, 126:0, 133:321, 127:0]",
                results.toString());
    }

    @Test
    public void realNameInfoAndAuth() throws Exception {
        listen(130, 132);
        Activity a = activity();
        TKMergedChannel360 c = (TKMergedChannel360) channel(15);
        // Before any login the real-name query answers 130:1; after the login that follows, the
        // same call answers 130:301.
        c.getRealNameInfo(a);
        System.setProperty("standin.user", "alice");
        c.channelLogin(a, 1);
        reply(PARTNER_LOGIN, 0, "{\"UserID\":7}");
        c.getRealNameInfo(a);
        c.authRealName(a);
        // Type 3's auth answers 132:311, against 132:1 for the signed-in type 15.
        channel(3).authRealName(a);
        assertEquals("no real-name record", "[130:1, 130:301, 132:1, 132:311]", results.toString());
    }

    @Test
    public void sdkNotices() throws Exception {
        listen(122);
        TKMergedChannelYYB yyb = (TKMergedChannelYYB) channel(7);
        // The type field is set before each notice: type 1 on the time-limit notice is expected to
        // give 122:111, type 3 on the login-limit notice 122:112.
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 1;
        yyb.antiAddictListener.onTimeLimitNotify(ret);
        ret.type = 3;
        yyb.antiAddictListener.onLoginLimitNotify(ret);
        ((TKMergedChannelHuaWei) channel(3)).antiAddictionCallback.onExit();
        System.setProperty("standin.user", "alice");
        Activity a = activity();
        TKMergedChannel360 c = (TKMergedChannel360) channel(15);
        c.channelLogin(a, 1);
        reply(PARTNER_LOGIN, 0, "{\"UserID\":7}");
        // After the login's 122:0, the matrix callback given 258 is expected to answer 122:101.
        c.matrixCallback.execute(a, 258, "");
        // In call order: the two anti-addiction notices, the exit of type 3's anti-addiction
        // callback (101), the login (0), then the matrix callback (101).
        assertEquals("[122:111, 122:112, 122:101, 122:0, 122:101]", results.toString());
    }

    @Test
    public void missedOrders() throws Exception {
        // The cost status is kept per open id as a JSON object mapping an order id to a string
        // status; setting then clearing "jj1" leaves "{}".
        ChannelConfig.setCostStatus(app, "open1", "jj1", 1);
        assertEquals("{\"jj1\":\"1\"}", ChannelConfig.loadCostStatus(app, "open1"));
        ChannelConfig.clearCostStatus(app, "open1", "jj1");
        assertEquals("{}", ChannelConfig.loadCostStatus(app, "open1"));
        listen(125);
        TKOfflineChannelMeizu meizu = (TKOfflineChannelMeizu) channel(8);
        // onCreate gives the channel its activity before the pay result; an onPayResult with code
        // -1 and an order id in the bundle is expected to answer 125:0.
        meizu.onCreate(activity());
        Bundle order = new Bundle();
        order.putString("orderId", "o1");
        meizu.onPayResult(-1, order, "");
        assertEquals("[125:0]", results.toString());
    }

    @Test
    public void welcomeScreensOpenTheLauncher() {
        // The config is assigned directly, with no channel init, and names the launcher class each
        // welcome screen must start.
        ChannelConfig.config = "{\"launcherActivity\":\"cn.jj.mobile.lobby.view.Main\",\"landscape\":1}";
        SougouWelcomeActivity sogou = Robolectric.buildActivity(SougouWelcomeActivity.class).setup().get();
        // The Sougou welcome screen is expected in portrait even though the config asks for
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, sogou.getRequestedOrientation());
        // Its handoff is delayed: only after the main looper advances 2000 ms must it be finishing
        // and have started the configured launcher.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(sogou.isFinishing());
        assertEquals("cn.jj.mobile.lobby.view.Main", shadowOf(sogou).getNextStartedActivity().getComponent().getClassName());
        DouyuWelcomeActivity douyu = Robolectric.buildActivity(DouyuWelcomeActivity.class).setup().get();
        // The Douyu screen needs 3000 ms of looper time before a started activity is seen, while
        // the Zhuoyi screen starts one during setup with no idling.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(douyu).getNextStartedActivity());
        ZhuoyiWelcomeActivity zhuoyi = Robolectric.buildActivity(ZhuoyiWelcomeActivity.class).setup().get();
        assertNotNull(shadowOf(zhuoyi).getNextStartedActivity());
    }

    @Test
    public void adChannelInitsAndAnswersNoAd() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        // The ad channel name and its config go into the app's manifest meta-data; the config maps
        // ad position "1" to "pos1".
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("cn.jj.sdk.adchannel", "TKAdOppo");
        meta.putString("cn.jj.sdk.adconfig", "{\"appId\":\"1\",\"1\":\"pos1\"}");
        final List<String> events = new ArrayList<>();
        ITKAdCallback init = new ITKAdCallback() {
            @Override
            public void onMsgResp(int code, String msg) {
                events.add("init:" + code);
            }
        };
        // Both init steps report to the same callback, which gives the two "init:0" entries.
        TKAggregationAdSDK sdk = TKAggregationAdSDK.getInstance(app);
        Activity a = activity();
        sdk.initInApplication(app, init);
        sdk.initInActivity(a, init);
        // Loading reward video position 1 must fail with onAdFailed; all three events are recorded
        // synchronously, with no looper idling.
        sdk.loadRewardVideoAd(a, 1, new ITKRewardVideoAdCallback() {
            @Override public void onAdFailed(String error) { events.add("noAd"); }
            @Override public void onAdSuccess(int adChannel) { events.add("ad"); }
            @Override public void onReward() { }
            @Override public void onVideoCached() { }
            @Override public void onAdNeedReload() { }
            @Override public void onAdClick(long time) { }
            @Override public void onVideoPlayStart() { }
            @Override public void onVideoPlayComplete() { }
            @Override public void onVideoPlayError(String error) { }
            @Override public void onVideoPlayClose(long time) { }
            @Override public void onLandingPageOpen() { }
            @Override public void onLandingPageClose() { }
        });
        assertEquals("[init:0, init:0, noAd]", events.toString());
    }

    @Test
    public void shutdownNoticeAndFileProvider() throws Exception {
        final List<String> got = new ArrayList<>();
        // onReceive with an intent carrying ACTION_SHUTDOWN is expected to call the callback once
        // with code 0.
        new ShutdownBroadcastReceiver(new ITKChannelCallback() {
            @Override
            public void onMsgResp(int code, String msg) {
                got.add("shutdown:" + code);
            }
        }).onReceive(app, new Intent(ShutdownBroadcastReceiver.ACTION_SHUTDOWN));
        assertEquals("[shutdown:0]", got.toString());
        File f = new File(app.getFilesDir(), "share.png");
        // The file must exist under getFilesDir; getUriForFile throws IllegalArgumentException
        // unless a provider with this authority declares paths covering it.
        f.createNewFile();
        Uri uri = FileProvider.getUriForFile(app, "cn.jj.aggragationsdk.packagename.channel.fileprovider", f);
        // The result is a content URI carrying exactly the given authority.
        assertEquals("content", uri.getScheme());
        assertEquals("cn.jj.aggragationsdk.packagename.channel.fileprovider", uri.getAuthority());
    }

    @Test
    public void ziYunSplashInitWithoutAppIdAnswersFailed() throws Exception {
        listen(121);
        TKChannel c = ChannelFactory.createChannel(132);
        // The "{}" config has no appId. Only 121 is listened to, so the application init's answer
        // goes unrecorded and the splash init is expected to answer 121:1.
        c.initInApplication(app, "{}");
        c.initInSplashActivity(activity());
        assertEquals("[121:1]", results.toString());
    }
}
