/*
 * Sends three refreshes through JJUtil.RefreshByGL and expects the bridge log to show handles 7
 * and 8 reaching Lua with their text, while handle 0 is dropped.
 */
package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.base.util.JJUtil;

import org.junit.Test;

/** The main-thread message hub hands Lua callbacks to the GL thread. */
public class MessageHubTest extends EngineTestBase {
    @Test
    public void refreshReachesLuaAndZeroCallbackIsDropped() {
        JJUtil.RefreshByGL(0, "{\"dropped\":1}");
        JJUtil.RefreshByGL(7, "{\"score\":12}");
        JJUtil.RefreshByGL(8, "second");
        assertEquals("{\"score\":12}", lua(7));
        assertEquals("second", lua(8));
        assertTrue(noLua(0));
    }
}
