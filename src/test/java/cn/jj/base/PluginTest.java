package cn.jj.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.module.ModuleManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import plugin.jj.JJPluginCBInterface;
import plugin.jj.compat.JJPluginCompat;

/** Plug-ins are copied into the app's plug-in folder and loaded, with the result sent to Lua. */
public class PluginTest extends EngineTestBase {
    @Test
    public void pluginCopiedAndFailedLoadReported() throws Exception {
        ModuleManager.getInstance().register(main);
        File apk = new File(main.getCacheDir(), "download.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        assertTrue(AndroidInterface.copyPlugin("demo", apk.getPath()));
        assertArrayEquals(new byte[] {'P', 'K', 3, 4},
                Files.readAllBytes(new File(main.getFilesDir(), "plugin/demo/demo.apk").toPath()));
        assertFalse(AndroidInterface.copyPlugin("demo", new File(main.getCacheDir(), "none.apk").getPath()));

        AndroidInterface.loadJJPluginAsync(new File(main.getCacheDir(), "none.apk").getPath(), 0, 251);
        assertEquals("false", lua(251));
    }

    /** A plug-in message that needs no listener is answered before Lua has set its handler. */
    @Test
    public void pluginMessageAnsweredWithoutHandler() {
        assertEquals("3", ModuleManager.getInstance().handleMessage(main.getClassLoader(), null,
                JJPluginCompat.class.getName(), JJPluginCBInterface.class.getName(), "handleMessage", 1007, "{}"));
    }
}
