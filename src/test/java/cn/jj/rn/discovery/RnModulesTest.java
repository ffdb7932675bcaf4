/*
 * Drives the discovery React Native modules as JavaScript would. Each test fetches a module from
 * the catalyst instance, calls its bridge methods with a recording callback or promise, and
 * compares the replies after Arguments conversion. Replies are compared by their string forms, so
 * Java ints show as doubles such as 0.0, the way JS receives numbers. Many tests also compare
 * DolphinCoreJNI.calls, the recorded list of kernel interface names. That check covers which
 * native calls each JS call made and in what order.
 */
package cn.jj.rn.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.rn.discovery.rnmodule.RNCommonModule;
import cn.jj.rn.discovery.rnmodule.RNGroupModule;
import cn.jj.rn.discovery.rnmodule.RNLobbyModule;
import cn.jj.rn.discovery.rnmodule.RNMessageModule;
import cn.jj.rn.discovery.rnmodule.RNRosterModule;
import cn.jj.rn.discovery.rnmodule.RNSessionModule;
import cn.jj.rn.discovery.rnmodule.RNTeamModule;
import cn.jj.rn.discovery.rnmodule.RNUserModule;
import cn.jj.rn.discovery.webview.CommonWebActivity;
import cn.jj.rn.discovery.webview.TransparentWebActivity;
import cn.jj.rn.kernel.DolphinCoreJNI;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The discovery RN modules as JS calls them; replies go through the bridge's conversion. */
public class RnModulesTest extends DiscoveryTestBase {
    /** A JS callback: what the bridge would hand to JS, as plain lists. */
    static class Js implements Callback {
        /**
         * Each invocation appends one list of arguments, so got.toString() reads as nested lists.
         * For example, a call with one map followed by a call with none reads [[{result=0.0}],
         * []].
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            // Arguments.fromJavaArgs turns the arguments into what JS would receive: ints become
            // doubles and maps become plain maps.
            got.add(Arguments.fromJavaArgs(args).toArrayList());
        }

        String last() {
            // Reads index size() - 1, so it fails if no callback has fired yet.
            return String.valueOf(got.get(got.size() - 1));
        }
    }

    <T extends com.facebook.react.bridge.NativeModule> T module(Class<T> c) {
        // getNativeModule returns the instance registered with the catalyst, so repeated
        // module(...) calls within a test reach the same object.
        return catalyst().getNativeModule(c);
    }

    @Test(timeout = 60000)
    public void kernelConnectionAndInitStatus() {
        Js js = new Js();
        module(RNCommonModule.class).heartBeat(js);
        module(RNCommonModule.class).reConnect(js);
        module(RNCommonModule.class).setRnInitStatus("end", js);
        // Drains the main looper so any work those calls posted to it has run before the results
        // are read.
        ShadowLooper.idleMainLooper();
        // Three callbacks arrived in call order: two with a result map, then setRnInitStatus with
        // no arguments.
        assertEquals("[[{result=0.0}], [{result=0.0}], []]", js.got.toString());
        // Only the first three recorded kernel calls are checked, and the heartbeat is followed by
        // a message stamp sync before the reconnect.
        assertEquals(List.of("MainInterface_Heartbeat", "MessageInterface_SyncLastMessageStamp", "MainInterface_ReConnect"),
                DolphinCoreJNI.calls.subList(0, 3));
    }

    @Test(timeout = 60000)
    public void messagesSessionsRosterAndGroups() {
        Js js = new Js();
        module(RNMessageModule.class).sendTextMessage(1, 1, 1001, 2002, "mate", "hi", js);
        module(RNMessageModule.class).setWebCache("k", "v", js);
        module(RNMessageModule.class).getWebCache("k", js);
        module(RNSessionModule.class).getAllSessions(js);
        module(RNRosterModule.class).getAllRoster(js);
        module(RNGroupModule.class).getAllGroup(js);
        // sendTextMessage answers 1.0, and the cache read returns the value stored just before
        // under the same key. Each of the three list queries answers one empty array.
        assertEquals("[[{result=1.0}], [{result=0.0}], [{result=v}], [[]], [[]], [[]]]", js.got.toString());
        // The whole list is compared here, so any extra kernel call from these six methods fails
        // the test.
        assertEquals(List.of("MessageInterface_SendMsg", "WebCacheInterface_setWebCache", "WebCacheInterface_getWebCache",
                "MessageInterface_LoadAllSession", "RosterInterface_GetAllRoster", "GroupInterface_getGroup"), DolphinCoreJNI.calls);
    }

    @Test(timeout = 60000)
    public void teamRoundsFromJs() {
        Js js = new Js();
        module(RNTeamModule.class).haveCommune(js);
        assertEquals("the commune id reaches JS", "[0.0]", js.last());
        module(RNTeamModule.class).deleteTeam("77", "5", "2002", js);
        assertEquals("[{result=0.0}]", js.last());

        WritableMap team = Arguments.createMap();
        // Every field insertTeam is given is first set to "1". Then tourneyId and teamId are
        // overwritten so the later invite reply can be checked for 77 and 5.
        for (String k : new String[]{"productId", "productName", "gameId", "matchPoint", "uid", "userName", "teamId", "teamName",
                "payType", "inviteAck", "tourneyId", "targetSeat", "time", "startMatchType", "subtituteState"}) {
            team.putString(k, "1");
        }
        team.putString("tourneyId", "77");
        team.putString("teamId", "5");
        module(RNTeamModule.class).insertTeam(team, js);
        module(RNTeamModule.class).queryTeamInvites("77", "5", js);
        // The reply is matched by substring because it is a map rendered with snake_case keys,
        // whose other fields and order this test does not pin down.
        assertTrue(js.last(), js.last().contains("tourney_id=77"));
        assertTrue(js.last(), js.last().contains("team_id=5"));
    }

    @Test(timeout = 60000)
    public void lobbyMessagesAndPagesFromJs() {
        // hostMsgs(130) collects what the module sent to the host under that number; the string
        // arrives unchanged in its data field.
        module(RNLobbyModule.class).notifyHost(130, "12_1_4");
        assertEquals("12_1_4", hostMsgs(130).get(0).getString("data"));

        WritableMap style = Arguments.createMap();
        style.putString("isBgTransparent", "true");
        WritableMap page = Arguments.createMap();
        page.putString("targetUrl", "http://127.0.0.1/redbag");
        page.putMap("style", style);
        // A style with isBgTransparent "true" selects TransparentWebActivity, and the style map
        // travels as JSON in the viewStyle extra.
        module(RNLobbyModule.class).startWebView(page, new Js());
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("{\"isBgTransparent\":\"true\"}", web.getStringExtra("viewStyle"));
    }

    @Test(timeout = 60000)
    public void usersFromJs() {
        List<Object> got = new ArrayList<>();
        Promise p = new Promise() {
            // The value is converted as the bridge would convert it, and only the single converted
            // element is kept, so an int 0 is stored as 0.0.
            @Override public void resolve(Object v) { got.add(Arguments.fromJavaArgs(new Object[]{v}).toArrayList().get(0)); }
            @Override public void reject(String c, String m) { got.add(m); }
            @Override public void reject(String c, Throwable t) { got.add(t); }
            @Override public void reject(String c, String m, Throwable t) { got.add(m); }
            @Override public void reject(Throwable t) { got.add(t); }
        };
        module(RNUserModule.class).modifyUserSignature("gg", p);
        module(RNUserModule.class).getUserBlackProperty(p);
        // Both calls resolved with 0, seen as 0.0. A reject would have put a message or throwable
        // in the list instead.
        assertEquals(List.of(0.0, 0.0), got);
        assertEquals(List.of("UserInterface_modifyUserSignProperty", "UserInterface_GetBlackUserProperty"), DolphinCoreJNI.calls);
    }

    @Test(timeout = 60000)
    public void webViewWithoutStyleOpensTheCommonPage() {
        WritableMap page = Arguments.createMap();
        page.putString("targetUrl", "http://127.0.0.1/page");
        module(RNLobbyModule.class).startWebView(page, new Js());
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Without a style map the common page opens, and viewStyle is an empty string rather than
        // missing.
        assertEquals("", web.getStringExtra("viewStyle"));
    }

    @Test(timeout = 60000)
    public void unknownGroupAndMissingTeamDoNotCrash() {
        Js js = new Js();
        // An unknown group and a null fourth argument must both return without calling back, so
        // the callback list stays empty.
        module(RNGroupModule.class).getSnsById(1, 1, 404, js);
        module(RNTeamModule.class).InviteRosterForTeamRound("2002", "mate", "head", null, js);
        assertEquals(0, js.got.size());
    }

    @Test(timeout = 60000)
    public void userSearchSettlesItsPromise() {
        List<Object> got = new ArrayList<>();
        module(RNUserModule.class).findUserByNickNameOrIdFromServer("mate", new Promise() {
            @Override public void resolve(Object v) { got.add("resolved"); }
            @Override public void reject(String c, String m) { got.add(m); }
            @Override public void reject(String c, Throwable t) { got.add(t); }
            @Override public void reject(String c, String m, Throwable t) { got.add(m); }
            @Override public void reject(Throwable t) { got.add(t); }
        });
        // The promise settled exactly once and by resolve; only that it resolved is checked, not
        // the value.
        assertEquals(List.of("resolved"), got);
        assertEquals(List.of("UserInterface_findUserByNickNameOrIdFromServer"), DolphinCoreJNI.calls);
    }
}
