/*
 * Sends host messages to discovery the way Lua does, through send and toDiscovery. Each one is
 * followed to what DolphinCoreJNI.calls recorded, what reached Lua's host callback (hostMsgs, by
 * data type), what was emitted to JS, and what was stored in preferences, files, alarms or started
 * activities. Kernel callbacks are driven by calling KernelNotify directly with models built by
 * teamMessage. Answers that finish on background threads, such as the one for type 109 and the SSO
 * request, are waited for with await before they are checked.
 */
package cn.jj.rn.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.WebViewDataUtil;
import cn.jj.rn.discovery.view.DolphinRNActivity;
import cn.jj.rn.discovery.webview.CommonWebActivity;
import cn.jj.rn.kernel.DolphinCoreJNI;
import cn.jj.rn.kernel.IDModel;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.MessageModel;
import cn.jj.rn.kernel.UserInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Messages of the host lobby to discovery, each followed to the kernel and back to the host. */
public class HostMessagesTest extends DiscoveryTestBase {
    /**
     * The Robolectric application, used here for files, alarms, broadcasts and started activities.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test(timeout = 60000)
    public void eachMessageGoesToJsThenIsHandledByType() {
        // A plain message returns "0". It is also emitted to JS as onLobbyMsg, carrying its type,
        // its data and the whole JSON as luaJson.
        assertEquals("0", toDiscovery(21, ""));
        assertTrue(jsEvents().toString(), jsEvents().contains("onLobbyMsg {type=21, data=, luaJson={\"data\":\"\",\"type\":21}}"));
        // With isHandlerByJs set, the same type returns "-1000" and is not handled natively. The
        // preference stays unset until the unflagged message below.
        assertEquals("-1000", send("discovery", "{\"type\":147,\"data\":true,\"isHandlerByJs\":true}"));
        assertFalse(DSYSharePreferenceUtil.getInstance().get("closeAutoInitBundle", false));
        toDiscovery(147, true);
        assertTrue(DSYSharePreferenceUtil.getInstance().get("closeAutoInitBundle", false));
    }

    @Test(timeout = 60000)
    public void tokenInitsKernelLogsInAndHeartbeats() {
        // Type 1 carries the token and a server list. The list is a JSON string inside the JSON
        // data, hence the double escaping.
        toDiscovery(1, "{\"userid\":\"1001\",\"userName\":\"jj\",\"token\":\"tk\","
                + "\"serverList\":\"{\\\"master\\\":{\\\"ip\\\":\\\"10.0.0.1:22001\\\"},\\\"backups\\\":[]}\"}");
        assertEquals("1001", DSYSharePreferenceUtil.getInstance().get("uid", ""));
        assertTrue(new File(app.getFilesDir(), "svrconfig/SnsSvrConfig.xml").exists());
        // An exact list: init, login, a first heartbeat and a message stamp sync, in this order
        // and nothing else.
        assertEquals(List.of("MainInterface_Init", "LoginInterface_Login", "MainInterface_Heartbeat",
                "MessageInterface_SyncLastMessageStamp"), DolphinCoreJNI.calls);
        // After login, exactly one host message each of data types 19, 14 and 127 has arrived.
        assertEquals("logged in", 1, hostMsgs(19).size());
        assertEquals(1, hostMsgs(14).size());
        assertEquals(1, hostMsgs(127).size());
        // Once logged in, type 20 answers "2", and JS has been sent onLogin.
        assertEquals("2", toDiscovery(20, ""));
        assertTrue(jsEvents().toString().contains("onLogin"));

        // the alarm set by the heartbeat brings the next one
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // The alarm must fall between 25 and 30 seconds from now. For example, a trigger 30000 ms
        // ahead passes and 30001 ms fails.
        long in = next.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("in " + in, in > 25000 && in <= 30000);
        // Broadcasts the intent the alarm would send, which must bring exactly one more heartbeat.
        app.sendBroadcast(Shadows.shadowOf(next.operation).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(2, java.util.Collections.frequency(DolphinCoreJNI.calls, "MainInterface_Heartbeat"));

        // Type 4 closes the kernel, and type 21 still answers "0" afterwards.
        toDiscovery(4, "");
        assertTrue(DolphinCoreJNI.calls.contains("MainInterface_CloseCore"));
        assertEquals("0", toDiscovery(21, ""));
    }

    @Test(timeout = 60000)
    public void lobbyFriends() throws Exception {
        // no server list: the bundled config (this machine) is written; the kernel starts and logs in
        toDiscovery(1, "{\"userid\":\"1001\",\"userName\":\"jj\",\"token\":\"tk\"}");
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "svrconfig/SnsSvrConfig.xml").toPath()))
                .contains("<ServerAddr>127.0.0.1</ServerAddr>"));
        assertEquals("logged in", 1, hostMsgs(19).size());
        // Clearing the note here makes the next assertion list only the calls that type 106
        // caused.
        DolphinCoreJNI.calls.clear();
        assertEquals("0", toDiscovery(106, "{\"uid\":\"2002\"}"));
        // the kernel answers the add setting; the pending uid gets the greeting once
        assertEquals(List.of("RosterInterface_GetRosterAddSetting", "RosterInterface_AddOrReplyRoster"), DolphinCoreJNI.calls);
        // Numbers reach the JS payload as doubles, hence 0.0 and 2002.0 in the rendered text.
        assertTrue(jsEvents().contains("onGetRosterAddSetting {joinType=0.0, join_type=0.0, uid=2002.0}"));
        // The pending-add list is empty again once the greeting has gone out.
        assertTrue(TeamProvider().getNeedAddFriendUids().isEmpty());

        toDiscovery(109, "");
        // Type 109 is answered off the main thread, so the test polls until host message 109
        // arrives. Its data is an empty string.
        await(() -> !hostMsgs(109).isEmpty());
        assertEquals("", hostMsgs(109).get(0).getString("data"));
        assertEquals("0", toDiscovery(116, "{\"userid\":\"2002\"}"));
        assertEquals("0", toDiscovery(111, ""));
        // Types 116 and 111 both answer "0". The three team queries are checked with containsAll,
        // since other calls are recorded around them.
        assertTrue(DolphinCoreJNI.calls.containsAll(List.of("TeamInterface_getRosterList", "TeamInterface_isFriend", "TeamInterface_haveCommune")));
    }

    private static cn.jj.rn.discovery.provider.TeamProvider TeamProvider() {
        return cn.jj.rn.discovery.provider.TeamProvider.getInstance();
    }

    /**
     * Builds a custom transmission message in sns cid 2, tid 3, from sender 2002 named mate.
     * transParam picks the team-round message kind, and team is wrapped in a MsgTrans element as
     * the content XML.
     */
    static MessageModel teamMessage(int transParam, String team) {
        MessageModel m = new MessageModel();
        IDModel id = new IDModel();
        id.setCID(2);
        id.setTID(3);
        m.setSnsID(id);
        UserInfoModel sender = new UserInfoModel();
        sender.setID(2002);
        sender.setNickName(new JJString("mate"));
        m.setSender(sender);
        m.setReceiver(new UserInfoModel());
        m.setTransType(cn.jj.rn.discovery.imenum.SNSEnum.enum_transmsg_type.enum_transmsg_custom.initIndex);
        m.setTransTypeParam(transParam);
        m.setTimestamp(1700000000L);
        m.setContentXML(new JJString("<MsgTrans ProtocolVersion=\"1\">" + team + "</MsgTrans>"));
        return m;
    }

