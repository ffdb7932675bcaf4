/*
 * Drives each RN view manager as the UI manager would, on an RN page of the discovery tab: mount
 * creates and lays out a view, prop sets one prop through its @ReactProp setter, and the player
 * modules are then called through js as JS would call them. What the views send back is read from
 * the RCTEventEmitter.receiveEvent calls recorded on the catalyst instance, filtered by view tag
 * and event name in viewEvents. The runtime is started first so that ContextHolder holds the
 * context that the themed context wraps, and mount builds every view from that themed context.
 * Each test ends with startAfresh so statics from one test do not carry into the next.
 */
package cn.jj.rn;

import static cn.jj.rn.RNTestBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jj.base.EngineTestBase;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.modules.RNAliListPlayerModule;
import cn.jj.rn.common.modules.RNAliLiveShiftPlayerModule;
import cn.jj.rn.common.modules.RNAliPlayerModule;
import cn.jj.rn.common.view.advanceview.ReactAdvanceHostView;
import cn.jj.rn.common.view.advanceview.ReactAdvanceViewHostManager;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.ReactAliLiveShiftVideoView;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.ReactAliLiveShiftVideoViewManager;
import cn.jj.rn.common.view.aliplayer.listplayer.ReactAliListVideoView;
import cn.jj.rn.common.view.aliplayer.listplayer.ReactAliListVideoViewManager;
import cn.jj.rn.common.view.aliplayer.normalplayer.ReactAliVideoView;
import cn.jj.rn.common.view.aliplayer.normalplayer.ReactAliVideoViewManager;
import cn.jj.rn.common.view.mp4giftview.MP4GiftViewManager;
import cn.jj.rn.common.view.mp4giftview.Mp4GiftView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The video players and their views, the MP4 gift view and the slide-in host view. */
public class RNViewsTest extends EngineTestBase {
    /**
     * Wraps the running application context together with the launcher activity. It is built anew
     * before each test, and every mounted view is created from it.
     */
    private ThemedReactContext themed;

    /** The views go on an RN page on the launcher's discovery tab. */
    @Before
    public void runtimeAndScreen() {
        // startRuntime asserts that an RN context exists, so the test fails here if none was
        // created.
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        themed = new ThemedReactContext(ContextHolder.getReactApplicationContext(), main);
    }

    @After
    public void freshStart() {
        startAfresh();
    }

