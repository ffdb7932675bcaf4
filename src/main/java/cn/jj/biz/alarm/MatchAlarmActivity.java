/*
 * Shows the full-screen match reminder that MatchAlarmReceiver starts. onCreate reads the match
 * extras and drops alarms that arrived too late. It then counts the trigger in shared prefs, wakes
 * the screen, plays the alarm ringtone and shows a MatchAlarmDialog. A runnable polls once a
 * second and ends the activity when the ring has lasted RING_DURATION. The dialog's buttons either
 * launch this app's own launch activity or just finish. onDestroy releases the wake lock, keyguard
 * lock, pending poll, dialog and media player that onCreate set up.
 */
package cn.jj.biz.alarm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import cn.jj.common.log.JJLog;

import org.json.JSONObject;

public class MatchAlarmActivity extends Activity {
    public static final String TAG = "MatchAlarmActivity";
    public static final int DIALOG_ID_START_MATCH = 1;
    /**
     * Wall-clock time when ringing began; the timeout runnable measures RING_DURATION from it.
     */
    public long m_startRingTime;
    public PowerManager.WakeLock mWakeLock;
    public PackageManager mPackageManager;
    public Runnable m_TimeOutRunnable = null;
    /**
     * Replaced with this app's package name in onCreate when an intent is present; the OK button
     * launches this package.
     */
    public String m_pkg = "cn.jj.lordunion";
    public final Handler mHandler = new Handler();
    public MediaPlayer mMediaPlayer;    //铃声播放
    /**
     * Kept from onCreate so the OK button can reset TRIGGER_ALARM_TIMES in the same prefs file.
     */
    public SharedPreferences.Editor editor;
    public int alarmIndex;
    public static final long RING_DURATION = 30 * 1000;
    public static final long DELAY_MILLIS = 1000;
    private KeyguardManager.KeyguardLock mKeyguardLock;
    private MatchAlarmDialog mDialog;
    
    public String matchName;
    public String startTime;
    public String gameName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (JJLog.isDebugOn()) JJLog.i(TAG, "MatchAlarmActivity, onCreate IN");
        if (null != intent) {
            // Minutes until the match starts. 0 shows "马上开始", and the staleness check below
            // then allows one minute.
            int lastTimeOld = this.getIntent().getIntExtra(MatchAlarmReceiver.GAME_START_TIME_KEY, 0);
            this.matchName = intent.getStringExtra(MatchAlarmReceiver.MATCH_NAME_KEY);
            this.gameName = intent.getStringExtra(MatchAlarmReceiver.TITLE_NAME_KEY);
            // Negative lead times also keep this label, because only values above 0 switch to the
            // minute form; for example 5 gives "5分钟后".
            this.startTime = "马上开始";
            this.alarmIndex = intent.getIntExtra(MatchAlarmReceiver.ALARM_INDEX_KEY, 0);
            if (lastTimeOld > 0) {
                startTime = lastTimeOld + "分钟后";
            }
            long launchTime = intent.getLongExtra(MatchAlarmReceiver.ACTIVITY_LAUNCH_TIME_KEY, 0);
            long curTime = System.currentTimeMillis();
            if (JJLog.isDebugOn()) JJLog.i(TAG, "MatchAlarmActivity, onCreate IN" + 
                    "launchTime=" + launchTime + " curTime=" + curTime + " lastTime=" + lastTimeOld);
            // Drops a late alarm whose delay exceeds the lead time, or one minute for lead time 0.
            // Example: lastTimeOld 5 gives a 300000 ms window, so an alarm delivered 6 minutes late
            // finishes at once. This returns before the counter, ring and wake lock below.
            // launchTime 0 or a future value skips the check.
            if (0 != launchTime && 
                    launchTime < curTime && 
                    ((curTime - launchTime) > Math.max(lastTimeOld, 1) * 60L * 1000)) {
                this.onCancel();
                // The receiver took its partial wake lock before starting this activity, and
                // wakeupLock is never reached on this path, so the lock is released here.
                MatchAlarmReceiver.releaseLock();
                return;
            }
            // Without an intent these keep their defaults and mPackageManager stays null, so the
            // OK button then only finishes.
            this.mPackageManager = this.getPackageManager();  
            this.m_pkg = this.getPackageName();
        }
        SharedPreferences sharePerfer = this.getApplication().getSharedPreferences(
                MatchAlarmReceiver.SHAREDPREFS_NAME_KEY, Context.MODE_PRIVATE);
        this.editor = sharePerfer.edit();
        // Counts alarm screens shown since the last reset; the OK button and
        // MatchAlarmReceiver.getAlarmLaunchTimes set it back to 0.
        int alarmLaunchTimes = sharePerfer.getInt(MatchAlarmReceiver.TRIGGER_ALARM_TIMES, 0) + 1;
        this.editor.putInt(MatchAlarmReceiver.TRIGGER_ALARM_TIMES, alarmLaunchTimes);
        this.editor.apply();
        this.m_startRingTime = System.currentTimeMillis();
        
