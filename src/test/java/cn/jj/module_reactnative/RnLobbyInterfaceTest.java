package cn.jj.module_reactnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.base.JJActivity;
import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLHelper;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.rn.RNTestBase;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.RNInterface;
import cn.jj.rn.common.communicate.RNLobbyInterface;
import cn.jj.rn.common.modules.RNCommonLobbyModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * What RN modules ask the lobby, beyond what RNModulesTest.lobbyModule covers (tab height, tab
 * id, tab bar, the capture shown): Lua's theme and day/night mode, the RN page state that decides
 * where back goes, and one hand-over per capture. On the launcher, through the app's base service
 * and the engine's GL thread.
 */
public class RnLobbyInterfaceTest extends EngineTestBase {
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @After
    public void freshStart() {
        RNTestBase.startAfresh();
    }

    @Test(timeout = 60000)
    public void rnReadsLuasThemeAndModeAndBackFollowsItsPageState() {
        RNInterface.loadRNContext("discovery", 1);
        RNTestBase.openDiscoveryTab(controller); // Lua's tab callback 7 gets {"curIndex":"2"}
        AndroidInterface.setThemeId(2);
        AndroidInterface.setDayNightModel(2);
        ShadowLooper.idleMainLooper();
        RNLobbyInterface lobby = RNCommonLobbyModule.getLobbyInterface();
        assertEquals(2, lobby.getThemeId());
        assertEquals(2, lobby.getDayNightMode());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK); // RN on its home page: back goes to Lua
        assertEquals("{\"onBackKeyDown\":true}", lua(7, 2).get(1));
        RNCommonLobbyModule module = ContextHolder.getReactApplicationContext().getNativeModule(RNCommonLobbyModule.class);
        module.setRNPageState(false, "detail");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK); // a page above it: the RN page takes back
        RNTestBase.glIdle();
        assertEquals("back went to the RN page, not to Lua", 2, lua(7, 0).size());
    }

    @Test(timeout = 30000)
    public void eachCaptureIsHandedOnce() {
        controller.start().postCreate(null).resume().visible();
        JLHelper.sGLCaptureCallback = null; // a new start of the app: the engine was asked for no capture
        JLGLSurfaceView gl = JJActivity.getGLSurfaceView();
        gl.queueEvent(() -> JLHelper.processCaptureScreenData(new byte[] {9})); // no capture asked
        RNTestBase.glIdle();
        List<byte[]> shots = new ArrayList<>();
        RNLobbyInterfaceImpl.getInstance().glCapture(shots::add);
        gl.queueEvent(() -> JLHelper.processCaptureScreenData(new byte[] {1, 2}));
        gl.queueEvent(() -> JLHelper.processCaptureScreenData(new byte[] {3}));
        RNTestBase.glIdle();
        assertEquals(1, shots.size());
        assertArrayEquals(new byte[] {1, 2}, shots.get(0));
    }
}
