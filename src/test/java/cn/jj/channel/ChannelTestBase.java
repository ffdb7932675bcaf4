package cn.jj.channel;

import android.app.Activity;
import android.app.Application;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdk.SdkTestBase;
import cn.jj.thirds.aggregationsdk.JJAggregationManager;
import cn.jj.www.jjopenplatformkernel.KernelInterface;

import jj.sdk.core.manager.JJCoreManager;
import sdk.channel.tk.AbstractTKChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the channel job tests share: the answers heard on the router, the app's SDK core opened as
 * the game activity opens it, and the game server's part, played at the kernel's boundary.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    // The kernel's protocols of the game server's answers to a partner login and to an order;
    // CoreEventListener routes them on as 10104 and 10152.
    static final int PARTNER_LOGIN = 38;
    static final int PAY_ORDER = 206;
    /** A game's order, as the game hands it to the SDK. */
    public static final String ORDER = "{\"PayMethodID\":1,\"QuotationType\":1,\"GoodsID\":2,\"GoodsAmount\":1,\"MoneyType\":1,"
            + "\"MoneyAmount\":600,\"MoneyRate\":100,\"PayChannelID\":\"7\",\"AppSchemeID\":1,\"AppOrder\":\"o1\","
            + "\"AppOrderSign\":\"s\",\"AppReqTime\":1}";

    final Application app = RuntimeEnvironment.getApplication();
    final JJCoreManager core = JJCoreManager.getInstance(app);
    final List<String> results = new ArrayList<>();

    // Each test is a new start of the app: the game activity opens the SDK core
    // (JJActivity.onCreate: JJAggregationManager.initInActivity); the kernel holds the pay
    // configuration that the game server sent.
    @Before
    public void openCore() {
        SdkTestBase.newStart(app, new KernelInterface() {
            @Override public boolean isExistPayConfInfo() { return true; }
            @Override public byte[] getPayConfInfo() { return "{\"PayConf\":\"conf\"}".getBytes(); }
        });
        JJAggregationManager.initInActivity(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void forgetUser() {
        System.clearProperty("standin.user");
    }

    // Records every answer on the given result ids as "id:code".
    void listen(int... ids) {
        for (final int id : ids) {
            JJRouter.addCallback(id, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String msg) {
                    results.add(id + ":" + code);
                }
            }, false);
        }
    }

    // The game server's answer as the kernel delivers it: on its callback thread, then the main looper.
    void reply(int protocol, int code, String json) {
        core.kernelEventCallback.OnNotifyMsg(protocol, code, json.getBytes());
        ShadowLooper.idleMainLooper();
    }

    // The game orders through the channel and the game server answers the order with this PayInfo.
    void pay(AbstractTKChannel c, Activity a, String payInfo) {
        c.doPay(a, ORDER, 0);
        reply(PAY_ORDER, 0, "{\"PayInfo\":\"" + payInfo + "\"}");
    }
}
