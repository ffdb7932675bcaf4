/*
 * Opens each cleaner screen with the intent the screen before it would send, then checks what it
 * shows, stores and starts next. open builds a controller through the base's screen, so the end of
 * the test closes it, and runs its full setup; next takes the started intents one at a time. Scans
 * and cleans run on background threads, so the tests poll with waitFor, using count for the app
 * table, before they read JunkDataHolder or the views. The files and packages come from the base,
 * whose 3 GiB of free storage shows up in the result screen's text.
 */
package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanor.supercleaner.data.bean.AppJunkGroup;
import com.brilanor.supercleaner.data.bean.PackageJunkGroup;
import com.brilanor.supercleaner.module.appinfo.AppManagerActivity;
import com.brilanor.supercleaner.module.detail.DetailActivity;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.brilanor.supercleaner.module.main.DisplayActivity;
import com.brilanor.supercleaner.module.main.HomeActivity;
import com.brilanor.supercleaner.module.main.HomePresenter;
import com.brilanor.supercleaner.module.main.SweeperActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.SharedPrefs;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvono.junk.AppInfoDbHelper;
import com.lorvono.junk.JunkDataHolder;
import com.lorvono.junk.JunkScanner;
import com.lorvono.junk.UnloadingAppScanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The cleaner's screens, each started as the previous screen starts it.
 */
