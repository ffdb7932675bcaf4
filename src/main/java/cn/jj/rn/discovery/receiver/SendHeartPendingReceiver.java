/*
 * Keeps a heartbeat going with one-shot alarms. When the "send_heartbeat" broadcast arrives,
 * onReceive arms the next alarm through setAlarmTime, then calls the kernel's Heartbeat and
 * SyncLastMessageStamp on the receiving thread. The period is read from the static HEAT_TIME each
 * time an alarm is armed, so a changed value takes effect from the next alarm.
 */
package cn.jj.rn.discovery.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.kernel.MainInterface;
import cn.jj.rn.kernel.MessageInterface;

public class SendHeartPendingReceiver extends BroadcastReceiver {
	
	public final static String TAG = "SendHeartPendingReceiver";
	
	//定时心跳广播
	public final static String ACTION_SEND_HEADER = "send_heartbeat";
	
	//缺省心跳时间间隔 30秒
	public static int HEAT_TIME = 30 * 1000;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, "-----send heart-----");
		if(intent.getAction().equals(ACTION_SEND_HEADER)) {
			// Re-arming comes before the kernel calls, so an exception thrown by them does not end
			// the chain of alarms.
			setAlarmTime(context);
			new MainInterface().Heartbeat();
			new MessageInterface().SyncLastMessageStamp();
		}
	}
	
	/**
	 * 设置下一次心跳的闹钟
	 */
	public static void setAlarmTime(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_SEND_HEADER);
        // Request code 0 and an intent holding only the action produce an equal PendingIntent on
        // every call, so AlarmManager replaces any alarm still pending instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(Build.VERSION.SDK_INT < 19) {
            am.set(AlarmManager.RTC_WAKEUP, HEAT_TIME + System.currentTimeMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, HEAT_TIME + System.currentTimeMillis(), pendingIntent);
        }
    }
}
