package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.lib.security.DataEncryption;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.brilanor.supercleaner.module.main.HomeActivity;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.SharedPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The calls that the game's Lua side reaches through the thirds module: go to clean, scan, quick
 * clean.
 */
public class CleanerLuaTest extends CleanerTestBase {

    @Test
    public void gotoCleanOpensTheLauncherAndComesBackToTheGame() throws Exception {
        boolean[] toGame = {false};
        CleanModule.start(app, 1048576, "zip", () -> toGame[0] = true);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        JSONObject param = new JSONObject(launch.getStringExtra("param"));
        assertEquals(1048576, param.getLong("size"));
        assertEquals("zip", param.getString("type"));

        SharedPrefs.putInt("start_count", 1);
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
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
    public void scanThenQuickCleanDeletesTheRuleFiles() throws Exception {
        File crash = file("tencent/MicroMsg/crash/1.log", 3000);
        File log = file("tencent/MobileQQ/log/a.log", 2000);
        File keep = file("tencent/MicroMsg/WeiXin/photo.jpg", 5000);
        List<JunkFile> found = new ArrayList<>();
        boolean[] complete = {false};
        CleanModule.scanSecurity(app).onNext(found::add).onComplete(() -> complete[0] = true).start();
        waitFor(() -> complete[0]);
        long size = 0;
        for (JunkFile f : found) size += f.getFileSize();
        assertEquals(2, found.size());
        assertEquals(5000, size);

        for (JunkFile f : found) f.clean();
        assertFalse(crash.exists());
        assertFalse(log.exists());
        assertTrue(keep.exists());
    }
}
