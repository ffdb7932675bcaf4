/*
 * Drives TKAggregationSDK requests against the fake kernel and shared app from SdkTestBase, and
 * catches each callback as a "code message" string in a one-slot holder. Data requests are
 * expected to fail at once without a channel. Commodity queries go out as commonRequest JSON and
 * are answered by a simulated reply. Web pages open as activities that report back when they
 * close, and the share calls check that bad platform setups are refused.
 */
package cn.jj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.jjgamesdk.web.BBSPageActivity;
import cn.jj.jjgamesdk.web.QuestionnairePageActivity;
import cn.jj.jjgamesdk.web.RewardPageActivity;
import cn.jj.jjgamesdk.web.SubmissionPageActivity;
import cn.jj.share.TKShareConst;
import cn.jj.share.shareobject.TKShareMessageObject;

import sdk.webpage.WebPageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * TKAggregationSDK requests that have no game-side wrapper. Web page results come back
 * through the router's global callback (the config listener) into the manager's callback map.
 */
public class TkApiTest extends SdkTestBase {
    /**
     * One-element array so the method reference this::answer can store the latest callback; tests
     * set it back to null when a new answer must be told apart from an old one.
     */
    private final String[] got = {null};

    /**
     * Fits the callback shape the SDK methods take; code 0 and message {"Goods":[]} become "0
     * {"Goods":[]}".
     */
    private void answer(int c, String m) {
        got[0] = c + " " + m;
    }

    @Test
    public void dataRequestsNeedTheChannel() {
        TKAggregationSDK tk = TKAggregationSDK.getInstance(app);
        tk.sendSourceData("{\"SID\":1,\"SourceData\":\"x\"}", this::answer);
        assertEquals("1 no channel", got[0]);
        // Cleared so the next assertion proves queryEvtInfoByTag answered by itself and did not
        // just leave the earlier value.
        got[0] = null;
        tk.queryEvtInfoByTag("{}", this::answer);
        assertEquals("1 no channel", got[0]);
    }

    @Test
    public void webPages() {
        TKAggregationSDK tk = TKAggregationSDK.getInstance(app);
        tk.getAppCommodityInfo(this::answer);
        assertEquals("{\"FuncID\":10001}", kernel.sent.get("commonRequest"));
        // Nothing answers until the kernel reply arrives, so the slot is still empty here.
        assertEquals(null, got[0]);
        // Resp is a JSON string nested inside the reply; the callback gets it unescaped, with the
        // reply's second argument as the code.
        reply(53, 0, "{\"FuncID\":10001,\"Resp\":\"{\\\"Goods\\\":[]}\"}");
        assertEquals("0 {\"Goods\":[]}", got[0]);

        tk.getUserCommodityLimit(this::answer);
        assertEquals("{\"FuncID\":10002,\"IsNeedLogin\":true}", kernel.sent.get("commonRequest"));
        // An empty Resp with code 1001 reaches the callback as "1001 " with an empty message.
        reply(53, 1001, "{\"FuncID\":10002,\"Resp\":\"\"}");
        assertEquals("1001 ", got[0]);

        String url = "http://127.0.0.1:1/page.html";
        WebPageManager.getInstance(app).context = app; // the singleton kept an earlier test's app
        tk.openRewardPage(url, this::answer);
        Intent reward = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardPageActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(url, reward.getStringExtra("URL"));
        // Takes the page through its whole lifecycle to destroy, then idles the main looper so a
        // posted answer is delivered before the check.
        Robolectric.buildActivity(RewardPageActivity.class, reward).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("the page answers when it closes", "10300 ", got[0]);
        tk.openBBSPage(url, this::answer);
        tk.openSubmissionPage(url, "s", "x", this::answer);
        tk.openQuestionnairePage(url, this::answer);
        // Started activities are popped newest first, so this order is the reverse of the three
        // open calls above.
        for (Class<?> page : new Class<?>[]{QuestionnairePageActivity.class, SubmissionPageActivity.class, BBSPageActivity.class}) {
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(page.getName(), next.getComponent().getClassName());
            assertEquals(url, next.getStringExtra("URL"));
        }
        tk.setGreyMallLinkFlag(true);
        assertTrue(WebPageManager.getInstance(app).enabled);
    }

    @Test
    public void share() {
        TKAggregationSDK tk = TKAggregationSDK.getInstance(app);
        assertFalse(tk.setPlatform(TKShareConst.TKSharePlatformType_UnKnown, "app1"));
        assertFalse(tk.setPlatform(TKShareConst.TKSharePlatformType_QQ, ""));
        // An unknown platform is answered with code 1 and an empty message.
        tk.shareToPlatform(TKShareConst.TKSharePlatformType_UnKnown, new TKShareMessageObject(), this::answer);
        assertEquals("1 ", got[0]);
    }
}
