/*
 * Tests ShareManager's platform setup and the share codes for Weibo, WeChat, QQ and Qzone, the
 * router's module-notify share path, and WeChat app and QR-code login. setUp clears every manager
 * singleton, so no test sees another's setup. Callback codes pile up in order in results, apart
 * from the synchronous code each share call returns. A vendor app counts as present once it is
 * installed through the shadow package manager. The share then hands off to a vendor activity,
 * whose result the tests feed back with receiveResult. WeChat traffic goes through a dynamic proxy
 * of IWXAPI that records requests and replays a prepared answer.
 */
package cn.jj.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.jj.router.JJRouter;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.share.sinawb.SinaWbManager;
import cn.jj.share.sinawb.SinaWeiboShareActivity;
import cn.jj.share.tencent.QQShareActivity;
import cn.jj.share.tencent.QQShareManager;
import cn.jj.share.tencent.WXShareManager;
import cn.jj.weixinext.WXCallback;
import cn.jj.weixinext.WXEntryBaseActivity;
import cn.jj.weixinext.WXExtManager;

import com.sina.weibo.sdk.WbSdk;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sharing through ShareManager and the router, and WeChat login. QQ and Weibo are the stand-in SDKs,
 * which hand the share to the vendor app when it is installed; WeChat is the real open SDK, which
 * registers only with the real WeChat app, so a registered WeChat is set on WXExtManager and its
 * answers come in through WXEntryBaseActivity as WeChat delivers them (handleIntent → onResp).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private Application app;
    private ShareManager sm;
    /**
     * A thread-safe list, because some answers come in from other threads; wechat waits for one of
     * them.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();
    private final ITKShareCallback cb = results::add;
    /**
     * Requests the WeChat proxy received, in the order they were sent.
     */
    private final List<BaseReq> sent = new CopyOnWriteArrayList<>();
    /**
     * The reply the proxy hands to onResp when the entry activity handles its intent;
     * wechatAnswers sets it before building the activity.
     */
    private BaseResp answer;
    private Bitmap bitmap;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A small in-memory bitmap used wherever a share needs picture data.
        bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Cleared so one test's app ids, platform setup or registered WeChat state cannot carry
        // into the next; ShareManager is then built again for this test.
        ShareManager.instance = null;
        SinaWbManager.instance = null;
        QQShareManager.instance = null;
        WXShareManager.instance = null;
        WXExtManager.instance = null;
        sm = ShareManager.getInstance(app);
    }

    /**
     * Adds the package to the shadow package manager so checks for the vendor app find it
     * installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat as the SDK sees it once registered: requests are noted and taken, answers come back to the entry activity. */
    private WXExtManager wechatRegistered() {
        WXExtManager wx = WXExtManager.getInstance();
        // These fields are set directly, so the manager counts as registered without any real
        // registration.
        wx.context = app;
        wx.appId = "wxid";
        wx.initialized = true;
        // The proxy records each sendReq and returns add's true. It forwards handleIntent to the
        // handler's onResp with the current answer, returns true for any other boolean method, and
        // returns null for the rest.
        wx.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) return sent.add((BaseReq) a[0]);
            if (m.getName().equals("handleIntent")) ((IWXAPIEventHandler) a[1]).onResp(answer);
            return m.getReturnType() == boolean.class ? true : null;
        });
        return wx;
    }

    private WXEntryBaseActivity wechatAnswers(BaseResp resp) {
        answer = resp;
        // Creating the entry activity makes it handle its start intent, which the proxy turns into
        // onResp(resp).
        return Robolectric.buildActivity(WXEntryBaseActivity.class).create().get();
    }

    private <T extends Activity> T started(Class<T> c) {
        // Pops the most recently started activity, checks its class, and creates it from that
        // intent so onCreate runs with the share extras.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).create().get();
    }

    /**
     * Builds a webpage share with fixed description and URL; thumb may be a Bitmap, a URL string
     * or null, as the tests use it.
     */
    private static TKShareMessageObject page(String title, Object thumb) {
        TKShareWebpageObject o = new TKShareWebpageObject();
        o.title = title;
        o.descr = "D";
        o.webpageUrl = "https://page";
        o.thumb = thumb;
        TKShareMessageObject m = new TKShareMessageObject();
        m.shareObject = o;
        return m;
    }

    private static TKShareMessageObject image(Object img) {
        TKShareImageObject o = new TKShareImageObject();
        o.image = img;
        TKShareMessageObject m = new TKShareMessageObject();
        m.shareObject = o;
        return m;
    }

    @Test
    public void initPlatforms() {
        assertTrue(sm.setPlatform(TKShareConst.TKSharePlatformType_Sina, "wbkey"));
        assertEquals("wbkey", WbSdk.getAuthInfo().appKey);
        assertTrue(sm.setPlatform(TKShareConst.TKSharePlatformType_QQ, "qqid"));
        assertTrue(sm.setPlatform(TKShareConst.TKSharePlatformType_Qzone, "other"));
        // Qzone setup with another id leaves the appId stored by QQ setup unchanged.
        assertEquals("qqid", QQShareManager.getInstance().appId);
        // The real SDK registers only with WeChat itself on the device.
        assertFalse(sm.setPlatform(TKShareConst.TKSharePlatformType_WechatSession, "wxid"));
        // Once the proxy is registered, the same kind of WeChat setup succeeds.
        wechatRegistered();
        assertTrue(sm.setPlatform(TKShareConst.TKSharePlatformType_WechatTimeLine, "wxid"));
    }

    @Test
    public void weibo() {
        TKShareMessageObject text = new TKShareMessageObject();
        text.text = "hi";
        assertEquals(2, sm.share(1, text, cb));  // platform not set up
        sm.setPlatform(1, "wbkey");
        // An empty message is refused with 5 before anything starts.
        assertEquals(5, sm.share(1, new TKShareMessageObject(), cb));
        // 0 means the share was handed off; its outcome comes later through the callback.
        assertEquals(0, sm.share(1, text, cb));
        // This failed send supplies the first code, 4, in results.
        started(SinaWeiboShareActivity.class);  // no Weibo app: send fails
        install("com.sina.weibo");
        text.shareObject = page("T", bitmap).shareObject;
        assertEquals(0, sm.share(1, text, cb));
        Activity a = started(SinaWeiboShareActivity.class);
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", req.intent.getPackage());
        assertEquals("hi", req.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The page's bitmap thumb goes out as image bytes alongside the text.
        assertNotNull(req.intent.getByteArrayExtra("imageData"));
        // RESULT_OK with errcode 0 finishes the activity and adds 0 to results.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("errcode", 0));
        assertTrue(a.isFinishing());
        assertEquals(List.of(4, 0), results);
    }

    /** A Weibo share with neither text nor image finished without any answer. */
    @Test
    public void weiboNothingToShareIsAnswered() {
        sm.setPlatform(1, "wbkey");
        // Accepted at once with 0; the outcome comes only through the callback, here 6.
        assertEquals(0, sm.share(1, page("T", null), cb));
        started(SinaWeiboShareActivity.class);
        assertEquals(List.of(6), results);
    }

    @Test
    public void wechat() throws Exception {
        assertFalse(sm.setPlatform(2, "wxid"));
        // Setup failed above, yet the share answers 1, not the 2 Weibo gave for a platform with no
        // setup.
        assertEquals(1, sm.share(2, page("T", bitmap), cb));  // set up but not registered
        wechatRegistered();
        assertTrue(sm.setPlatform(2, "wxid"));
        // Registered but with no WeChat package installed, the share gives 8, the same code QQ
        // gives without its app.
        assertEquals(8, sm.share(2, page("T", bitmap), cb));
        install("com.tencent.mm");
        // An empty title is refused with 5 before any request is sent.
        assertEquals(5, sm.share(2, page("", bitmap), cb));
        assertEquals(0, sm.share(2, page("T", bitmap), cb));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // Platform 2 sends to the session scene; platform 3 below sends to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        // A fresh Resp has errCode 0, which counts as success: the activity finishes and results
        // gets 0.
        assertTrue(wechatAnswers(ok).isFinishing());
        assertEquals(0, sm.share(3, image(bitmap), cb));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user cancel adds 2 to results.
        wechatAnswers(cancel);
        // An http thumb is fetched first; here nothing listens, so the answer is "image error".
        assertEquals(0, sm.share(2, page("T", "http://127.0.0.1:1/t.png"), cb));
        // Polls up to 200 times 25 ms, five seconds in all, for the third code, which arrives
        // asynchronously.
        for (int i = 0; i < 200 && results.size() < 3; i++) Thread.sleep(25);
        // Success, cancel and the failed thumb fetch, in that order.
        assertEquals(List.of(0, 2, 5), results);
    }

    @Test
    public void qqAndQzone() throws Exception {
        sm.setPlatform(4, "qqid");
        // A null message is refused with 5.
        assertEquals(5, sm.share(4, null, cb));
        assertEquals(8, sm.share(4, page("T", "https://img/t.png"), cb));
        install("com.tencent.mobileqq");
        assertEquals(0, sm.share(4, page("T", "https://img/t.png"), cb));
        QQShareActivity a = started(QQShareActivity.class);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // A webpage share goes out with request code 10103 and req_type 1; the image share below
        // uses 10104 and req_type 5.
        assertEquals(10103, r.requestCode);
        assertEquals(1, r.intent.getIntExtra("req_type", 0));
        assertEquals("https://img/t.png", r.intent.getStringExtra("imageUrl"));
        // RESULT_OK gives 0; the RESULT_CANCELED below gives 2.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        // A real temporary file; the missing path used later ends in 5.
        File pic = File.createTempFile("qqpic", ".png");
        assertEquals(0, sm.share(5, image(pic.getPath()), cb));
        a = started(QQShareActivity.class);
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10104, r.requestCode);
        assertEquals(5, r.intent.getIntExtra("req_type", 0));
        assertEquals(pic.getPath(), r.intent.getStringExtra("imageLocalUrl"));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, new Intent());
        // The activity still starts for a missing file, and the failure comes through the
        // callback.
        assertEquals(0, sm.share(4, image("/no/such.png"), cb));
        started(QQShareActivity.class);
        assertEquals(List.of(0, 2, 5), results);
    }

    /** A webpage with no thumb goes to QQ instead of being rejected. */
    @Test
    public void qqPageWithoutThumb() {
        sm.setPlatform(4, "qqid");
        install("com.tencent.mobileqq");
        assertEquals(0, sm.share(4, page("T", null), cb));
        IntentForResult r = shadowOf(started(QQShareActivity.class)).getNextStartedActivityForResult();
        assertEquals("https://page", r.intent.getStringExtra("targetUrl"));
        // Nothing is answered yet, because no QQ result has been delivered.
        assertEquals(List.of(), results);
    }

    /** An image whose optional thumb is an http address is sent to WeChat at once. */
    @Test
    public void wechatImageWithHttpThumb() {
        wechatRegistered();
        sm.setPlatform(2, "wxid");
        install("com.tencent.mm");
        TKShareMessageObject m = image(bitmap);
        m.shareObject.thumb = "http://127.0.0.1:1/t.png";
        assertEquals(0, sm.share(2, m, cb));
        // One request is recorded at once; the thumb fetch does not hold up the send.
        assertEquals(1, sent.size());
    }

    private final List<Integer> routed = new CopyOnWriteArrayList<>();

    private void route(int plat, int msgType, String image) {
        // Each call registers a callback under mod_test and then sends the share JSON, whose
        // CallbackKey names that callback. Idling the main looper lets queued work run before the
        // codes are read.
        JJRouter.registerCallback("mod_test", (code, info) -> routed.add(code));
        assertTrue(JJRouter.sendModulesNotify(3, 0, String.format("{\"CallbackKey\":\"mod_test\",\"SharePlatType\":%d,"
                + "\"ShareMsgType\":%d,\"MsgTitle\":\"T\",\"MsgLinkUrl\":\"https://page\",\"MsgImageUrl\":\"%s\"}", plat, msgType, image)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routerShare() {
        sm.setPlatform(1, "wbkey");
        sm.setPlatform(4, "qqid");
        route(4, 1, "https://img/t.png");  // QQ missing: 8
        route(1, 2, "/no/such.png");       // bad picture: 5
        route(2, 1, "");                   // WeChat not set up: 2
        // The router reports its own codes, 102, 6 and 101, not the direct ShareManager codes
        // noted beside each call.
        assertEquals(List.of(102, 6, 101), routed);
        install("com.tencent.mobileqq");
        route(4, 1, "https://img/t.png");
        // Handed off to QQ, so no code is added until QQ's result comes back.
        assertEquals(3, routed.size());
        QQShareActivity a = started(QQShareActivity.class);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("https://page", r.intent.getStringExtra("targetUrl"));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        // QQ's RESULT_OK reaches the router callback as 0.
        assertEquals(List.of(102, 6, 101, 0), routed);
    }

    /** Two router requests before the main thread runs: each is answered under its own key. */
    @Test
    public void routerAnswersEachKey() {
        // No QQ app is installed here, so both requests end in 102, like the first routerShare
        // call.
        sm.setPlatform(4, "qqid");
        List<String> got = new CopyOnWriteArrayList<>();
        for (String key : List.of("mod_a", "mod_b")) {
            JJRouter.registerCallback(key, (code, info) -> got.add(key + " " + code));
            assertTrue(JJRouter.sendModulesNotify(3, 0, "{\"CallbackKey\":\"" + key
                    + "\",\"SharePlatType\":4,\"ShareMsgType\":1,\"MsgTitle\":\"T\",\"MsgLinkUrl\":\"https://page\"}"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each key gets its own answer, in the order sent.
        assertEquals(List.of("mod_a 102", "mod_b 102"), got);
    }

    @Test
    public void wechatAppLogin() {
        List<String> got = new CopyOnWriteArrayList<>();
        WXCallback login = (c, s) -> got.add(c + ":" + s);
        // With no registered api, login answers 1 at once.
        assertEquals(1, WXExtManager.getInstance().loginWithWX(login));  // not registered
        assertEquals(0, wechatRegistered().loginWithWX(login));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "C0DE";
        // The auth code is passed through with code 0, and the activity finishes.
        assertTrue(wechatAnswers(ok).isFinishing());
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        wechatAnswers(denied);
        // A denial gives 1 with a message carrying errCode -4.
        assertEquals(List.of("0:C0DE", "1:wx onResp errCode:-4"), got);
    }

    /** The QR request goes to WeChat's server; here https fails at the connection, so no outside host is called. */
    @Test
    public void wechatQrLogin() {
        List<String> urls = new CopyOnWriteArrayList<>();
        // The JVM accepts this factory only once; a second call throws an Error. Null for other
        // protocols keeps their default handlers, and https connections record their URL and then
        // fail.
        URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                urls.add(u.toString());
                throw new IOException("no network");
            }
        });
        // AsyncTask work runs inline on the caller, so the request has been made by the time the
        // URL is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WXExtManager wx = WXExtManager.getInstance();
        // Only context and appId are set; QR login here needs no registered proxy.
        wx.context = app;
        wx.appId = "wxid";
        List<String> got = new CopyOnWriteArrayList<>();
        wx.loginWithWXQRCode("sig", "123", "nonce", (c, s) -> got.add(c + ":" + s));
        WXEntryBaseActivity a = started(WXEntryBaseActivity.class);
        assertNotNull(a.qrCodeView);
        // The message form shows the URL if the check fails.
        assertTrue(urls.get(0), urls.get(0).contains("appid=wxid") && urls.get(0).contains("signature=sig"));
        shadowOf(Looper.getMainLooper()).idle();  // the failed request ends the auth
        assertTrue(a.isFinishing());
        wx.loginWithWXQRCode("sig", "124", "nonce", (c, s) -> got.add("back " + c + ":" + s));
        a = started(WXEntryBaseActivity.class);
        // Finds the back button by its resource name at runtime and clicks it.
        a.findViewById(a.getResources().getIdentifier("wxqr_backbtn", "id", a.getPackageName())).performClick();
        assertTrue(a.isFinishing());
        // Both endings report 1 with an empty message.
        assertEquals(List.of("1:", "back 1:"), got);
    }
}
