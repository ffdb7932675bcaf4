/*
 * Exercises the UI module's other jobs: refreshing and removing dialogs, the back key, logo,
 * progress, QR and decode dialogs, sharing, toasts, snack bars, tab masks, contacts and three
 * kinds of video. Calls go either through AndroidInterface or through the IModuleServiceUI fetched
 * in setup. Results are read from Robolectric shadows (latest dialog, toast or popup) or from the
 * answers lua(n) returns. Setup clears the DialogManager statics and ShadowDialog's record, so
 * getLatestDialog() sees only this test's dialogs, and teardown clears Tab.mInstance. Video tests
 * register fake lengths with ShadowMediaPlayer through video(), then advance the looper clock to
 * reach the end of playback.
 */
package cn.jj.module_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_tab.tab.Tab;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.ShareContactsDialogBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * The other jobs of the UI module on the launcher: Lua's calls through AndroidInterface,
 * the Java callers' through the module service; answers reach Lua through the base service and the
 * engine's GL thread.
 */
public class UiJobsTest extends EngineTestBase {
    /**
     * Fetched again in each setup, after the launcher has started.
     */
    IModuleServiceUI ui;

    @Before
    public void showLauncher() {
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        ui = Modularization.getModuleInterfaceUI();
        DialogManager.mInstance = null; // a new start of the app: no dialogs yet
        DialogManager.mDialogBase = null;
        // Forgets the dialogs Robolectric recorded, so getLatestDialog() returns only dialogs this
        // test opened.
        ShadowDialog.reset();
    }

    @After
    public void forgetTabs() {
        Tab.mInstance = null; // the next test is a new start of the app
    }

    @Test(timeout = 30000)
    public void refreshCloseAndBack() {
        // cancelable false is what later makes the back key refuse; the returned positive id is
        // what the update names as dialogId.
        int id = AndroidInterface.showCustomDialog("{\"type\":1,\"titleText\":\"旧\",\"contentText\":\"c\",\"cancelable\":false}", 9);
        assertTrue(id > 0);
        // The update replaces the title of the dialog with that id and takes effect only once the
        // main looper runs.
        AndroidInterface.updateNativeDialog("{\"dialogId\":" + id + ",\"titleText\":\"新\",\"contentText\":\"c\"}");
        ShadowLooper.idleMainLooper();
        BuildBean bean = DialogManager.getCurrentBean();
        int tid = main.getResources().getIdentifier("tv_dialog_title", "id", main.getPackageName());
        assertEquals("新", ((TextView) bean.mDialog.getView().findViewById(tid)).getText().toString());
        // backKeyForDialog still returns true, taking the key, while the non-cancelable dialog
        // stays open and shows a toast instead.
        assertTrue(ui.backKeyForDialog());
        assertEquals("当前弹窗不可被跳过", ShadowToast.getTextOfLatestToast());
        assertTrue(bean.isShowing());
        // Removal also runs on the main looper; once the dialog is gone, backKeyForDialog returns
        // false and leaves the key to others.
        AndroidInterface.removeNativeDialog(0);
        ShadowLooper.idleMainLooper();
        assertFalse(bean.isShowing());
        assertFalse(ui.backKeyForDialog());
    }

    @Test(timeout = 30000)
    public void logoDialog() {
        // The logo dialog opens and closes without any looper drain between the calls and the
        // checks.
        ui.showLogoDialog();
        Dialog logo = ShadowDialog.getLatestDialog();
        assertTrue(logo.isShowing());
        ui.closeLogoDialog();
        assertFalse(logo.isShowing());
    }

    @Test(timeout = 30000)
    public void progressDialogs() {
        List<String> got = new ArrayList<>();
        // The callback adds every answer to got, so answers can be checked in the order they came.
        Dialog d = ui.createNetworkDialog(main, "加载中", 520, got::add);
        assertTrue(d.isShowing());
        // Cancelling, as the back key would, makes the dialog answer an empty string once the
        // looper runs.
        d.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("", got.get(0));
        assertTrue(ui.createProgressDialog(main, "稍候", got::add).isShowing());
        assertTrue(ui.createUploadProgressDialog(main, "上传中", got::add).isShowing());
    }

