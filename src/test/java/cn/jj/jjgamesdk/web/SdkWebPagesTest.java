/*
 * Robolectric tests that start each SDK web activity with an intent carrying its URL (for the
 * privacy list, a JSON launch parameter) and then check what its WebView loaded or evaluated,
 * which activity it started next, and which cookies each host holds. A session cookie is stored
 * for URL before every test, so tests can check that pages opened for other hosts see none of it.
 * The helpers run each activity through its full setup and search the decor view tree for the
 * first WebView. Tests whose result is posted drain the main looper before reading it.
 */
package cn.jj.jjgamesdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.jj.router.JJRouter;
import cn.jj.webpage.common.CommonBridgeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdk.core.web.cookie.WebCookieManager;
import unnamed.ResultDispatcher;

/** The SDK's web pages: each is started by class name with its URL, as the SDK starts them. */
@RunWith(RobolectricTestRunner.class)
public class SdkWebPagesTest {
    private static final String URL = "http://127.0.0.1:1/sdk/page.html";

    /**
     * Runs before each test, so every page starts with the session cookie already stored for URL's
     * host and for no other host.
     */
    @Before
    public void setUp() {
        // The SDK logged in earlier and left its session cookie for the page's host.
        WebCookieManager.getInstance(RuntimeEnvironment.getApplication()).setCookies(URL, "sid=abc");
    }

    /**
     * Puts a single string extra in the intent and runs the activity through setup (create, start,
     * postCreate, resume, visible). It returns the controller so a test can later pause, stop and
     * destroy the page.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> page, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(key, value);
        return Robolectric.buildActivity(page, intent).setup();
    }

    /**
     * Starting from the decor view finds the WebView wherever the page's layout places it.
     */
    private static WebView webViewOf(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null if the tree
     * has none. Example: for a FrameLayout holding a LinearLayout whose second child is the
     * WebView, the loop descends into the LinearLayout, gets null from its first child and returns
     * the WebView at the second.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                // Stops at the first match, so a WebView later in the tree is never returned.
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void forumReloadsAfterLoginAndOpensLinksInANewPage() {
        // The forum page takes its address from the "URL" extra and is expected to load it
        // unchanged.
        BBSPageActivity page = start(BBSPageActivity.class, "URL", URL).get();
        WebView wv = webViewOf(page);
        assertEquals(URL, shadowOf(wv).getLastLoadedUrl());
        // After a failed login the page is expected to call the reload function inside the page,
        // not to reload the URL natively.
        page.onLoginFail();
        assertEquals("javascript:web_url_reload()", shadowOf(wv).getLastLoadedUrl());
        String other = "http://127.0.0.2:1/topic.html";
        // startweb is expected to open the link in a new forum activity rather than navigate the
        // current WebView.
        page.startweb(other, "topic");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BBSPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("URL"));
        assertNull(CookieManager.getInstance().getCookie(other)); // the session stays with its own site
    }

    @Test
    public void customerServiceOpensAnotherSiteWithoutTheSession() {
        OnlineCuSvrPageActivity page = start(OnlineCuSvrPageActivity.class, "URL", URL).get();
        String other = "http://127.0.0.3:1/help.html";
        // With false as the third argument, the test expects a new customer-service activity for
        // the other host, again without the session cookie.
        page.startWebNew(other, "help", false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineCuSvrPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("URL"));
        assertNull(CookieManager.getInstance().getCookie(other));
    }

    @Test
    public void closeAccountPageGoesBackThroughTheWebAndCloses() {
        ActivityController<JJCloseAccountActivity> c = start(JJCloseAccountActivity.class, "URL", URL);
        JJCloseAccountActivity page = c.get();
        // Reports page 3 as the current page first, so the back press below goes to the page's own
        // JavaScript back handler instead of closing the activity.
        page.and_gotopage(3, "ready");
        page.onBackPressed();
        assertEquals("javascript:web_gotopage()", shadowOf(webViewOf(page)).getLastLoadedUrl());
        page.applyCancelAccount();
        // After applyCancelAccount, reporting page 1 is expected to finish the activity.
        page.and_gotopage(1);
        assertTrue(page.isFinishing());
        // Runs the rest of the lifecycle, so the destroy path of a finishing page is exercised
        // too.
        c.pause().stop().destroy();
    }

