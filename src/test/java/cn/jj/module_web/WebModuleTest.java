/*
 * Tests the web module through AndroidInterface and IModuleServiceWeb against a local
 * MockWebServer that each test starts and shuts down. Opening a full-screen page only records an
 * Intent; started() takes that Intent and builds the WebActivity. The WebView is then found by
 * walking the decor view, and what it loaded is read from the shadow's last loaded URL. Cookie
 * tests queue an SSO reply, then check both the answer to Lua and the cookies CookieManager holds
 * for later pages. Setup clears the cookie and tab WebView statics and teardown closes web pages,
 * so neither pages nor cookie state pass from one test to the next.
 */
package cn.jj.module_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.common.album.AlbumUtil;
import cn.jj.common.album.PhotoAlbumActivity;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_tab.tab.Tab;
import cn.jj.module_web.manager.WebCookieManager;
import cn.jj.module_web.manager.WebFragmentManager;
import cn.jj.module_web.manager.WebManager;
import cn.jj.module_web.service.ModuleServiceWebImpl;
import cn.jj.module_web.ui.WebActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The web module's jobs on the launcher, called as the engine calls them (AndroidInterface, or
 * the module service where other modules call it); answers reach Lua through the base service.
 */
public class WebModuleTest extends EngineTestBase {
    /**
     * Fetched in setup; helpersForOtherModules checks it is the module's implementation.
     */
    private IModuleServiceWeb web;
    /**
     * Started before and shut down after each test; replies are queued in the order requests will
     * arrive.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        web = Modularization.getModuleInterfaceWeb();
        // One process per test here: the module's cached cookie manager and tab WebView start anew.
        WebCookieManager.sCookieManager = null;
        // Cleared along with the manager, so no test starts with a cookie fetch marked in
        // progress.
        WebCookieManager.sGetting = false;
        WebFragmentManager.sWebView = null;
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Finishes any WebActivity a test opened before the server goes away.
        WebManager.closeWebActivity();
        server.shutdown();
        Tab.mInstance = null; // the next test is a new start of the app
    }

    /** Starts what the module asked Android to start, up to onCreate. */
    private ActivityController<WebActivity> started() {
        // getNextStartedActivity removes the Intent from the queue, so each call takes the next
        // page the module asked for; the class check fails if something else was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Only create() runs here; callers continue the lifecycle when they need resume.
        return Robolectric.buildActivity(WebActivity.class, intent).create();
    }

    private static WebView webViewOf(WebActivity a) {
        // The page's WebView is not held by any field used here, so it is found by walking the
        // window's views.
        return findWebView(a.getWindow().getDecorView());
    }

    private static WebView findWebView(android.view.View v) {
        // Depth-first search that returns the first WebView under v, or null when there is none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void fullScreenPageLoadsItsUrl() {
        assertTrue(web instanceof ModuleServiceWebImpl);
        String url = server.url("/h5/index.html").toString();
        AndroidInterface.showWebActivity("{\"goURL\":\"" + url + "\",\"appId\":12,\"title\":\"T\",\"resdir\":\"game\"}", 3);
        ActivityController<WebActivity> c = started();
        WebActivity page = c.get();
        WebView wv = webViewOf(page);
        assertNotNull(wv);
        // The URL is loaded during onCreate; after resume, the last load becomes the resume
        // JavaScript call.
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        c.start().resume();
        assertEquals("javascript:webview.on_resume()", shadowOf(wv).getLastLoadedUrl());
        assertTrue(AndroidInterface.isWebShowing());
        // The page just resumed is the top web activity that other modules see.
        assertEquals(page, web.getTopWebActivity());
    }

