/*
 * Checks the core's request methods by their immediate return codes, by the payloads the recording
 * kernel keeps under each call name, and by the router answers that follow driven-in kernel
 * replies. A return of 5 marks input the core rejects, while kernel.answer forces other codes.
 * Several tests reset the core's init and restore flags to rerun start-up steps, and feed device
 * configuration through protocol 6 to set the cost-time collector and the minor-online rules.
 */
package cn.jj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.sdkcomcore.utils.CostTimeCollectUtils;
import cn.jj.sdkcomcore.utils.MinorOnlineRegulateUtils;
import cn.jj.sdkcomcore.utils.UserDataHelper;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import sdk.config.ConfigManager;
import sdk.config.ConfigManagerImpl;

/**
 * The core API as JJCoreManager offers it. Each call answers at once with a
 * code; the kernel's later reply is driven in and comes out on its router code.
 */
public class CoreApiTest extends SdkTestBase {
    /**
     * Eleven digits; a shorter name such as 12345 is rejected by register with 5.
     */
    private static final String PHONE = "13800138000";

    /** Device info (10052) as the kernel sends it, with activation already saved (no 2 s Timer). */
    private void deviceInfo(String json) {
        ConfigManagerImpl impl = ConfigManagerImpl.getInstance(app);
        SharedPrefUtils.saveBooleanData(impl.context, ConfigManagerImpl.PREF_FILE, ConfigManagerImpl.KEY_ACTIVATED, true);
        reply(6, 0, json);
    }

    @Test
    public void setUpAndConnection() {
        // Closing first shows that openKernel reopens a closed kernel and answers 0.
        core.closeKernel();
        assertFalse(core.isKernelOpen());
        assertEquals(0, core.openKernel());
        assertTrue(core.isKernelOpen());
        assertEquals("SDK_SECRET_PLACEHOLDER_A", core.getSdkSecret());
        assertEquals("", core.getByteDanceAdChannel());

        assertEquals(0, core.activateDevice());
        assertTrue(kernel.sent.get("activateDevice").startsWith("{\"SDKType\":1,"));
        // Registered before the reply, since a route only catches dispatches made after it.
        String[] activated = route(10053);
        reply(50, 0, "{}");
        assertEquals("0 {}", activated[0]);

        // Connect success, disconnect and exceeded-retry events map to router codes 10001, 10003
        // and 10002.
        String[] connected = route(10001), lost = route(10003), failed = route(10002);
        core.kernelEventCallback.OnNotifyConnectSuccess(2);
        core.kernelEventCallback.OnNotifyDisconnect(2);
        core.kernelEventCallback.OnNotifyConnectExceededRetryCount(1);
        // Nothing is captured until the main looper is idled, where the connection events are
        // delivered.
        ShadowLooper.idleMainLooper();
        assertEquals("0 ", connected[0]);
        assertEquals("0 ", lost[0]);
        assertEquals("0 ", failed[0]);
    }

    @Test
    public void logIn() {
        // The login answer is built from this current-user info, not from the reply body.
        kernel.user = "{\"UserID\":5,\"LoginType\":1}";
        assertEquals(0, core.loginAsGuest("{\"Guest\":1}"));
        // Guest login calls the kernel's login with type 1, recorded as login1.
        assertEquals("{\"Guest\":1}", kernel.sent.get("login1"));
        String[] login = route(10104);
        reply(9, 0, "{\"UserID\":5}");
        // Reply 9 carried only UserID 5; LoginType 1 in the answer comes from kernel.user.
        assertEquals("0 {\"UserID\":5,\"LoginType\":1}", login[0]);

        login = route(10104);
        // A failed login reply (protocol 10, code 1001) passes its code and body through on the
        // same route.
        reply(10, 1001, "{\"Msg\":\"bad\"}");
        assertEquals("1001 {\"Msg\":\"bad\"}", login[0]);

        // The 21-character password is rejected with 5.
        assertEquals(5, core.passwordLogin("name", "123456789012345678901", "", "{}"));
        assertEquals(5, core.loginWithSsoToken(1, 4, "tok", 0));
        // A kernel return of 8 comes back from loginBySms as 4.
        kernel.answer = 8;
        assertEquals(4, core.loginBySms(PHONE, "1234"));
    }