    /**
     * A Team element left open: callers append either "/>" or more attributes and then "/>". The
     * test reads TNYID back as tourneyId, UID as uid and UN as userName.
     */
    static final String TEAM = "<Team PI=\"1\" PN=\"p\" GI=\"2\" GN=\"g\" MP=\"0\" UID=\"2002\" UN=\"mate\" TI=\"5\""
            + " TN=\"aces\" PT=\"0\" TNYID=\"77\" SI=\"1\" ST=\"0\" SMT=\"1\" SUBSTA=\"0\"";

    @Test(timeout = 60000)
    public void teamRoundInvites() {
        // an invite from a mate: to JS and to the host as 117, then an unread notice
        KernelNotify.getInstance().OnTeamRoundMessage(teamMessage(
                cn.jj.rn.discovery.imenum.SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE.initIndex,
                TEAM + "/>"));
        ShadowLooper.idleMainLooper();
        // The data of host message 117 is itself a JSON string, so it is parsed again here.
        JSONObject invite = JSON.parseObject(hostMsgs(117).get(0).getString("data"));
        assertEquals("77", invite.getString("tourneyId"));
        assertEquals("2002", invite.getString("uid"));
        assertEquals("mate", invite.getString("userName"));
        // The unread notice reaches the host as data type 6 with teamType 133.
        assertEquals(133, hostMsgs(6).get(0).getIntValue("teamType"));
        assertTrue(jsEvents().toString().contains("OnTeamRoundMessage"));

        // the mate agrees: host 121, the team row goes, the message is marked agreed
        KernelNotify.getInstance().OnTeamRoundMessage(teamMessage(
                cn.jj.rn.discovery.imenum.SNSEnum.SnstransCustommsgTransType.DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE_ACK.initIndex,
                TEAM + " IA=\"" + cn.jj.rn.discovery.imenum.TeamEnum.eInviteACK.TEAMACT_Add_AGREE.value + "\"/>"));
        // The agree reply yields one host 121 message, and the kernel is asked to delete the team
        // and set the message state.
        assertEquals(1, hostMsgs(121).size());
        assertTrue(DolphinCoreJNI.calls.containsAll(List.of("TeamInterface_deleteTeam", "TeamInterface_SetTeamRoundMsgState")));

        // With nothing stored, the three queries each answer "[]", yet they still reach the
        // kernel.
        assertEquals("[]", toDiscovery(119, "{\"tourneyId\":\"77\",\"teamId\":\"5\"}"));
        assertEquals("[]", toDiscovery(117, "77"));
        assertEquals("[]", toDiscovery(118, "{\"tourneyId\":\"77\",\"teamId\":\"5\"}"));
        assertTrue(DolphinCoreJNI.calls.containsAll(List.of("TeamInterface_queryTeamInvites", "MessageInterface_LoadMessagesByPage")));

        // a team message's text parts keep their text
        assertEquals("good luck", cn.jj.rn.discovery.xml.ContentConvertUtil.convertXml2MsgTrans(
                "<MsgTrans><Content>good luck</Content>" + TEAM + "/></MsgTrans>").getListContents().get(0).getValue());
    }

