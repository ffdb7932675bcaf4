/*
 * Drives the cleaner from the game's side and checks what comes back. CleanModule.start puts a
 * size and a type into a JSON "param" extra on a new-task LauncherActivity intent. Once a start is
 * recorded, the launcher moves on to HomeActivity after a delay, and GameNavigator.navigateToGame
 * runs the callback that was given to start. The Lua test opens the lobby screen, calls
 * AndroidInterface.scan and quickClean under numbered handles, and reads each answer through lua()
 * from the log lines JJLuaJavaBridge writes. Its finally block stops the GL thread and clears
 * engine statics so a later test can create the lobby again.
 */
package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilanor.supercleaner.lib.security.DataEncryption;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.brilanor.supercleaner.module.main.HomeActivity;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.SharedPrefs;

import cn.jj.base.AndroidInterface;
import cn.jj.base.JJActivity;
import cn.jj.base.JJApplication;
import cn.jj.base.JJLuaJavaBridge;
import cn.jj.jlicht.JLSurfaceView;
import cn.jj.mobile.lobby.view.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The calls that the game's Lua side reaches through the thirds module: go to clean, scan, quick
 * clean.
 */
public class CleanerLuaTest extends CleanerTestBase {

    @Test
    public void gotoCleanOpensTheLauncherAndComesBackToTheGame() throws Exception {
        boolean[] toGame = {false};
        // A one-element array lets the lambda record the return to the game, since a captured
        // local must stay effectively final.
        CleanModule.start(app, 1048576, "zip", () -> toGame[0] = true);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        JSONObject param = new JSONObject(launch.getStringExtra("param"));
        assertEquals(1048576, param.getLong("size"));
        assertEquals("zip", param.getString("type"));

        // A recorded start skips the privacy step, so the launcher goes on by itself once 800 ms
        // of main-looper time pass.
        SharedPrefs.putInt("start_count", 1);
        screen(LauncherActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // For "zip" the size grows by a tenth: 1048576 × 1.1 = 1153433.6, rounded up to 1153434.
        assertEquals((long) Math.ceil(1048576 * 1.1), home.getLongExtra("size", 0));

        GameNavigator.navigateToGame(app);
        assertTrue(toGame[0]);
    }

    @Test
    public void rulesAreEncryptedByTheSecurityLibrary() {
        String cipher = DataEncryption.encrypt("com.tencent.mm");
        assertEquals(cipher, DataEncryption.encrypt("com.tencent.mm"));
        assertEquals("com.tencent.mm", DataEncryption.decrypt(cipher));
    }

    @Test
    @Config(application = JJApplication.class)
    public void luaScanThenQuickCleansReportWhatEachCleanRemoved() throws Exception {
        File crash = file("tencent/MicroMsg/crash/1.log", 3000);
        File log = file("tencent/MobileQQ/log/a.log", 2000);
        File keep = file("tencent/MicroMsg/WeiXin/photo.jpg", 5000);
        // the lobby, whose GL thread carries the answers to Lua
        screen(Main.class, new Intent(app, Main.class)).create();
        try {
            AndroidInterface.scan(11);
            waitFor(() -> lua(11) != null && lua(11).contains("scanAllFile"));
            assertTrue(lua(11), lua(11).contains("\"allFileCount\":2"));

            AndroidInterface.quickClean(12);
            waitFor(() -> lua(12) != null);
            // 5000 = 3000 for the crash log + 2000 for the QQ log, while the 5000-byte photo
            // stays.
            assertEquals("{\"complete\":true,\"cleanFileSize\":5000}", lua(12));
            assertFalse(crash.exists());
            assertFalse(log.exists());
            assertTrue(keep.exists());

            // nothing was scanned since, so nothing is cleaned
            AndroidInterface.quickClean(13);
            waitFor(() -> lua(13) != null);
            assertEquals("{\"complete\":true,\"cleanFileSize\":0}", lua(13));
        } finally {
            ((JLSurfaceView) JJActivity.getGLSurfaceView()).m_GLThread.requestExitAndWait();
            JJActivity.m_JLPlayer = null;
            JJApplication.m_bIsMasterCreated = false;
        }
    }

    /** The last answer that went back to Lua under this handle, or null. */
    private static String lua(int handle) {
        String prefix = "callLuaFunctionWithString handle=" + handle + " arg=";
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JJLuaJavaBridge.TAG)) {
            // The " arg=" in the prefix keeps handle 1 from matching handle 11, and the last match
            // wins, so a later answer replaces an earlier one.
            if (item.msg.startsWith(prefix)) last = item.msg.substring(prefix.length());
        }
        return last;
    }
}
