package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.lib.security.DataEncryption;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The calls that the game's Lua side reaches through the thirds module: scan, quick clean.
 */
public class CleanerLuaTest extends CleanerTestBase {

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
