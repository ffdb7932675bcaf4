/*
 * Robolectric tests of the feedback module on the launcher activity from EngineTestBase. Each test
 * sends a JSON command and a Lua callback id through AndroidInterface, then reads the launched
 * screen's data-bound views, shared preferences, toasts, or what reached Lua. Before each test the
 * launcher is shown and the module's remembered screen and entry view are cleared; after each test
 * Tab's instance is dropped, because state kept in statics would otherwise carry into the next
 * test. showScreen sends a showFbView command, checks that it started FeedbackActivity and builds
 * that activity from the captured intent.
 */
package cn.jj.module_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.module_base.Modularization;
import cn.jj.module_feedback.databinding.FeedbackLayoutBinding;
import cn.jj.module_feedback.service.ModuleServiceFeedbackImpl;
import cn.jj.module_tab.tab.Tab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The feedback module's jobs on the launcher, called as the engine calls them (AndroidInterface);
 * what goes back to Lua passes the app's base service and the engine's GL thread.
 */
public class FeedbackTest extends EngineTestBase {

    @Before
    public void showLauncher() {
        // Brings the launcher to visible, then drains the main looper so posted start-up work has
        // run before a test acts.
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        // Screens of earlier tests are never destroyed: the module forgets them, as after a restart.
        FeedbackUtil.setActivity(null);
        FeedbackUtil.entryView = null;
    }

    @After
    public void forgetTabs() {
        Tab.mInstance = null; // the next test is a new start of the app
    }

    private FeedbackActivity showScreen() {
        // Three comma-separated quick phrases, one for each quick key.
        return showScreen("卡顿,闪退,其他");
    }

    private FeedbackActivity showScreen(String quickKeys) {
        // extraParams is a JSON string nested inside the command, hence the double escaping:
        // titleDesc gives the title and fastDesc the quick phrases. Callback id 4 is where the
        // screen's answers go.
        AndroidInterface.startFeedbackFunction("{\"funcType\":\"showFbView\",\"themeId\":1,\"modelId\":1,\"path\":\"p\","
                + "\"extraParams\":\"{\\\"titleDesc\\\":\\\"问题反馈\\\",\\\"fastDesc\\\":\\\"" + quickKeys + "\\\"}\"}", 4);
        // The command starts the screen only by intent, so the test builds the activity from that
        // intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static FeedbackLayoutBinding bindingOf(Activity a) {
        // The layout is data-bound and is the content frame's only child, so its binding is read
        // back from that view.
        return DataBindingUtil.getBinding(((FrameLayout) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test(timeout = 30000)
    public void screenShowsTheTextsAndSubmitsTheQuestion() {
        // Confirms that the app's start registered this module's service.
        assertTrue(Modularization.getModuleInterfaceFeedback() instanceof ModuleServiceFeedbackImpl);
        FeedbackActivity screen = showScreen();
        FeedbackLayoutBinding b = bindingOf(screen);
        assertEquals("问题反馈", b.fbTitle.getText().toString());
        // Phrases fill the quick keys in order, so the second key shows the second phrase.
        assertEquals("闪退", b.fbQuick2.getText().toString());
        b.fbEdit.setText("进不去");
        // Lets posted work from the typing run before the submit button is clicked.
        ShadowLooper.idleMainLooper();
        b.handupBtn.performClick();
        // The answer carries type 3, an empty JSON object as imagePath since no picture was added,
        // and the typed question inside jsonStr as nested escaped JSON.
        assertEquals("{\"type\":3,\"imagePath\":\"{}\",\"jsonStr\":\"{\\\"question\\\":\\\"进不去\\\"}\"}", lua(4));
    }

    /** Two quick phrases fill two keys; the third stays empty. */
    @Test(timeout = 30000)
    public void fewerQuickPhrasesThanKeys() {
        FeedbackLayoutBinding b = bindingOf(showScreen("卡顿,闪退"));
        assertEquals("闪退", b.fbQuick2.getText().toString());
        assertEquals("", b.fbQuick3.getText().toString());
    }

    @Test(timeout = 30000)
    public void recordAsksLuaToRecordAndLeavesTheFloatingButtons() {
        // Allows overlays, which the floating buttons left after recording need.
        ShadowSettings.setCanDrawOverlays(true);
        FeedbackActivity screen = showScreen();
        bindingOf(screen).fbRecordBtn.performClick();
        // Two answers reach callback 4, in this order: type 1, then type 7 with its id.
        assertEquals(Arrays.asList("{\"type\":1}", "{\"type\":7,\"id\":1141}"), lua(4, 2));
        assertTrue(screen.isFinishing());
        // The draft is saved as an empty string rather than removed, so getString returns "" and
        // not the null default.
        assertEquals("", FeedbackUtil.getFeedbackSp().getString("editBox", null));
    }

    @Test(timeout = 30000)
    public void recordAgainForgetsPicturesNoLongerSelected() {
        ShadowSettings.setCanDrawOverlays(true);
        // commit writes synchronously, so the value is there when the screen starts.
        FeedbackUtil.getFeedbackSp().edit().putString("ShotScreen_0", "12").commit(); // an earlier record's picture
        FeedbackActivity screen = showScreen();
        bindingOf(screen).fbRecordBtn.performClick();
        assertTrue(screen.isFinishing());
        // Here the key is removed, so the null default comes back.
        assertNull(FeedbackUtil.getFeedbackSp().getString("ShotScreen_0", null));
    }

    @Test(timeout = 30000)
    public void entryButtonsReportClicks() {
        // Callback 5 receives the entry buttons' clicks.
        AndroidInterface.startFeedbackFunction("{\"funcType\":\"initFbEntry\",\"fbVisible\":true,\"shareVisible\":true}", 5);
        ShadowLooper.idleMainLooper();
        View btn = main.findViewById(R.id.ss_feedback_btn);
        assertNotNull(btn);
        btn.performClick();
        assertEquals("{\"type\":1}", lua(5));
        main.findViewById(R.id.ss_share_btn).performClick();
        // The share click is the second answer on callback 5, after the feedback click.
        assertEquals("{\"type\":2}", lua(5, 2).get(1));
        AndroidInterface.startFeedbackFunction("{\"funcType\":\"closeFbEntry\"}", 0);
        ShadowLooper.idleMainLooper();
        // closeFbEntry takes the buttons out of the launcher's view tree.
        assertNull(main.findViewById(R.id.ss_feedback_btn));
    }

    @Test
    public void toastFromLua() {
        showScreen();
        AndroidInterface.startFeedbackFunction("{\"funcType\":\"showToast\",\"prompt\":\"请稍后再试\"}", 0);
        // Drained so posted work has run before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luaClosesTheScreen() {
        FeedbackActivity screen = showScreen();
        AndroidInterface.closeFbActivity(false);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