    @Test
    public void accountManagement() throws Exception {
        assertEquals(0, core.register(PHONE, "abc123", "9999", ""));
        JSONObject sent = new JSONObject(kernel.sent.get("register"));
        assertEquals(PHONE, sent.getString("LoginName"));
        // AccStyle is 2 for this phone-number login name.
        assertEquals(2, sent.getInt("AccStyle"));
        String[] registered = route(10101);
        reply(7, 0, "{}");
        assertEquals("0 {}", registered[0]);
        assertEquals(5, core.register("12345", "abc123", "9999", ""));

        assertEquals(0, core.getSMSCheckCode(PHONE, 1, ""));
        assertEquals("{\"Param\":\"" + PHONE + "\",\"SmsActionType\":1,\"CheckCodeType\":1}", kernel.sent.get("getSMSCheckCode"));
        String[] sms = route(10111);
        reply(23, 0, "{\"SmsActionType\":1,\"Seconds\":60}");
        // The SMS reply's fields are not passed on: the answer body is {}.
        assertEquals("0 {}", sms[0]);

        // the logged-in user's name goes with the mobile bind requests
        kernel.user = "{\"UserID\":5,\"LoginType\":2,\"LoginName\":\"tester\"}";
        assertEquals(0, core.bindMobile(PHONE, "code", "pw1234"));
        assertEquals("tester", new JSONObject(kernel.sent.get("bindMobile")).getString("LoginName"));
        assertEquals(0, core.changeBindMobile(PHONE, "code", "pw1234"));
        assertEquals("tester", new JSONObject(kernel.sent.get("changeBindMobile")).getString("LoginName"));
        assertEquals(0, core.openMobileLogin("pw1234"));
        assertEquals("tester", new JSONObject(kernel.sent.get("openMobileLogin")).getString("LoginName"));
    }

    @Test
    public void realId() throws Exception {
        assertEquals(0, core.setRealIDInfo(1, "Zhang San", "110101199001011234", 1, ""));
        JSONObject sent = new JSONObject(kernel.sent.get("setRealIDInfo"));
        // IDCard is left empty; the name and number go together in RealNameAndIDCard instead.
        assertEquals("", sent.getString("IDCard"));
        assertFalse(sent.getString("RealNameAndIDCard").isEmpty());
        String[] set = route(10131);
        reply(36, 0, "{}");
        assertEquals("0 {}", set[0]);
        // With 6 as the fourth argument the core answers 5.
        assertEquals(5, core.setRealIDInfo(1, "Zhang San", "110101199001011234", 6, ""));

        assertEquals(0, core.checkIfNeedRealID(1));
        String[] need = route(10134);
        reply(45, 0, "{\"Need\":1}");
        assertEquals("0 {\"Need\":1}", need[0]);
    }

    @Test
    public void pay() {
        // The default kernel reports no pay configuration, so the configuration query,
        // hasPayConfInfo and the virtual-goods order all fail.
        assertEquals(5, core.queryPayConfInfo(1, 4));
        assertFalse(core.hasPayConfInfo());
        assertEquals("no pay configuration from the kernel", 5, core.excPayOrderForVirtualGoods("{\"GoodsID\":12}", 6));
        // An empty JJ order id answers 5; with j1 both ids go into the payload.
        assertEquals(5, core.queryPayOrderInfo("a1", "", 6));
        assertEquals(0, core.queryPayOrderInfo("a1", "j1", 6));
        assertEquals("{\"PayVersion\":6,\"JJOrderID\":\"j1\",\"AppOrder\":\"a1\"}", kernel.sent.get("queryPayOrderInfo"));
        String[] order = route(10154);
        reply(210, 0, "{\"State\":2}");
        assertEquals("0 {\"State\":2}", order[0]);

        assertEquals(0, core.payCommonRequest("{\"x\":1}"));
        // The caller's JSON is wrapped as a string under Payload, with AppID 100057 and FuncID
        // 10002.
        assertEquals("{\"AppID\":100057,\"FuncID\":10002,\"Payload\":\"{\\\"x\\\":1}\"}", kernel.sent.get("payCommonRequest"));
        String[] common = route(10302);
        reply(216, 0, "{\"FuncID\":10002,\"Resp\":\"r\"}");
        assertEquals("0 r", common[0]);
    }

