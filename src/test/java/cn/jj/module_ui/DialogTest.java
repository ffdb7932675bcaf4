/*
 * Drives each custom dialog kind through AndroidInterface.showCustomDialog, one JSON description
 * per test. show() passes the JSON with callback 9, drains the main looper so the dialog gets
 * built, and returns the BuildBean that DialogManager now holds. Each test then finds a view by
 * resource name, tag or dynamic id, clicks or touches it, and checks the answer through clicked(),
 * which requires the dismissal message to arrive first. Setup clears the two DialogManager statics
 * and teardown clears Tab.mInstance, because those singletons would otherwise carry one test's
 * dialogs and tabs into the next.
 */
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

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.module_tab.tab.Tab;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.ContactsData;
import cn.jj.module_ui.view.ShareContactsDialogBean;
import cn.jj.module_ui.view.WebDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The eleven custom dialog kinds (JSON type 1-10 and 100), asked for by Lua through AndroidInterface
 * on the launcher; their events reach Lua through the base service and the engine's GL thread.
 */
public class DialogTest extends EngineTestBase {
    @Before
    public void showLauncher() {
        // The launcher must be created, resumed and visible before a dialog can attach to it;
        // idling the main looper runs the start-up work it posted before any test step.
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        DialogManager.mInstance = null; // a new start of the app: no dialogs yet
        DialogManager.mDialogBase = null;
    }

    @After
    public void forgetTabs() {
        Tab.mInstance = null; // the next test is a new start of the app
    }

    BuildBean show(String json) {
        // Callback 9 is the same number that clicked() and lottieAnimation read back with lua(9).
        AndroidInterface.showCustomDialog(json, 9);
        // The dialog is built by work posted to the main looper, so getCurrentBean() stays null
        // until it is drained; a failed assert names the JSON.
        ShadowLooper.idleMainLooper();
        BuildBean bean = DialogManager.getCurrentBean();
        assertNotNull("dialog shown: " + json, bean);
        return bean;
    }

    /** Lua hears that the dialog was dismissed, then what was clicked; returns the latter. */
    static String clicked() {
        // One click yields two answers. The first must be exactly the type-4 dismissal, so a click
        // that leaves the dialog open, or answers in the other order, fail here.
        List<String> got = lua(9, 2);
        assertEquals("{\"type\":4}", got.get(0));
        return got.get(1);
    }

    View find(BuildBean bean, String name) {
        // Resources.getIdentifier resolves the id by name at run time and returns 0 for a name it
        // doesn't know.
        int id = main.getResources().getIdentifier(name, "id", main.getPackageName());
        return bean.mDialog.getView().findViewById(id);
    }

    @Test(timeout = 30000)
    public void oneButtonNotice() {
        BuildBean bean = show("{\"type\":1,\"titleText\":\"公告\",\"contentText\":\"内容\",\"showCloseBtn\":true}");
        // The confirm button answers with type 1; only the prefix is checked, so any further
        // fields in the answer don't matter.
        find(bean, "tv_dialog_confirm").performClick();
        assertTrue(clicked().startsWith("{\"type\":1"));
    }

    @Test(timeout = 30000)
    public void twoButtons() {
        BuildBean bean = show("{\"type\":3,\"titleText\":\"提示\",\"contentText\":\"确定吗\",\"btnText2\":\"取消\"}");
        // getHeight() is non-zero only after a layout pass, so this checks that the button row was
        // laid out even though the JSON gives no sizes.
        assertTrue("button row shows with default sizes", find(bean, "tv_dialog_cancel").getHeight() > 0);
        find(bean, "tv_dialog_cancel").performClick();
        // The cancel button of the two-button dialog answers with type 2, not the confirm button's
        // type 1.
        assertTrue(clicked().startsWith("{\"type\":2"));
    }

    @Test(timeout = 30000)
    public void image() {
        BuildBean bean = show("{\"type\":2,\"bgPath\":\"img/x.png\",\"tips\":\"点击图片\"}");
        find(bean, "bt_image").performClick();
        assertTrue(clicked().startsWith("{\"type\":1"));
    }

    @Test(timeout = 30000)
    public void award() {
        // With showCloseBtn false, bt_ok is the way out; the one award item carries its own
        // background size of 90 by 80.
        BuildBean bean = show("{\"type\":4,\"showCloseBtn\":false,\"awardList\":[{\"iconPath\":\"img/720/award/award_label_bg.png\",\"des\":\"金币\",\"desNum\":\"100\",\"bgWidth\":90,\"bgHeight\":80}]}");
        // The bean keeps the parsed item sizes, so bgWidth 90 in the JSON reads back as 90 from
        // item 0.
        assertEquals(90, bean.getAwardDialogBean().getAwardItem(0).getBgWidth());
        find(bean, "bt_ok").performClick();
        assertTrue(clicked().startsWith("{\"type\":1"));
    }

