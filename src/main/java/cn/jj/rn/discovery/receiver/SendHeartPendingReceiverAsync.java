/*
 * Does the same alarm-driven heartbeat as SendHeartPendingReceiver, but runs the kernel's
 * Heartbeat and SyncLastMessageStamp on a single background thread owned by the receiver instance.
 * onReceive re-arms the next alarm on the calling thread first, then queues the kernel calls.
 * HEAT_TIME here is a separate static field from the other receiver's, and
 * RNCommonModule.startSendHeatAsync writes it.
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在单独线程中发送定时心跳包
 */
public class SendHeartPendingReceiverAsync extends BroadcastReceiver {
	
	public final static String TAG = "SendHeartPendingReceiverAsync";
	
	//定时心跳广播
	public final static String ACTION_SEND_HEADER = "send_heartbeat";
	
	//缺省心跳时间间隔 30秒
	public static int HEAT_TIME = 30 * 1000;

	/**
	 * One worker thread per receiver instance runs queued heartbeats one after another, in arrival
	 * order, so two heartbeats from the same instance never overlap.
	 */
	public ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, "-----send heart Asyn-----");
		if(intent.getAction().equals(ACTION_SEND_HEADER)) {
             // Arming happens before the task is queued, so a slow or failing heartbeat does not
             // delay or stop the next alarm.
             setAlarmTime(context);
             singleThreadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "-----send heart Asyn run-----");
					new MainInterface().Heartbeat();
					new MessageInterface().SyncLastMessageStamp();
				}
			});
		}
	}
	
	/**
	 * 设置下一次心跳的闹钟
	 */
	public static void setAlarmTime(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_SEND_HEADER);
        // This intent is equal to the one SendHeartPendingReceiver builds, with the same action
        // and request code 0, so arming here replaces an alarm armed by that class, and the
        // reverse.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); //PendingIntent表示一种处于暂挂动作的intent
        if(Build.VERSION.SDK_INT < 19) { //android 版本低于 Android 4.4
            am.set(AlarmManager.RTC_WAKEUP, HEAT_TIME + System.currentTimeMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) { //android 版本高于或等于 Android 4.4
            am.setExact(AlarmManager.RTC_WAKEUP, HEAT_TIME + System.currentTimeMillis(), pendingIntent);
        }
    }
	
	/**
	 * After the executor is shut down, the field is set to null; the null check makes any later
	 * call do nothing.
	 */
	public void shutDownExecutor() {
		if(singleThreadExecutor != null) {
			singleThreadExecutor.shutdown();
			singleThreadExecutor = null;
		}
	}
	
}
