/*
 * Drives the common React Native native modules the way JS would, through the test base's helpers
 * (startRuntime, module, js, events, idle), and checks each result on the Android side that
 * Robolectric shadows. Every test starts the runtime on the discovery product. Tests that need the
 * real activity and its window then open the discovery tab. A module method is called with an
 * Answers or Answer object that records what the module passes back, and events sent to JS are
 * read by name, so a test can count them after a broadcast and an idle. After each test,
 * freshStart calls startAfresh from the base.
 */
package cn.jj.rn;

import static cn.jj.rn.RNTestBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.base.JJActivity;
import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLHelper;
import cn.jj.module_base.Modularization;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.modules.RNDeviceModule;
import cn.jj.rn.common.modules.RNDimenModule;
import cn.jj.rn.common.modules.RNMqttModule;
import cn.jj.rn.common.modules.RNPlayerModule;
import cn.jj.rn.common.modules.RNRecorderModule;
import cn.jj.rn.common.modules.RNSystemBarModule;
import cn.jj.rn.common.modules.RNUIModule;
import cn.jj.rn.common.third.ThirdActivity;
import cn.jj.rn.common.util.AppForgroundUtil;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.common.util.SensorUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.util.ImageUtil;
import com.facebook.react.util.JSLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

/**
 * The common native modules, called as JS calls them. RN pages show on the
 * launcher's discovery tab; the engine's side is the app's base service and its GL thread.
 */
public class RNModulesTest extends EngineTestBase {

    /**
     * Robolectric's application for the running test, used for broadcasts, system services,
     * resources and app directories.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void freshStart() {
        startAfresh();
    }

    /** Tab bar, bundle state, host notes and the GL screenshot overlay. */
    @Test(timeout = 60000)
    public void lobbyModule() {
        startRuntime("discovery", 0);
        openDiscoveryTab(controller);
        View bar = main.findViewById(android.R.id.tabhost);
        // The tab id set here is what getTabId must return below, and the bar is made visible so
        // that its height can be measured.
        AndroidInterface.setTabHostVisibility(true, "2");
        idle();
        RNCommonLobbyModule lobby = module(RNCommonLobbyModule.class);
        Answers a = new Answers();
        // Answers collects one entry in got per callback, and the assertions after each call read
        // the answer to that call.
        js(lobby, "getTabHostHeight", a);
        assertTrue(bar.getHeight() > 0);
        assertEquals(bar.getHeight(), a.map().getInt("height"));
        js(lobby, "getTabId", a);
        assertEquals("2", a.map().getString("result"));
        // setTabHostVisible takes no callback, so its effect is checked on the view itself.
        js(lobby, "setTabHostVisible", false);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(AndroidInterface.getVersion(), lobby.getConstants().get("nativeVersion"));
        // The common bundle has not been loaded in this runtime, so its status is
        // BUNDLE_NOT_LOADED.
        js(lobby, "getBundleLoadStatus", "common", a);
        assertEquals(RNUtil.BUNDLE_NOT_LOADED, a.map().getInt("status"));
        js(lobby, "loadBundle", "news", a);
        assertEquals(0, a.map().getInt("isOK"));

        // Registers 71 as the handle on the host side, and lua(71) is then compared with the
        // string that notifyLobbyStr passes on.
        AndroidInterface.registeCommonBridgeCallback(71);
        AndroidInterface.sendMsgToRN("{\"productName\":\"common\",\"data\":{\"type\":1}}");
        js(lobby, "notifyLobbyStr", "{\"to\":\"lua\"}");
        assertEquals("{\"to\":\"lua\"}", lua(71));

        // glCapture answers only after the engine delivers the pixels, so its callback is checked
        // after the GL thread has run.
        js(lobby, "glCapture", a);
        JLGLSurfaceView gl = JJActivity.getGLSurfaceView();
        assertTrue(gl.getWidth() > 0 && gl.getHeight() > 0);
        // the engine hands over the screen's pixels on its GL thread
        gl.queueEvent(() -> JLHelper.processCaptureScreenData(new byte[gl.getWidth() * gl.getHeight() * 4]));
        // glIdle lets the queued event run on the GL thread. The buffer has four bytes per pixel,
        // so a 1080x1920 surface gives 8,294,400 bytes.
        glIdle();
        assertEquals(1, a.map().getInt("code"));
        // The screenshot is added as the last child of the content root's first child, so it is
        // found by index rather than by id.
        ViewGroup content = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ImageView shot = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(gl.getWidth(), shot.getDrawable().getIntrinsicWidth());
        js(lobby, "removeGlCapture", a);
        assertEquals(1, a.map().getInt("code"));
        // removeGlCapture both answers with code 1 and detaches the image from its parent.
        assertNull(shot.getParent());
    }

