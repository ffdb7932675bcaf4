/*
 * Exercises the live room under Robolectric. Host messages sent with send("jjlive", ...) start the
 * portrait or landscape activity. The activities fill UserInfo and register with JJLiveUtil, and
 * the RN modules answer JS callbacks or emit events read through event and jsEvents. The barrage
 * tests build a BarrageView with RnBarrageViewManager and attach it to an activity. They drive it
 * by manager commands or RNBarrageModule, then read the last item the danmaku view holds. Shared
 * state lives in singletons and statics such as UserInfo, JJPlayerStatus,
 * JJLiveBridge.jjLiveInterface and RNBarrageModule.danmakuContext. Several tests check how opening
 * and closing rooms leaves that state.
 */
package cn.jj.rn.jjlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.KeyEvent;
import android.util.Log;

import cn.jj.base.AndroidInterface;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.RNRouterInterface;
import cn.jj.rn.discovery.DiscoveryTestBase;
import cn.jj.rn.jjlive.account.UserInfo;
import cn.jj.rn.jjlive.model.JJPlayerStatus;
import cn.jj.rn.jjlive.modules.RNBarrageModule;
import cn.jj.rn.jjlive.modules.RNConfigureStoreModule;
import cn.jj.rn.jjlive.modules.RNDeviceModule;
import cn.jj.rn.jjlive.modules.RNIntentModule;
import cn.jj.rn.jjlive.modules.RNUserInfoModule;
import cn.jj.rn.jjlive.util.JJLiveUtil;
import cn.jj.rn.jjlive.util.Logger;
import cn.jj.rn.jjlive.view.BarrageView.BarrageView;
import cn.jj.rn.jjlive.view.BarrageView.RnBarrageViewManager;
import cn.jj.rn.jjlive.view.GameLive.GameVideoView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The live room: host messages, its activities, its RN modules and the barrage view. */
public class JJLiveTest extends DiscoveryTestBase {
    /**
     * %1$d reuses the one argument for both the token and the orientation. ROOM with 1 gives token
     * tk1 and orientation 1; with 0 it gives tk0 and orientation 0.
     */
    static final String ROOM = "{\"userid\":7,\"token\":\"tk%1$d\",\"nickname\":\"nick\",\"orientation\":%1$d,\"productId\":9}";