        // Reposts itself every DELAY_MILLIS until more than RING_DURATION has passed since
        // m_startRingTime, then finishes. The check therefore lands within about a second after 30
        // s. onDestroy removes it so it can't run after the activity is gone.
        this.m_TimeOutRunnable = () -> {
    	    if (System.currentTimeMillis() - m_startRingTime > RING_DURATION) {
                onCancel();
            } else {
                mHandler.postDelayed(m_TimeOutRunnable, DELAY_MILLIS);
            }
        };
        mHandler.postDelayed(this.m_TimeOutRunnable, DELAY_MILLIS);
    
        // The wake lock is taken before the ring and dialog so they appear on a woken screen; the
        // receiver's partial lock is handed over inside.
        this.wakeupLock();
        //播放铃声
        this.playAlarmRing();
        this.askCreateDialog(DIALOG_ID_START_MATCH);
    }
    
    /**
     * Only when the screen is off, takes a bright screen wake lock that turns the screen on and
     * disables the keyguard; both are held until onDestroy. In every case the receiver's partial
     * lock is released at the end.
     */
    private void wakeupLock() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            int flag = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
            
            mWakeLock = pm.newWakeLock(flag, MatchAlarmReceiver.LOCK_TAG);
            mWakeLock.acquire();
                
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            mKeyguardLock = km.newKeyguardLock("");
            mKeyguardLock.disableKeyguard();
        }
        MatchAlarmReceiver.releaseLock();
    }
    
    
    private void askCreateDialog(int id) {
        if (id == DIALOG_ID_START_MATCH) {
            MatchAlarmDialog dialog = new MatchAlarmDialog(this);
            this.mDialog = dialog;
            // Produces "gameName【matchName】"; a missing extra is formatted as the text "null".
            dialog.setMatchName(String.format("%s【%s】", this.gameName, this.matchName));
            dialog.setStartTime(this.startTime);
            
            // Back and outside touches can't close the dialog, so it ends only through a button,
            // the ring timeout or the activity being destroyed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            
            dialog.setOkButton(() -> {
            	Intent lunchPackageIntent = null;
                try {
                    // 拉起指定包名
                    if ((null != this.mPackageManager) && (null != this.m_pkg)) {
                        lunchPackageIntent = this.mPackageManager.getLaunchIntentForPackage(this.m_pkg);
                    }
                    if (null != lunchPackageIntent) {
                        JSONObject dataObj = new JSONObject();
                        // gameId is added only for a positive index, so for index 0 the launched
                        // app receives just startType.
                        if (this.alarmIndex > 0) {
                            dataObj.put("gameId", this.alarmIndex);
                        }
                        dataObj.put("startType", "MatchAlarm");
                        lunchPackageIntent.putExtra("MatchAlarmActivity", dataObj.toString());
                        // The trigger count is reset only when a launch intent was found.
                        this.editor.putInt(MatchAlarmReceiver.TRIGGER_ALARM_TIMES, 0);
                        this.editor.apply();
                        lunchPackageIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        this.startActivity(lunchPackageIntent);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the launch succeeded; onDestroy then stops the ring and
                // dismisses the dialog.
                this.finish();
            });
            
            dialog.setCancelButton(() -> {
                onCancel();
            });
            dialog.show();
        }
    }

    private void onCancel() {
        this.finish();
    }
    
    private void playAlarmRing() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (null != alert && Uri.EMPTY != alert) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(this, alert);
                AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                // A stream volume of 0 skips playback entirely. Above 4 the player volume becomes
                // 3 divided by the stream volume, so a stream volume of 6 gives 0.5. Levels 1 to 4
                // play at full player volume.
                float fSysVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                if (0 != fSysVolume) {
                    if(fSysVolume > 4) {
                        float vol = 3 / fSysVolume;
                        mMediaPlayer.setVolume(vol, vol);
                    }
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    // The ringtone loops, so it stops only when stopAlarmRing releases the player
                    // in onDestroy.
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopAlarmRing() {
        if (null != mMediaPlayer) {
            try {
            // release stops playback and frees the player; this is the only place the player is
            // let go.
            mMediaPlayer.release();
            }catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        if (null != this.mWakeLock) {
            this.mWakeLock.release();
        }
        if (null != this.mKeyguardLock) {
            this.mKeyguardLock.reenableKeyguard();
        }
        mHandler.removeCallbacks(this.m_TimeOutRunnable);
        if (null != this.mDialog) {
            this.mDialog.dismiss();
        }
        this.stopAlarmRing();
        super.onDestroy();
    }
}
