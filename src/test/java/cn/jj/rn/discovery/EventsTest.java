/*
 * Calls the KernelNotify callbacks directly, as the kernel would, and drives the launcher's
 * lifecycle and tab switch. It then checks the device events recorded for JS. jsEvents renders
 * each event as its name and payload, so the assertions match on that text.
 */
package cn.jj.rn.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.base.AndroidInterface;
import cn.jj.rn.RNTestBase;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.kernel.DolphinCoreJNI;
import cn.jj.rn.kernel.JJString;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Kernel events posted to JS and the host; lifecycle and tab events of the lobby to JS. */
public class EventsTest extends DiscoveryTestBase {
    @Test(timeout = 60000)
    public void kernelEventsReachJs() {
        // A disconnect both makes DolphinCoreJNI.calls record a reconnect and emits onDisConnect
        // with loginByJs false.
        KernelNotify.getInstance().OnDisconnect();
        KernelNotify.getInstance().onSnsMemberPrevent(1, 2, 3, 2002L, 1);
        KernelNotify.getInstance().onModifyGroupIntroduction(1, 2, 3, new JJString("hello"));
        KernelNotify.getInstance().OnSessionChanged(null);
        ShadowLooper.idleMainLooper();
        assertTrue(DolphinCoreJNI.calls.contains("MainInterface_ReConnect"));
        String events = jsEvents().toString();
        assertTrue(events, events.contains("onDisConnect {loginByJs=false}"));
        // event returns the payload of the last onSnsMemberPrevent, whose first two numbers come
        // out as cid and tid.
        assertEquals(1, event("onSnsMemberPrevent").getInt("cid"));
        assertEquals(2, event("onSnsMemberPrevent").getInt("tid"));
        assertEquals(3, event("onModifyGroupIntroduction").getInt("pid"));
        assertTrue(events, events.contains("onSessionChanged"));
    }

    @Test(timeout = 60000)
    public void lifecycleAndTabEventsReachJs() {
        // the launcher shows, goes to the background and comes back; then the user opens the discovery tab
        controller.start().postCreate(null).resume().pause().resume();
        AndroidInterface.initTab(RNTestBase.TABS, 7);
        AndroidInterface.setTabHostSwitch(2);
        ShadowLooper.idleMainLooper();
        String events = jsEvents().toString();
        // The contiguous match proves the order: the active event from the first resume comes
        // right before the background event from pause.
        assertTrue(events, events.contains("{type=activity_active}, RNEventOriginalViewState {type=activity_background}"));
        assertTrue(events, events.contains("RNEventTabChanged {tabId=2}"));
    }
}
