/*
 * Robolectric tests for AndroidInterface device queries and controls, run on the engine setup
 * shared through EngineTestBase. Each test sets platform state through Robolectric shadows (memory
 * info, system services, broadcasts, the active network) and then checks what AndroidInterface
 * returns or what it passes to Lua under a numeric callback id. The register and unregister pairs
 * are checked by sending a second broadcast after unregistering and asserting that the Lua call
 * count for that id is still 1.
 */
package cn.jj.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Device info, screen control, system resources, network state, text measuring. */
public class DeviceTest extends EngineTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Device info; getPhysicMemory gives the total memory in MB, not the model. */
    @Test
    public void deviceInfoGivesMemoryAndVersions() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 2048 MB total and 512 MB free give a used share of (2048 - 512) / 2048 = 75 percent, and
        // the total in MB gives "2048.0".
        info.totalMem = 2048L * 1024 * 1024;
        info.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals("2048.0", AndroidInterface.getPhysicMemory());
        assertEquals(75f, AndroidInterface.getSystemMemoryUseRate(), 0.01f);
        assertEquals(51315, AndroidInterface.getClientVersion());
        assertEquals("5.13.15", AndroidInterface.getVersionName());
    }

    /** Orientation requests from the engine turn the screen. */
    @Test
    public void orientationRequestsTurnTheScreen() {
        AndroidInterface.requestLandScape();
        // The orientation request takes effect on the main looper, so the looper is idled before
        // the orientation is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertFalse(AndroidInterface.isPortrait());
        AndroidInterface.requestPortrait();
        ShadowLooper.idleMainLooper();
        assertTrue(AndroidInterface.isPortrait());
    }

    /** Battery news goes to Lua while registered; vibration follows the given pattern. */
    @Test
    public void batteryReachesLuaUntilUnregistered() {
        AndroidInterface.registerBatteryReceiver(161);
        // Level 30 on a scale of 200 is 15 percent, the level Lua must receive; charging is
        // BatteryManager's status 2, and plugged is 0 because no plug extra is sent.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("{\"level\":15,\"status\":2,\"plugged\":0}", lua(161));
        AndroidInterface.unRegisterBatteryReceiver();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90));
        // The count is still one after unregistering, so the broadcast with level 90 did not reach
        // Lua.
        assertEquals(1, lua(161, 1).size());

        // The comma-separated delays in ms must reach the vibrator as the same pattern; a repeat
        // of -1 plays it once.
        AndroidInterface.vibrate("0,100,50,200", -1);
        assertArrayEquals(new long[] {0, 100, 50, 200},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    /** A network change is reported to Lua until unregistered. */
    @Test
    public void networkChangeReachesLua() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        AndroidInterface.registerConnectChange(171);
        // The main looper is idled so the registration is in place before the broadcast is sent.
        ShadowLooper.idleMainLooper();
        // With no active network, Lua must get connected false with an empty type, and
        // getNetworkType must return 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("{\"connected\":false,\"type\":\"\"}", lua(171));
        assertEquals(0, AndroidInterface.getNetworkType());
        AndroidInterface.unRegisterConnectChange();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, lua(171, 1).size());
    }

    /** getStringConstrainedSize: width, height and font size reach their places. */
    @Test
    public void textTooWideReportsMaxWidth() {
        // A 300-character line at font size 20 must report the width limit of 100, and the short
        // text "ab" must report "0,0".
        String longText = "x".repeat(300);
        assertEquals("100,0", AndroidInterface.getStringConstrainedSize(longText, "", 100, 0, 20));
        assertEquals("0,0", AndroidInterface.getStringConstrainedSize("ab", "", 100, 0, 20));
    }
}
