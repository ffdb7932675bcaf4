/*
 * Robolectric tests of the tab bar on the launcher activity. They set up tabs through
 * AndroidInterface from JSON, switch tabs, press back and show masks, then check the TabHost, the
 * current fragment, the engine's GL view and the answers Lua's callbacks receive. Before each test
 * the launcher is made visible and its looper drained, and after each test Tab's static instance
 * is cleared, so each test starts with only the lobby tab.
 */
package cn.jj.module_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.module_base.Modularization;
import cn.jj.module_tab.fragment.FragmentLobby;
import cn.jj.module_tab.fragment.FragmentMine;
import cn.jj.module_tab.tab.Tab;
import cn.jj.module_ui.manager.MaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tab bar's jobs on the launcher as the app starts it; Lua's calls go through
 * AndroidInterface and its answers through the base service and the engine's GL thread.
 * A frozen main thread fails by the timeout.
 */
public class TabTest extends EngineTestBase {
    /**
     * Two tabs keyed by id. The index value is what a switch names (0 and 3 here), so
     * setTabHostSwitch(3) selects the second tab.
     */
    static final String TABS = "[{\"id\":\"lobby\",\"index\":\"0\",\"bgColor\":\"#FF112233\",\"nightBgColor\":\"#FF000000\",\"dayNightModel\":1},"
            + "{\"id\":\"mine\",\"index\":\"3\",\"bgColor\":\"#FF445566\",\"nightBgColor\":\"#FF000000\",\"dayNightModel\":1}]";

    @Before
    public void showLauncher() {
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void forgetTabs() {
        Tab.mInstance = null; // the next test is a new start of the app
    }

    @Test
    public void launcherShowsTabBarAndLobbyWithEngineView() {
        // Before initTab the launcher holds just the lobby tab, whose fragment view is the
        // engine's GL view, and the bar stays invisible.
        Tab tab = Tab.getInstance();
        assertSame(main.findViewById(android.R.id.tabhost), tab.getTabHost());
        assertEquals(1, tab.getTabHost().getTabWidget().getTabCount());
        assertTrue(Modularization.getModuleInterfaceTab().getLastFragment() instanceof FragmentLobby);
        View gl = Modularization.getModuleInterfaceBase().getGLSurfaceView();
        assertSame(gl, Modularization.getModuleInterfaceTab().getLastFragment().getView());
        assertEquals(View.INVISIBLE, tab.getTabHost().getVisibility());
    }

    @Test(timeout = 30000)
    public void tabSwitchReachesLuaAndEngineStaysReachable() {
        // Callback 7 receives the tab answers.
        AndroidInterface.initTab(TABS, 7);
        assertEquals(2, Tab.getInstance().getTabHost().getTabWidget().getTabCount());
        AndroidInterface.setTabHostSwitch(3);
        // The switch is reported with its index as a string.
        assertEquals("{\"curIndex\":\"3\"}", lua(7));
        assertTrue(Modularization.getModuleInterfaceTab().getLastFragment() instanceof FragmentMine);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is also reported on callback 7, as its second answer.
        assertEquals("{\"onBackKeyDown\":true}", lua(7, 2).get(1));
        AndroidInterface.setTabHostSwitch(0);
        // The switch back is the third answer.
        assertEquals("{\"curIndex\":\"0\"}", lua(7, 3).get(2));
    }

    @Test(timeout = 30000)
    public void glViewHiddenReportedOnTabSwitch() {
        // Registered before initTab, so switches after it are reported on callback 9.
        AndroidInterface.registerGLViewObserver(9);
        AndroidInterface.initTab(TABS, 7);
        AndroidInterface.setTabHostSwitch(3); // the lobby hides the engine view, the mine tab shows it
        // Each switch adds two answers on callback 9, and the last one is checked: after this
        // switch it is at index 1, after the next one at index 3.
        assertEquals("{\"isGLViewHidden\":false}", lua(9, 2).get(1));
        AndroidInterface.setTabHostSwitch(0);
        assertEquals("{\"isGLViewHidden\":false}", lua(9, 4).get(3));
    }

    @Test(timeout = 30000)
    public void maskCoversTheBarAndComesBackWithItsTab() { // tab height, masks on tab switch
        // Drops the mask manager's instance so masks from earlier tests are gone.
        MaskManager.mInstance = null;
        AndroidInterface.initTab(TABS, 7);
        // Shows the bar for tab "0" and drains the looper so the bar has a measured height.
        AndroidInterface.setTabHostVisibility(true, "0");
        ShadowLooper.idleMainLooper();
        int bar = Tab.getInstance().getTabHost().getTabWidget().getHeight();
        // getTabHeight is expected to equal the tab widget's measured height.
        assertEquals(bar, AndroidInterface.getTabHeight());
        AndroidInterface.showNativeMask("{\"tabId\":\"0\",\"bShow\":true,\"maskColor\":\"#80000000\"}", 0, 0);
        PopupWindow mask = MaskManager.mInstance.mStack1.peek();
        assertTrue(mask.isShowing());
        // The mask is exactly as tall as the bar.
        assertEquals(bar, mask.getHeight());
        AndroidInterface.setTabHostSwitch(3); // the mine tab shares the lobby's masks
        AndroidInterface.setTabHostSwitch(0);
        assertTrue(mask.isShowing());
        // Clears tab 0's masks so no popup stays showing after the test.
        AndroidInterface.showNativeMask("{\"tabId\":\"0\",\"clear\":true}", 0, 0);
    }

    @Test(timeout = 30000)
    public void unreadableTabDataLeavesTheLobbyTab() { // initTab with tab data that does not parse
        // Empty data does not parse, so the bar keeps its single lobby tab.
        AndroidInterface.initTab("", 7);
        assertEquals(1, Tab.getInstance().getTabHost().getTabWidget().getTabCount());
    }

    @Test
    public void keyboardObserverAndLifecycle() {
        // A plain view in the content frame gives the tab module a real view to attach to and
        // observe.
        View view = new View(main);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(100, 100));
        Modularization.getModuleInterfaceTab().attachFragment(main, view);
        Modularization.getModuleInterfaceTab().resumeObserverView();
        Modularization.getModuleInterfaceTab().detachFragment();
        // Runs the module's application hook on its own; the test passes if nothing throws.
        new cn.jj.module_tab.lifecycle.ModuleLifeCycleTab().onApplicationCreate(main.getApplication());
    }
}