    private static void await(BooleanSupplier ok) throws InterruptedException {
        // Polls up to 250 times, sleeping 20 ms and draining the main looper each time, so work
        // that background threads post to the main thread gets run.
        for (int i = 0; i < 250 && !ok.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more, so a condition still false after about 5 s fails the test here.
        assertTrue(ok.getAsBoolean());
    }

    private WebActivity openPage(String url) {
        AndroidInterface.showWebActivity("{\"goURL\":\"" + url + "\",\"appId\":12,\"resdir\":\"game\"}", 3);
        // Runs the page through resume, so it is the top page when the test continues.
        return started().start().resume().get();
    }

    @Test(timeout = 30000)
    public void ssoCookieGoesToLuaAndTheSecondPageCarriesIt() throws Exception {
        AndroidInterface.resetCookie(false);
        // data2 is itself a JSON string; its inner object is what Lua receives under callback 5.
        server.enqueue(new MockResponse().setBody("{\"rev\":\"0\",\"data2\":\"{\\\"ssoid\\\":\\\"s1\\\"}\"}"));
        AndroidInterface.getCookieForWebView(server.url("/sso/getcookie?app=12").toString(), 5);
        assertEquals("{\"ssoid\":\"s1\"}", lua(5));
        assertEquals("/sso/getcookie?app=12", server.takeRequest().getPath());
        // After a good reply, isGetCookie reports that a cookie has been fetched.
        assertTrue(AndroidInterface.isGetCookie());

        WebManager.resDir = "game"; // a full-screen page was shown before: a second page opens from it
        String sub = server.url("/h5/sub.html").toString();
        AndroidInterface.openWebActivityNew("{\"url\":\"" + sub + "\",\"title\":\"sub\",\"appId\":12}");
        WebActivity page = started().get();
        assertEquals(sub, shadowOf(webViewOf(page)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(sub);
        // The cookies for the sub page hold both the fetched ssoid and an appID taken from the
        // request's appId 12.
        assertTrue(cookies, cookies.contains("ssoid=s1") && cookies.contains("appID=12"));
    }

    @Test
    public void closeEndsEveryPage() {
        WebActivity page = openPage(server.url("/a.html").toString());
        assertTrue(AndroidInterface.isWebShowing());
        // Closing goes through the main looper, after which the page is finishing and no top page
        // remains.
        AndroidInterface.closeWebActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(null, web.getTopWebActivity());
    }

    @Test
    public void engineCallsJavaScriptInThePage() {
        WebView wv = webViewOf(openPage(server.url("/a.html").toString()));
        // Each notify call becomes a javascript: URL loaded into the open page, with callback as
        // the function name and token and deviceinfo as single-quoted arguments.
        AndroidInterface.notifyWebViewToken("{\"callback\":\"onToken\",\"token\":\"t1\",\"deviceinfo\":\"d1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onToken('t1','d1')", shadowOf(wv).getLastLoadedUrl());
        // With only a callback, the function is called with no arguments.
        AndroidInterface.notifyWebViewNoInterface("{\"callback\":\"noIf\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:noIf()", shadowOf(wv).getLastLoadedUrl());
        // A share result passes its code as a number and the channel in double quotes.
        web.notifyWebViewShareResult(0, "wechat");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:share_on_resume(0,\"wechat\")", shadowOf(wv).getLastLoadedUrl());
    }

    @Test(timeout = 30000)
    public void pickedImageIsUploadedAndThePageToldTheResult() throws Exception {
        WebView wv = webViewOf(openPage(server.url("/a.html").toString()));
        File img = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.jpg");
        // Four bytes, so the query's countent_length is 4 and the request body is 4 bytes long.
        Files.write(img.toPath(), new byte[]{1, 2, 3, 4});
        // AlbumUtil.image2 holds the path of the picked image that uploadImg sends.
        AlbumUtil.image2 = img.getPath();
        server.enqueue(new MockResponse().setBody("ok"));
        AndroidInterface.uploadImg(server.url("/upload?uid=1").toString());
        // The upload runs off the main thread, so await drains the looper until the page has been
        // given modify_result(true).
        await(() -> "javascript:modify_result(true)".equals(shadowOf(wv).getLastLoadedUrl()));
        RecordedRequest req = server.takeRequest();
        assertEquals("POST", req.getMethod());
        assertTrue(req.getPath(), req.getPath().contains("from=mobile&countent_length=4"));
        assertEquals(4, req.getBodySize());

        // The file is written again before the second upload, where a 500 reply makes the page get
        // modify_result(false).
        Files.write(img.toPath(), new byte[]{1, 2, 3, 4});
        AlbumUtil.image2 = img.getPath();
        server.enqueue(new MockResponse().setResponseCode(500));
        AndroidInterface.uploadImg(server.url("/upload?uid=1").toString());
        await(() -> "javascript:modify_result(false)".equals(shadowOf(wv).getLastLoadedUrl()));
    }

    @Test(timeout = 30000)
    public void httpRequestForLuaGivesTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        // headers is a JSON string inside the JSON, and each of its entries becomes a request
        // header.
        AndroidInterface.startHttpRequest("{\"url\":\"" + server.url("/q?a=1") + "\",\"method\":\"GET\",\"headers\":\"{\\\"X-A\\\":\\\"1\\\"}\"}", 8);
        assertEquals("got", lua(8));
        assertEquals("1", server.takeRequest().getHeader("X-A"));

        server.enqueue(new MockResponse().setBody("posted"));
        AndroidInterface.startHttpRequest("{\"url\":\"" + server.url("/p") + "\",\"method\":\"POST\",\"headers\":\"\",\"post\":\"{\\\"k\\\":\\\"v\\\"}\"}", 9);
        assertEquals("posted", lua(9));
        // The post JSON object is sent form-encoded, so k and v go out as k=v.
        assertEquals("k=v", server.takeRequest().getBody().readUtf8());

        // A request that names no method, headers or post data is a plain GET without them.
        server.enqueue(new MockResponse().setBody("plain"));
        AndroidInterface.startHttpRequest("{\"url\":\"" + server.url("/r") + "\"}", 10);
        assertEquals("plain", lua(10));
        RecordedRequest plain = server.takeRequest();
        assertEquals("GET", plain.getMethod());
        // The earlier request's X-A header must not carry over to this one.
        assertEquals(null, plain.getHeader("X-A"));
    }

    @Test(timeout = 30000)
    public void tabPageAsksForSsoThenLoadsWithTheCookie() throws Exception {
        // This test needs the launcher running, because the web page is shown in a tab.
        controller.start().postCreate(null).resume().visible();
        AndroidInterface.resetCookie(false);
        String url = server.url("/tab/index.html?v=1").toString();
        // With sso true and no cookie fetched yet, the tab page answers callback 6 with a getSSO
        // request rather than loading.
        AndroidInterface.initFragmentWeb("{\"goURL\":\"" + url + "\",\"appId\":12,\"sso\":true,\"resdir\":\"game\"}", 6);
        AndroidInterface.initTab("[{\"id\":\"lobby\",\"index\":\"0\",\"bgColor\":\"#FF112233\"},"
                + "{\"id\":\"web\",\"index\":\"1\",\"bgColor\":\"#FF445566\"}]", 7);
        AndroidInterface.setTabHostVisibility(true, "0");
        AndroidInterface.setTabHostSwitch(1);
        ShadowLooper.idleMainLooper();
        Fragment tab = Modularization.getModuleInterfaceTab().getLastFragment();
        assertTrue(web.isWebFragment(tab));
        assertTrue(lua(6), lua(6).contains("getSSO"));

        server.enqueue(new MockResponse().setBody("{\"rev\":\"0\",\"data2\":\"{\\\"ssoid\\\":\\\"s2\\\"}\"}"));
        AndroidInterface.getCookieForWebView(server.url("/sso").toString(), 0);
        // The height of the shown tab bar, after layout, is what the page URL must carry as
        // tabHeight.
        int bar = Tab.getInstance().getTabHost().getTabWidget().getHeight(); // the bar shown
        assertTrue(bar > 0);
        // Once the cookie arrives, the tab WebView loads the URL with &tabHeight=<bar>& added, the
        // & joining it to the query already in the URL.
        await(() -> shadowOf(WebFragmentManager.sWebView).getLastLoadedUrl() != null
                && shadowOf(WebFragmentManager.sWebView).getLastLoadedUrl().startsWith(url + "&tabHeight=" + bar + "&"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ssoid=s2"));
    }

    @Test(timeout = 30000)
    public void javaScriptBridge() {
        WebActivity page = openPage(server.url("/a.html").toString());
        WebView wv = webViewOf(page);
        // The bridge object registered on the WebView under the name JavaScriptInterface is called
        // directly, as page script would call it.
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(wv).getJavascriptInterface("JavaScriptInterface");
        // 图片: 头像, 相册
        js.setimage(7);
        ShadowLooper.idleMainLooper();
        assertEquals("{\"headImg\":7}", lua(3));
        js.openPhotoLib(1, false, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(PhotoAlbumActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // 导航: 载入, 新页面
        String other = server.url("/b.html").toString();
        js.and_gotopage(2, other);
        ShadowLooper.idleMainLooper();
        assertEquals(other, shadowOf(wv).getLastLoadedUrl());
        js.startweb(other, "B");
        ShadowLooper.idleMainLooper();
        // Two answers are read from callback 3 and the second, the new-page request, must carry
        // opennewwebview true.
        assertTrue(lua(3, 2).get(1), lua(3, 2).get(1).contains("\"opennewwebview\":true"));
        // 设备: 剪贴板
        js.copyToClipboard("abc");
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the page's clipboard service.
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void helpersForOtherModules() {
        String data = "{\"loginmode\":2,\"orientation\":2,\"isshare\":false,\"scale\":0.5,\"promoteid\":77,\"appId\":12}";
        // Each helper reads one field of the same JSON: loginmode, orientation, isshare, scale,
        // promoteid and appId, with appId returned as a string.
        assertEquals(2, web.getLoginMode(data));
        assertEquals(2, web.getOrientation(data));
        assertEquals(false, web.isShare(data));
        assertEquals(0.5, web.getScale(data), 0);
        assertEquals(77, web.getPromoterID(data));
        assertEquals("12", web.getAppId(data));
        assertEquals(1019, web.getMsgOpenNewWeb());
        WebView wv = new WebView(RuntimeEnvironment.getApplication());
        // The bridge is attached to any WebView under the same name the module's own pages use.
        web.addJavascriptInterface(wv, new Handler(Looper.getMainLooper()));
        assertTrue(shadowOf(wv).getJavascriptInterface("JavaScriptInterface") instanceof JavaScriptInterface);
    }

    @Test(timeout = 30000)
    public void postWithoutDataStillAnswersLua() throws Exception {
        server.enqueue(new MockResponse().setBody("posted"));
        // An empty post string still sends a POST and still answers callback 11 with the body.
        AndroidInterface.startHttpRequest("{\"url\":\"" + server.url("/p") + "\",\"method\":\"POST\",\"headers\":\"\",\"post\":\"\"}", 11);
        assertEquals("posted", lua(11));
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void orientationWithoutANumberLeavesThePageRunning() {
        WebActivity page = openPage(server.url("/a.html").toString());
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(webViewOf(page)).getJavascriptInterface("JavaScriptInterface");
        // An empty value is ignored without ending the page; the following "0" is then applied as
        // the requested orientation.
        js.requestScreenOrientation("");
        ShadowLooper.idleMainLooper();
        js.requestScreenOrientation("0");
        ShadowLooper.idleMainLooper();
        assertEquals(0, page.getRequestedOrientation());
    }

    @Test(timeout = 30000)
    public void cookieErrorPageEndsTheRequestSoThePageAsksForSso() throws Exception {
        AndroidInterface.resetCookie(false);
        // A 502 with an HTML body must end the fetch; await waits until isGettingCookie turns
        // false.
        server.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        AndroidInterface.getCookieForWebView(server.url("/sso").toString(), 0);
        await(() -> !WebCookieManager.isGettingCookie());
        AndroidInterface.showWebActivity("{\"goURL\":\"" + server.url("/a.html") + "\",\"appId\":12,\"sso\":true,\"resdir\":\"game\"}", 3);
        started();
        // With no cookie fetched, a page opened with sso true asks Lua for SSO under callback 3.
        assertTrue(lua(3), lua(3).contains("getSSO"));
    }

    @Test(timeout = 30000)
    public void numericCookieValueReachesThePage() throws Exception {
        AndroidInterface.resetCookie(false);
        // uid is a number, not a string, inside data2, and must still reach the cookie as uid=5.
        server.enqueue(new MockResponse().setBody("{\"rev\":\"0\",\"data2\":\"{\\\"ssoid\\\":\\\"s1\\\",\\\"uid\\\":5}\"}"));
        AndroidInterface.getCookieForWebView(server.url("/sso").toString(), 5);
        // The answer is only drained here; the cookie is checked on the page opened next.
        lua(5);
        WebManager.resDir = "game"; // a full-screen page was shown before: a second page opens from it
        String sub = server.url("/h5/sub.html").toString();
        AndroidInterface.openWebActivityNew("{\"url\":\"" + sub + "\",\"title\":\"sub\",\"appId\":12}");
        started();
        String cookies = CookieManager.getInstance().getCookie(sub);
        assertTrue(cookies, cookies.contains("uid=5"));
    }
}