    @Test
    public void customerServiceGetsTheDeviceInfo() throws Exception {
        OnlineCuSvrPageActivity page = start(OnlineCuSvrPageActivity.class, "URL", URL).get();
        // A JSON request that names onDevice as the JavaScript callback. The answer is posted, so
        // the looper is drained before the evaluated script is read.
        page.gotoLobby("{\"type\":8,\"callback\":\"onDevice\"}");
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webViewOf(page)).getLastEvaluatedJavascript();
        // The expected answer is a javascript: call to onDevice with a single-quoted JSON string
        // that holds the device model.
        assertTrue(js, js.startsWith("javascript:onDevice('{") && js.contains("\"model\":\"" + Build.MODEL + "\""));
    }

    @Test
    public void privacyListLoadsWithTheAppId() throws Exception {
        // The privacy list takes one JSON launch parameter holding both the URL and the app id
        // instead of a bare URL extra.
        String launch = new JSONObject().put("URL", URL).put("AppID", "77").toString();
        PrivacyListPageActivity page = start(PrivacyListPageActivity.class, "LaunchParam", launch).get();
        // startsWith, so anything the page appends to URL still passes.
        assertTrue(shadowOf(webViewOf(page)).getLastLoadedUrl().startsWith(URL));
        // The app id is expected as an appID cookie on URL's host, next to the session cookie from
        // setUp.
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("appID=77"));
    }

    @Test
    public void questionnaireReloadsAfterLogin() {
        QuestionnairePageActivity page = start(QuestionnairePageActivity.class, "URL", URL).get();
        page.onLoginFail();
        // Unlike the forum page's reload, this one is only checked after the main looper is
        // drained.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:web_url_reload()", shadowOf(webViewOf(page)).getLastLoadedUrl());
    }

    @Test
    public void rewardPageReportsItsEndToTheSdk() {
        List<String> got = new ArrayList<>();
        // Each call appends "code:data"; empty data leaves nothing after the colon, as in the
        // expected "[10300:]".
        JJRouter.addCallback(91, (code, data) -> got.add(code + ":" + data), true);
        // No user action happens: destroying the page alone must report exactly one end code.
        start(RewardPageActivity.class, "URL", URL).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("[10300:]", got.toString());
    }

    @Test
    public void submissionPageOpensTheGallery() {
        // Grants both the newer media permission and the older storage ones, so the gallery can
        // open whichever API level runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubmissionPageActivity page = start(SubmissionPageActivity.class, "URL", URL).get();
        assertEquals(URL, shadowOf(webViewOf(page)).getLastLoadedUrl());
        // The picker intent is posted, so the looper is drained before it is read.
        page.openPhotoLib(1, false, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void bridgePicksAnImageForItsCaller() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        List<String> got = new ArrayList<>();
        ResultDispatcher.getInstance().setListener((req, res, data) -> got.add(req + ":" + res + ":" + data.getData()));
        // The bridge reads its action from the JSON under launch_param, and action_key 1000 is
        // expected to start an image pick at once.
        CommonBridgeActivity bridge = start(CommonBridgeActivity.class, "launch_param", "{\"action_key\":1000}").get();
        Intent pick = shadowOf(bridge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands a result back to the bridge as if one image had been chosen.
        shadowOf(bridge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("[1000:-1:content://media/1]", got.toString());
        // The bridge only relays the result and finishes afterwards.
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void customerServiceCropWritesToAContentUri() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        OnlineCuSvrPageActivity page = start(OnlineCuSvrPageActivity.class, "URL", URL).get();
        // The last argument is 1 here, where the submission page got 0, and the test expects a
        // crop step after the pick.
        page.openPhotoLib(1, false, 1);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The same content URI is also put in ClipData, the way Android grants a receiving app
        // access to a content URI.
        assertEquals(out, crop.getClipData().getItemAt(0).getUri());
    }

    @Test
    public void customerServiceOpensOtherSitesInTheBrowser() {
        OnlineCuSvrPageActivity page = start(OnlineCuSvrPageActivity.class, "URL", URL).get();
        WebView wv = webViewOf(page);
        String other = "http://127.0.0.2:1/news.html";
        // Returning true means the WebView does not navigate, which the next line confirms by the
        // last loaded URL still being the page's own.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, other));
        assertEquals(URL, shadowOf(wv).getLastLoadedUrl());
        // The other host goes to an ACTION_VIEW intent for an outside browser.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(other, view.getDataString());
    }
}