    /** Creates the manager's view as the UI manager does, with a tag, laid out on the screen. */
    private <V extends View> V mount(ViewManager<V, ?> manager, int tag) {
        // The view is built from the themed context, so it belongs to the launcher activity that
        // is on screen.
        V view = manager.createView(themed);
        // The tag becomes the view id, and viewEvents later matches recorded events against this
        // same number.
        view.setId(tag);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(320, 180));
        // Measuring and laying out the whole root at 1080x1920 gives the view a real 320x180 frame
        // before its first prop arrives, as it would have on a device.
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 1080, 1920);
        // Lets what creation and layout posted run before any prop is set.
        idle();
        return view;
    }

    /**
     * Sets a prop as RN does: through the one setter that @ReactProp names (RN keys setters by prop
     * name), a removed prop (null) as the annotation's default for the setter's type, and a value
     * of any type to a Dynamic setter.
     */
    private static void prop(ViewManager<?, ?> manager, View view, String name, Object value) {
        List<Method> setters = new ArrayList<>();
        // getMethods also returns inherited public setters, so a prop declared by a base manager
        // is found. The assertion below fails on no match and on two matches.
        for (Method m : manager.getClass().getMethods()) {
            ReactProp p = m.getAnnotation(ReactProp.class);
            if (p != null && p.name().equals(name)) {
                setters.add(m);
            }
        }
        assertEquals("setters of prop " + name, 1, setters.size());
        Method m = setters.get(0);
        ReactProp p = m.getAnnotation(ReactProp.class);
        // Index 0 is the view and index 1 is the prop value.
        Class<?> t = m.getParameterTypes()[1];
        // For example, a null value on an int setter becomes p.defaultInt() and on a float setter
        // p.defaultFloat(). On any object-typed setter it stays null.
        Object arg = value != null ? value : t == int.class ? (Object) p.defaultInt() : t == float.class ? (Object) p.defaultFloat()
                : t == boolean.class ? (Object) p.defaultBoolean() : null;
        if (t == Dynamic.class) {
            // Wraps the raw value: a String reports type String and anything else reports Map.
            // This lets normalVideo pass either a URL or a map to the same source setter.
            arg = new Dynamic() {
                @Override public ReadableType getType() { return value instanceof String ? ReadableType.String : ReadableType.Map; }
                @Override public String asString() { return (String) value; }
                @Override public ReadableMap asMap() { return (ReadableMap) value; }
            };
        }
        try {
            // Calls the setter directly on the manager with the view and the value, in the same
            // shape RN uses for prop updates.
            m.invoke(manager, view, arg);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Runs what the setter posted, so its events are recorded before the caller reads them.
        idle();
    }

    /** The payloads of the view events of this name sent to the view with this tag. */
    private static List<ReadableMap> viewEvents(int tag, String name) {
        List<ReadableMap> out = new ArrayList<>();
        // Each recorded call carries the tag, the event name and the payload. a[0].equals(tag)
        // boxes the int tag, so it matches an Integer target.
        for (Object[] a : calls("RCTEventEmitter", "receiveEvent")) {
            if (a[0].equals(tag) && a[1].equals(name)) {
                out.add((ReadableMap) a[2]);
            }
        }
        return out;
    }

    /** The normal video view plays its source; the module answers for its player. */
    @Test(timeout = 60000)
    public void normalVideo() {
        ReactAliVideoViewManager manager = new ReactAliVideoViewManager();
        ReactAliVideoView view = mount(manager, 21);
        prop(manager, view, "repeat", true);
        // The source is set twice, first as a plain URL string and then as a map with a start
        // position. Each setting prepares the player once, hence the two onPrepared events.
        prop(manager, view, "source", "http://video/0.m3u8");
        prop(manager, view, "source", Arguments.makeNativeMap(Map.of("source", "http://video/1.m3u8", "position", 5)));
        assertEquals(2, viewEvents(21, "onPrepared").size());
        prop(manager, view, "paused", false);
        // Reads the third state change recorded for tag 21, the one the test expects after
        // unpausing.
        assertEquals(3, viewEvents(21, "onStateChanged").get(2).getInt("state"));

        RNAliPlayerModule module = module(RNAliPlayerModule.class);
        // One Answers is reused for every query. arg() and map() read the first argument of the
        // latest invocation, so each assertion sees only the call just before it.
        Answers a = new Answers();
        js(module, "isLoop", a);
        assertTrue(a.map().getBoolean("isLoop"));
        js(module, "isPlaying", a);
        assertEquals(true, a.arg());
        js(module, "setVolume", 0.5f);
        js(module, "getVolume", a);
        // getVolume must answer with a Double, since a Float 0.5 would not equal the Double 0.5.
        assertEquals(0.5, a.arg());
        prop(manager, view, "volume", 30);
        // The null goes through prop as the setter's annotation default. The next assertion
        // requires the volume to read 30.0 after that removal.
        prop(manager, view, "volume", null);
        js(module, "getVolume", a);
        assertEquals(30.0, a.arg());
        // Commands take their arguments as a ReadableArray. The isMute check that follows expects
        // this command with true to leave the player muted.
        manager.receiveCommand(view, 10005, Arguments.fromArray(new Object[]{true}));
        js(module, "isMute", a);
        assertTrue(a.map().getBoolean("isMute"));
        // Each setting of setConfig lands in its own field; the max buffer duration in the player's config.
        js(module, "setConfig", false, false, false, 2, "/cache/video", 100, 300, 4, 3000, 500, "agent", 15000, "http://ref");
        // Called after setConfig, so 8000 is the value getConfig must report as maxbufferDuration.
        js(module, "setMaxBufferDuration", 8000.0);
        js(module, "getConfig", a);
        // The keys are read with the spelling the module writes them in.
        assertEquals("agent", a.map().getString("userArgent"));
        assertEquals("http://ref", a.map().getString("referrer"));
        assertEquals(4, a.map().getInt("networkRetryCount"));
        assertEquals(8000, a.map().getInt("maxbufferDuration"));
        // The repeat prop turned looping on earlier, and isLoop must now answer false after the
        // config calls.
        js(module, "isLoop", a);
        assertFalse(a.map().getBoolean("isLoop"));
        manager.receiveCommand(view, 10003, null);
        js(module, "getDuration", a);
        // After command 10003, getDuration answers 0.0 as a Double.
        assertEquals(0.0, a.arg());
    }

    /** The list view plays one of the sources; the module moves through the list. */
    @Test(timeout = 60000)
    public void listVideo() {
        ReactAliListVideoViewManager manager = new ReactAliListVideoViewManager();
        ReactAliListVideoView view = mount(manager, 31);
        RNAliListPlayerModule module = module(RNAliListPlayerModule.class);
        // Both sources are registered with the module first, so the list holds a and b before the
        // view is given a.
        js(module, "addUrl", "http://video/a.mp4", "a");
        js(module, "addUrl", "http://video/b.mp4", "b");
        prop(manager, view, "source", Arguments.makeNativeMap(Map.of("source", "http://video/a.mp4", "uid", "a")));
        assertEquals(1, viewEvents(31, "onPrepared").size());
        Answers a = new Answers();
        js(module, "getCurrentUid", a);
        assertEquals("a", a.map().getString("uid"));
        // From a, one move reaches b and reports true. A second move from the last entry reports
        // false, and moveTo by uid goes back to a.
        js(module, "moveToNext", a);
        assertTrue(a.map().getBoolean("result"));
        js(module, "moveToNext", a);
        assertFalse(a.map().getBoolean("result"));
        js(module, "moveTo", "a", a);
        assertTrue(a.map().getBoolean("result"));

        // Of these thirteen values, getConfig must give back 5 as the retry count and 8000 as the
        // network timeout.
        js(module, "setConfig", true, false, false, 5, "10.0.0.2", 8000, 9000, 3000, 1024, 200, "hls", 0, "yes");
        js(module, "getConfig", a);
        assertEquals(5, a.map().getInt("networkRetryCount"));
        assertEquals(8000, a.map().getInt("networkTimeOut"));
        Answers cleared = new Answers();
        // clearSources takes the uids to drop, here b, and must invoke its callback exactly once.
        // The source list then shrinks from two entries to one.
        js(module, "clearSources", Arguments.fromArray(new Object[]{"b"}), cleared);
        assertEquals(1, cleared.got.size());
        js(module, "getSourceList", a);
        assertEquals(1, ((ReadableArray) a.arg()).size());
    }

    /** A setConfig whose first flag JS leaves null still sets the rest of the config. */
    @Test(timeout = 60000)
    public void listVideoConfigWithNullFlag() {
        ReactAliListVideoViewManager manager = new ReactAliListVideoViewManager();
        ReactAliListVideoView view = mount(manager, 32);
        RNAliListPlayerModule module = module(RNAliListPlayerModule.class);
        js(module, "addUrl", "http://video/a.mp4", "a");
        prop(manager, view, "source", Arguments.makeNativeMap(Map.of("source", "http://video/a.mp4", "uid", "a")));
        // The first argument is null, as JS sends an unset value. The retry count from the fourth
        // argument must still be stored.
        js(module, "setConfig", null, false, false, 5, "10.0.0.2", 8000, 9000, 3000, 1024, 200, "hls", 0, "yes");
        Answers a = new Answers();
        js(module, "getConfig", a);
        assertEquals(5, a.map().getInt("networkRetryCount"));
    }

    /** The time-shift view plays a live stream; the module reads and seeks the live time. */
    @Test(timeout = 60000)
    public void liveShiftVideo() {
        ReactAliLiveShiftVideoViewManager manager = new ReactAliLiveShiftVideoViewManager();
        ReactAliLiveShiftVideoView view = mount(manager, 41);
        // The live source is a map of url, title and timeLineUrl, and setting it prepares the
        // player once.
        prop(manager, view, "source", Arguments.makeNativeMap(Map.of("url", "http://live/1.m3u8", "title", "match", "timeLineUrl", "http://live/tl")));
        assertEquals(1, viewEvents(41, "onPrepared").size());
        RNAliLiveShiftPlayerModule module = module(RNAliLiveShiftPlayerModule.class);
        Answers a = new Answers();
        js(module, "getCurrentLiveTime", a);
        // With no live time known yet, the module answers 0.0.
        assertEquals(0.0, a.arg());
        // The answer is not compared. Answers only checks that it is of a type the bridge can pass
        // to JS.
        js(module, "getCurrentTime", a);
        js(module, "seekToLiveTime", 1.7e12);
        // Here 9000 is the eighth argument, and 40000 arrives only as the eleventh argument, a
        // string. getConfig must report both as ints.
        js(module, "setConfig", true, true, true, 1, "000000", 0, 0, 9000, 6, 1000, "40000", 0, "hold");
        js(module, "getConfig", a);
        assertEquals(9000, a.map().getInt("networkTimeOut"));
        assertEquals(40000, a.map().getInt("maxbufferDuration"));
    }

    /** The gift view plays an MP4 that the product bundles once the surface is there, then tells JS. */
    @Test(timeout = 60000)
    public void mp4GiftView() {
        MP4GiftViewManager manager = new MP4GiftViewManager();
        Mp4GiftView view = mount(manager, 51);
        // A path inside the app's files directory.
        String sandboxCopy = main.getFilesDir() + "/rndata/gift/raw/gift_app_img_mp4_rose.mp4";
        prop(manager, view, "animOptions", Arguments.makeNativeMap(Map.of("mp4Path", sandboxCopy, "width", 300, "height", 400)));
        // Nothing has completed yet, because the TextureView has no surface.
        assertTrue(viewEvents(51, "onCompleted").isEmpty());
        ((TextureView) view.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 300, 400);
        idle();
        assertEquals(1, viewEvents(51, "onCompleted").size());
        // After completing, the view has removed its TextureView child.
        assertEquals(0, view.getChildCount());
    }

    /** The slide-in host plays its enter animation and tells JS; endAnimation slides out, then asks to be dismissed. */
    @Test(timeout = 60000)
    public void slideInHostView() {
        ReactAdvanceViewHostManager manager = new ReactAdvanceViewHostManager();
        ReactAdvanceHostView view = mount(manager, 61);
        // Setting animationType starts the enter animation at once and emits advanceViewShow.
        prop(manager, view, "animationType", "bottom");
        assertEquals(1, viewEvents(61, "advanceViewShow").size());
        assertTrue(view.getAnimation() != null);
        // Command 1 ends the view. Idling the looper while advancing the clock one second lets the
        // exit animation finish, after which the view asks to be dismissed.
        manager.receiveCommand(view, 1, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, viewEvents(61, "advanceViewDismiss").size());
    }

    /** endAnimation on a host whose animation type JS never set slides out the default way and asks to be dismissed. */
    @Test(timeout = 60000)
    public void slideInHostEndsWithoutAnimationType() {
        ReactAdvanceViewHostManager manager = new ReactAdvanceViewHostManager();
        ReactAdvanceHostView view = mount(manager, 62);
        // No animationType prop was set, yet the same command must still end with exactly one
        // dismiss event.
        manager.receiveCommand(view, 1, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, viewEvents(62, "advanceViewDismiss").size());
    }
}
