package cn.jj.module_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.ContactsData;
import cn.jj.module_ui.view.ShareContactsDialogBean;
import cn.jj.module_ui.view.WebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The eleven custom dialog kinds (JSON type 1-10 and 100): shown, and their events sent to Lua. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    Main main;
    IModuleServiceUI ui;

    @Before
    public void setUp() {
        LuaRecorder.install();
        main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        ui = Modularization.getModuleInterfaceUI();
        DialogManager.getInstance().closeDialog(0);
        LuaRecorder.sent.clear();
    }

    BuildBean show(String json) {
        ui.showCustomDialog(main, json, 9, ui.getDialogIndex());
        ShadowLooper.idleMainLooper();
        BuildBean bean = DialogManager.getCurrentBean();
        assertNotNull("dialog shown: " + json, bean);
        return bean;
    }

    View find(BuildBean bean, String name) {
        int id = main.getResources().getIdentifier(name, "id", main.getPackageName());
        return bean.mDialog.getView().findViewById(id);
    }

    @Test
    public void oneButtonNotice() {
        BuildBean bean = show("{\"type\":1,\"titleText\":\"公告\",\"contentText\":\"内容\",\"showCloseBtn\":true}");
        find(bean, "tv_dialog_confirm").performClick();
        assertTrue(LuaRecorder.sent.contains("9 {\"type\":1,\"param\":\"" + "" + "\"}") || LuaRecorder.sent.get(LuaRecorder.sent.size() - 1).startsWith("9 {\"type\":1"));
    }

    @Test
    public void twoButtons() {
        BuildBean bean = show("{\"type\":3,\"titleText\":\"提示\",\"contentText\":\"确定吗\",\"btnText2\":\"取消\"}");
        assertTrue("button row shows with default sizes", find(bean, "tv_dialog_cancel").getHeight() > 0);
        find(bean, "tv_dialog_cancel").performClick();
        assertTrue(LuaRecorder.last().startsWith("9 {\"type\":2"));
    }

    @Test
    public void image() {
        BuildBean bean = show("{\"type\":2,\"bgPath\":\"img/x.png\",\"tips\":\"点击图片\"}");
        find(bean, "bt_image").performClick();
        assertTrue(LuaRecorder.sent.toString().contains("\"type\":1"));
    }

    @Test
    public void award() {
        BuildBean bean = show("{\"type\":4,\"showCloseBtn\":false,\"awardList\":[{\"iconPath\":\"img/720/award/award_label_bg.png\",\"des\":\"金币\",\"desNum\":\"100\",\"bgWidth\":90,\"bgHeight\":80}]}");
        assertEquals(90, bean.getAwardDialogBean().getAwardItem(0).getBgWidth());
        find(bean, "bt_ok").performClick();
        assertTrue(LuaRecorder.sent.toString().contains("\"type\":1"));
    }

    @Test
    public void waiting() {
        BuildBean bean = show("{\"type\":5,\"prompt\":\"请稍候\"}");
        find(bean, "rlpg").performClick();
        assertTrue(LuaRecorder.sent.toString().contains("\"type\":1"));
    }

    @Test
    public void charge() {
        BuildBean bean = show("{\"type\":6,\"title\":\"充值\",\"rmb\":6,\"goodNum\":\"60\",\"goodName\":\"金币\",\"payParam\":{\"id\":1},"
                + "\"payList\":[{\"payType\":1,\"modeText\":\"微信\",\"choose\":true},{\"payType\":2,\"modeText\":\"支付宝\"}]}");
        ListView list = (ListView) find(bean, "lv_charge");
        assertEquals(2, list.getAdapter().getCount());
        find(bean, "bt_confirm").performClick();
        assertTrue(LuaRecorder.last(), LuaRecorder.last().contains("choosePayTpe"));
    }

    @Test
    public void lottieAnimation() {
        show("{\"type\":7,\"loopAnimFolder\":\"module/game/res/lottie/award/title/\",\"loopAnimPath\":\"module/game/res/lottie/award/title/01.json\"}");
    }

    @Test
    public void shareTo() {
        BuildBean bean = show("{\"type\":8,\"shareData\":[{\"iconName\":\"微信\",\"iconPath\":\"img/wx.png\",\"id\":1,\"visible\":true},"
                + "{\"iconName\":\"朋友圈\",\"iconPath\":\"img/pyq.png\",\"id\":2,\"visible\":true}]}");
        assertEquals("unused slot hidden", View.GONE, bean.mDialog.getView().findViewWithTag("shareLayer_3").getVisibility());
        bean.mDialog.getView().findViewWithTag("bt_share_2").performClick();
        assertEquals("9 {\"id\":2}", LuaRecorder.last());
    }

    @Test
    public void inviteContacts() {
        java.util.ArrayList<ContactsData> contacts = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ContactsData c = new ContactsData();
            c.setId(i);
            c.setName("好友" + i);
            c.setPhone("1380000000" + i);
            c.setSortLetters("H");
            contacts.add(c);
        }
        ShareContactsDialogBean.setContactsData(contacts);
        BuildBean bean = show("{\"type\":9,\"isShowTitle\":true,\"titleName\":\"邀请\",\"shareUrl\":\"https://example.com/i\"}");
        GridView grid = (GridView) find(bean, "gview");
        grid.performItemClick(null, 1, 1);
        find(bean, "choose_btn").performClick();
        assertTrue(LuaRecorder.last().contains("13800000001"));
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:13800000001", sms.getDataString());
    }

    @Test
    public void web() {
        BuildBean bean = show("{\"type\":10,\"openUrl\":\"https://example.com/\",\"width\":600,\"height\":400}");
        assertNotNull("frame art", find(bean, "web_activity_dialog").getBackground());
        View reload = find(bean, "web_view_error_reload");
        int normal = ((BitmapDrawable) reload.getBackground()).getBitmap().getPixel(0, 0);
        reload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotEquals("reload pressed", normal, ((BitmapDrawable) reload.getBackground()).getBitmap().getPixel(0, 0));
        find(bean, "bt_dialog_close").performClick();
        assertTrue(LuaRecorder.sent.toString().contains("\"type\":3"));
    }

    @Test
    public void dynamic() {
        BuildBean bean = show("{\"type\":100,\"jsonPath\":\"img/720/dialog/native_toast.json\"}");
        View ok = bean.mDialog.getView().findViewById(cn.jj.module_ui.view.json2view.DynamicView.getViewId("textView"));
        ok.performClick();
        assertEquals("9 {\"id\":\"textView\"}", LuaRecorder.last());
    }
}
