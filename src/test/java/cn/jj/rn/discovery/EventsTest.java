package cn.jj.rn.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.jj.module_base.Modularization;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.kernel.DolphinCoreJNI;
import cn.jj.rn.kernel.JJString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Kernel events posted to JS and the host; lifecycle and tab events of the lobby to JS. */
public class EventsTest extends DiscoveryTestBase {
    @Test
    public void kernelEventsReachJs() {
        KernelNotify.getInstance().OnDisconnect();
        KernelNotify.getInstance().onSnsMemberPrevent(1, 2, 3, 2002L, 1);
        KernelNotify.getInstance().onModifyGroupIntroduction(1, 2, 3, new JJString("hello"));
        KernelNotify.getInstance().OnSessionChanged(null);
        ShadowLooper.idleMainLooper();
        assertTrue(DolphinCoreJNI.calls.contains("MainInterface_ReConnect"));
        String events = jsEvents().toString();
        assertTrue(events, events.contains("onDisConnect {loginByJs=false}"));
        assertEquals(1, event("onSnsMemberPrevent").getInt("cid"));
        assertEquals(2, event("onSnsMemberPrevent").getInt("tid"));
        assertEquals(3, event("onModifyGroupIntroduction").getInt("pid"));
        assertTrue(events, events.contains("onSessionChanged"));
    }

    @Test
    public void lifecycleAndTabEventsReachJs() {
        Activity lobby = Robolectric.buildActivity(Activity.class).setup().get();
        Modularization.getModuleInterfaceReactnative().onResume(lobby);
        Modularization.getModuleInterfaceReactnative().onPause(lobby);
        // as the tab bar calls it: the tab's tag, then its index
        ModuleLifeCycleManager.onTabChange(lobby, "tab_2", "2");
        String events = jsEvents().toString();
        assertTrue(events, events.contains("{type=activity_active}, RNEventOriginalViewState {type=activity_background}"));
        assertTrue(events, events.contains("RNEventTabChanged {tabId=2}"));
    }
}
