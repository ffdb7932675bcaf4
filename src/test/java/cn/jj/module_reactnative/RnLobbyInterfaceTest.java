package cn.jj.module_reactnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** R3: what RN modules ask the lobby through RNLobbyInterfaceImpl. */
@RunWith(RobolectricTestRunner.class)
public class RnLobbyInterfaceTest {
    @After
    public void restoreBase() {
        // The app registers its base service once per process; later tests (the start) need it back.
        Modularization.setModuleInterface("base", ModuleServiceBaseImpl.getInstance());
    }

    @Test
    public void rnModulesReadTheLobbyStateAndGetOneGlCapture() {
        List<String> asked = new ArrayList<>();
        Modularization.setModuleInterface("base", (IModuleServiceBase) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IModuleServiceBase.class}, (p, m, a) -> {
                    asked.add(m.getName());
                    switch (m.getName()) {
                        case "getTabHeight": return 120;
                        case "getThemeId": return 2;
                        case "getDayNightMode": return 1;
                        case "getCurTabId": return "hall";
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
                }));
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        CommonUtil.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        RNLobbyInterfaceImpl lobby = RNLobbyInterfaceImpl.getInstance();

        assertEquals(120, lobby.getTabHostHeight());
        assertEquals(2, lobby.getThemeId());
        assertEquals(1, lobby.getDayNightMode());
        assertEquals("hall", lobby.getCurrentTabId());
        lobby.setRNPageState(false, "detail");
        assertFalse(lobby.getRNPageState());

        List<byte[]> shots = new ArrayList<>();
        lobby.glCapture(shots::add);
        assertEquals("glCapture", asked.get(asked.size() - 1));
        lobby.dealCommonByteCallback(new byte[]{1, 2});
        lobby.dealCommonByteCallback(new byte[]{3});
        assertEquals(1, shots.size());
        assertArrayEquals(new byte[]{1, 2}, shots.get(0));
        assertNull(lobby.commonByteCallback);
    }
}