    @Test(timeout = 30000)
    public void qrAndDecodeDialogs() {
        // True opens and false closes the same QR dialog, so the handle taken after the first call
        // is checked after the second.
        ui.showQrcodeDialog(true, main, main);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ui.showQrcodeDialog(false, main, main);
        assertFalse(qr.isShowing());
        ui.showDecodeDialog(true, "识别中", main, main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ui.showDecodeDialog(false, "", main, main);
        // Closing opens no new dialog, so the latest recorded one is the decode dialog just
        // hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test(timeout = 30000)
    public void decodeDialogAfterBackKey() {
        ui.showDecodeDialog(true, "正在提交反馈", main, main);
        Dialog first = ShadowDialog.getLatestDialog();
        // The dialog is closed from outside the module, so the module's own handle still points at
        // it.
        first.cancel(); // the back key
        ShadowLooper.idleMainLooper();
        ui.showDecodeDialog(true, "识别中", main, main);
        // A later request must build a new dialog rather than reuse the one cancelled from
        // outside.
        assertTrue(first != ShadowDialog.getLatestDialog());
        // Closed so the test leaves no dialog showing.
        ui.showDecodeDialog(false, "", main, main);
    }

    @Test(timeout = 30000)
    public void shareImage() {
        AndroidInterface.showShareDialog("{\"imgPath\":\"/sdcard/a.png\"}", 5);
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog panel = (android.app.AlertDialog) ShadowDialog.getLatestDialog(); // the thirds module's panel
        assertTrue(panel.isShowing());
        // The panel is a list dialog; its first adapter item is compared as a string.
        assertEquals("微信好友", panel.getListView().getAdapter().getItem(0));
        // Dismissed so the panel isn't left showing.
        panel.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test(timeout = 30000)
    public void dynamicToast() {
        // The JSON names a layout file, then maps the view name textView to the text it shows;
        // Gravity goes along with it.
        AndroidInterface.showDynamicNativeToast("{\"jsonPath\":\"img/720/dialog/native_toast.json\",\"textView\":\"你好\",\"Gravity\":1}");
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // The toast's custom view holds the layout, so its text view is found with the same
        // getViewId mapping the dialogs use.
        assertEquals("你好", ((TextView) toast.getView().findViewById(
                cn.jj.module_ui.view.json2view.DynamicView.getViewId("textView"))).getText().toString());
    }

    @Test(timeout = 30000)
    public void snackBar() {
        AndroidInterface.showSnackBar("{\"mContentText\":\"有新消息\",\"btnText\":\"查看\",\"mHasIcon\":false}", 4);
        // No looper drain is needed: the snack bar answers SnackBarType 0 under callback 4 right
        // away.
        assertEquals("{\"SnackBarType\":0}", lua(4));
    }

    @Test(timeout = 30000)
    public void tabMask() {
        // bShow true with a mask colour opens a popup over tab 0; the same call with bShow false
        // closes it again.
        AndroidInterface.showNativeMask("{\"tabId\":\"0\",\"bShow\":true,\"maskColor\":\"#80000000\"}", 0, 3);
        ShadowLooper.idleMainLooper();
        // The application's shadow records the latest popup shown, which is the mask.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        AndroidInterface.showNativeMask("{\"tabId\":\"0\",\"bShow\":false}", 0, 3);
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    @Test(timeout = 30000)
    public void webDialogMessage() {
        AndroidInterface.showCustomDialog("{\"type\":10,\"openUrl\":\"https://example.com/\"}", 9);
        ShadowLooper.idleMainLooper();
        ui.onReceiveWebDialogMsg(1, "");
        ShadowLooper.idleMainLooper();
        assertNotNull(DialogManager.getCurrentBean());
    }

    /**
     * Fake contacts provider that answers by URI: a photo query gets one PNG, a phone query gets
     * one number, and any other query gets two contacts.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] a, String s) {
            if (uri.toString().contains("photo")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                // A real 4x4 PNG is encoded so that the photo bytes can be decoded into a bitmap.
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
                c.addRow(new Object[]{png.toByteArray()});
                return c;
            }
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // A selection ending in =1 stands for contact 1, whose number comes back with
                // dashes; any other selection gets 12345.
                c.addRow(new Object[]{sel.endsWith("=1") ? "138-0000-0001" : "12345"});
                return c;
            }
            // The contact list has two rows, ids 1 and 2, each with a display name.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"1", "张三"});
            c.addRow(new Object[]{"2", "李四"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test(timeout = 30000)
    public void readContacts() {
        // Registered under the contacts authority, so the module's queries for contacts reach this
        // fake.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Empties the shared list, so the reported size comes from this read only.
        ShareContactsDialogBean.setContactsData(null);
        AndroidInterface.initContactsData(6);
        // The answer reports one contact although the provider lists two, and the first entry kept
        // sorts under Z.
        assertEquals("{\"contactsListSize\":1}", lua(6));
        assertEquals("Z", ShareContactsDialogBean.shareDataList.get(0).getSortLetters());
    }

    @Test(timeout = 30000)
    public void launchVideo() {
        // The logo video is an android.resource URI of the raw resource; registering 1000 ms for
        // it lets playback complete on the fake player.
        Uri logo = Uri.parse("android.resource://" + main.getPackageName() + "/" + cn.jj.module_ui.R.raw.logo);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, logo), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ui.playLoadingVideo(main);
        ShadowLooper.idleMainLooper();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        AndroidInterface.setLaunchVideoMute(true);
        // Two seconds on the looper clock pass the 1000 ms video, after which the video dialog is
        // no longer showing.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(video.isShowing());
    }

    @Test(timeout = 30000)
    public void videoPlayer() throws Exception {
        // Both the windowed video with a controller and the simple one point at a file that the
        // fake player has no info for.
        AndroidInterface.videoAction("play", "{\"path\":\"/data/none.mp4\",\"width\":320,\"height\":180,\"controller\":true}", 8);
        ShadowLooper.idleMainLooper();
        AndroidInterface.videoAction("play", "{\"simple\":true,\"path\":\"/data/none.mp4\"}", 8);
        ShadowLooper.idleMainLooper();
        String error = "{\"result\":\"error\",\"what\":1,\"extra\":0}";
        assertEquals(List.of(error, error), lua(8, 2)); // a missing file: the error answer, window closed
        // The latest dialog is the second video window, which the error closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both close paths are called with no video open.
        AndroidInterface.videoAction("close", "{}", 8);
        ui.closeVideo(main);
        java.io.File good = video("good.mp4", 1000);
        AndroidInterface.videoAction("play", "{\"path\":\"/data/none.mp4\"}", 411); // a failed video, then a good one in the same turn
        AndroidInterface.videoAction("play", "{\"path\":\"" + good + "\"}", 412);
        // The failed video's error arrives under its own callback 411, separate from the good
        // video's 412.
        assertEquals(error, lua(411));
        // Two seconds on the clock pass the 1000 ms good video, which then completes under 412.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("{\"result\":\"complete\"}", lua(412));
    }

    /** The controller's play button, progress and center button follow playback to its end. */
    @Test(timeout = 30000)
    public void videoControllerFollowsPlayback() throws Exception {
        java.io.File clip = video("clip.mp4", 3000);
        // autoFinish false keeps the window open after the end, so the controller can still be
        // checked.
        AndroidInterface.videoAction("play", "{\"path\":\"" + clip + "\",\"controller\":true,\"autoFinish\":false}", 416);
        // At 1.5 s into the 3000 ms clip the seek bar must have moved past 0.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.ViewGroup controller = ((cn.jj.module_ui.video.VideoDialog) ShadowDialog.getLatestDialog()).mediaController;
        // The controller's child 1 is the bottom bar; inside it child 0 is the play label and
        // child 1 the seek bar, while the controller's child 2 is the centre button.
        android.view.ViewGroup bottom = (android.view.ViewGroup) controller.getChildAt(1);
        assertTrue(((android.widget.SeekBar) bottom.getChildAt(1)).getProgress() > 0);
        // Another 3 s brings the clock to 4.5 s, past the clip's end.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("{\"result\":\"complete\"}", lua(416));
        // After the end the play label is shown again and the centre button is visible.
        assertEquals("播放", ((TextView) bottom.getChildAt(0)).getText().toString());
        assertEquals(android.view.View.VISIBLE, controller.getChildAt(2).getVisibility());
        AndroidInterface.videoAction("close", "{}", 0);
        ShadowLooper.idleMainLooper();
    }

    /** A simple video without a size plays to its end; its close timer, due after that, leaves the next video open. */
    @Test(timeout = 30000)
    public void simpleVideoWithoutSizeAndLaterCloseTime() throws Exception {
        java.io.File good = video("good.mp4", 1000);
        // Without width or height the video still plays; the 1000 ms clip completes within the 2 s
        // drain, while its closeTime 2 timer runs on the real clock.
        AndroidInterface.videoAction("play", "{\"simple\":true,\"closeTime\":2,\"path\":\"" + good + "\"}", 414);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("{\"result\":\"complete\"}", lua(414));
        // The next video opens before that timer has fired.
        AndroidInterface.videoAction("play", "{\"path\":\"" + good + "\"}", 415);
        ShadowLooper.idleMainLooper();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        // The close timer runs on the real clock; wait until it hands work to the main thread.
        ShadowLooper mainLooper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        // Polls up to 250 times at 20 ms, about 5 s, and stops as soon as the main looper has work
        // queued, which is the timer firing.
        for (int i = 0; i < 250 && mainLooper.isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs the work the timer posted; the newer dialog must stay showing after it.
        ShadowLooper.idleMainLooper();
        assertTrue(next.isShowing());
        // Closed so that no video window is left for the next test.
        AndroidInterface.videoAction("close", "{}", 0);
        ShadowLooper.idleMainLooper();
    }

    @Test(timeout = 30000)
    public void videoWithoutPath() {
        // A play with no path fails at once with the same error answer a missing file gives.
        AndroidInterface.videoAction("play", "{\"width\":320,\"height\":180}", 413);
        ShadowLooper.idleMainLooper();
        assertEquals("{\"result\":\"error\",\"what\":1,\"extra\":0}", lua(413));
    }

    @Test(timeout = 30000)
    public void backgroundVideo() {
        // The background video is a BgVideoView placed in the launcher's window; find() walks the
        // decor view to reach it.
        AndroidInterface.openVideoView("{\"videoPath\":\"video/none.mp4\",\"isLoop\":true,\"mute\":true}", 2);
        ShadowLooper.idleMainLooper();
        android.view.SurfaceView bg = find(main.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(bg).getFakeSurfaceHolder();
        // The fake holder never creates a surface by itself, so each registered callback is told
        // surfaceCreated by hand; the first answer, eventType 3, follows.
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        assertEquals("{\"eventType\":3}", lua(2));
        // Pause, play and close are called in turn; the test only requires that none of them
        // throws.
        AndroidInterface.pauseVideoView();
        AndroidInterface.playVideoView();
        AndroidInterface.closeVideoView();
        ShadowLooper.idleMainLooper();
    }

    @Test(timeout = 30000)
    public void backgroundVideoMissing() {
        AndroidInterface.openVideoView("{\"videoPath\":\"video/none.mp4\",\"mute\":true}", 2);
        ShadowLooper.idleMainLooper();
        android.view.SurfaceView bg = find(main.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(bg).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        // EMULATE makes a call in the wrong player state report an error the way a device does
        // instead of throwing.
        org.robolectric.Shadows.shadowOf(((cn.jj.module_ui.video.BgVideoView) bg).mediaPlayer)
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a device
        AndroidInterface.playVideoView();
        ShadowLooper.idleMainLooper();
        // eventType 3 comes from the surface, then eventType 0 from playing the missing file.
        assertEquals(List.of("{\"eventType\":3}", "{\"eventType\":0}"), lua(2, 2));
        AndroidInterface.closeVideoView();
        ShadowLooper.idleMainLooper();
    }

    /** A file that the media player takes as a video of the given length. */
    java.io.File video(String name, int durationMs) throws java.io.IOException {
        // The file is created empty; only the MediaInfo registered for it makes the fake player
        // treat it as a video of durationMs.
        java.io.File file = new java.io.File(main.getFilesDir(), name);
        file.createNewFile();
        // The DataSource is keyed by the file's path parsed as a Uri, and it matches only when the
        // player is given that same path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    /**
     * Depth-first search that returns the first BgVideoView under v, or null when there is none.
     */
    static android.view.SurfaceView find(android.view.View v) {
        if (v instanceof cn.jj.module_ui.video.BgVideoView) return (android.view.SurfaceView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.SurfaceView f = find(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
