/*
 * Exercises the careful-clean screens on files the base class's file helper creates in test
 * storage. WeChat files are sized through UnloadingAppScanner, and pictures through
 * GarbageApkScanner. Each test scans, waits for the scanner's size, opens the page, waits for its
 * four fragments and advances the main looper so the pager settles. Then it ticks entries and
 * presses the bottom button. Results are checked on disk, in the scanner's size loaded again, and
 * for pictures in the picture table.
 */
package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.brilanor.supercleaner.module.careful.CarefulDetailActivity;
import com.brilanor.supercleaner.module.careful.ListFragment;
import com.brilanor.supercleaner.module.picture.PictureActivity;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.brilanor.supercleaner.util.ToastUtil2;
import com.lorvono.junk.GarbageApkScanner;
import com.lorvono.junk.PictureDbHelper;
import com.lorvono.junk.PictureFile;
import com.lorvono.junk.UnloadingAppScanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The careful pages: WeChat files by type, and the picture manager. Each ticks all entries of
 * the tab that opens first and cleans them.
 */
public class CleanerCarefulTest extends CleanerTestBase {

    @Test
    public void weChatPicturesAreCleanedAfterTheTip() throws Exception {
        File photo = file("tencent/MicroMsg/WeiXin/photo.jpg", 5000);
        File doc = file("tencent/MicroMsg/Download/a.pdf", 3000);
        UnloadingAppScanner.getInstance().scan();
        // -1 marks that loadSize has not answered yet; waitFor polls until it changes.
        long[] size = {-1};
        UnloadingAppScanner.getInstance().loadSize(s -> size[0] = s);
        waitFor(() -> size[0] != -1);
        // Both files count: 5000 + 3000.
        assertEquals(8000, size[0]);

        CarefulDetailActivity page = screen(CarefulDetailActivity.class,
                new Intent(app, CarefulDetailActivity.class).putExtra(CarefulDetailActivity.TAG_PACKAGE, "com.tencent.mm").putExtra(CarefulDetailActivity.TAG_TITLE, "WeChat"))
                .setup().get();
        waitFor(() -> page.mFragments.size() == 4);
        // Runs the main looper 600 ms ahead so delayed posts run before the tab is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The page opens on tab index 1, not 0.
        assertEquals(1, page.mViewPager.getCurrentItem());
        ((CheckBox) page.findViewById(R.id.cb_all_detail)).performClick();
        page.findViewById(R.id.bt_desc_bottom).performClick();
        // The press stores 1007 under the package's key and opens the dialog; no file is deleted
        // yet.
        assertEquals(1007, SharedPrefs.getLong("com.tencent.mmHasShow"));
        // the first clean shows the tip once; its button cleans
        java.util.ArrayList<android.view.View> buttons = new java.util.ArrayList<>();
        page.alertDialog.getWindow().getDecorView().findViewsWithText(buttons, app.getString(R.string.clean),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        // Other views in the dialog may carry the clean text, so only those with a click listener
        // are kept, and the first is pressed.
        buttons.removeIf(v -> !v.hasOnClickListeners());
        buttons.get(0).performClick();
        waitFor(() -> !photo.exists());
        // Only the picture tab was ticked, so the pdf and its 3000 bytes stay.
        assertTrue(doc.exists());
        UnloadingAppScanner.getInstance().loadSize(s -> size[0] = s);
        assertEquals(3000, size[0]);
    }

    @Test
    public void pictureManagerDeletesTheTickedPictures() throws Exception {
        File shot = file("DCIM/Screenshots/Screenshot_1.png", 4000);
        File camera = file("DCIM/Camera/IMG_1.jpg", 6000);
        GarbageApkScanner.getInstance().scan();
        long[] size = {-1};
        GarbageApkScanner.getInstance().loadSize(s -> size[0] = s);
        waitFor(() -> size[0] != -1);
        assertEquals(10000, size[0]);

        // Presets the value the WeChat page stored on its first clean; no dialog is handled below.
        SharedPrefs.putLong("pictureHasShow", 1007L);
        PictureActivity page = screen(PictureActivity.class, new Intent(app, PictureActivity.class)).setup().get();
        waitFor(() -> page.mFragments.size() == 4);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((CheckBox) page.findViewById(R.id.cb_all_detail)).performClick();
        page.findViewById(R.id.bt_desc_bottom).performClick();
        // The test does not fix which picture is in the opening tab, so either file, 4000 or 6000
        // bytes, may remain.
        waitFor(() -> !shot.exists() || !camera.exists());
        assertFalse(shot.exists() && camera.exists());
        GarbageApkScanner.getInstance().loadSize(s -> size[0] = s);
        assertTrue(size[0] == 4000 || size[0] == 6000);
    }

    @Test
    public void pictureCleanKeepsTheRowOfAPictureNotTicked() throws Exception {
        File ticked = file("DCIM/Camera/IMG_1.jpg", 4000);
        // A second camera picture that stays unticked.
        file("DCIM/Camera/IMGA1.jpg", 6000);
        GarbageApkScanner.getInstance().scan();
        long[] size = {-1};
        GarbageApkScanner.getInstance().loadSize(s -> size[0] = s);
        waitFor(() -> size[0] != -1);

        SharedPrefs.putLong("pictureHasShow", 1007L);
        PictureActivity page = screen(PictureActivity.class, new Intent(app, PictureActivity.class)).setup().get();
        waitFor(() -> page.mFragments.size() == 4);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ListFragment camera = page.mFragments.get(1);
        // Measure and layout create view holders, so a row's checkbox can be found and clicked.
        camera.mRecyclerView.measure(0, 0);
        camera.mRecyclerView.layout(0, 0, 480, 2000);
        // Adapter order is not fixed, so the row is picked by comparing paths.
        int row = ((PictureFile) camera.mBaseQuickAdapter.getItem(0)).getPath().equals(ticked.getAbsolutePath()) ? 0 : 1;
        camera.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cb_detail_item).performClick();
        page.findViewById(R.id.bt_desc_bottom).performClick();
        // Waits until a toast has been set before looking at the file.
        waitFor(() -> ToastUtil2.toast != null);
        assertFalse(ticked.exists());
        // the untouched picture keeps its row, so the page lists it next time
        PictureDbHelper helper = new PictureDbHelper(app);
        // Exactly one row is left: the unticked picture's.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "picture"));
        helper.close();
    }
}