    /** Device info, screen, volume, and the system broadcasts as JS events. */
    @Test(timeout = 60000)
    public void deviceModule() {
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        RNDeviceModule device = module(RNDeviceModule.class);
        Answers a = new Answers();
        js(device, "getDeviceInfo", a);
        assertEquals(Build.MODEL, a.map().getString("model"));
        // sysVersion comes back as a string and is compared with the SDK level the test runs on.
        assertEquals("35", a.map().getString("sysVersion"));
        js(device, "getDeviceWidthAndHeight", a);
        // The second entry in got is the answer to getDeviceWidthAndHeight, and its first argument
        // is the width in pixels.
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, a.got.get(1)[0]);

        // The volume of 5 set here is what both getSystemVolume and the later volume-change event
        // must report.
        js(device, "setSystemVolume", 5, false);
        js(device, "getSystemVolume", a);
        assertEquals(5, a.arg());
        // Each receiver is registered before its broadcast below is sent, because an unregistered
        // one would send JS nothing.
        js(device, "registerSystemVolume");
        js(device, "registerBatteryReceiver");
        js(device, "registerTimeChangeReceiver");
        js(device, "registerConnectionReceiver");
        app().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // The battery percent is level*100/scale, so 30*100/60 gives the 50 checked below.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60).putExtra("status", 2));
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // idle runs the main looper so that the receivers fire and queue their events before
        // events() reads them.
        idle();
        assertEquals(5, ((ReadableMap) events("RnSysVolumeChange").get(0)).getInt("volume"));
        assertEquals(50, ((ReadableMap) events("RnBatteryChange").get(0)).getInt("batterypercent"));
        assertEquals(1, events("RnTimeChange").size());
        assertFalse(events("RnNetChange").isEmpty());