    @Test(timeout = 60000)
    public void hostOpensAndClosesTheRoom() {
        // Orientation 1 starts the portrait activity with userid 7 as the uid extra; orientation
        // 0, below, starts JJLiveRNActivity.
        send("jjlive", "{\"type\":0,\"data\":" + String.format(ROOM, 1) + "}");
        Intent portrait = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JJLivePortraitActivity.class.getName(), portrait.getComponent().getClassName());
        assertEquals(7, portrait.getIntExtra("uid", 0));
        send("jjlive", "{\"type\":0,\"data\":" + String.format(ROOM, 0) + "}");
        Intent landscape = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JJLiveRNActivity.class.getName(), landscape.getComponent().getClassName());
        // The host message also reaches JS as an onLobbyJJLiveMsg event whose type stays 0.
        assertEquals("0", String.valueOf(event("onLobbyJJLiveMsg").getInt("type")));

        // the room, opened as the host asked; one room at a time; 13 closes it
        ActivityController<JJLiveRNActivity> c = Robolectric.buildActivity(JJLiveRNActivity.class, landscape).setup();
        // Building the room from the launch intent fills the UserInfo singleton with that room's
        // user.
        assertEquals("7", UserInfo.getmInstance().getUid());
        assertEquals("nick", UserInfo.getmInstance().getUserNickaname());
        assertEquals("JS gets the token Lua sent", "tk0", token());
        assertTrue(c.get().mWaitDialog.isShowing());
        // JJLiveUtil holds the open room and is cleared once that room is destroyed.
        assertEquals(c.get(), JJLiveUtil.getJJLiveActivity());
        send("jjlive", "{\"type\":13}");
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertNull(JJLiveUtil.getJJLiveActivity());

        // the portrait room takes the same part
        ActivityController<JJLivePortraitActivity> p = Robolectric.buildActivity(JJLivePortraitActivity.class, portrait).setup();
        // The portrait room stores orientation 1 and token tk1, replacing what the landscape room
        // left in UserInfo.
        assertEquals(1, UserInfo.getmInstance().getOrientation());
        assertEquals("tk1", token());
        assertEquals(p.get(), JJLiveUtil.getJJLiveActivity());

        // a new launch finishes the open room, whose onDestroy comes after the new room's onCreate
        JJLiveBridge.startJJLivePrepare(new RNRouterInterface() {
            @Override
            public void sendMessage(Message message) {
            }

            @Override
            public void notifySubModules(String param) {
            }
        });
        ActivityController<JJLiveRNActivity> l = Robolectric.buildActivity(JJLiveRNActivity.class, launch(0)).setup();
        // Going landscape to portrait and then portrait to landscape covers each kind of room
        // replacing the other.
        afterOldRoomCloses(p, l.get());
        ActivityController<JJLivePortraitActivity> q = Robolectric.buildActivity(JJLivePortraitActivity.class, launch(1)).setup();
        afterOldRoomCloses(l, q.get());
        // Once the last room is destroyed with no successor, the room holder, the bridge interface
        // and the danmaku view are all null.
        q.pause().stop().destroy();
        assertNull(JJLiveUtil.getJJLiveActivity());
        assertNull(JJLiveBridge.jjLiveInterface);
        assertNull(JJPlayerStatus.getmInstance().mDanmakuView);
    }

    private Intent launch(int orientation) {
        // Sends the same host message as a real launch and returns the intent it started, so the
        // room is built the way the host starts it.
        send("jjlive", "{\"type\":0,\"data\":" + String.format(ROOM, orientation) + "}");
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The old room is finished and destroyed; the new room keeps its network receiver, barrage and the hall's bridge. */
    private void afterOldRoomCloses(ActivityController<? extends android.app.Activity> old, android.app.Activity room) {
        // The new room's onCreate has already finished the old room, but the old room's onDestroy
        // has not run yet.
        assertTrue(old.get().isFinishing());
        // The barrage view is made while both rooms exist. The old room's destroy must then leave
        // this view in JJPlayerStatus.
        BarrageView barrage = new RnBarrageViewManager().createViewInstance(new ThemedReactContext(ContextHolder.getReactApplicationContext(),
                ContextHolder.getReactApplicationContext()));
        old.pause().stop().destroy();
        assertEquals(room, JJLiveUtil.getJJLiveActivity());
        assertNotNull(JJLiveBridge.jjLiveInterface);
        assertSame(barrage.barrageView, JJPlayerStatus.getmInstance().mDanmakuView);
        // Events are counted around one connectivity broadcast. Exactly one more JJLiveNetChange
        // shows the new room's receiver still works once the old room is gone.
        long before = jsEvents().stream().filter(e -> e.startsWith("JJLiveNetChange")).count();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, jsEvents().stream().filter(e -> e.startsWith("JJLiveNetChange")).count());
    }

    private String token() {
        List<Object> js = new ArrayList<>();
        // The callback runs before getToken returns, so its first argument can be read straight
        // away.
        catalyst().getNativeModule(RNUserInfoModule.class).getToken(a -> js.add(a[0]));
        return (String) js.get(0);
    }

    @Test(timeout = 60000)
    public void liveModulesAnswerJs() {
        List<Object> js = new ArrayList<>();
        UserInfo.getmInstance().setUid("7");
        // A stored key returns its value and an unknown key returns "1", so the list reads 3, 1,
        // 7.
        catalyst().getNativeModule(RNConfigureStoreModule.class).setKey("volume", "3");
        catalyst().getNativeModule(RNConfigureStoreModule.class).getKey("volume", a -> js.add(a[0]));
        catalyst().getNativeModule(RNConfigureStoreModule.class).getKey("other", a -> js.add(a[0]));
        catalyst().getNativeModule(RNUserInfoModule.class).getUserUid(a -> js.add(a[0]));
        assertEquals(List.of("3", "1", "7"), js);
        // notifyLobby sends the host a message naming the product jjlive, with the JS string
        // unchanged as data; the last host message is the one checked.
        catalyst().getNativeModule(RNIntentModule.class).notifyLobby("{\"type\":2}");
        List<String> host = host();
        com.alibaba.fastjson.JSONObject toHost = com.alibaba.fastjson.JSON.parseObject(host.get(host.size() - 1));
        assertEquals("jjlive", toHost.getString("productName"));
        assertEquals("{\"type\":2}", toHost.getString("data"));

        // With logging enabled, each line is tagged JJLiveLogger and prefixed with the calling
        // class and method. So it ends with this test's name and the text.
        Logger.setEnable(true);
        Logger.d("room opened");
        String line = ShadowLog.getLogsForTag("JJLiveLogger").get(0).msg;
        assertTrue(line, line.endsWith(".liveModulesAnswerJs(): room opened"));
    }

    @Test(timeout = 60000)
    public void deviceModuleReportsTheDevice() {
        RNDeviceModule device = catalyst().getNativeModule(RNDeviceModule.class);
        device.registerListener();
        // Level 45 of scale 50 gives 45 * 100 / 50 = 90 as the percent in the JJLiveBatteryChange
        // event.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 50).putExtra("status", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(90, event("JJLiveBatteryChange").getInt("batterypercent"));
        device.unregisterListener();

        List<Object> js = new ArrayList<>();
        // With no hall router set, pushStatsToHall calls back, which the lambda records as "no
        // hall".
        device.pushStatsToHall("{}", a -> js.add("no hall"));
        assertEquals(List.of("no hall"), js);

        // Lua hands the live room the hall's router (by class and method name); stats then go to the hall
        AndroidInterface.setRnRouterManager(JJLiveBridge.class.getName(), "startJJLivePrepare");
        // With the router set, the callback is not called again, so the list keeps one entry, and
        // the stats JSON shows up in the RouterManager log instead.
        device.pushStatsToHall("{\"watched\":3}", a -> js.add("no hall"));
        assertEquals(List.of("no hall"), js);
        assertTrue(ShadowLog.getLogsForTag("RouterManager").stream().anyMatch(l -> l.msg.endsWith("{\"watched\":3}")));
    }

    @Test(timeout = 60000)
    public void barrageViewTakesCommands() throws Exception {
        RnBarrageViewManager manager = new RnBarrageViewManager();
        BarrageView view = manager.createViewInstance(new ThemedReactContext(ContextHolder.getReactApplicationContext(),
                ContextHolder.getReactApplicationContext()));
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(view);
        // Setting styles, even an empty map, prepares the danmaku view; draining the looper lets
        // the preparation finish before showDanmaku is checked.
        manager.setBarrageStyles(view, Arguments.createMap());
        ShadowLooper.idleMainLooper();
        assertTrue("prepared", view.showDanmaku);
        // Command ids come from getCommandsMap, so the test sends the same numbers JS would.
        int start = manager.getCommandsMap().get("start"), pause = manager.getCommandsMap().get("pause");
        manager.receiveCommand(view, start, null);
        manager.receiveCommand(view, pause, null);
        assertTrue(view.barrageView.isPaused());
        manager.receiveCommand(view, manager.getCommandsMap().get("resume"), null);
        assertFalse(view.barrageView.isPaused());
        // BarrageModule reaches the view the manager made
        catalyst().getNativeModule(RNBarrageModule.class).pauseBarrage();
        assertTrue(view.barrageView.isPaused());

        // JS's values reach the view's parameters of the same meaning; the rest keep the view's defaults
        manager.receiveCommand(view, manager.getCommandsMap().get("addMsg"), Arguments.fromJavaArgs(new Object[]{"hi", 2, true}));
        BaseDanmaku shown = shown(view);
        assertEquals("hi", shown.text);
        assertEquals(ScreenUtils.sp2px(15), shown.textSize, 0);
        assertEquals(Color.GREEN, shown.borderColor);
        // addCustomMsg takes text, 1, a key, a flag, a border colour, a size and a text colour.
        // #FF0000 becomes the red border, 18 the text size in sp and #FFFF00 the yellow text
        // colour.
        manager.receiveCommand(view, manager.getCommandsMap().get("addCustomMsg"),
                Arguments.fromJavaArgs(new Object[]{"gift", 1, "k1", true, "#FF0000", 18, "#FFFF00"}));
        shown = shown(view);
        assertEquals("gift", shown.text);
        assertEquals(ScreenUtils.sp2px(18), shown.textSize, 0);
        assertEquals(Color.YELLOW, shown.textColor);
        assertEquals(Color.RED, shown.borderColor);
        manager.receiveCommand(view, manager.getCommandsMap().get("stop"), null);
        // stop releases the danmaku view and leaves the field null.
        assertNull(view.barrageView);
    }

    @Test(timeout = 60000)
    public void barrageModuleStartsTheRoomsBarrage() throws Exception {
        BarrageView view = new RnBarrageViewManager().createViewInstance(new ThemedReactContext(ContextHolder.getReactApplicationContext(),
                ContextHolder.getReactApplicationContext()));
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(view);
        RNBarrageModule module = catalyst().getNativeModule(RNBarrageModule.class);
        // startBarrage acts on the view the manager created, so the attached view is prepared and
        // started before showDanmaku is checked.
        module.startBarrage();
        ShadowLooper.idleMainLooper();
        assertTrue("prepared and started", RNBarrageModule.showDanmaku);
        module.addBarrage("hi", false);
        assertEquals("hi", shown(view).text);
    }

    @Test(timeout = 60000)
    public void customBarrageWithAnEmptyColourIsLeftOut() throws Exception {
        BarrageView view = new RnBarrageViewManager().createViewInstance(new ThemedReactContext(ContextHolder.getReactApplicationContext(),
                ContextHolder.getReactApplicationContext()));
        // The static context is filled before the module adds items, since this view is neither
        // attached nor prepared.
        RNBarrageModule.danmakuContext = DanmakuContext.create();
        RNBarrageModule module = catalyst().getNativeModule(RNBarrageModule.class);
        // An empty border colour leaves the first item out, so the last item shown is gift, not
        // bad.
        module.addCustomaBarrage("bad", 18, "", false, "", 5, "#FFFF00");
        module.addCustomaBarrage("gift", 18, "#FF0000", false, "", 5, "#FFFF00");
        assertEquals("gift", shown(view).text);
    }

    @Test(timeout = 60000)
    public void gameVideoWindowShowsAndBackHidesIt() {
        GameVideoView game = new GameVideoView(RuntimeEnvironment.getApplication());
        // Constructing the view adds its window at once, 300 pixels wide.
        assertNotNull(game.mView.getParent());
        assertEquals(300, game.mView.getLayoutParams().width);
        // The window consumes BACK, hides itself and detaches its view.
        assertTrue(game.mView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.isShown);
        assertNull(game.mView.getParent());
    }

    @Test(timeout = 60000)
    public void deviceListenersRegisteredTwiceStopOnUnregister() {
        RNDeviceModule device = catalyst().getNativeModule(RNDeviceModule.class);
        device.registerListener();
        // Registering twice and unregistering once must still stop battery events, so the count
        // stays the same after the broadcast.
        device.registerListener();
        device.unregisterListener();
        long before = jsEvents().stream().filter(e -> e.startsWith("JJLiveBatteryChange")).count();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 50).putExtra("status", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(before, jsEvents().stream().filter(e -> e.startsWith("JJLiveBatteryChange")).count());
    }

    /** The last danmaku the view was given (the stand-in keeps them, as the library's view holds its items). */
    private static BaseDanmaku shown(BarrageView view) throws Exception {
        // mDanmakus is private in DanmakuView, so it is read by reflection; last() gives the most
        // recently added item.
        java.lang.reflect.Field items = DanmakuView.class.getDeclaredField("mDanmakus");
        items.setAccessible(true);
        return ((IDanmakus) items.get(view.barrageView)).last();
    }
}