    @Test
    public void messages() {
        assertEquals(0, core.registerForMsg(""));
        // GameSection carries the app id 100057 set at launch.
        assertTrue(kernel.sent.get("regMsgRecv").contains("\"GameSection\":100057"));
        String[] msg = route(10172);
        reply(252, 0, "{\"MsgID\":3}");
        assertEquals("0 {\"MsgID\":3}", msg[0]);

        assertEquals(0, core.deleteMsg("[1,2]"));
        // A list of ids uses DeleteType 2; an empty list or non-JSON input answers 5, and
        // delete-all sends DeleteType 1 with an empty list.
        assertEquals("{\"DeleteType\":2,\"MsgIDList\":[1,2]}", kernel.sent.get("deleteMsg"));
        assertEquals(5, core.deleteMsg("[]"));
        assertEquals(5, core.deleteMsg("x"));
        assertEquals(0, core.deleteAllMsg());
        assertEquals("{\"DeleteType\":1,\"MsgIDList\":[]}", kernel.sent.get("deleteMsg"));
    }

    @Test
    public void commonRequests() {
        assertEquals(0, core.requestServiceStatus());
        // Service status goes as a common request with FuncID 10011; the reply's Resp is the
        // answer body.
        assertTrue(kernel.sent.get("commonRequest").startsWith("{\"FuncID\":10011"));
        String[] status = route(10259);
        reply(53, 0, "{\"FuncID\":10011,\"Resp\":\"{}\"}");
        assertEquals("0 {}", status[0]);

        assertEquals(0, core.requestAppBizConfig("{\"k\":1}"));
        String[] biz = route(10258);
        reply(53, 0, "{\"FuncID\":10009,\"Resp\":\"{\\\"Other\\\":1}\"}");
        assertEquals("AppBiz missing gives an empty body", "0 ", biz[0]);
        // A parameter that is not JSON answers 5.
        assertEquals(5, core.requestAppBizConfig("not json"));
    }

    @Test
    public void loginCostTimeFromAutoLoginStart() throws Exception {
        // Turns on cost-time collection through the device configuration.
        deviceInfo("{\"st_collect_interface_cost_time\":true}");
        CostTimeCollectUtils ctc = CostTimeCollectUtils.getInstance(app);
        assertTrue(ctc.needCollect);
        assertEquals(0, core.autoLogin());
        // Lets time pass between the login start and its reply.
        Thread.sleep(5);
        // Reply 13 ends the auto-login, and the newest cached log entry records it under
        // OneKeyLogin_AutoLogin and SSOLogin.
        reply(13, 0, "{}");
        HashMap<String, String> last = ctc.cachedLogs.get(ctc.cachedLogs.size() - 1);
        assertEquals("OneKeyLogin_AutoLogin", last.get(CostTimeCollectUtils.EXT_KEY));
        assertEquals("SSOLogin", last.get(CostTimeCollectUtils.FLAG_KEY));
        // Turns collection back off so later tests start without it.
        deviceInfo("{\"st_collect_interface_cost_time\":false}");
    }

    @Test
    public void deviceIdentity() throws Exception {
        // Clearing mInit lets init run again and send setDeviceInfo a second time.
        core.mInit = false;
        ConfigManager.getInstance(app).init(100057);
        JSONObject first = new JSONObject(kernel.sent.get("setDeviceInfo"));
        core.mInit = false;
        ConfigManager.getInstance(app).init(100057);
        JSONObject second = new JSONObject(kernel.sent.get("setDeviceInfo"));
        assertEquals(100057, first.getInt("AppID"));
        assertEquals(10000, first.getInt("PromoteID"));
        assertEquals(9, first.getInt("PlatID"));
        assertFalse(first.getString("Extend4").isEmpty());
        // Extend4 is nonempty and equal across both inits.
        assertEquals("the UUID is kept", first.getString("Extend4"), second.getString("Extend4"));
        assertTrue(first.getString("Extend3").startsWith("ge10_"));
    }

