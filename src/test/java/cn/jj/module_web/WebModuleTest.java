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
import androidx.fragment.app.FragmentActivity;

import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.album.AlbumUtil;
import cn.jj.common.album.PhotoAlbumActivity;
import cn.jj.module_base.listener.OnBackPressedListener;

import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_thirds.LuaCalls;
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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The web module's jobs, called as the engine calls them: through Modularization. */
@RunWith(RobolectricTestRunner.class)
public class WebModuleTest {
    private IModuleServiceWeb web;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        LuaCalls.install();
        web = Modularization.getModuleInterfaceWeb();
        // One process per test here: the module's cached cookie manager and tab WebView start anew.
        WebCookieManager.sCookieManager = null;
        WebFragmentManager.sWebView = null;
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        WebManager.closeWebActivity();
        server.shutdown();
        // The app registers its base service once per process; later tests (the start) need it back.
        Modularization.setModuleInterface("base", ModuleServiceBaseImpl.getInstance());
    }

    /** Starts what the module asked Android to start, up to onCreate. */
    private ActivityController<WebActivity> started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).create();
    }

    private static WebView webViewOf(WebActivity a) {
        return findWebView(a.getWindow().getDecorView());
    }

    private static WebView findWebView(android.view.View v) {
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
    public void w1_fullScreenPageLoadsItsUrl() {
        assertTrue(web instanceof ModuleServiceWebImpl);
        String url = server.url("/h5/index.html").toString();
        web.showWebActivity("{\"goURL\":\"" + url + "\",\"appId\":12,\"title\":\"T\",\"resdir\":\"game\"}", 3);
        ActivityController<WebActivity> c = started();
        WebActivity page = c.get();
        WebView wv = webViewOf(page);
        assertNotNull(wv);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        c.start().resume();
        assertEquals("javascript:webview.on_resume()", shadowOf(wv).getLastLoadedUrl());
        assertTrue(web.isWebRunning());
        assertEquals(page, web.getTopWebActivity());
    }

    private static void await(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 250 && !ok.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ok.getAsBoolean());
    }

    private WebActivity openPage(String url) {
        web.showWebActivity("{\"goURL\":\"" + url + "\",\"appId\":12,\"resdir\":\"game\"}", 3);
        return started().start().resume().get();
    }

    @Test
    public void w4_ssoCookieGoesToLuaAndW2_secondPageCarriesIt() throws Exception {
        web.resetCookie(false);
        server.enqueue(new MockResponse().setBody("{\"rev\":\"0\",\"data2\":\"{\\\"ssoid\\\":\\\"s1\\\"}\"}"));
        web.getCookieForWebView(server.url("/sso/getcookie?app=12").toString(), 5);
        await(() -> LuaCalls.calls.contains("5:{\"ssoid\":\"s1\"}"));
        assertEquals("/sso/getcookie?app=12", server.takeRequest().getPath());
        assertTrue(web.isGetCookie());

        String sub = server.url("/h5/sub.html").toString();
        web.openNewWebActivity("{\"url\":\"" + sub + "\",\"title\":\"sub\",\"appId\":12}");
        WebActivity page = started().get();
        assertEquals(sub, shadowOf(webViewOf(page)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(sub);
        assertTrue(cookies, cookies.contains("ssoid=s1") && cookies.contains("appID=12"));
    }

    @Test
    public void w3_closeEndsEveryPage() {
        WebActivity page = openPage(server.url("/a.html").toString());
        assertTrue(web.isWebRunning());
        web.closeWebActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(null, web.getTopWebActivity());
    }

    @Test
    public void w6_engineCallsJavaScriptInThePage() {
        WebView wv = webViewOf(openPage(server.url("/a.html").toString()));
        web.notifyWebViewToken("{\"callback\":\"onToken\",\"token\":\"t1\",\"deviceinfo\":\"d1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onToken('t1','d1')", shadowOf(wv).getLastLoadedUrl());
        web.notifyWebViewNoInterface("{\"callback\":\"noIf\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:noIf()", shadowOf(wv).getLastLoadedUrl());
        web.notifyWebViewShareResult(0, "wechat");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:share_on_resume(0,\"wechat\")", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void w7_pickedImageIsUploadedAndThePageToldTheResult() throws Exception {
        WebView wv = webViewOf(openPage(server.url("/a.html").toString()));
        File img = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3, 4});
        AlbumUtil.image2 = img.getPath();
        server.enqueue(new MockResponse().setBody("ok"));
        web.uploadImg(server.url("/upload?uid=1").toString());
        await(() -> "javascript:modify_result(true)".equals(shadowOf(wv).getLastLoadedUrl()));
        RecordedRequest req = server.takeRequest();
        assertEquals("POST", req.getMethod());
        assertTrue(req.getPath(), req.getPath().contains("from=mobile&countent_length=4"));
        assertEquals(4, req.getBodySize());

        Files.write(img.toPath(), new byte[]{1, 2, 3, 4});
        AlbumUtil.image2 = img.getPath();
        server.enqueue(new MockResponse().setResponseCode(500));
        web.uploadImg(server.url("/upload?uid=1").toString());
        await(() -> "javascript:modify_result(false)".equals(shadowOf(wv).getLastLoadedUrl()));
    }

    @Test
    public void w8_httpRequestForLuaGivesTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        web.startHttpRequest("{\"url\":\"" + server.url("/q?a=1") + "\",\"method\":\"GET\",\"headers\":\"{\\\"X-A\\\":\\\"1\\\"}\"}", 8);
        await(() -> LuaCalls.calls.contains("8:got"));
        assertEquals("1", server.takeRequest().getHeader("X-A"));

        server.enqueue(new MockResponse().setBody("posted"));
        web.startHttpRequest("{\"url\":\"" + server.url("/p") + "\",\"method\":\"POST\",\"headers\":\"\",\"post\":\"{\\\"k\\\":\\\"v\\\"}\"}", 9);
        await(() -> LuaCalls.calls.contains("9:posted"));
        assertEquals("k=v", server.takeRequest().getBody().readUtf8());
    }

    /** The lobby activity that hosts the tab page implements the back listener, as JJActivity does. */
    public static class TabHost extends FragmentActivity implements OnBackPressedListener {
        int backs;

        @Override
        public void onFragmentBackPressed() {
            backs++;
        }
    }

    @Test
    public void w5_tabPageAsksForSsoThenLoadsWithTheCookie() throws Exception {
        web.resetCookie(false);
        String url = server.url("/tab/index.html?v=1").toString();
        web.initFragmentWeb("{\"goURL\":\"" + url + "\",\"appId\":12,\"sso\":true,\"resdir\":\"game\"}", 6);
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        Fragment tab = (Fragment) web.getFragment().newInstance();
        assertTrue(web.isWebFragment(tab));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(LuaCalls.calls.toString(), LuaCalls.calls.stream().anyMatch(c -> c.startsWith("6:") && c.contains("getSSO")));

        server.enqueue(new MockResponse().setBody("{\"rev\":\"0\",\"data2\":\"{\\\"ssoid\\\":\\\"s2\\\"}\"}"));
        web.getCookieForWebView(server.url("/sso").toString(), 0);
        await(web::isGetCookie);
        web.onReceiveWebFragmentMsg(tab, 4, "");
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf(WebFragmentManager.sWebView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url + "&tabHeight="));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ssoid=s2"));
    }

    @Test
    public void w9_javaScriptBridge() {
        WebActivity page = openPage(server.url("/a.html").toString());
        WebView wv = webViewOf(page);
        JavaScriptInterface js = new JavaScriptInterface(page, page.sHandler);
        // 图片: 头像, 相册
        js.setimage(7);
        ShadowLooper.idleMainLooper();
        assertEquals("3:{\"headImg\":7}", LuaCalls.last());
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
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("3:") && LuaCalls.last().contains("\"opennewwebview\":true"));
        // 设备: 剪贴板
        js.copyToClipboard("abc");
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void w10_helpersForOtherModules() {
        String data = "{\"loginmode\":2,\"orientation\":2,\"isshare\":false,\"scale\":0.5,\"promoteid\":77,\"appId\":12}";
        assertEquals(2, web.getLoginMode(data));
        assertEquals(2, web.getOrientation(data));
        assertEquals(false, web.isShare(data));
        assertEquals(0.5, web.getScale(data), 0);
        assertEquals(77, web.getPromoterID(data));
        assertEquals("12", web.getAppId(data));
        assertEquals(1019, web.getMsgOpenNewWeb());
        WebView wv = new WebView(RuntimeEnvironment.getApplication());
        web.addJavascriptInterface(wv, new Handler(Looper.getMainLooper()));
        assertTrue(shadowOf(wv).getJavascriptInterface("JavaScriptInterface") instanceof JavaScriptInterface);
    }
}
