package cn.jj.channel;

import android.app.Application;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;

import jj.sdk.core.manager.JJCoreManager;
import sdk.channel.tk.AbstractTKChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the channel job tests share: the answers heard on the router and the game server's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    static final String ORDER = "{\"PayMethodID\":1,\"QuotationType\":1,\"GoodsID\":2,\"GoodsAmount\":1,\"MoneyType\":1,"
            + "\"MoneyAmount\":600,\"AppSchemeID\":1,\"AppOrder\":\"o1\",\"AppOrderSign\":\"s\",\"AppReqTime\":1}";

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> results = new ArrayList<>();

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

    // Stands for the game server: orders are accepted, as if a pay config had been loaded.
    void serverAcceptsOrders(AbstractTKChannel c) {
        c.jjCoreMgr = new JJCoreManager(app) {
            @Override
            public int excPayOrderForVirtualGoods(String productItem, int payVersion) {
                return 0;
            }
        };
    }
}
