/*
 * Covers the online channel types in TYPES plus TKOnlineChannelMMYu, which the tests build
 * directly rather than through ChannelFactory. channel() mirrors an app start: it first destroys
 * any earlier instance of the same class, then runs application init with CFG, onCreate and splash
 * init on the single activity act. It keeps the channel in opened so tearDown destroys it.
 * loggedIn() sets standin.user, creates the channel and completes its login with the caller's
 * PARTNER_LOGIN reply; the base class's pay() then sends ORDER and answers it with a PayInfo.
 * Expected answer lists follow call order, so their positions match the arrays that drive each
 * loop.
 */
package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.channel.separate.online.TKOnlineChannelLuDaShi;
import cn.jj.channel.separate.online.TKOnlineChannelMMYu;
import cn.jj.channel.separate.online.TKOnlineChannelMuMu;
import cn.jj.channel.separate.online.TKOnlineChannelSoGou;
import cn.jj.channel.separate.online.TKOnlineChannelToutiao;
import cn.jj.channel.separate.online.TKOnlineChannelVivo;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;

import channel.manager.ChannelFactory;
import com.nearme.game.sdk.GameCenterSDK;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import sdk.channel.tk.AbstractTKChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The jobs of the online channels JinLi to ZhuoYi, each through its vendor stand-in and the app's
 * SDK core; the game server's part (the login reply, the order's answer) is played at the kernel's
 * boundary.
 */
public class OnlineChannelsJinLiToZhuoYiTest extends ChannelTestBase {
    /**
     * The keys the different channels read, with gid as a number.
     */
    static final String CFG = "{\"appId\":\"1\",\"appKey\":\"k\",\"API_KEY\":\"k\",\"PRIVATE_KEY\":\"k\",\"cpId\":\"1\","
            + "\"cpKey\":\"k\",\"appSecret\":\"s\",\"appName\":\"n\",\"gid\":1,\"accountId\":\"a\"}";
    /**
     * roleLevel is a string here, and extMap carries partyName, which the role-upload test reads
     * back from GameCenterSDK's last role report.
     */
    static final String ROLE = "{\"type\":\"createRole\",\"roleId\":\"1\",\"roleName\":\"r\",\"roleLevel\":\"3\",\"areaId\":\"1\","
            + "\"areaName\":\"a\",\"extMap\":{\"partyName\":\"p\"}}";
    // JinLi, Lenovo, LuDaShi, Meizu, MuMu, Nubia, Oppo, Smartisan, SoGou, Toutiao, Vivo, YinLian, ZhuoYi
    static final int[] TYPES = {106, 111, 126, 108, 121, 116, 101, 124, 113, 138, 102, 127, 125};

