/*
 * Schedules match reminders with AlarmManager and handles them when they fire. setAlarmClock and
 * setPushAlarmClock both build broadcast PendingIntents aimed at this receiver. setAlarmClock
 * records its request codes in the "jjalarm" prefs as "base:count", so cancelAlarmClock can cancel
 * them as one run. Push alarms are told apart by an index data URI and cancelled one at a time
 * with cancelAlarmIndexClock. On delivery, onReceive chooses by alarm type between starting
 * MatchAlarmActivity, posting a notification and relaying a broadcast. Before starting the
 * activity it takes a shared partial wake lock, which the activity releases.
 */
package cn.jj.biz.alarm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jj.common.log.JJLog;
import cn.jj.common.notification.JJNotificationManager;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.CommonUtil;

public class MatchAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = "MatchAlarmReceiver";
    /**
     * Used as the tag both for the receiver's partial lock and for the activity's screen lock.
     */
    public static final String LOCK_TAG = "cn.jj:";
    /**
     * Created on the first acquireLock and reused after that; accessed only inside the
     * synchronized static methods.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * Extra keys shared with MatchAlarmActivity. GAME_START_TIME_KEY carries the lead time in
     * minutes, and ACTIVITY_LAUNCH_TIME_KEY carries the absolute due time in ms.
     */
    public static final String GAME_START_TIME_KEY = "configTime";
    public static final String TITLE_NAME_KEY = "titleName";
    public static final String MESSAGE = "message";
    public static final String NOTEMESSAGE = "noteMessage";
    public static final String ALARM_TYPE_KEY = "alarmType";
    public static final String MATCH_NAME_KEY = "matchName";
    public static final String ACTIVITY_LAUNCH_TIME_KEY = "launchTime";
    public static final String ALARM_INDEX_KEY = "alarmIndex";
    /**
     * Counter of shown alarm screens: MatchAlarmActivity writes it, and getAlarmLaunchTimes reads
     * and clears it.
     */
    public static final String TRIGGER_ALARM_TIMES = "triggerAlarmTimes";
    public static final String SHAREDPREFS_NAME_KEY = "jjalarm";
    /**
     * Alarm types handled by onReceive; a missing type extra is treated as
     * DISTINCTION_TIME_VALUE_LONG.
     */
    public static final int DISTINCTION_TIME_VALUE_LONG = 1;
    public static final int DISTINCTION_TIME_VALUE_NEAR = 2;
    public static final int DISTINCTION_TIME_VALUE_PUSH = 3;  //推送通知
    public static final int DISTINCTION_TIME_VALUE_SERVICE_PUSH = 4;  //实时通知数据
    
    
    /**
     * The lock is reference counted, so each acquireLock must be matched by exactly one
     * releaseLock. MatchAlarmActivity.wakeupLock does that release. Each hold also ends on its own
     * after RING_DURATION, for an activity that never starts. The methods are synchronized
     * because the lock is a shared static.
     */
    public synchronized static void acquireLock(final Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
            wakeLock.setReferenceCounted(true);
        }
        wakeLock.acquire(MatchAlarmActivity.RING_DURATION);
    }
    
    /**
     * Must follow an acquireLock. Releasing a reference-counted wake lock more often than it was
     * acquired throws, so a hold that already timed out is not released again.
     */
    public synchronized static void releaseLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    
    /**
     * lunchTimeEx is the delay from now in ms, as a decimal string. Null, empty, unparseable or
     * "0" schedules nothing. The prefs entry "index:count" stores the base index kept since the
     * last cancel and a running count. Example: stored "100:2" with index 100 uses request code 102 and stores
     * "100:3".
     */
    public static void setAlarmClock(String titleName, String matchName, int alarmType,
            int lastTime, String lunchTimeEx, int index, String message, String noteMessage) {
        if (JJLog.isDebugOn()) JJLog.i(TAG, "setAlarmClock, sTitle=" + titleName + ", matchName = " + matchName);
        long lunchTime = 0;
        if (lunchTimeEx != null && !"".equals(lunchTimeEx)) {
            try {
                lunchTime = Long.parseLong(lunchTimeEx);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            if (JJLog.isDebugOn()) JJLog.i(TAG, "setAlarmClock, lunchAppTimeEx=" + lunchTime);
        }
        // A parse failure leaves lunchTime at 0, so it ends in the same return as a missing value.
        if (0 == lunchTime) {
            if (JJLog.isDebugOn()) JJLog.e("MatchAlarmReceiver", "getLightness, lunchAppTime is error");
            return;
        }
        AlarmManager alarmManager = (AlarmManager) CommonUtil.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(CommonUtil.getContext(), MatchAlarmReceiver.class);
            intent.putExtra(TITLE_NAME_KEY, titleName);
            intent.putExtra(MATCH_NAME_KEY, matchName);
            intent.putExtra(ALARM_INDEX_KEY, index);
            intent.putExtra(ALARM_TYPE_KEY, alarmType);
            intent.putExtra(GAME_START_TIME_KEY, lastTime);
            // Absolute due time; MatchAlarmActivity compares it with the real delivery time to
            // drop stale alarms.
            intent.putExtra(ACTIVITY_LAUNCH_TIME_KEY, System.currentTimeMillis() + lunchTime);
            if (null != message) {
                intent.putExtra(MESSAGE, message);
            }
            if (null != noteMessage) {
                intent.putExtra(NOTEMESSAGE, noteMessage);
            }
            
            // The prefs key is the package name plus "_alarmCount", the same key that
            // getAlarmCount and cancelAlarmClock build.
            String PKG = CommonUtil.getContext().getPackageName();
            String alarmNoteStr = "_alarmCount";
            if (PKG != null) {
                alarmNoteStr = PKG + alarmNoteStr;
            }
            SharedPreferences sharedPreferences = CommonUtil.getContext().getSharedPreferences(
                    SHAREDPREFS_NAME_KEY, Context.MODE_PRIVATE);
            @SuppressLint("CommitPrefEdits") Editor mdDitor = sharedPreferences.edit();
            String alarmCountStr = sharedPreferences.getString(alarmNoteStr, "");
            int alarmCount = 0;
            int baseIndex = index;
            if (!(alarmCountStr == null || alarmCountStr.isEmpty())) {
                String[] totalCountArray = alarmCountStr.split(":");
                if (totalCountArray.length == 2) {
                    try {
                        alarmCount = Integer.parseInt(totalCountArray[1]);
                        // The stored base is used only while the count is positive. After
                        // cancelAlarmClock stores a count of 0, the caller's index becomes the new
                        // base: stored "100:0" with index 200 uses code 200 and stores "200:1". If
                        // the count parses but the base doesn't, the caller's index stays the
                        // base.
                        if (alarmCount > 0) {
                            baseIndex = Integer.parseInt(totalCountArray[0]);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
    
            // The intent has no data URI, so these alarms differ only by request code.
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
            // exists.
            PendingIntent sender = PendingIntent.getBroadcast(CommonUtil.getContext(),
                    baseIndex + alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //发出一个秒后响应的闹钟申请
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + lunchTime, sender);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + lunchTime, sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + lunchTime, sender);
            }
            // The count grows by one for each scheduled alarm, and only cancelAlarmClock sets it
            // back, so alarms that have already fired are still counted.
            mdDitor.putString(alarmNoteStr, baseIndex + ":" + (alarmCount + 1));
            mdDitor.apply();
        }
    }
    
    /**
     * Schedules the alarm lunchAppTime ms from now under request code index. The index is also set
     * as the data URI, so these PendingIntents never match the data-less ones used by
     * setAlarmClock and cancelAlarmClock. They aren't recorded in prefs. With no launch time or
     * index extra, the activity skips its staleness check and uses index 0.
     */
    public static void setPushAlarmClock(Context context, String titleName, String matchName,
            int alarmType, int lastTime, long lunchAppTime, int index) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String indexStr = Integer.toString(index);
        if (alarmManager != null) {
            Intent intent = new Intent(context, MatchAlarmReceiver.class);
            intent.setData(Uri.parse(indexStr));
            intent.putExtra(TITLE_NAME_KEY, titleName);
            intent.putExtra(MATCH_NAME_KEY, matchName);
            intent.putExtra(ALARM_TYPE_KEY, alarmType);
            intent.putExtra(GAME_START_TIME_KEY, lastTime);
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    index, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + lunchAppTime, sender);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + lunchAppTime, sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + lunchAppTime, sender);
            }
        }
    }
    
    public static void cancelAlarmIndexClock(Context context, int index) {
        String indexStr = Integer.toString(index);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, MatchAlarmReceiver.class);
            intent.setData(Uri.parse(indexStr));
            // Rebuilds the same component, data and request code as setPushAlarmClock so the
            // PendingIntent matches; extras play no part in the match. FLAG_NO_CREATE returns null
            // when none exists, so nothing is created just to cancel it.
            PendingIntent sender = PendingIntent.getBroadcast(context, index,
                    intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (sender != null) {
                if (JJLog.isDebugOn()) JJLog.i(TAG,"cancel alarm");
                alarmManager.cancel(sender);
            } else {
                if (JJLog.isDebugOn()) JJLog.i(TAG,"sender == null");
            }
        }
    }

    /**
     * Returns the count part of the stored "base:count" entry, or 0 when the entry is missing or
     * malformed; AlarmManager is not queried.
     */
    public static int getAlarmCount(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int alarmCount = 0;
        if (alarmManager != null) {
            String PKG = context.getPackageName();
            String alarmNoteStr = "_alarmCount";
            if (PKG != null) {
                alarmNoteStr = PKG + alarmNoteStr;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFS_NAME_KEY,
                    Context.MODE_PRIVATE);
            String alarmCountStr = sharedPreferences.getString(alarmNoteStr, "");
            if (alarmCountStr != null && !alarmCountStr.isEmpty()) {
                String[] totalCountArray = alarmCountStr.split(":");
                if (totalCountArray.length == 2) {
                    try {
                        alarmCount = Integer.parseInt(totalCountArray[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return alarmCount;
    }
    
    public static void cancelAlarmClock(Context context) {
        if (JJLog.isDebugOn()) JJLog.i(TAG,"cancelAlarmClock");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);    
        if (alarmManager != null) {
            String PKG = context.getPackageName();
            String alarmNoteStr = "_alarmCount";
            if (PKG != null) {
                alarmNoteStr = PKG + alarmNoteStr;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFS_NAME_KEY,
                    Context.MODE_PRIVATE);
            @SuppressLint("CommitPrefEdits") Editor mdDitor = sharedPreferences.edit();
            String alarmCountStr = sharedPreferences.getString(alarmNoteStr, "");
            // 100 is the base when nothing valid is stored; with a count of 0 the loop below
            // cancels nothing.
            int startIndex = 100;
            int alarmCount = 0;
            if (!(alarmCountStr == null || alarmCountStr.isEmpty())) {
                String[] totalCountArray = alarmCountStr.split(":");
                if (totalCountArray.length == 2) {
                    try {
                        startIndex= Integer.parseInt(totalCountArray[0]);
                        alarmCount = Integer.parseInt(totalCountArray[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent(context, MatchAlarmReceiver.class);
            //取消所有闹钟 
            for (int i = 0; i < alarmCount; i ++) {
                // Uses the same data-less intent and request codes as setAlarmClock, so each
                // matches one scheduled alarm; "100:3" cancels codes 100, 101 and 102.
                // FLAG_UPDATE_CURRENT creates a PendingIntent when none exists, and cancelling it
                // then has no effect.
                PendingIntent pi = PendingIntent.getBroadcast(context, startIndex + i,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pi);
            }
            // Keeps the base but zeroes the count; the next setAlarmClock then takes its own index
            // as the base.
            mdDitor.putString(alarmNoteStr, startIndex + ":" + 0);
            mdDitor.apply();
        }
    }
    
    /**
     * Read-and-clear: returns how many alarm screens were shown since the last reset and sets the
     * counter back to 0.
     */
    public static int getAlarmLaunchTimes() {
        SharedPreferences sharedPreferences = CommonUtil.getContext().getSharedPreferences(
                SHAREDPREFS_NAME_KEY, Context.MODE_PRIVATE);
        int alarmLaunchTimes = sharedPreferences.getInt(TRIGGER_ALARM_TIMES, 0);
        Editor sharedPreferencesEdit = sharedPreferences.edit();
        sharedPreferencesEdit.putInt(TRIGGER_ALARM_TIMES, 0);
        sharedPreferencesEdit.apply();
        return alarmLaunchTimes;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        //接收闹钟提示事件
        int alarmType = MatchAlarmReceiver.DISTINCTION_TIME_VALUE_LONG;
        if (intent != null) {
            alarmType = intent.getIntExtra(MatchAlarmReceiver.ALARM_TYPE_KEY, MatchAlarmReceiver.DISTINCTION_TIME_VALUE_LONG);
            
            int appStatus = AppUtil.getAppRuningStatus(CommonUtil.getContext().getApplicationInfo().packageName);
            
            boolean onKeyGard = false;
            KeyguardManager keyMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyMgr != null) {
                // This counts as locked whenever the keyguard restricts input.
                onKeyGard = keyMgr.inKeyguardRestrictedInputMode();
            }
            
            // 提醒
            if (MatchAlarmReceiver.DISTINCTION_TIME_VALUE_LONG == alarmType) {
                
                // 1、如果是黑屏，或锁屏的情况
                if (onKeyGard ||
                // 2、屏幕是开的时候,前台界面处于后台
                        2 != appStatus) {
                    // Type LONG: the activity starts whenever the keyguard is up, and on an
                    // unlocked screen unless appStatus is 2.
                    this.startActivity(context, intent);
                }
                
            }
            // 通知
            else if (MatchAlarmReceiver.DISTINCTION_TIME_VALUE_NEAR == alarmType) {
                
                // 解锁，并且在前台的时候，则发通知
                if (!onKeyGard && 1 == appStatus) {
                    // Type NEAR: an unlocked screen with appStatus 1 gets a notification. Status 2
                    // gets nothing, locked or not. Every other case starts the activity.
                    String noteMessage = intent.getStringExtra(MatchAlarmReceiver.NOTEMESSAGE);
                    JJNotificationManager.notification(JJNotificationManager.NOTIFICATION_TYPE_TWO_MINUTE_REMIND, "JJ比赛提示", noteMessage);
                } else if (2 != appStatus) {
                    this.startActivity(context, intent);
                }
            }
            else if (MatchAlarmReceiver.DISTINCTION_TIME_VALUE_PUSH == alarmType) {
                // Type PUSH posts the title and match name as a notification unless appStatus is
                // 2.
                if (2 != appStatus) {
                    String titleName = intent.getStringExtra(MatchAlarmReceiver.TITLE_NAME_KEY);
                    String matchName = intent.getStringExtra(MatchAlarmReceiver.MATCH_NAME_KEY);
                    JJNotificationManager.notification(JJNotificationManager.NOTIFICATION_TYPE_PUSH, titleName, matchName);
                }
            } else if (MatchAlarmReceiver.DISTINCTION_TIME_VALUE_SERVICE_PUSH == alarmType) {
                // Type SERVICE_PUSH only relays this implicit broadcast, whatever the screen or
                // app state; unknown types do nothing.
                Intent sIntent = new Intent();
                sIntent.setAction("pushmsg.dynamicreceiver");
                context.sendBroadcast(sIntent);
            }
        }
    }

    private boolean phoneIsInUse(Context context) {
        boolean phoneInUse = true;
        // Without READ_PHONE_STATE the phone counts as in use, so the caller posts a notification
        // instead of the alarm screen. An unrecognised call state also keeps the default true.
        if (!JJPermissionManager.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            if (JJLog.isDebugOn())   Log.i("MatchAlarmReceiver", " phoneIsInUse check");
            return true;
        }
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telMgr.getCallState();
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                phoneInUse = false;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                phoneInUse = true;
                break;

            default:
                break;
        }
        return phoneInUse;
    }
    
    private void startActivity(Context context, Intent intent) {
        if (intent == null) return;
        boolean isInUse = this.phoneIsInUse(context);
        // During a call or while ringing, no wake lock or activity is used; the note message, or
        // an empty text, goes out as a notification.
        if (isInUse) {
            String sNoteMessage = "";
            if (intent.hasExtra(NOTEMESSAGE)) {
                sNoteMessage = intent.getStringExtra(NOTEMESSAGE);
            }
            JJNotificationManager.notification(JJNotificationManager.NOTIFICATION_TYPE_TWO_MINUTE_REMIND, "JJ比赛提示", sNoteMessage);
        } else {
            // Taken before the activity starts so the device stays awake until it runs;
            // MatchAlarmActivity releases it in wakeupLock or on its stale-alarm exit.
            acquireLock(context);
            String sMessage = "";
            
            if (intent.hasExtra(MESSAGE)) {
                sMessage = intent.getStringExtra(MESSAGE);
            }
            int lastTime = intent.getIntExtra(GAME_START_TIME_KEY, 0);
            long launchTime = intent.getLongExtra(ACTIVITY_LAUNCH_TIME_KEY, 0);
            if (JJLog.isDebugOn()) Log.i(TAG," startActivity launchTime=" + launchTime);
            Intent sIntent = new Intent(context, MatchAlarmActivity.class);
            sIntent.putExtra(GAME_START_TIME_KEY, lastTime);
            sIntent.putExtra(ACTIVITY_LAUNCH_TIME_KEY, launchTime);
            sIntent.putExtra(MESSAGE, sMessage);
            sIntent.putExtra(MATCH_NAME_KEY, intent.getStringExtra(MATCH_NAME_KEY));
            sIntent.putExtra(TITLE_NAME_KEY, intent.getStringExtra(TITLE_NAME_KEY));
            sIntent.putExtra(ALARM_INDEX_KEY, intent.getIntExtra(ALARM_INDEX_KEY, 0));
            // Needed to start an activity from the receiver's non-activity context.
            sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sIntent);
        }
    }
}
