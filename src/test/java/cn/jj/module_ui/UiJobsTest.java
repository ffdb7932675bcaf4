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

import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_ui.lifecycle.ModuleLifeCycleUI;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.ShareContactsDialogBean;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The other jobs of the UI module, U1-U14, through the module service. */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    Main main;
    IModuleServiceUI ui;

    @Before
    public void setUp() {
        LuaRecorder.install();
        main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        ui = Modularization.getModuleInterfaceUI();
        DialogManager.getInstance().closeDialog(0);
        ShadowDialog.reset();
        LuaRecorder.sent.clear();
    }

    @Test
    public void refreshCloseAndBack() { // U1
        int id = ui.getDialogIndex();
        assertTrue(id > 0);
        ui.showCustomDialog(main, "{\"type\":1,\"titleText\":\"旧\",\"contentText\":\"c\",\"cancelable\":false}", 9, id);
        ui.refreshCustomDialog("{\"dialogId\":" + id + ",\"titleText\":\"新\",\"contentText\":\"c\"}");
        BuildBean bean = DialogManager.getCurrentBean();
        int tid = main.getResources().getIdentifier("tv_dialog_title", "id", main.getPackageName());
        assertEquals("新", ((TextView) bean.mDialog.getView().findViewById(tid)).getText().toString());
        assertTrue(ui.backKeyForDialog());
        assertEquals("当前弹窗不可被跳过", ShadowToast.getTextOfLatestToast());
        assertTrue(bean.isShowing());
        ui.closeCustomDialog(0);
        assertFalse(bean.isShowing());
        assertFalse(ui.backKeyForDialog());
    }

    @Test
    public void logoDialog() { // U2
        ui.showLogoDialog();
        Dialog logo = ShadowDialog.getLatestDialog();
        assertTrue(logo.isShowing());
        ui.closeLogoDialog();
        assertFalse(logo.isShowing());
    }

    @Test
    public void progressDialogs() { // U3
        List<String> got = new ArrayList<>();
        Dialog d = ui.createNetworkDialog(main, "加载中", 520, got::add);
        assertTrue(d.isShowing());
        d.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("", got.get(0));
        assertTrue(ui.createProgressDialog(main, "稍候", got::add).isShowing());
        assertTrue(ui.createUploadProgressDialog(main, "上传中", got::add).isShowing());
    }

    @Test
    public void qrAndDecodeDialogs() { // U4
        ui.showQrcodeDialog(true, main, main);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ui.showQrcodeDialog(false, main, main);
        assertFalse(qr.isShowing());
        ui.showDecodeDialog(true, "识别中", main, main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ui.showDecodeDialog(false, "", main, main);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareImage() { // U5
        List<String> shares = new ArrayList<>();
        Modularization.setModuleInterface("thirds", (IModuleServiceThirds) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IModuleServiceThirds.class}, (p, m, a) -> {
                    if (m.getName().equals("startShowShare")) shares.add(a[0] + " " + a[1]);
                    return null;
                }));
        ui.showShareDialog(main, "{\"imgPath\":\"/sdcard/a.png\"}", 5);
        assertEquals("{\"imgPath\":\"/sdcard/a.png\"} 5", shares.get(0));
    }

    @Test
    public void dynamicToast() { // U6
        ui.showDynamicToast(main, "{\"jsonPath\":\"img/720/dialog/native_toast.json\",\"textView\":\"你好\",\"Gravity\":1}");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("你好", ((TextView) toast.getView().findViewById(
                cn.jj.module_ui.view.json2view.DynamicView.getViewId("textView"))).getText().toString());
    }

    @Test
    public void snackBar() { // U7
        ui.showSnackBar(main, "{\"mContentText\":\"有新消息\",\"btnText\":\"查看\",\"mHasIcon\":false}", 4);
        ShadowLooper.idleMainLooper();
        assertTrue(LuaRecorder.sent.toString(), LuaRecorder.sent.contains("4 {\"SnackBarType\":0}"));
    }

    @Test
    public void tabMask() { // U8
        ui.showTabMask(main, "{\"tabId\":\"0\",\"bShow\":true,\"maskColor\":\"#80000000\"}", 3);
        ShadowLooper.idleMainLooper();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ui.showTabMask(main, "{\"tabId\":\"0\",\"bShow\":false}", 3);
        assertFalse(popup.isShowing());
    }

    @Test
    public void webDialogMessage() { // U9
        ui.showCustomDialog(main, "{\"type\":10,\"openUrl\":\"https://example.com/\"}", 9, ui.getDialogIndex());
        ui.onReceiveWebDialogMsg(1, "");
        ShadowLooper.idleMainLooper();
        assertNotNull(DialogManager.getCurrentBean());
    }

    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] a, String s) {
            if (uri.toString().contains("photo")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
                c.addRow(new Object[]{png.toByteArray()});
                return c;
            }
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{sel.endsWith("=1") ? "138-0000-0001" : "12345"});
                return c;
            }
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

    @Test
    public void readContacts() { // U10
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShareContactsDialogBean.setContactsData(null);
        ui.initContactsData(6);
        assertEquals("6 {\"contactsListSize\":1}", LuaRecorder.last());
        assertEquals("Z", ShareContactsDialogBean.shareDataList.get(0).getSortLetters());
    }

    @Test
    public void launchVideo() { // U11
        Uri logo = Uri.parse("android.resource://" + main.getPackageName() + "/" + cn.jj.module_ui.R.raw.logo);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, logo), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ui.playLoadingVideo(main);
        ShadowLooper.idleMainLooper();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        ui.setLoadingVideoMute(main, true);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(video.isShowing());
    }

    @Test
    public void videoPlayer() { // U12
        List<String> got = new ArrayList<>();
        ui.videoAction(main, "play", "{\"path\":\"/data/none.mp4\",\"width\":320,\"height\":180,\"controller\":true}", got::add);
        ShadowLooper.idleMainLooper();
        ui.videoAction(main, "play", "{\"simple\":true,\"path\":\"/data/none.mp4\"}", got::add);
        ShadowLooper.idleMainLooper();
        String error = "{\"result\":\"error\",\"what\":1,\"extra\":0}";
        assertEquals(List.of(error, error), got); // a missing file: the error answer, window closed
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ui.videoAction(main, "close", "{}", got::add);
        ui.closeVideo(main);
    }

    @Test
    public void backgroundVideo() { // U13
        List<String> got = new ArrayList<>();
        ui.createBgVideo(main, "{\"videoPath\":\"video/none.mp4\",\"isLoop\":true,\"mute\":true}", got::add);
        ShadowLooper.idleMainLooper();
        android.view.SurfaceView bg = find(main.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(bg).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        assertTrue(got.toString(), got.contains("{\"eventType\":3}"));
        ui.pauseBgVideo(main);
        ui.playBgVideo(main);
        ui.stopBgVideo(main);
        assertFalse(got.isEmpty());
    }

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

    @Test
    public void lifecycleHooks() { // U14
        ModuleLifeCycleUI life = new ModuleLifeCycleUI();
        life.onApplicationCreate(main.getApplication());
    }
}