public class CleanerScreensTest extends CleanerTestBase {

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned screen is already
     * showing.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return screen(type, intent).setup().get();
    }

    /**
     * Each call removes and returns the oldest started intent not yet taken, and gives null when
     * there is none.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherShowsPrivacyOnFirstStartThenGoesHome() {
        Intent intent = new Intent(app, LauncherActivity.class).putExtra("param", "{\"size\":1048576,\"type\":\"apk\"}");
        LauncherActivity launcher = open(LauncherActivity.class, intent);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.bt_start).getVisibility());

        TextView privacy = launcher.findViewById(R.id.tv_start_agreement);
        ClickableSpan[] spans = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(privacy);
        assertEquals(102, next().getIntExtra("display_type", 0));

        // Pressing start records the first start and the launcher's size, so a later launch goes
        // on without this button.
        launcher.findViewById(R.id.bt_start).performClick();
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // not divided storage, not zip: size x 2.1 + 30 MiB
        assertEquals((long) Math.ceil(1048576 * 2.1 + 30 * 1024 * 1024), home.getLongExtra("size", 0));
        assertEquals(1, SharedPrefs.getInt("start_count"));
        assertEquals(1048576, SharedPrefs.getLong("launcher_param_size"));

        // later starts go on by themselves
        open(LauncherActivity.class, new Intent(app, LauncherActivity.class));
        // Under the paused looper, the launcher's delayed move home runs only when 800 ms of
        // looper time are idled through.
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void launcherGoesHomeWhenStorageIsGrantedInSettingsAfterTheTipIsClosed() {
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LauncherActivity launcher = open(LauncherActivity.class, new Intent(app, LauncherActivity.class));
        // Calling the result directly with request code 200 and DENIED plays out a refused
        // request, after which the test reads the launcher's dialog.
        launcher.onRequestPermissionsResult(200, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        // The dialog's close control is found by its "×" text, and idling runs what the click
        // posts.
        launcher.alertDialog.getWindow().getDecorView().findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        ShadowLooper.idleMainLooper();

        // Granting before the second press lets the launcher go home and count the start, even
        // though the earlier request was refused.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher.findViewById(R.id.bt_start).performClick();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, SharedPrefs.getInt("start_count"));
    }

    @Test
    public void homeScansGroupsAndCleans() throws Exception {
        // 3000 + 7000 + 4000 + 2000 bytes of junk make the 16000 found; the 5000-byte photo is
        // neither counted nor deleted.
        File ruleFile = file("tencent/MicroMsg/crash/1.log", 3000);
        File apk = file("Download/old.apk", 7000);
        File cache = file("Android/data/com.android.settings/cache/c.bin", 4000);
        File leftover = file("sina/weibo/w.dat", 2000);
        File careful = file("tencent/MicroMsg/WeiXin/photo.jpg", 5000);

        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The home screen sets this flag when those scans finish, and the holder is read only
        // after that.
        waitFor(() -> home.mOtherAndSpecialScanFinished);
        JunkDataHolder holder = JunkDataHolder.getInstance();
        assertEquals(4, holder.items.size());
        assertEquals("com.tencent.mm", ((PackageJunkGroup) holder.items.get(0)).packageName);
        // cache 3, leftover 2, apk (found twice, counted once) 1
        assertEquals(4000, ((AppJunkGroup) holder.items.get(1)).getTotalSize());
        assertEquals(2000, ((AppJunkGroup) holder.items.get(2)).getTotalSize());
        assertEquals(7000, ((AppJunkGroup) holder.items.get(3)).getTotalSize());
        assertEquals(16000, holder.junkSize);
        RecyclerView list = home.findViewById(R.id.recyclerview_home_result);
        assertEquals(5, list.getAdapter().getItemCount());

        // the group opens its detail page
        list.measure(0, 0);
        // Without a measure and a layout the list binds no rows, and
        // findViewHolderForAdapterPosition would give null.
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = next();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity page = open(DetailActivity.class, detail);
        RecyclerView rows = page.findViewById(R.id.rv_detail);
        assertEquals(1, rows.getAdapter().getItemCount());
        page.finish();

        // The clean button starts the sweeper while deletion runs in the background, so the test
        // polls until all four junk files are gone.
        home.findViewById(R.id.bt_home_bottom_clean).performClick();
        assertEquals(SweeperActivity.class.getName(), next().getComponent().getClassName());
        waitFor(() -> !ruleFile.exists() && !apk.exists() && !cache.exists() && !leftover.exists());
        assertTrue(careful.exists());
        assertEquals(0, holder.totalSize);
        assertEquals(16000, holder.checkedAppSize + holder.checkedFileSize);
        assertTrue(SharedPrefs.getLong("clean_time") > 0);
    }

    @Test
    public void sweeperGoesOnToTheResult() {
        SweeperActivity sweeper = open(SweeperActivity.class, new Intent(app, SweeperActivity.class).putExtra("size", -1L));
        // Seven seconds of main-looper time let the sweeper's timed steps run until it starts the
        // result and finishes.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        Intent result = next();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(sweeper.isFinishing());
    }

    @Test
    public void resultShowsStorageCarefulRowsAndGoesBackToTheGame() throws Exception {
        file("tencent/MicroMsg/WeiXin/photo.jpg", 5000);
        UnloadingAppScanner.getInstance().scan();
        // junkSize is set by hand instead of by a home scan, and its 16000 bytes feed the
        // shared-size text.
        JunkDataHolder.getInstance().junkSize = 16000;
        boolean[] toGame = {false};
        // GameNavigator calls gameManager, and this lambda records that the result screen went
        // back to the game.
        GameNavigator.gameManager = () -> toGame[0] = true;
        // the home screen's presenter is made while the WeChat scan reads the installed packages
        long end = System.currentTimeMillis() + 30000;
        while (JunkScanner.instance.systemPackages == null && System.currentTimeMillis() < end) Thread.yield();
        // The presenter has no view; startScanApps fills the app table, and the loop above first
        // waits up to 30 s for JunkScanner to read the system packages.
        new HomePresenter(null).startScanApps();
        // Six rows match the six packages that the base installs without the system flag.
        waitFor(() -> count("appinfo") == 6);

        ResultActivity result = open(ResultActivity.class, new Intent(app, ResultActivity.class).putExtra("size", 1048576L));
        waitFor(() -> ((TextView) result.findViewById(R.id.tv_wx_size)).length() > 0);
        // 16000 / 1024 = 15.625 KB, shown as 15.6.
        assertTrue(((TextView) result.findViewById(R.id.tv_size_share)).getText().toString().startsWith("15.6"));
        // 5000 / 1024 = 4.8828 KB, shown as 4.88KB, the photo's size.
        assertTrue(((TextView) result.findViewById(R.id.tv_wx_size)).getText().toString().startsWith("4.88KB"));
        // 786432 free blocks × 4096 bytes = 3221225472 bytes, shown as 3.00GB.
        assertTrue(((TextView) result.findViewById(R.id.tv_des_storage)).getText().toString().contains("3.00GB"));

        result.findViewById(R.id.rl_game).performClick();
        assertTrue(toGame[0]);
    }

    @Test
    public void appManagerUninstallsTheCheckedApp() throws Exception {
        new HomePresenter(null).startScanApps();
        waitFor(() -> count("appinfo") == 6);
        AppManagerActivity manager = open(AppManagerActivity.class, new Intent(app, AppManagerActivity.class).putExtra("size", -1L));
        RecyclerView list = manager.findViewById(R.id.rv_app);
        // Seven adapter items for the six stored apps.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_app).performClick();
        manager.findViewById(R.id.tv_uninstall).performClick();
        Intent delete = next();
        // Uninstalling goes through the system's ACTION_DELETE intent, with a package: URI that
        // names the checked app.
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertTrue(delete.getDataString().startsWith("package:com."));
    }

    @Test
    public void uxPageSwitchStoresTheOptOut() {
        DisplayActivity page = open(DisplayActivity.class, new Intent(app, DisplayActivity.class).putExtra("display_type", 103));
        Switch ux = page.findViewById(R.id.switch_display_title);
        // The switch starts checked when no opt-out is stored, and the click flips it and writes
        // is_ux_off.
        assertTrue(ux.isChecked());
        ux.performClick();
        assertTrue(SharedPrefs.getBoolean("is_ux_off"));
        assertNotNull(((TextView) page.findViewById(R.id.tv_display_content)).getText());
        // No "<h3>" is left in the content, so the page shows formatted text rather than raw
        // markup.
        assertFalse(((TextView) page.findViewById(R.id.tv_display_content)).getText().toString().contains("<h3>"));
    }

    /** Rows in the app table, or -1 while the scan still creates it. */
    private long count(String table) {
        AppInfoDbHelper helper = new AppInfoDbHelper(app);
        // A RuntimeException gives -1, which matches no expected count, so waitFor keeps polling;
        // the helper is closed after every try.
        try {
            return android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            helper.close();
        }
    }
}