    @Test(timeout = 30000)
    public void waiting() {
        BuildBean bean = show("{\"type\":5,\"prompt\":\"请稍候\"}");
        // The waiting dialog has no buttons; clicking its root layout rlpg gives the type-1
        // answer.
        find(bean, "rlpg").performClick();
        assertTrue(clicked().startsWith("{\"type\":1"));
    }

    @Test(timeout = 30000)
    public void charge() {
        BuildBean bean = show("{\"type\":6,\"title\":\"充值\",\"rmb\":6,\"goodNum\":\"60\",\"goodName\":\"金币\",\"payParam\":{\"id\":1},"
                + "\"payList\":[{\"payType\":1,\"modeText\":\"微信\",\"choose\":true},{\"payType\":2,\"modeText\":\"支付宝\"}]}");
        ListView list = (ListView) find(bean, "lv_charge");
        // Each payList entry becomes one adapter row, so two entries give a count of 2.
        assertEquals(2, list.getAdapter().getCount());
        find(bean, "bt_confirm").performClick();
        // The confirm answer is matched by the key choosePayTpe, spelled as it is in the answer.
        assertTrue(clicked().contains("choosePayTpe"));
    }

    @Test(timeout = 30000)
    public void lottieAnimation() {
        show("{\"type\":7,\"loopAnimFolder\":\"module/game/res/lottie/award/title/\",\"loopAnimPath\":\"module/game/res/lottie/award/title/01.json\"}");
        // The type-7 dialog answers with an anim_start event as soon as it is shown, before any
        // click, so lua(9) is read without closing anything.
        assertEquals("{\"event_type\":\"cn.jj:anim_start\"}", lua(9));
    }

    @Test(timeout = 30000)
    public void shareTo() {
        BuildBean bean = show("{\"type\":8,\"shareData\":[{\"iconName\":\"微信\",\"iconPath\":\"img/wx.png\",\"id\":1,\"visible\":true},"
                + "{\"iconName\":\"朋友圈\",\"iconPath\":\"img/pyq.png\",\"id\":2,\"visible\":true}]}");
        // Two shareData entries fill two slots; the third slot, tagged shareLayer_3, must be GONE
        // rather than merely invisible.
        assertEquals("unused slot hidden", View.GONE, bean.mDialog.getView().findViewWithTag("shareLayer_3").getVisibility());
        bean.mDialog.getView().findViewWithTag("bt_share_2").performClick();
        // The slot tagged bt_share_2 answers with that entry's id 2, in place of a type.
        assertEquals("{\"id\":2}", clicked());
    }

    @Test(timeout = 30000)
    public void inviteContacts() {
        // The contacts go into the static ShareContactsDialogBean list before showing; ids 0 and 1
        // give phone numbers ending in 0 and 1.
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
        // Position 1 picks the second contact, whose number is 13800000001.
        grid.performItemClick(null, 1, 1);
        find(bean, "choose_btn").performClick();
        assertTrue(clicked().contains("13800000001"));
        // Choosing also starts an activity whose data is an smsto: URI for the chosen number.
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:13800000001", sms.getDataString());
    }

    @Test(timeout = 30000)
    public void web() {
        BuildBean bean = show("{\"type\":10,\"openUrl\":\"https://example.com/\",\"width\":600,\"height\":400}");
        assertNotNull("frame art", find(bean, "web_activity_dialog").getBackground());
        View reload = find(bean, "web_view_error_reload");
        // The pixel at (0, 0) of the reload button's bitmap is compared before and after an
        // ACTION_DOWN at (1, 1); a different colour means pressing swapped the background image.
        int normal = ((BitmapDrawable) reload.getBackground()).getBitmap().getPixel(0, 0);
        reload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotEquals("reload pressed", normal, ((BitmapDrawable) reload.getBackground()).getBitmap().getPixel(0, 0));
        find(bean, "bt_dialog_close").performClick();
        // The close button of the web dialog answers with type 3.
        assertEquals("{\"type\":3}", clicked());
    }

    @Test(timeout = 30000)
    public void dynamic() {
        BuildBean bean = show("{\"type\":100,\"jsonPath\":\"img/720/dialog/native_toast.json\"}");
        // Views built from a JSON layout get their ids from DynamicView.getViewId by their JSON
        // name, so the same call finds the view here.
        View ok = bean.mDialog.getView().findViewById(cn.jj.module_ui.view.json2view.DynamicView.getViewId("textView"));
        ok.performClick();
        // A dynamic dialog answers with the clicked view's JSON id instead of a type.
        assertEquals("{\"id\":\"textView\"}", clicked());
    }
}