    /**
     * JUnit builds a new test instance per test, so each test gets one activity, shared by every
     * channel it makes.
     */
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Channels still alive, destroyed by tearDown.
     */
    final List<AbstractTKChannel> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (AbstractTKChannel c : opened) c.onDestroy(act);
    }

    // A channel as the app starts it: app init, the game activity's onCreate and the splash init;
    // the one made before of the same type is destroyed first, as its activity would be.
    AbstractTKChannel channel(int type) throws Exception {
        AbstractTKChannel c = (AbstractTKChannel) ChannelFactory.createChannel(type);
        // Iterates over a copy because removing from opened while iterating it would throw
        // ConcurrentModificationException; only an instance of the exact same runtime class is
        // destroyed.
        for (AbstractTKChannel old : new ArrayList<>(opened)) {
            if (old.getClass() == c.getClass()) {
                old.onDestroy(act);
                opened.remove(old);
            }
        }
        c.initInApplication(app, CFG);
        c.onCreate(act);
        // Splash init runs on every call, so a 121 listener records a splash answer for each
        // channel() call too.
        c.initInSplashActivity(act);
        opened.add(c);
        return c;
    }

    AbstractTKChannel loggedIn(int type, String reply) throws Exception {
        // The property stays set until the base class clears it after the test, so later channel()
        // calls in the same test also see a user.
        System.setProperty("standin.user", "alice");
        AbstractTKChannel c = channel(type);
        // Logs in with 0 as the second argument; the reply JSON is the caller's, so each test
        // decides whether PartnerUserID or CMFlag is present.
        c.channelLogin(act, 0);
        reply(PARTNER_LOGIN, 0, reply);
        return c;
    }

    @Test
    public void initInApplicationAndSplash() throws Exception {
        listen(120, 121);
        for (int t : TYPES) {
            // These channels get no onCreate and are not kept in opened, so tearDown does not
            // destroy them.
            AbstractTKChannel c = (AbstractTKChannel) ChannelFactory.createChannel(t);
            c.initInApplication(app, CFG);
            c.initInSplashActivity(act);
        }
        TKOnlineChannelMMYu mmyu = new TKOnlineChannelMMYu();
        mmyu.initInApplication(app, CFG);
        mmyu.initInSplashActivity(act);
        // Each entry stands for one channel's pair of answers, 120 then 121; the extra slot is for
        // the MMYu channel.
        String[] each = new String[TYPES.length + 1];
        Arrays.fill(each, "120:0, 121:0");
        assertEquals("[" + String.join(", ", each) + "]", results.toString());
        results.clear();
        // An empty config for type 108 answers a single 120:1.
        ChannelFactory.createChannel(108).initInApplication(app, "");
        assertEquals("bad config answers once", "[120:1]", results.toString());
        results.clear();
        AbstractTKChannel nubia = (AbstractTKChannel) ChannelFactory.createChannel(116);
        // Given "{}", Nubia's application init still answers 0, while its splash init answers
        // 121:5.
        nubia.initInApplication(app, "{}");
        nubia.initInSplashActivity(act);
        assertEquals("a splash init without keys answers on 121", "[120:0, 121:5]", results.toString());
    }

    @Test
    public void loginSignsInTheNamedUserOrCancels() throws Exception {
        listen(122);
        // Thirteen logins without a user give only twelve answers, so one type answers nothing
        // here; the rest answer 102, 1, 10001 or 1104.
        for (int t : TYPES) channel(t).channelLogin(act, 0);
        assertEquals("[122:102, 122:1, 122:102, 122:102, 122:102, 122:10001, 122:1104, 122:102, 122:102, 122:102, "
                + "122:102, 122:1]", results.toString());
        results.clear();
        // With a user and a reply carrying PartnerUserID, every type answers 122:0.
        for (int t : TYPES) loggedIn(t, "{\"UserID\":7,\"PartnerUserID\":\"alice\"}");
        String[] each = new String[TYPES.length];
        Arrays.fill(each, "122:0");
        assertEquals("[" + String.join(", ", each) + "]", results.toString());
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        listen(125);
        channel(106).doPay(act, "{}", 0);
        assertEquals("[125:5]", results.toString());
        results.clear();
        AbstractTKChannel mumu = channel(121);
        // MuMu has not logged in here, and its pay answers 125:201 before any server reply.
        mumu.doPay(act, ORDER, 0);
        assertEquals("MuMu pays only after a login", "[125:201]", results.toString());
        results.clear();
        // payInfo[i] is the PayInfo the server answer carries for TYPES[i], so the arrays must
        // stay aligned.
        String[] payInfo = {"a=1", "waresid=1&Exorderno=o1&price=600&cpprivateinfo=c&appid=1&appkey=k",
                "OrderID=1&GoodsID=2&GoodsName=g&Amount=1&OrderPrice=6",
                "buy_amount=1&cp_order_id=1&total_price=6&create_time=1&pay_type=0",
                "GameOrderId=1&GoodsId=2&GoodsName=g&GoodsCount=1&GoodsPrice=6&OrderPrice=6&ActualPrice=6&Currency=CNY",
                "a=1", "order=1&attch=x&amount=600&productName=g", "OrderID=1&GoodsId=2&GoodsName=g&OrderPrice=600",
                "ProductName=g&Amount=6&AppData=d&AppModes=false", "amount=600&cpOrderId=1",
                "productName=g&orderAmount=600&cpOrderNumber=1", "OrderID=1&tn=t", "orderId=1&propsName=g&amount=600&listener=x"};
        for (int i = 0; i < TYPES.length; i++) {
            AbstractTKChannel c = loggedIn(TYPES[i], "{\"UserID\":7}");
            pay(c, act, payInfo[i]);
        }
        // Positions 7, 8 and 12 (types 124, 113 and 125) answer 125:1; every other position
        // answers 125:202.
        assertEquals("[125:202, 125:202, 125:202, 125:202, 125:202, 125:202, 125:202, 125:1, 125:1, 125:202, "
                + "125:202, 125:202, 125:1]", results.toString());
        results.clear();
        // channel(101) first destroys the type 101 channel from the loop. A server answer with
        // code 2154 and an empty body is expected to give 125:212.
        channel(101).doPay(act, ORDER, 0);
        reply(PAY_ORDER, 2154, "");
        assertEquals("[125:212]", results.toString());
    }

    @Test
    public void logoutExitRoleUploadOnlineTimeAndCapability() throws Exception {
        listen(126, 128, 129, 133);
        // Types 126, 121 and 125 are left out, so the ten logout answers line up with this array,
        // not with TYPES.
        int[] logout = {106, 111, 108, 116, 101, 124, 113, 138, 102, 127};
        for (int t : logout) channel(t).logout(act);
        assertEquals("[128:231, 128:231, 128:0, 128:231, 128:231, 128:231, 128:0, 128:0, 128:231, 128:0]",
                results.toString());
        results.clear();
        // Exits at positions 2, 5, 7, 9, 11 and 12 of TYPES answer 2.
        for (int t : TYPES) channel(t).exit(act);
        assertEquals("[129:0, 129:0, 129:2, 129:0, 129:0, 129:2, 129:0, 129:2, 129:0, 129:2, 129:0, 129:2, 129:2]",
                results.toString());
        results.clear();
        int[] roles = {126, 108, 121, 101, 124, 138, 102, 125};
        for (int t : roles) channel(t).uploadUserInfo(ROLE);
        assertEquals("[126:0, 126:0, 126:0, 126:0, 126:0, 126:0, 126:0, 126:0]", results.toString());
        // Reads GameCenterSDK's last role report to show that the role's extMap reached the SDK.
        assertEquals("the role's extMap reaches the SDK", "p", GameCenterSDK.getInstance().lastRoleReport.extMap.get("partyName"));
        results.clear();
        // A role holding only roleId answers 126:5.
        channel(108).uploadUserInfo("{\"roleId\":\"1\"}");
        assertEquals("[126:5]", results.toString());
        results.clear();
        // Every type answers 133:321 for online time.
        for (int t : TYPES) channel(t).getGameOnlineTime(act);
        String[] each = new String[TYPES.length];
        Arrays.fill(each, "133:321");
        assertEquals("[" + String.join(", ", each) + "]", results.toString());
        // These capability checks run on channels built through channel(), so after init, unlike
        // bare factory products.
        for (int t : new int[]{108, 121, 113, 138}) assertTrue(channel(t).isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        for (int t : new int[]{111, 116, 102, 125}) assertFalse(channel(t).isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void realNameInfoAndAuth() throws Exception {
        final List<String> bodies = new ArrayList<>();
        listen(130, 132);
        // A second callback on 130 keeps the message bodies; it and listen's callback both receive
        // each 130 answer.
        JJRouter.addCallback(130, new IGeneralCallback() {
            @Override
            public void onMsgResp(int code, String msg) {
                bodies.add(msg);
            }
        }, false);
        // Before any login, type 106 answers 130:0 and 132:311, and type 111 answers 130:1; each
        // channel() call here makes a new 106.
        channel(106).getRealNameInfo(act);
        channel(106).authRealName(act);
        channel(111).getRealNameInfo(act);
        assertEquals("[130:0, 132:311, 130:1]", results.toString());
        results.clear();
        String reply = "{\"UserID\":7,\"PartnerUserID\":\"alice\",\"CMFlag\":3}";
        AbstractTKChannel lenovo = loggedIn(111, reply);
        AbstractTKChannel meizu = loggedIn(108, reply);
        AbstractTKChannel ludashi = loggedIn(126, reply);
        AbstractTKChannel zhuoyi = loggedIn(125, reply);
        // Drops whatever the four logins recorded, so results and bodies hold only the checked
        // calls, with bodies keeping the 130 messages in call order.
        results.clear();
        bodies.clear();
        lenovo.getRealNameInfo(act);
        lenovo.authRealName(act);
        meizu.getRealNameInfo(act);
        meizu.authRealName(act);
        ludashi.getRealNameInfo(act);
        zhuoyi.getRealNameInfo(act);
        channel(138).authRealName(act);
        assertEquals("[130:301, 132:1, 130:301, 132:312, 130:0, 130:0, 132:312]", results.toString());
        // bodies 2 and 3 are the third and fourth 130 messages, from types 126 and 125, and both
        // must mark the user adult.
        assertTrue(bodies.get(2), bodies.get(2).contains("\"isAdult\":true"));
        assertTrue(bodies.get(3), bodies.get(3).contains("\"isAdult\":true"));
        results.clear();
        // A Nubia login by itself answers 132:312 on the auth id.
        loggedIn(116, reply);
        assertEquals("Nubia asks for real-name auth after each login", "[132:312]", results.toString());
    }

    @Test
    public void sdkNotices() throws Exception {
        listen(122, 128);
        TKOnlineChannelMuMu mumu = (TKOnlineChannelMuMu) loggedIn(121, "{\"UserID\":7}");
        results.clear();
        // MuMu's logout gives 128:0 first, then 122:101.
        mumu.logout(act);
        assertEquals("an SDK logout answers 128, then the relogin asks the game to log in again",
                "[128:0, 122:101]", results.toString());
        results.clear();
        ((TKOnlineChannelSoGou) loggedIn(113, "{}")).switchUserListener.switchSuccess(0, null);
        ((TKOnlineChannelToutiao) channel(138)).logoutCallbackForFloat.onLogout();
        ((TKOnlineChannelLuDaShi) channel(126)).logout(act);
        // Four answers on 122 from the SoGou login and user switch, the Toutiao float logout and
        // the LuDaShi logout; only the first is 0, and the LuDaShi logout adds nothing on 128.
        assertEquals("[122:0, 122:101, 122:101, 122:101]", results.toString());
    }

    @Test
    public void mmYuChannelJobs() throws Exception {
        listen(122, 125, 126, 128, 129, 132, 133);
        // Built directly; its first login runs before standin.user is set and answers 122:102.
        TKOnlineChannelMMYu c = new TKOnlineChannelMMYu();
        c.initInApplication(app, CFG);
        c.onCreate(act);
        c.channelLogin(act, 0);
        System.setProperty("standin.user", "alice");
        c.channelLogin(act, 0);
        reply(PARTNER_LOGIN, 0, "{\"UserID\":7,\"PartnerUserID\":\"alice\"}");
        pay(c, act, "amount=600&cpOrderId=1");
        c.uploadUserInfo(ROLE);
        c.authRealName(act);
        c.getGameOnlineTime(act);
        c.logout(act);
        c.exit(act);
        // Listed in call order: logins, pay, role upload, auth, online time, logout and exit.
        assertEquals("[122:102, 122:0, 125:202, 126:0, 132:312, 133:321, 128:0, 129:2]", results.toString());
    }

    @Test
    public void missedOrdersAreReportedComplete() throws Exception {
        TKOnlineChannelVivo vivo = (TKOnlineChannelVivo) channel(102);
        // The missed-order handler gets two orders, which the SDK must record as complete in the
        // same order.
        vivo.mMissOrderEventHandler.process(Arrays.asList(new OrderResultInfo("t1"), new OrderResultInfo("t2")));
        assertEquals("[t1, t2]", VivoUnionSDK.completedOrders.toString());
    }

    @Test
    public void meizuPayInfoWithoutCreateTimeAnswersFailed() throws Exception {
        listen(125);
        // Without create_time the PayInfo answers 125:1, where the full Meizu PayInfo in the pay
        // test answers 125:202.
        pay(loggedIn(108, "{\"UserID\":7}"), act, "buy_amount=1&cp_order_id=1&total_price=6");
        assertEquals("[125:1]", results.toString());
    }

    @Test
    public void nubiaFailedLoginAsksNoRealName() throws Exception {
        listen(122, 132);
        System.setProperty("standin.user", "alice");
        channel(116).channelLogin(act, 0);
        // A PARTNER_LOGIN reply with code 1 gives 122:1001 and nothing on 132, unlike the
        // successful Nubia login that asks for auth.
        reply(PARTNER_LOGIN, 1, "{}");
        assertEquals("[122:1001]", results.toString());
    }
}