    @Test(timeout = 60000)
    public void tempGroups() {
        // Types 15 and 18 each answer "0" and call the kernel once, in this order.
        assertEquals("0", toDiscovery(15, "1700000000"));
        assertEquals("0", toDiscovery(18, "12_5_20"));
        assertEquals(List.of("TeamInterface_setTempOrg2FixedSns", "TeamInterface_isTempSnsExist2"), DolphinCoreJNI.calls);
        // The create and delete notices for temp sns 12 together bring one host message each, of
        // types 23 and 17.
        KernelNotify.getInstance().onCreateTempSns(12, 0);
        KernelNotify.getInstance().onDeleteSnsTempSns(12, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, hostMsgs(23).size());
        assertEquals(1, hostMsgs(17).size());
    }

    @Test(timeout = 60000)
    public void lobbyVoice() {
        // Of the host type-6 messages, the first must carry teamType 141 after type 141, and the
        // second 134 once playback completes.
        toDiscovery(129, "");
        toDiscovery(141, "");
        assertEquals(141, hostMsgs(6).get(0).getIntValue("teamType"));
        assertEquals("0", toDiscovery(131, ""));
        toDiscovery(135, "");
        toDiscovery(140, "");
        // Signals the end of audio playback, as the player does at the end of a clip.
        cn.jj.common.audio.MediaRecordUtil.getInstance().audioPlayCompleted();
        assertEquals(134, hostMsgs(6).get(1).getIntValue("teamType"));
    }

    @Test(timeout = 60000)
    public void webSsoCookieFromTheServer() throws Exception {
        // A local server answers the SSO request, and the system property points discovery at it
        // before the request is sent.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"rev\":true,\"cookie\":\"sid=1\"}"));
        server.start();
        System.setProperty("discovery.sso.url", "http://127.0.0.1:" + server.getPort());
        List<String> got = new ArrayList<>();
        // Records the web.getcookie broadcast, which the test waits for as the sign that the
        // request finished.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.add(i.getAction()); }
        }, new android.content.IntentFilter("web.getcookie"));
        toDiscovery(5, "{\"userid\":\"1001\",\"ticketcrttime\":\"99\",\"type\":\"1\",\"ticket\":\"tk\"}");
        await(() -> !got.isEmpty());
        // The path takes userid, ticketcrttime, type and ticket as j, d, t and p, here j=1001,
        // d=99, t=1, p=tk.
        assertEquals("/lobby/appssologin.php?j=1001&d=99&t=1&p=tk", server.takeRequest().getPath());
        // The whole response body is kept as the cookie.
        assertEquals("{\"rev\":true,\"cookie\":\"sid=1\"}", WebViewDataUtil.getInstance().getCookie());
        server.shutdown();

        // Type 14 stores its timeStamp in WebViewDataUtil.
        toDiscovery(14, "{\"timeStamp\":\"123\",\"md5\":\"ab\"}");
        assertEquals("123", WebViewDataUtil.getInstance().getTimeStamp());
    }

    @Test(timeout = 60000)
    public void screensOpenedByTargetView() {
        // paramValue is itself JSON, so targetUrl is taken from a nested string and put into the
        // started intent.
        toDiscovery(1001, "{\"targetView\":\"startWeb\",\"paramValue\":\"{\\\"targetUrl\\\":\\\"http://127.0.0.1/a\\\"}\"}");
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", web.getStringExtra("targetUrl"));
        // the page opens without a view style, and asks the host for a ticket
        assertFalse(org.robolectric.Robolectric.buildActivity(CommonWebActivity.class, web).setup().get().isFinishing());
        // Opening the page sends exactly one host message of type 5.
        assertEquals(1, hostMsgs(5).size());
        // no commune group in the kernel: the join page
        toDiscovery(1001, "{\"targetView\":\"commune\",\"paramValue\":\"{\\\"targetUrl\\\":\\\"http://127.0.0.1/j\\\"}\"}");
        // The commune target asks the kernel for the group and, with none found, opens the given
        // URL.
        assertEquals("http://127.0.0.1/j", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("targetUrl"));
        assertTrue(DolphinCoreJNI.calls.contains("GroupInterface_getGroup"));
        toDiscovery(1001, "{\"targetView\":\"chat\"}");
        assertEquals(DolphinRNActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The chat target opens DolphinRNActivity and keeps the whole message data in its static
        // params.
        assertEquals("{\"targetView\":\"chat\"}", DolphinRNActivity.params);
    }
}
