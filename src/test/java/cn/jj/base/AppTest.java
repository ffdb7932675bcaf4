package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import cn.jj.chess.bdopen.BdEntryActivity;
import cn.jj.module_base.Modularization;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launch data and installed games, screen callbacks, timers and activity events. */
public class AppTest extends EngineTestBase {

    /** Data the app was started with is kept for Lua until reset; installed games are found. */
    @Test
    public void launchDataAndInstalledGames() {
        main.onNewIntent(new Intent().putExtra("MatchAlarmActivity", "{\"gameId\":\"1001\",\"startType\":\"MatchAlarm\"}"));
        assertEquals("{\"gameId\":\"1001\",\"startType\":\"MatchAlarm\"}", AndroidInterface.getLaunchData());
        AndroidInterface.resetLaunchData();
        assertEquals("", AndroidInterface.getLaunchData());

        PackageInfo game = new PackageInfo();
        game.packageName = "cn.jj.game.landlord";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        assertTrue(AndroidInterface.gameExist("cn.jj.game.landlord"));
        assertFalse(AndroidInterface.gameExist("cn.jj.game.none"));
    }

    /** Rotation, the end of the launch screen and GL view hiding are reported to Lua. */
    @Test
    public void screenEventsReachLua() {
        AndroidInterface.registerLuaCbForConfigurationChanged(291);
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(landscape);
        assertEquals("{\"orientation\":1}", lua(291));

        assertFalse(AndroidInterface.registerLuaCbForLaunch(292));
        Modularization.getModuleInterfaceBase().callbackForLaunch();
        Modularization.getModuleInterfaceBase().callbackForLaunch();
        assertEquals(1, lua(292, 1).size());
        assertTrue(lua(292).matches("\\{\"startTimes\":\\d+,\"endTimes\":\\d+}"));

        AndroidInterface.registerGLViewObserver(293);
        Modularization.getModuleInterfaceBase().onGLViewHidden(true);
        assertEquals("{\"isGLViewHidden\":true}", lua(293));
    }

    /** A delayed timer calls Lua and keeps its index; bad timer text gets -1; activity events go to Lua. */
    @Test
    public void timersAndActivityEvents() {
        int slot = AndroidInterface.scheduler("{\"opType\":2,\"interval\":50}", 331);
        assertTrue(slot >= 0);
        assertEquals("", lua(331));
        assertEquals(-1, AndroidInterface.scheduler("{opType", 332));
        // The index of a delay that has run still names it alone: a later timer gets another one.
        int repeat = AndroidInterface.scheduler("{\"opType\":1,\"interval\":20}", 334);
        AndroidInterface.scheduler("{\"opType\":3,\"handler\":" + repeat + "}", 0);
        assertTrue(repeat != slot);
        AndroidInterface.scheduler("{\"opType\":3,\"handler\":" + slot + "}", 0);

        AndroidInterface.registerActivityListener(333);
        Robolectric.buildActivity(BdEntryActivity.class).create();
        assertEquals("{\"type\":\"onActivityCreated\",\"name\":\"cn.jj.chess.bdopen.BdEntryActivity\"}", lua(333));
        assertEquals("cn.jj.chess.bdopen.BdEntryActivity", AndroidInterface.getCurrentActivity());
    }
}
