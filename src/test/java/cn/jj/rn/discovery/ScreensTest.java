/*
 * Opens the discovery screens under Robolectric and checks how they respond to the host's
 * broadcasts and messages. The discovery tab is opened on the shared controller, then its child
 * fragment is removed and loaded again by two broadcasts. This happens once with the activity
 * running and once after it is paused and stopped. DolphinRNActivity takes its parameters from a
 * static field set before it is built, and CommonWebActivity takes them from intent extras.
 * toDiscovery and hostMsgs carry messages in and out.
 */
package cn.jj.rn.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;

import cn.jj.module_base.Modularization;
import cn.jj.rn.RNTestBase;
import cn.jj.rn.discovery.view.ActivityStack;
import cn.jj.rn.discovery.view.DolphinRNActivity;
import cn.jj.rn.discovery.view.FragmentDiscoveryParent;
import cn.jj.rn.discovery.webview.CommonWebActivity;
import cn.jj.rn.discovery.webview.JSInterfaceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The discovery tab, the Dolphin RN screen and the web pages. */
public class ScreensTest extends DiscoveryTestBase {
    @Test(timeout = 60000)
    public void discoveryTabHoldsTheDiscoveryBundle() throws Exception {
        RNTestBase.openDiscoveryTab(controller);
        FragmentDiscoveryParent parent = (FragmentDiscoveryParent) Modularization.getModuleInterfaceTab().getLastFragment();
        // the bundled background shows, and the loading animation is set up and its composition loads
        assertNotNull(((android.graphics.drawable.BitmapDrawable) parent.headerLayout.getBackground()).getBitmap());
        assertNotNull(parent.mLoadingAnim);
        // The composition arrives later, so the test waits for it before asserting; the 60 second
        // timeout caps the wait.
        await(() -> parent.mLoadingAnim.getComposition() != null);
        assertNotNull(parent.mLoadingAnim.getComposition());
        assertNotNull("the discovery bundle is loaded, so the child is there", parent.getDiscoveryFragment());
        // getMainComponentName names the JS component the child fragment runs.
        assertEquals("discovery", parent.getDiscoveryFragment().getMainComponentName());

        discoveryGoesAndComes(parent);
    }

    @Test(timeout = 60000)
    public void discoveryGoesAndComesWhileTheAppIsStopped() {
        RNTestBase.openDiscoveryTab(controller);
        FragmentDiscoveryParent parent = (FragmentDiscoveryParent) Modularization.getModuleInterfaceTab().getLastFragment();
        assertNotNull(parent.getDiscoveryFragment());
        // Pausing and stopping first checks that the broadcasts still remove and reload the child
        // while the host activity is in the background.
        controller.pause().stop();
        discoveryGoesAndComes(parent);
    }

    /** The host's broadcasts take the discovery child away, then load it again. */
    private void discoveryGoesAndComes(FragmentDiscoveryParent parent) {
        main.sendBroadcast(new Intent(FragmentDiscoveryParent.ACTION_DESTORY_DISCOVERY));
        // Broadcast receivers run on the main looper, so it is drained before the fragment is
        // checked.
        ShadowLooper.idleMainLooper();
        assertNull(parent.getDiscoveryFragment());
        main.sendBroadcast(new Intent(FragmentDiscoveryParent.ACTION_BUNDLE_LOAD));
        ShadowLooper.idleMainLooper();
        assertNotNull(parent.getDiscoveryFragment());
    }

    @Test(timeout = 60000)
    public void dolphinScreenWaitsForJsThenGoes() {
        // The static params are set before the build so the screen starts with them.
        DolphinRNActivity.params = "{\"targetView\":\"chat\",\"duration\":2}";
        ActivityController<DolphinRNActivity> c = Robolectric.buildActivity(DolphinRNActivity.class).setup();
        DolphinRNActivity screen = c.get();
        assertEquals("Dolphin", screen.getMainComponentName());
        // The overlay's view is kept so its detachment can still be checked after mWaitDialog is
        // cleared.
        android.view.View overlay = screen.mWaitDialog.dialogView;
        assertNotNull(overlay.getParent());
        assertTrue(ActivityStack.getInstance().isContains(screen));
        // The query answers "1" while this screen is on the activity stack; the same query answers
        // "0" after the destroy at the end.
        assertEquals("1", toDiscovery(22, ""));

        // The end status dismisses the wait overlay, and the screen-off broadcast reaches JS as an
        // onScreenOff event carrying the action string.
        screen.sendBroadcast(new Intent("rnInitStatus").putExtra("status", "end"));
        screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(screen.mWaitDialog);
        assertNull(overlay.getParent());
        assertEquals(Intent.ACTION_SCREEN_OFF, event("onScreenOff").getString("result"));

        // Message 13 finishes the screen; destroying it then takes it off the stack.
        toDiscovery(13, "");
        assertTrue(screen.isFinishing());
        c.destroy();
        assertEquals("0", toDiscovery(22, ""));
    }

    @Test(timeout = 60000)
    public void webPageAsksForTicketAndTakesCookiesAfterARestart() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("targetUrl", "http://127.0.0.1/page/a").putExtra("viewStyle", "{\"jsCallbackName\":\"jj\"}");
        ActivityController<CommonWebActivity> c = Robolectric.buildActivity(CommonWebActivity.class, start).setup();
        // Starting the page sends exactly one message under 5 to the host.
        assertEquals("no cookie yet: a ticket is asked for", 1, hostMsgs(5).size());
        assertEquals("1", toDiscovery(22, ""));

        // The full restart cycle runs before the reply arrives, so cookies are set on a page that
        // has been through onRestart and onResume.
        c.pause().stop().restart().resume();
        // The reply's timeStamp and md5 become the timestamp and mob_key cookies for the page's
        // host.
        toDiscovery(14, "{\"timeStamp\":\"123\",\"md5\":\"ab\"}");
        String cookies = CookieManager.getInstance().getCookie("http://127.0.0.1");
        assertTrue(cookies, cookies.contains("timestamp=123"));
        assertTrue(cookies, cookies.contains("mob_key=ab"));

        // the page's script opens a chat with a player
        new JSInterfaceImpl(c.get().handler).startChat("2002", "mate");
        ShadowLooper.idleMainLooper();
        assertEquals(DolphinRNActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // The chat target reaches the screen through DolphinRNActivity.params, with targetView
        // friendChat.
        assertTrue(DolphinRNActivity.params, DolphinRNActivity.params.contains("\"targetView\":\"friendChat\""));
        // finish also goes through the handler, so the looper is drained before isFinishing is
        // checked.
        new JSInterfaceImpl(c.get().handler).finish();
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // Destroying the page removes it from ActivityStack.
        assertFalse(ActivityStack.getInstance().isContains(c.get()));
    }
}
