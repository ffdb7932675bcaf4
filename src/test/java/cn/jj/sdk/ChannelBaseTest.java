/*
 * Drives the base channel's kernel-backed requests through a do-nothing subclass and checks both
 * what goes to the kernel and the "code data" each request answers on its router code. Each test
 * captures a code with route(), makes the request, drives in the kernel's reply where one is
 * needed, and compares the captured string. Goods come from the nested pay configuration,
 * flattened into one list that later product lookups search.
 */
package cn.jj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jj.channel.def.TKChannelSupportTypeEnum;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The channel base that every adapter extends: its requests go to the core, and the kernel's reply
 * comes out on the channel's result code. The channel is made as the adapters are (a subclass,
 * given the Application); the factory names only vendor adapters, so it is not set in the manager.
 */
public class ChannelBaseTest extends SdkTestBase {
    /**
     * Login and pay do nothing and isSupport answers false, so only the base class's own request
     * handling runs.
     */
    static class TestChannel extends AbstractTKChannel {
        @Override public void channelLogin(Activity activity, int type) {}
        @Override public void doPay(Activity activity, String order, int amount) {}
        @Override public boolean isSupport(TKChannelSupportTypeEnum type) { return false; }
    }

    /**
     * One pay method holding one goods entry, all values as JSON strings, in the nested form the
     * kernel sends.
     */
    static final String ALI = "{\"PayMethodID\":\"5\",\"PayMethodName\":\"Ali\",\"QuotationTable\":[{\"QuotationType\":\"1\","
            + "\"GoodsTable\":[{\"GoodsID\":\"12\",\"GoodsName\":\"Gold\",\"GoodsAmount\":\"100\",\"MoneyAmount\":\"600\","
            + "\"ECASchemeID\":\"0\",\"MoneyType\":\"1\",\"AppSchemeID\":\"3\",\"ProductID\":\"p12\",\"MoneyRate\":\"100\","
            + "\"PayChannelID\":\"7\",\"ShownMoney\":\"600\"}]}]}";
    /**
     * The second method has no QuotationTable, so it adds nothing to the flattened list.
     */
    static final String PAY_CONF = "[" + ALI + ",{\"PayMethodID\":\"6\",\"PayMethodName\":\"Wx\"}]";

    TestChannel channel;

    @Before
    public void makeChannel() {
        channel = new TestChannel();
        // Empty channel config.
        channel.initInApplication(app, "");
    }

    @Test
    public void goodsListAndProductDetails() throws Exception {
        String[] goods = route(124);
        channel.getGoodsList(3);
        // MarketID is the argument to getGoodsList; PayVersion is 6 here as in the order query.
        assertEquals("{\"PayVersion\":6,\"MarketID\":3}", kernel.sent.get("queryPayConfInfo"));
        // PayConf arrives as a string holding the JSON array, not as a nested array.
        reply(211, 0, new org.json.JSONObject().put("PayConf", PAY_CONF).toString());
        // Expected flattened entry: numeric strings become numbers, ProductID stays a string, and
        // QuotationType and PayMethodID are copied down from the enclosing table and method.
        String item = "{\"GoodsID\":12,\"GoodsName\":\"Gold\",\"GoodsAmount\":100,\"MoneyAmount\":600,\"QuotationType\":1,"
                + "\"ECASchemeID\":0,\"MoneyType\":1,\"PayMethodID\":5,\"AppSchemeID\":3,\"ProductID\":\"p12\",\"MoneyRate\":100,"
                + "\"PayChannelID\":7,\"ShownMoney\":600}";
        assertEquals("0 " + new org.json.JSONArray().put(item), goods[0]);

        // route() captures only the next dispatch, so each request needs a fresh capture.
        String[] details = route(131);
        // Looks up the list kept from the reply above, with no kernel reply driven in; an unknown
        // id such as 99 answers code 1 with a message.
        channel.getProductDetails("12");
        assertEquals("0 " + item, details[0]);
        details = route(131);
        channel.getProductDetails("99");
        assertEquals("1 no find goods info for goodId 99", details[0]);

        // the silent variant keeps the list for a later start
        TestChannel saving = new TestChannel();
        saving.initInApplication(app, "");
        saving.getGoodsListForSave(3);
        reply(211, 0, new org.json.JSONObject().put("PayConf", PAY_CONF).toString());
        // No route is registered for the silent variant; its list is compared with what
        // ChannelConfig loads back from storage.
        assertEquals(saving.goodsList, ChannelConfig.loadGoodsList(app));

        goods = route(124);
        // A fresh channel with no list yet, set up through an instance initializer.
        new TestChannel() {{ initInApplication(app, ""); }}.getGoodsList(3);
        reply(211, 0, "{\"PayConf\":\"\"}");
        // An empty PayConf answers code 1 with an empty body.
        assertEquals("1 ", goods[0]);
    }

