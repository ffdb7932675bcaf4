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

import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.export.IModuleServiceFeedback;
import cn.jj.module_feedback.databinding.FeedbackLayoutBinding;
import cn.jj.module_feedback.service.ModuleServiceFeedbackImpl;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The feedback module's jobs, called as the engine calls them: through Modularization. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final List<String> lua = new ArrayList<>();
    private IModuleServiceFeedback feedback;
    private Activity lobby;

    @Before
    public void setUp() {
        // Base service stand-in: records what goes back to Lua, runs main-thread posts at once and
        // gives the app's files folder as the writable path.
        String writable = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        Modularization.setModuleInterface("base", (IModuleServiceBase) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IModuleServiceBase.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "runOnGLThread": synchronized (lua) { lua.add(a[0] + ":" + a[1]); } return null;
                        case "runOnMainThread": ((Runnable) a[0]).run(); return null;
                        case "getWritablePath": return writable;
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
                }));
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        // The app hooks its activity tracker once per process (JJApplication's main init); each
        // test here has a new Application.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                JJActivityManager.getInstance().newActivityLifecycleCallbacks());
        // Screens of earlier tests are never destroyed: the module forgets them, as after a restart.
        FeedbackUtil.setActivity(null);
        FeedbackUtil.entryView = null;
        lobby = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setActivity(lobby);
        feedback = Modularization.getModuleInterfaceFeedback();
    }

    @After
    public void restoreBase() {
        // The app registers its base service once per process; later tests (the start) need it back.
        Modularization.setModuleInterface("base", ModuleServiceBaseImpl.getInstance());
    }

    private FeedbackActivity showScreen() {
        feedback.startFeedbackFunction("{\"funcType\":\"showFbView\",\"themeId\":1,\"modelId\":1,\"path\":\"p\","
                + "\"extraParams\":\"{\\\"titleDesc\\\":\\\"问题反馈\\\",\\\"fastDesc\\\":\\\"卡顿,闪退,其他\\\"}\"}", 4);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static FeedbackLayoutBinding bindingOf(Activity a) {
        return DataBindingUtil.getBinding(((FrameLayout) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    private boolean luaHas(String s) {
        synchronized (lua) { return lua.contains(s); }
    }

    @Test
    public void f1_screenShowsTheTextsAndSubmitsTheQuestion() throws Exception {
        assertTrue(feedback instanceof ModuleServiceFeedbackImpl);
        FeedbackActivity screen = showScreen();
        FeedbackLayoutBinding b = bindingOf(screen);
        assertEquals("问题反馈", b.fbTitle.getText().toString());
        assertEquals("闪退", b.fbQuick2.getText().toString());
        b.fbEdit.setText("进不去");
        ShadowLooper.idleMainLooper();
        b.handupBtn.performClick();
        for (int i = 0; i < 100 && !luaHas("4:{\"type\":3,\"imagePath\":\"{}\",\"jsonStr\":\"{\\\"question\\\":\\\"进不去\\\"}\"}"); i++) {
            Thread.sleep(20);
        }
        assertTrue(lua.toString(), luaHas("4:{\"type\":3,\"imagePath\":\"{}\",\"jsonStr\":\"{\\\"question\\\":\\\"进不去\\\"}\"}"));
    }

    @Test
    public void f2_recordAsksLuaToRecordAndLeavesTheFloatingButtons() {
        ShadowSettings.setCanDrawOverlays(true);
        FeedbackActivity screen = showScreen();
        bindingOf(screen).fbRecordBtn.performClick();
        assertTrue(lua.toString(), luaHas("4:{\"type\":1}") && luaHas("4:{\"type\":7,\"id\":1141}"));
        assertTrue(screen.isFinishing());
        assertEquals("", FeedbackUtil.getFeedbackSp().getString("editBox", null));
    }

    @Test
    public void f3_entryButtonsReportClicks() {
        lobby.setContentView(new FrameLayout(lobby));
        feedback.startFeedbackFunction("{\"funcType\":\"initFbEntry\",\"fbVisible\":true,\"shareVisible\":true}", 5);
        View btn = lobby.findViewById(R.id.ss_feedback_btn);
        assertNotNull(btn);
        btn.performClick();
        assertTrue(lua.toString(), luaHas("5:{\"type\":1}"));
        lobby.findViewById(R.id.ss_share_btn).performClick();
        assertTrue(luaHas("5:{\"type\":2}"));
        feedback.startFeedbackFunction("{\"funcType\":\"closeFbEntry\"}", 0);
        assertNull(lobby.findViewById(R.id.ss_feedback_btn));
    }

    @Test
    public void f4_toastFromLua() {
        showScreen();
        feedback.startFeedbackFunction("{\"funcType\":\"showToast\",\"prompt\":\"请稍后再试\"}", 0);
        ShadowLooper.idleMainLooper();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f5_facadeClosesTheScreen() {
        FeedbackActivity screen = showScreen();
        feedback.checkFloatViewService();
        feedback.closeFbActivity(false);
        assertTrue(screen.isFinishing());
    }
}
