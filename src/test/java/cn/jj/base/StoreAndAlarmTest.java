/*
 * Checks the login store kept through ContentProviderManager, the match alarms set by
 * AndroidInterface.setAlarmClock, the wake lock shared by MatchAlarmReceiver and
 * MatchAlarmActivity, and notifications. ContentProviderManager.m_Instance and
 * MatchAlarmReceiver.wakeLock are static, so the tests that use them clear them first. Alarms and
 * notifications are read back from the AlarmManager and NotificationManager shadows, not from Lua,
 * except for the permission callback.
 */
package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.jj.biz.alarm.MatchAlarmActivity;
import cn.jj.biz.alarm.MatchAlarmReceiver;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.utils.DeviceUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The local login store over the provider; match alarms and notifications. */
public class StoreAndAlarmTest extends EngineTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Accounts are kept with the last login; deleting the last one falls back to another. */
    @Test
    public void loginStoreKeepsLastLogin() {
        // The static instance is cleared before use so that store state from an earlier test is
        // not reused.
        ContentProviderManager.m_Instance = null;
        AndroidInterface.saveLoginData("alice", "pw1", 12);
        AndroidInterface.saveLoginData("bob", "pw2", 13);
        // The third account has an empty password, yet getLoginData(true) still returns the
        // second, so an entry without a password is not taken as the last login.
        AndroidInterface.saveLoginData("carol", "", 14);
        assertEquals("{\"name\":\"bob\",\"password\":\"pw2\"}", AndroidInterface.getLoginData(true));

        // Deleting the current last login makes the first account the last login, and the full
        // list no longer mentions the deleted one.
        AndroidInterface.deleteLoginData("bob", 15);
        assertEquals("{\"name\":\"alice\",\"password\":\"pw1\"}", AndroidInterface.getLoginData(true));
        String all = AndroidInterface.getLoginData(false);
        assertTrue(all, all.contains("{\"name\":\"alice\",\"password\":\"pw1\"}") && !all.contains("bob"));

        // The given map is stored with the last login name added under jj_lastLoginName, and
        // getLoginDataFromAllData returns it wrapped in a data object.
        AndroidInterface.saveLoginDataToAllData("{\"alice\":\"pw1\"}", "alice", 16);
        assertEquals("{\"data\":{\"alice\":\"pw1\",\"jj_lastLoginName\":\"alice\"}}",
                AndroidInterface.getLoginDataFromAllData());
    }

    /** Once the permissions are answered, the device's local data is kept and GetLocalData answers it. */
    @Test
    public void localDataKeptAfterPermissions() throws Exception {
        ContentProviderManager.m_Instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // With READ_PHONE_STATE already granted, askGroupPermission returns true at once; joining
        // initThread waits until the local data is ready to read.
        assertTrue(AndroidInterface.askGroupPermission(Manifest.permission.READ_PHONE_STATE, 221));
        ContentProviderManager.getInstance().initThread.join();
        assertEquals("861234567890123", AndroidInterface.GetLocalData("imei"));
        // speccode is expected to begin with a fixed prefix followed by the MD5 of the device id.
        assertTrue(AndroidInterface.GetLocalData("speccode").startsWith("JJ002_Android" + DeviceUtil.getMD5("861234567890123")));
    }

    /** A match alarm is set exactly and counted; a bad launch time sets none; cancel clears the count. */
    @Test
    public void matchAlarmsAreSetCountedAndCancelled() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An empty launch-time string sets no alarm at all.
        AndroidInterface.setAlarmClock("Final", "Cup", 1, 300, "", 100, "msg", "note");
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        long before = System.currentTimeMillis();
        // Launch times are millisecond strings: 60000 puts the first alarm at least a minute after
        // before, and it is the next to fire, ahead of the one at 120000.
        AndroidInterface.setAlarmClock("Final", "Cup", 1, 300, "60000", 100, "msg", "note");
        AndroidInterface.setAlarmClock("Semi", "Cup", 2, 300, "120000", 100, "msg", "note");
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        assertTrue(shadowOf(am).getNextScheduledAlarm().triggerAtTime >= before + 60000);
        // Both alarms are counted; cancelAlarmClock is then expected to reset the count to 0 and
        // remove every scheduled alarm.
        assertEquals(2, AndroidInterface.getAlarmCount());

        AndroidInterface.cancelAlarmClock();
        assertEquals(0, AndroidInterface.getAlarmCount());
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
    }

    /** Cancel clears alarms set with different indices too. */
    @Test
    public void matchAlarmsOfTwoIndicesAreAllCancelled() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AndroidInterface.setAlarmClock("Final", "Cup", 1, 300, "60000", 100, "msg", "note");
        // The two alarms differ in the sixth argument, 100 and 200, and cancelAlarmClock must
        // still remove both.
        AndroidInterface.setAlarmClock("Semi", "Cup", 1, 300, "120000", 200, "msg", "note");
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        AndroidInterface.cancelAlarmClock();
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
    }

    /** An alarm delivered too late closes its prompt and lets the device sleep again. */
    @Test
    public void lateMatchAlarmReleasesWakeLock() {
        // wakeLock is static, so it is cleared and then taken by acquireLock; the lock checked
        // below is therefore one this test took.
        MatchAlarmReceiver.wakeLock = null;
        MatchAlarmReceiver.acquireLock(app);
        Intent late = new Intent(app, MatchAlarmActivity.class)
                .putExtra(MatchAlarmReceiver.GAME_START_TIME_KEY, 5)
                .putExtra(MatchAlarmReceiver.ACTIVITY_LAUNCH_TIME_KEY, System.currentTimeMillis() - 6 * 60 * 1000);
        // The launch was six minutes ago with a game start time of 5, so the prompt is too late:
        // the activity finishes during create and releases the wake lock.
        assertTrue(Robolectric.buildActivity(MatchAlarmActivity.class, late).create().get().isFinishing());
        assertFalse(MatchAlarmReceiver.wakeLock.isHeld());
    }

    /** An alarm whose prompt never starts lets the device sleep again after the ring time. */
    @Test
    public void alarmWakeLockEndsWithoutItsPrompt() {
        MatchAlarmReceiver.wakeLock = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The app's own process is listed with IMPORTANCE_CACHED, so the receiver sees the app as
        // not in the foreground.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        // The receiver takes the wake lock and starts MatchAlarmActivity, but the activity is
        // never created here, so only the timeout can release the lock.
        new MatchAlarmReceiver().onReceive(app, new Intent(app, MatchAlarmReceiver.class)
                .putExtra(MatchAlarmReceiver.ALARM_TYPE_KEY, MatchAlarmReceiver.DISTINCTION_TIME_VALUE_LONG));
        assertEquals(MatchAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MatchAlarmReceiver.wakeLock.isHeld());
        // Advancing the shadow clock 1 ms past RING_DURATION runs the delayed release.
        ShadowSystemClock.advanceBy(Duration.ofMillis(MatchAlarmActivity.RING_DURATION + 1));
        assertFalse(MatchAlarmReceiver.wakeLock.isHeld());
    }

    /** An alarm for a match starting now, delivered a moment after its time, still shows its prompt. */
    @Test
    public void startingNowAlarmShowsPrompt() {
        MatchAlarmReceiver.wakeLock = null;
        MatchAlarmReceiver.acquireLock(app);
        Intent now = new Intent(app, MatchAlarmActivity.class)
                .putExtra(MatchAlarmReceiver.GAME_START_TIME_KEY, 0)
                .putExtra(MatchAlarmReceiver.ACTIVITY_LAUNCH_TIME_KEY, System.currentTimeMillis() - 50);
        // A start time of 0 with a launch 50 ms ago counts as on time: the prompt stays open, and
        // the wake lock taken above is already released.
        assertFalse(Robolectric.buildActivity(MatchAlarmActivity.class, now).create().get().isFinishing());
        assertFalse(MatchAlarmReceiver.wakeLock.isHeld());
    }

    /** A notification is posted with its title and text, and cancelled again. */
    @Test
    public void notificationPostedAndCancelled() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 6 is posted with the title and text in its extras, and cancelNotification
        // then leaves none posted.
        AndroidInterface.setNotification(6, "Match soon", "Cup starts in 2 minutes");
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Match soon", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cup starts in 2 minutes", posted.extras.getString(Notification.EXTRA_TEXT));
        AndroidInterface.cancelNotification();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
