/*
 * Runs the channel jobs over the eleven online channel types in TYPES, checking each job by the
 * router answers recorded in results. channel() creates a type from ChannelFactory, runs its
 * application init with CFG and onCreate with the given activity, and registers it in created.
 * tearDown then logs out and destroys every registered channel, also exiting the
 * TKOnlineChannelALi ones, so the next test starts without a leftover session. all() builds the
 * channels in TYPES order, so expected answer lists line up with TYPES by position. login()
 * completes a channel login with a PARTNER_LOGIN reply, and the tests set standin.user before the
 * logins they expect to succeed.
 */
package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.channel.separate.online.TKOnlineChannel233;
import cn.jj.channel.separate.online.TKOnlineChannelALi;
import cn.jj.channel.separate.online.TKOnlineChannelJJWorld;

import channel.manager.ChannelFactory;
import sdk.channel.tk.AbstractTKChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The jobs of the online channels 233 to JJWorld, each created by type from the factory and run
 * through its vendor stand-in and the app's SDK core; the game server's part (the login reply, the
 * order's answer) is played at the kernel's boundary.
 */
public class OnlineChannels233ToJJWorldTest extends ChannelTestBase {
    // 233, 4399, ALi, Baidu, BaiduHudie, BiLiBiLi, DouyinZB, Douyu, DouyuZB, GameDog, HuLuXia
    static final int[] TYPES = {135, 114, 109, 110, 123, 129, 142, 133, 136, 128, 122};
    /**
     * CFG holds the keys the channels read, such as appKey; without them type 135 answers 120:5.
     */
    static final String CFG = "{\"appKey\":\"k\",\"appId\":\"1\",\"appID\":1,\"gameId\":\"1\",\"merchantId\":\"m\","
            + "\"serverId\":\"s\",\"mainActivityName\":\"Main\",\"payNotifyUrl\":\"\"}";
    /**
     * A createRole report, uploaded before each pay and in the role-upload check.
     */
    static final String ROLE = "{\"type\":\"createRole\",\"roleId\":\"1\",\"roleName\":\"r\",\"roleLevel\":1,\"areaId\":\"1\",\"areaName\":\"a\"}";

    /**
     * Every channel built through channel(), in creation order, for tearDown to end.
     */
    final List<AbstractTKChannel> created = new ArrayList<>();
    /**
     * The activity of the latest channel() call; tearDown passes it to every channel, including
     * ones created with an earlier activity.
     */
    Activity activity;

    // The app runs one channel per process; the vendor SDKs keep their sessions and listeners in
    // statics, so each test ends its channels: sign out, destroy the activity (ALi lets go of its
    // SDK events only on exit).
    @After
    public void tearDown() {
        for (AbstractTKChannel c : created) {
            c.logout(activity);
            // Only the ALi channel is also exited, as the comment above explains.
            if (c instanceof TKOnlineChannelALi) c.exit(activity);
            c.onDestroy(activity);
        }
    }

    Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Created by type and started as the app does: application init, then the game activity.
    AbstractTKChannel channel(int type, Activity a) throws Exception {
        AbstractTKChannel c = (AbstractTKChannel) ChannelFactory.createChannel(type);
        c.initInApplication(app, CFG);
        c.onCreate(a);
        // Registering here is what puts the channel in tearDown's reach; a channel made straight
        // from the factory is not ended.
        created.add(c);
        activity = a;
        return c;
    }

    List<AbstractTKChannel> all(Activity a) throws Exception {
        List<AbstractTKChannel> list = new ArrayList<>();
        // One channel per entry of TYPES, in order; on a 120 listener this adds TYPES.length
        // answers.
        for (int t : TYPES) list.add(channel(t, a));
        return list;
    }

    void login(AbstractTKChannel c, Activity a) {
        c.channelLogin(a, 1);
        // The reply carries CMFlag 3 besides UserID 7.
        reply(PARTNER_LOGIN, 0, "{\"UserID\":7,\"CMFlag\":3}");
    }

    @Test
    public void initInApplicationAndSplash() throws Exception {
        listen(120, 121);
        List<AbstractTKChannel> list = all(activity());
        assertEquals(TYPES.length, results.size());
        for (String r : results) assertEquals("120:0", r);
        results.clear();
        // A fresh type 135 given "{}" has no appKey and is expected to answer 120:5.
        ChannelFactory.createChannel(135).initInApplication(app, "{}");
        assertEquals("no appKey", "[120:5]", results.toString());
        results.clear();
        Activity splash = activity();
        // Splash init uses a second activity, not the one the channels were created with, and each
        // of the eleven answers 121:0.
        for (AbstractTKChannel c : list) c.initInSplashActivity(splash);
        assertEquals(TYPES.length, results.size());
        for (String r : results) assertEquals("121:0", r);
    }

    @Test
    public void loginSignsInTheNamedUserOrCancels() throws Exception {
        listen(122);
        Activity a = activity();
        List<AbstractTKChannel> list = all(a);
        // Without standin.user, position 2 (ALi) answers 1 and every other position answers 102.
        for (AbstractTKChannel c : list) c.channelLogin(a, 1);
        // ALi reports every failed channel login as 1
        assertEquals("[122:102, 122:102, 122:1, 122:102, 122:102, 122:102, 122:102, 122:102, 122:102, 122:102, 122:102]",
                results.toString());
        results.clear();
        System.setProperty("standin.user", "alice");
        for (AbstractTKChannel c : list) login(c, a);
        assertEquals(TYPES.length, results.size());
        for (String r : results) assertEquals("122:0", r);
        results.clear();
        // A JJWorld channel built directly, with no init, answers nothing on 122 for a login.
        TKOnlineChannelJJWorld world = new TKOnlineChannelJJWorld();
        world.channelLogin(a, 1);
        assertEquals("[]", results.toString());
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        listen(125);
        Activity a = activity();
        // Type 110 given "{}" as its order answers 125:5 before any server reply.
        channel(110, a).doPay(a, "{}", 0);
        assertEquals("[125:5]", results.toString());
        results.clear();
        // payInfo is indexed like TYPES; each entry is the PayInfo the server answer carries for
        // that type, so reordering TYPES requires reordering this array.
        String[] payInfo = {
                "productCode=p&payAmount=600&productCount=1&productName=g&cpOrderId=1&cpExtra=JJ",
                "je=6&mark=1&productName=g",
                "callbackInfo=c&amount=6&notifyUrl=&cpOrderId=1&accountId=a&signType=MD5&sign=s",
                "cooperatorOrderSerial=1&productName=g&totalPriceCent=600&ratio=1&extInfo=&uid=u",
                "cooperatorOrderSerial=1&productName=g&totalPriceCent=600&ratio=1&extInfo=&uid=u",
                "out_trade_no=1&subject=g&total_fee=600&game_money=6&body=b&extension_info=&notify_url=&order_sign=s",
                "amount=600&callbackUrl=&cpOrderId=1&extraInfo=&productDesc=d&productId=p&productName=g",
                "order_id=1&title=g&sign=s&callback=&amount=6",
                "cpOrderId=1&goodsId=2&goodsName=g&ext=&money=6",
                "param=1&goodname=g&gooddesc=d&moneny=6&listener=",
                "subject=g&body=b&amount=6&apkid=1&orderNo=1&NotifyUrl="};
        System.setProperty("standin.user", "alice");
        // all(a) makes fresh instances of every type, including a second 110, so created holds
        // twelve channels; each one signs in and uploads ROLE before it pays.
        List<AbstractTKChannel> list = all(a);
        for (int i = 0; i < TYPES.length; i++) {
            AbstractTKChannel c = list.get(i);
            login(c, a);
            c.uploadUserInfo(ROLE);
            pay(c, a, payInfo[i]);
        }
        // cancelled (202) where the SDK tells a cancel; ALi: the user left the pay page (207);
        // BiLiBiLi and GameDog report every unpaid end as failed (1)
        assertEquals("[125:202, 125:202, 125:207, 125:202, 125:202, 125:1, 125:202, 125:202, 125:202, 125:1, 125:202]",
                results.toString());
    }

    @Test
    public void logoutExitAndRoleUpload() throws Exception {
        listen(126, 128, 129);
        Activity a = activity();
        List<AbstractTKChannel> list = all(a);
        // Logouts run in TYPES order; positions 0, 3, 4 and 7 answer 231.
        for (AbstractTKChannel c : list) c.logout(a);
        // 231: the channel offers no logout
        assertEquals("[128:231, 128:0, 128:0, 128:231, 128:231, 128:0, 128:0, 128:231, 128:0, 128:0, 128:0]",
                results.toString());
        results.clear();
        // Exits at positions 0, 6 and 10 answer 2.
        for (AbstractTKChannel c : list) c.exit(a);
        // 2: no SDK exit dialog
        assertEquals("[129:2, 129:0, 129:0, 129:0, 129:0, 129:0, 129:2, 129:0, 129:0, 129:0, 129:2]",
                results.toString());
        results.clear();
        // Positions 1, 2, 5, 7, 8, 9 and 10 of TYPES, that is types 114, 109, 129, 133, 136, 128
        // and 122, each answer 126:0 for ROLE.
        for (int i : new int[]{1, 2, 5, 7, 8, 9, 10}) list.get(i).uploadUserInfo(ROLE);
        assertEquals("[126:0, 126:0, 126:0, 126:0, 126:0, 126:0, 126:0]", results.toString());
    }

    @Test
    public void realNameOnlineTimeAndCapabilities() throws Exception {
        listen(130, 132, 133);
        Activity a = activity();
        // Without a login, type 135 answers 130:0 and type 136 130:301; after a login, type 133
        // answers 130:0 and type 128 130:301.
        channel(135, a).getRealNameInfo(a);
        channel(136, a).getRealNameInfo(a);
        System.setProperty("standin.user", "alice");
        AbstractTKChannel douyu = channel(133, a);
        login(douyu, a);
        douyu.getRealNameInfo(a);
        AbstractTKChannel gameDog = channel(128, a);
        login(gameDog, a);
        gameDog.getRealNameInfo(a);
        assertEquals("[130:0, 130:301, 130:0, 130:301]", results.toString());
        results.clear();
        channel(135, a).authRealName(a);
        channel(110, a).authRealName(a);
        channel(142, a).authRealName(a);
        assertEquals("not verified, not offered, cancelled", "[132:1, 132:311, 132:312]", results.toString());
        results.clear();
        // Type 123 answers 133:0 for online time, where type 110 answers 133:321.
        channel(123, a).getGameOnlineTime(a);
        channel(110, a).getGameOnlineTime(a);
        assertEquals("[133:0, 133:321]", results.toString());
        TKChannelSupportTypeEnum logout = TKChannelSupportTypeEnum.SUPPORT_LOGOUT;
        // isSupport is asked of fresh factory products with no init: types 109 and 122 support
        // logout, while 110 and a directly built JJWorld do not.
        assertTrue(ChannelFactory.createChannel(109).isSupport(logout));
        assertTrue(ChannelFactory.createChannel(122).isSupport(logout));
        assertFalse(ChannelFactory.createChannel(110).isSupport(logout));
        assertFalse(new TKOnlineChannelJJWorld().isSupport(logout));
    }

    @Test
    public void sdkNoticesAskForRelogin() throws Exception {
        listen(122);
        Activity a = activity();
        ((TKOnlineChannel233) channel(135, a)).mAccountChangedListener.onAccountChanged(null);
        channel(136, a).logout(a);
        assertEquals("[122:101, 122:101]", results.toString());
    }

    @Test
    public void huLuXiaGameIdThatIsNotANumberAnswersInitFailed() throws Exception {
        listen(120);
        // A gameId that is not a number fails the application init with 120:1.
        ChannelFactory.createChannel(122).initInApplication(app, "{\"gameId\":\"hlx\"}");
        assertEquals("[120:1]", results.toString());
    }
}