        // After unregistering, a further tick must leave the count at one.
        js(device, "unregisterTimeChangeReceiver");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(1, events("RnTimeChange").size());
    }

    /** A receiver registered a second time tells JS of each broadcast once, and unregistering stops it. */
    @Test(timeout = 60000)
    public void deviceReceiverRegisteredTwice() {
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        RNDeviceModule device = module(RNDeviceModule.class);
        js(device, "registerTimeChangeReceiver");
        // Registering a second time must not add a second receiver, so one broadcast still gives
        // one event.
        js(device, "registerTimeChangeReceiver");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(1, events("RnTimeChange").size());
        js(device, "unregisterTimeChangeReceiver");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(1, events("RnTimeChange").size());
    }

    /** Screen shape and density. */
    @Test
    public void dimenModule() {
        startRuntime("discovery", 0);
        RNDimenModule dimen = module(RNDimenModule.class);
        Answers a = new Answers();
        // The test display has no notch, so isNotchScreen is false and the notch width is 0.
        js(dimen, "isNotchScreen", a);
        assertFalse(a.map().getBoolean("isNotchScreen"));
        js(dimen, "getNotchSize", a);
        assertEquals(0, a.map().getInt("width"));
        js(dimen, "getDeviceDensity", a);
        // The density comes back as a string and is compared with the float's String.valueOf form,
        // so 1.0 is compared as "1.0".
        assertEquals(String.valueOf(app().getResources().getDisplayMetrics().density), a.map().getString("density"));
    }

    /** Bar colours and flags on the current screen; a system change is undone after the delay and told to JS. */
    @Test(timeout = 60000)
    public void systemBarModule() {
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        RNSystemBarModule bars = module(RNSystemBarModule.class);
        js(bars, "setStatusBarColor", "#FF0000");
        // #FF0000 is taken as fully opaque, which gives 0xFFFF0000.
        assertEquals(0xFFFF0000, main.getWindow().getStatusBarColor());
        js(bars, "setStatusBarHidden", true, 1);
        View decor = main.getWindow().getDecorView();
        int hidden = decor.getSystemUiVisibility();
        assertTrue((hidden & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // With a 100 ms delay and both switches on, a system change of the UI flags is put back
        // after the delay and reported to JS.
        js(bars, "setMsgDelayTime", 100);
        js(bars, "enableDispathMsg", true);
        js(bars, "enableSystemUiVisibilityChange", true);
        decor.setSystemUiVisibility(0); // the system shows the bars again
        // asked is the flag set the module restores: fullscreen plus immersive sticky.
        int asked = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Advances the main looper 10 ms at a time for at most one second until the delayed
        // restore has run. The 100 ms delay is passed after about ten steps.
        for (int ms = 0; ms < 1000 && decor.getSystemUiVisibility() != asked; ms += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(asked, decor.getSystemUiVisibility());
        // Only one event is counted, although the flags changed twice: once by the system and once
        // by the restore.
        assertEquals(1, events(RNSystemBarModule.EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE).size());
    }

    /** A colour string the platform cannot parse leaves the bar as it was. */
    @Test(timeout = 60000)
    public void systemBarColourNotParsed() {
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        RNSystemBarModule bars = module(RNSystemBarModule.class);
        js(bars, "setStatusBarColor", "#FF0000");
        // Android's colour parser accepts #RRGGBB and #AARRGGBB but not #RGB, so the red set just
        // before stays.
        js(bars, "setStatusBarColor", "#F00");
        // The nav bar call with the same string must not throw either.
        js(bars, "setNavBarColor", "#F00");
        assertEquals(0xFFFF0000, main.getWindow().getStatusBarColor());
    }

    /** MQTT: a connect made while the app is in the background is answered. */
    @Test(timeout = 60000)
    public void mqttConnectInBackgroundIsAnswered() {
        AppForgroundUtil.instance = null; // a new process: the tracker of an earlier test's app goes
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        RNMqttModule mqtt = module(RNMqttModule.class);
        Answer created = new Answer();
        // The client is created with size 1 and a single strategy, which buffers messages of type
        // 1.
        js(mqtt, "createClient", Arguments.makeNativeMap(Map.of("uri", "tcp://127.0.0.1:1883", "clientId", "rn-test",
                "size", 1, "messageStrategy", List.of(Map.of("type", 1, "strategy", "buffer")))), created);
        assertNull(created.error);
        // Pausing the activity and idling for one second puts the app in the background before
        // connect is called.
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Answer connected = new Answer();
        js(mqtt, "connect", Arguments.makeNativeMap(Map.of("keepAliveInterval", 20)), connected);
        // connect must settle its promise with an error rather than leave JS waiting.
        assertTrue(connected.settled);
        assertTrue(connected.error != null);
    }

    /** JS closes the sub-bundle screens above the bottom one. */
    @Test
    public void uiModuleClosesScreens() {
        startRuntime("discovery", 0);
        ThirdActivity.productName = "Poker";
        ThirdActivity bottom = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        ThirdActivity middle = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        // Three screens are stacked, and closeCurrentActivity must finish only the top one.
        ThirdActivity top = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        RNUIModule ui = module(RNUIModule.class);
        Answers a = new Answers();
        js(ui, "closeCurrentActivity", a);
        assertTrue(top.isFinishing());
        // A new screen takes the closed top's place, so closeExceptBottom has two screens to
        // finish above the bottom one.
        ThirdActivity again = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        js(ui, "closeExceptBottom", a);
        assertTrue(again.isFinishing() && middle.isFinishing());
        assertFalse(bottom.isFinishing());
        // Each close answers its callback once, so the two calls give two entries.
        assertEquals(2, a.got.size());
    }

    /** Record to a file, read its length and loudness. */
    @Test
    public void recorderModule() {
        startRuntime("discovery", 0);
        RNRecorderModule recorder = module(RNRecorderModule.class);
        String path = new File(app().getCacheDir(), "voice.amr").getPath();
        Answer started = new Answer();
        js(recorder, "startRecording", path, started);
        // startRecording must settle its promise without an error.
        assertTrue(started.settled);
        assertNull(started.error);
        Answers a = new Answers();
        js(recorder, "getAmplitude", a);
        // The shadowed recorder captures no sound, so the amplitude and the recorded length are
        // both 0.
        assertEquals(0, a.map().getInt("amplitude"));
        js(recorder, "stopRecording", a);
        assertEquals(path, a.map().getString("path"));
        assertEquals(0, a.map().getInt("length"));
    }

    /** A voice message plays through the earpiece or the speaker that JS chose. */
    @Test(timeout = 60000)
    public void playerModule() {
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        RNPlayerModule player = module(RNPlayerModule.class);
        String path = new File(app().getCacheDir(), "voice.amr").getPath();
        // Registers media lasting 1000 ms with no preparation delay for the path, so the shadow
        // MediaPlayer can prepare and play a file that does not exist.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Mode 0 puts audio into in-call mode and moves the activity's volume keys to the
        // voice-call stream.
        js(player, "setSpeakerMode", 0);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertEquals(AudioManager.STREAM_VOICE_CALL, main.getVolumeControlStream());
        js(player, "startPlaying", path);
        // player.player.player reaches the underlying MediaPlayer through the module's fields.
        assertTrue(player.player.player.isPlaying());
        js(player, "stopPlaying");
        // The shadow's isReallyPlaying confirms that playback has stopped.
        assertFalse(shadowOf(player.player.player).isReallyPlaying());
        // Mode 1 puts audio back into normal mode and moves the volume keys to the music stream.
        js(player, "setSpeakerMode", 1);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(AudioManager.STREAM_MUSIC, main.getVolumeControlStream());
    }

    /** A call's state reaches JS once the discovery bundle runs. */
    @Test
    public void phoneCallsReachJs() {
        startRuntime("discovery", 0);
        // The discovery bundle is loaded in the background, and idle lets it run before any call
        // state is sent.
        RNUtil.loadScriptInBackground(ReactNativeApplication.getInstance(), "discovery.bundle", "discovery", null);
        idle();
        // The ringing state is set on the shadow before the broadcast, so that it is in place when
        // the receiver runs.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "10086"));
        app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "95555"));
        idle();
        List<Object> calls = events("RNCommonPhoneReceiver");
        assertEquals("10086", ((ReadableMap) calls.get(0)).getString("incomming_number"));
        // The outgoing call gives the second event, whose type is call_out.
        assertEquals("call_out", ((ReadableMap) calls.get(1)).getString("type"));
    }

    /** A position from the host is kept and told to JS; the accelerometer becomes a screen direction for JS. */
    @Test(timeout = 60000)
    public void locationAndSensorHelpers() {
        startRuntime("discovery", 1);
        openDiscoveryTab(controller);
        // The host message for the dolphin product, type 2, carries the position as a JSON string
        // inside data, so its quotes are escaped twice.
        Modularization.getModuleInterfaceReactnative().sendMsgToRN("{\"productName\":\"dolphin\",\"data\":"
                + "{\"type\":2,\"data\":\"{\\\"latitude\\\":\\\"39.9\\\",\\\"longitude\\\":\\\"116.4\\\"}\"}}");
        assertEquals("39.9", ((ReadableMap) events("onLocationResult").get(0)).getString("latitude"));
        // The longitude is also saved under gps_longitude in the DOLPHIN_RN_SP preferences.
        assertEquals("116.4", app().getSharedPreferences("DOLPHIN_RN_SP", Context.MODE_PRIVATE).getString("gps_longitude", null));

        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow manager so that the default-sensor lookup below
        // finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // This is the live product's device module, not the common RNDeviceModule imported above.
        js(module(cn.jj.rn.jjlive.modules.RNDeviceModule.class), "registerSensorManager", true);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{9.8f, 0, 0}).build());
        idle();
        assertEquals(1, ((ReadableMap) events(SensorUtil.JJLiveSenSorChage).get(0)).getInt("direction"));
    }

    /** An image of a bundle points to its sandbox copy when there is one, else to the bundled asset. */
    @Test
    public void bundleImagePaths() throws Exception {
        startRuntime("discovery", 0);
        // The sandbox copy sits under files/rndata, then the product, then img.
        File copy = new File(app().getFilesDir(), "rndata/poker/img/a.png");
        assertTrue(copy.getParentFile().mkdirs() && copy.createNewFile());
        assertEquals("file:///" + copy.getPath(), ImageUtil.getRealImagePath("null/common/../poker/img/a.png"));
        // b.png has no copy, so the asset path under rnapps is returned instead.
        assertEquals("asset:/rnapps/poker/img/b.png", ImageUtil.getRealImagePath("null/common/../poker/img/b.png"));
        assertFalse(ImageUtil.isExist(null));
    }

    /** The RN log: a line goes to the day's file, and the file of a week before is deleted. */
    @Test
    public void logFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startRuntime("discovery", 0);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Log files are named by month and day, so 15 March gives 0315.
        SimpleDateFormat day = new SimpleDateFormat("MMdd", Locale.getDefault());
        // The old file is dated exactly seven days back, 7*24*3600*1000 ms before now.
        File old = new File(JSLogger.path, "rnlog_reactandroid_" + day.format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000)) + ".log");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // Writing a single line both deletes the week-old file and fills today's file.
        JSLogger.toFile("started");
        assertFalse(old.exists());
        assertTrue(new File(JSLogger.path, "rnlog_reactandroid_" + day.format(new Date()) + ".log").length() > 0);
    }

    /** File output on but a file stands where the log folder goes: an error logs at error level, the failure once. */
    @Test
    public void unwritableLogFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startRuntime("discovery", 0);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file is put where the log folder goes, so that writing there fails.
        File dir = new File(JSLogger.path);
        File[] logs = dir.listFiles();
        // Any existing logs are removed first, because a folder with files in it cannot be
        // deleted.
        for (int i = 0; logs != null && i < logs.length; i++) {
            logs[i].delete();
        }
        dir.delete();
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        // Both flags are static and are set back in finally, so that later tests log as before.
        JSLogger.disable = false;
        JSLogger.isToFile = true;
        try {
            JSLogger.e("RNTest", "load failed");
            // Gives any background write half a second before the logs are checked.
            Thread.sleep(500);
        } finally {
            JSLogger.disable = true;
            JSLogger.isToFile = false;
            dir.delete();
        }
        // The message itself is still logged at error level under its own tag.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("RNTest").get(0).type);
        // The failure to write is logged exactly once.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("can't write")).count());
    }
}