    /** A goods entry that lacks a numeric field leaves the rest of the list to answer. */
    @Test
    public void goodsEntryWithoutANumber() throws Exception {
        String[] goods = route(124);
        channel.getGoodsList(3);
        reply(211, 0, new org.json.JSONObject().put("PayConf", "[" + ALI.replace("\"ShownMoney\":\"600\"", "\"ShownMoney\":\"\"") + "]").toString());
        // ShownMoney is set to an empty string; the answer is still code 0 and still holds the
        // entry's product id.
        assertTrue(goods[0], goods[0].startsWith("0 [") && goods[0].contains("p12"));
    }

    @Test
    public void oidRequestToken() {
        String[] token = route(20);
        channel.getOIDRequestToken();
        // Sent with an empty payload.
        assertEquals("", kernel.sent.get("getAOSToken"));
        reply(106, 0, "{\"OIDToken\":\"t1\"}");
        assertEquals("0 {\"OIDToken\":\"t1\"}", token[0]);
    }

    @Test
    public void dataRequests() {
        String[] src = route(153);
        // Goes to the kernel as a common request under FuncID 10004; the reply's Resp string
        // becomes the answer body.
        channel.sendSourceData("{\"SID\":1,\"SourceData\":\"x\"}");
        assertTrue(kernel.sent.get("commonRequest").startsWith("{\"FuncID\":10004,"));
        reply(53, 0, "{\"FuncID\":10004,\"Resp\":\"done\"}");
        assertEquals("0 done", src[0]);

        src = route(153);
        // Without SourceData the call answers code 5 with an empty body at once, with no kernel
        // reply.
        channel.sendSourceData("{\"SID\":1}");
        assertEquals("5 ", src[0]);

        String[] misc = route(35);
        channel.commonMiscWork("{\"AppID\":1}");
        // Resp is itself a JSON string; the answer is only its AppBiz object, {"Games":2}.
        reply(53, 0, "{\"FuncID\":10003,\"Resp\":\"{\\\"AppBiz\\\":{\\\"Games\\\":2}}\"}");
        assertEquals("0 {\"Games\":2}", misc[0]);

        String[] evt = route(156);
        channel.queryEvtInfoByTag("{\"TagID\":1,\"MPID\":2}");
        assertEquals("{\"TagID\":1,\"MPID\":2}", kernel.sent.get("queryEventByTag"));
        reply(52, 0, "{\"Evt\":1}");
        assertEquals("0 {\"Evt\":1}", evt[0]);

        // Every recorded kernel call now returns 4; statAppAccountInfo turns that into code 2 on
        // route 155 at once.
        kernel.answer = 4;
        String[] stat = route(155);
        channel.statAppAccountInfo("{\"a\":1}");
        assertEquals("2 ", stat[0]);
    }

    @Test
    public void webRequestFailsWithoutServer() throws Exception {
        Message[] got = {null};
        // Runs on the main looper; Message.obtain copies the message because the looper recycles
        // the original after dispatch.
        Handler handler = new Handler(Looper.getMainLooper(), m -> {
            got[0] = Message.obtain(m);
            return true;
        });
        // A loopback address with no server behind it, so the request fails.
        channel.getRequestFromWeb("http://127.0.0.1:9/x", "{\"a\":\"1\"}", "POST", handler);
        // Polls up to 250 times 20 ms, about 5 s, idling the main looper each pass because
        // Robolectric does not run it by itself.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // what 1 is the failure answer.
        assertEquals(1, got[0].what);
    }
}