    @Test
    public void legacyUserDataExportedOnce() {
        String pref = UserDataHelper.USER_DATA_PREF;
        // Old-format user data: info8 and info5 as ints, info2 as the nickname string.
        SharedPrefUtils.saveIntegerData(core.context, pref, "user.extend.temp.info8", 3);
        SharedPrefUtils.saveIntegerData(core.context, pref, "user.extend.temp.info5", 77);
        SharedPrefUtils.saveStringData(core.context, pref, "user.extend.temp.info2", "nick");
        // Clearing the restore flag and reopening makes openKernel run the export again.
        core.mLocalDataRestored = false;
        core.closeKernel();
        assertEquals(0, core.openKernel());
        String exported = kernel.sent.get("importOldData");
        // info5's 77 is exported as UserID and info2 as Nickname.
        assertTrue(exported, exported.contains("\"UserID\":77") && exported.contains("\"Nickname\":\"nick\""));
        // The stored user info is empty afterwards, so a later open has nothing to export.
        assertEquals("", UserDataHelper.getInstance(core.context).getUserInfoJson());
        assertTrue(new String(kernel.getSpcialCode()).startsWith("JJ002_Android"));
    }

    @Test
    public void minorOnlineConfig() throws Exception {
        // Three device-config keys set the minor-login flag, a tip start of 20 and a tip interval
        // of 3.
        deviceInfo("{\"aa_popup_when_exceed_time\":true,\"aa_et_start_tip_to_end\":20,\"aa_et_tip_interval\":3}");
        MinorOnlineRegulateUtils minor = MinorOnlineRegulateUtils.getInstance(app);
        assertTrue(minor.controlMinorLogin);
        assertEquals(20, minor.startTipTime);
        assertEquals(3, minor.tipIntervalTime);

        // 23:00 local time, inside the 22-to-8 window that wraps past midnight.
        Calendar night = Calendar.getInstance();
        night.set(2026, 0, 5, 23, 0, 0);
        String config = "{\"govv\":1,\"is_nonage\":0,\"sys_time\":" + night.getTimeInMillis() / 1000 + ",\"btime_hour\":22,\"etime_hour\":8}";
        JSONObject curfew = new JSONObject(minor.applyOnlineTimeConfig(config));
        // At 23:00 with is_nonage 0 and govv 1, the remaining online time is 0 with type 1.
        assertEquals(0, curfew.getInt(MinorOnlineRegulateUtils.REST_ONLINE_TIME_KEY));
        assertEquals(1, curfew.getInt(MinorOnlineRegulateUtils.REST_ONLINE_TIME_TYPE_KEY));
    }

    @Test
    public void configFacade() {
        ConfigManager config = ConfigManager.getInstance(app);
        config.setSasAddr("10.0.0.1", (short) 8080);
        // The facade forwards the address to the core.
        assertEquals("10.0.0.1", core.sasAddr);
        assertEquals(0, config.openKernel());
        assertTrue(config.isKernelOpen());
        assertEquals("", config.getByteDanceAdChannel());

        ConfigManagerImpl impl = ConfigManagerImpl.getInstance(app);
        // Clearing the activated flag shows that reply 50 sets it again.
        SharedPrefUtils.saveBooleanData(impl.context, ConfigManagerImpl.PREF_FILE, ConfigManagerImpl.KEY_ACTIVATED, false);
        reply(50, 0, "{}");
        assertTrue(SharedPrefUtils.getBooleanData(impl.context, ConfigManagerImpl.PREF_FILE, ConfigManagerImpl.KEY_ACTIVATED, false));
        deviceInfo("{\"dc\":1}");
        // The device configuration JSON is returned as received.
        assertEquals("{\"dc\":1}", config.getConfigJson());
    }
}
