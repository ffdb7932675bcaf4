package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.brilanor.supercleaner.module.careful.CarefulDetailActivity;
import com.brilanor.supercleaner.module.picture.PictureActivity;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.lorvono.junk.GarbageApkScanner;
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
        long[] size = {-1};
        UnloadingAppScanner.getInstance().loadSize(s -> size[0] = s);
        waitFor(() -> size[0] != -1);
        assertEquals(8000, size[0]);

        CarefulDetailActivity page = screen(CarefulDetailActivity.class,
                new Intent(app, CarefulDetailActivity.class).putExtra(CarefulDetailActivity.TAG_PACKAGE, "com.tencent.mm").putExtra(CarefulDetailActivity.TAG_TITLE, "WeChat"))
                .setup().get();
        waitFor(() -> page.mFragments.size() == 4);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, page.mViewPager.getCurrentItem());
        ((CheckBox) page.findViewById(R.id.cb_all_detail)).performClick();
        page.findViewById(R.id.bt_desc_bottom).performClick();
        assertEquals(1007, SharedPrefs.getLong("com.tencent.mmHasShow"));
        // the first clean shows the tip once; its button cleans
        java.util.ArrayList<android.view.View> buttons = new java.util.ArrayList<>();
        page.alertDialog.getWindow().getDecorView().findViewsWithText(buttons, app.getString(R.string.clean),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !v.hasOnClickListeners());
        buttons.get(0).performClick();
        waitFor(() -> !photo.exists());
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

        SharedPrefs.putLong("pictureHasShow", 1007L);
        PictureActivity page = screen(PictureActivity.class, new Intent(app, PictureActivity.class)).setup().get();
        waitFor(() -> page.mFragments.size() == 4);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((CheckBox) page.findViewById(R.id.cb_all_detail)).performClick();
        page.findViewById(R.id.bt_desc_bottom).performClick();
        waitFor(() -> !shot.exists() || !camera.exists());
        assertFalse(shot.exists() && camera.exists());
        GarbageApkScanner.getInstance().loadSize(s -> size[0] = s);
        assertTrue(size[0] == 4000 || size[0] == 6000);
    }
}
