package cn.jj.module_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.Modularization;
import cn.jj.module_tab.fragment.FragmentLobby;
import cn.jj.module_tab.fragment.FragmentMine;
import cn.jj.module_tab.tab.Tab;
import cn.jj.module_ui.LuaRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The tab bar jobs T1-T7, on the launcher with tab and ui registered. */
@RunWith(RobolectricTestRunner.class)
public class TabTest {
    Main main;

    @Before
    public void setUp() {
        LuaRecorder.install();
        main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherShowsTabBarAndLobbyWithEngineView() { // T1, T5
        Tab tab = Tab.getInstance();
        assertSame(main.findViewById(android.R.id.tabhost), tab.getTabHost());
        assertEquals(1, tab.getTabHost().getTabWidget().getTabCount());
        assertTrue(Modularization.getModuleInterfaceTab().getLastFragment() instanceof FragmentLobby);
        View gl = Modularization.getModuleInterfaceBase().getGLSurfaceView();
        assertSame(gl, Modularization.getModuleInterfaceTab().getLastFragment().getView());
        assertEquals(View.INVISIBLE, tab.getTabHost().getVisibility());
    }

    @Test
    public void initTabSwitchAndBack() { // T2, T3, T4
        Modularization.getModuleInterfaceTab().initTab("[{\"id\":\"lobby\",\"index\":\"0\",\"bgColor\":\"#FF112233\",\"nightBgColor\":\"#FF000000\",\"dayNightModel\":1},"
                + "{\"id\":\"mine\",\"index\":\"3\",\"bgColor\":\"#FF445566\",\"nightBgColor\":\"#FF000000\",\"dayNightModel\":1}]", 7);
        assertEquals(2, Tab.getInstance().getTabHost().getTabWidget().getTabCount());
        Modularization.getModuleInterfaceTab().setTabHostVisibility(true, "0");
        assertTrue(Modularization.getModuleInterfaceTab().isTabHostVisible());
        Modularization.getModuleInterfaceTab().setTabHostSwitch(3);
        ShadowLooper.idleMainLooper();
        assertTrue(LuaRecorder.sent.contains("7 {\"curIndex\":\"3\"}"));
        assertEquals("3", Modularization.getModuleInterfaceTab().getCurTabId());
        assertTrue(Modularization.getModuleInterfaceTab().getLastFragment() instanceof FragmentMine);
        Modularization.getModuleInterfaceTab().onBackPressed();
        assertEquals("7 {\"onBackKeyDown\":true}", LuaRecorder.last());
        Modularization.getModuleInterfaceTab().setTabUnReadFlag(1, true);
    }

    @Test
    public void keyboardObserverAndLifecycle() { // T6, T7
        View view = new View(main);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(100, 100));
        Modularization.getModuleInterfaceTab().attachFragment(main, view);
        Modularization.getModuleInterfaceTab().resumeObserverView();
        Modularization.getModuleInterfaceTab().detachFragment();
        new cn.jj.module_tab.lifecycle.ModuleLifeCycleTab().onApplicationCreate(main.getApplication());
    }
}
