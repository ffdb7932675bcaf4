/*
 * Tracks how long a minor may stay online and warns the app before that time runs out.
 * setMinorLoginConfig sets the switches and tip timings, and applyOnlineTimeConfig reads a server
 * time report, adds "rest_online_time" and "rest_online_time_type" to it and may start a timer.
 * Two Timer threads drive the work: one counts down to the online limit through tip points, and
 * one fires a single reminder after a trial period. Their results reach the main thread through
 * the Handler, which sends router responses 161 or 162. The object is a shared singleton, and its
 * timer state is guarded by the instance lock.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.os.Handler;

import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import jj.sdk.core.manager.JJCoreManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MinorOnlineRegulateUtils {

	/**
	 * Created lazily by getInstance and never cleared.
	 */
	public static MinorOnlineRegulateUtils singleton = null;

	public static final String TAG = "MinorOnlineRegulateUtils";

	/**
	 * Used for the main looper and for JJCoreManager lookups.
	 */
	public Context context = null;
	public Handler handler = null;

	public boolean controlMinorLogin = false;
	/**
	 * Both tip settings are in minutes, and startCountdown turns them into seconds.
	 */
	public int startTipTime = 10;
	public int tipIntervalTime = 5;
	public boolean guideTrialSetRealId = false;

	/**
	 * Seconds left reported to the UI, and reset to 0 when the countdown stops.
	 */
	public int restTime = 0;
	/**
	 * The reason for the limit: 1 when the rest-hour window is nearer, and 2 when the daily
	 * allowance is the limit.
	 */
	public int restTimeType = 1;
	/**
	 * Seconds before the end at which the next tip fires; it moves down by one tip interval each
	 * tick.
	 */
	public int tipTime = 0;
	public Timer minorOnlineTimer = null;
	public int trialRealIdTime = 0;
	public Timer trialRealIdTimer = null;
	public static final String REST_ONLINE_TIME_KEY = "rest_online_time";
	public static final String REST_ONLINE_TIME_TYPE_KEY = "rest_online_time_type";

	public MinorOnlineRegulateUtils(Context context) {
		this.context = context;
		// Bound to the main looper, so every notifyRestTimeToUI callback runs on the UI thread.
		this.handler = new Handler(this.context.getMainLooper());
	}

	/**
	 * The check is not synchronized, and the context from the first call is kept while later
	 * contexts are ignored.
	 */
	public static MinorOnlineRegulateUtils getInstance(Context context) {
		if (singleton == null) {
			singleton = new MinorOnlineRegulateUtils(context);
		}
		return singleton;
	}

	public void setMinorLoginConfig(String config) {
		if (StringUtils.isEmptyString(config)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(config);
			// If a key is missing, the current value stays, so a partial config only changes the
			// keys it holds.
			if (json.has("aa_popup_when_exceed_time")) {
				this.controlMinorLogin = json.optBoolean("aa_popup_when_exceed_time", false);
			}
			// The tip timings are read only while the control is on, and the defaults apply when
			// the keys are missing.
			if (this.controlMinorLogin) {
				this.startTipTime = json.optInt("aa_et_start_tip_to_end", 10);
				this.tipIntervalTime = json.optInt("aa_et_tip_interval", 5);
			}
			if (json.has("aa_guide_setrealid_trial")) {
				this.guideTrialSetRealId = json.optBoolean("aa_guide_setrealid_trial", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.logI(TAG, "setMinorLoginConfig result isGuideTrialSetRealID:" + this.guideTrialSetRealId + ", isControlMinorLogin:" + this.controlMinorLogin + ", startTipTime:" + this.startTipTime + ", intervalTipeTime:"
				+ this.tipIntervalTime);
	}

	/**
	 * Returns the input unchanged when it is empty or cannot be parsed. Otherwise it returns the
	 * JSON with the two rest keys added, and may also start a timer as a side effect.
	 */
	public String applyOnlineTimeConfig(String config) {
		if (StringUtils.isEmptyString(config)) {
			return config;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(config);

			int govv = json.optInt("govv", 3);
			// govv defaults to 3, so a report without it takes the trial path. That path starts
			// the one-shot reminder for the remaining trial seconds, and only when guidance is
			// enabled and trial_status is 1.
			if (2 == govv || 3 == govv) {
				int trialStatus = json.optInt("trial_status", 0);
				if (this.guideTrialSetRealId && 1 == trialStatus) {
					int onlineTime = json.optInt("online_time");
					int trialAllowTime = json.optInt("trial_allow_time");
					if (trialAllowTime > onlineTime) {
						this.trialRealIdTime = trialAllowTime - onlineTime;
						startTrialRealIDTimer();
					}
				}
			} else {
				// 是否未成年人
				int isNonage = json.optInt("is_nonage", 0);
				// The online-time limits are applied only when is_nonage is 0.
				if (isNonage == 0) {
					// 系统当前时间
					long sysTime = json.optLong("sys_time", 0);
					// 开始宵禁时间
					int beginHour = json.optInt("btime_hour", 22);
					// 结束宵禁时间
					int endHour = json.optInt("etime_hour", 8);

					// 设置系统时间
					Calendar sysCal = Calendar.getInstance();
					// sys_time is in seconds, so it is scaled to milliseconds for Calendar.
					sysCal.setTimeInMillis(sysTime * 1000);

					// 判断是否在宵禁时间内
					int hour = sysCal.get(Calendar.HOUR_OF_DAY);
					// Inside the rest-hour window no time is left, and type 1 marks the window as
					// the cause.
					if (isRestHour(hour, beginHour, endHour)) {
						json.put(REST_ONLINE_TIME_KEY, 0);
						json.put(REST_ONLINE_TIME_TYPE_KEY, 1);
					} else {
						// 在线时间
						int onlineTime = json.optInt("online_time");

						// 允许游戏时间
						int allowTime = json.optInt("allow_time");

						// 剩余游戏时间
						int restOnlineTime = allowTime - onlineTime;

						// Here the server allowance is compared with the seconds until the next
						// rest hour, and the smaller one wins.
						if (restOnlineTime > 0) {
							// 下次刷新未成年人在线时间事件
							int time2RestHour = 0;
							int type = 2;
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(sysTime * 1000);
							// If the rest hour has already passed today, hour beginHour+24 rolls
							// the lenient Calendar to tomorrow. For example, at 20:30 with
							// beginHour 22 the gap is 5400 s, and an allowance of 7200 s left
							// becomes 5400 with type 1.
							if (beginHour > hour) {
								cal.set(Calendar.HOUR_OF_DAY, beginHour);
							} else {
								cal.set(Calendar.HOUR_OF_DAY, beginHour + 24);
							}
							cal.set(Calendar.MINUTE, 0);
							cal.set(Calendar.SECOND, 0);
							long sysBeginHourTime = cal.getTimeInMillis();
							time2RestHour = (int) (sysBeginHourTime / 1000 - sysTime);

							if (time2RestHour < restOnlineTime) {
								restOnlineTime = time2RestHour;
								type = 1;
							}
							json.put(REST_ONLINE_TIME_KEY, restOnlineTime);
							json.put(REST_ONLINE_TIME_TYPE_KEY, type);
							// The countdown is started only when controlMinorLogin is on, but the
							// JSON gets the keys anyway.
							startCountdown(restOnlineTime, type);
						} else {
							json.put(REST_ONLINE_TIME_KEY, 0);
							json.put(REST_ONLINE_TIME_TYPE_KEY, 2);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// json is null only when parsing failed. If a later put fails, the partly updated JSON is
		// still returned.
		if (json == null)
			return config;
		return json.toString();
	}

	/**
	 * When begin > end the window wraps midnight: with 22 and 8, hour 23 and hour 3 are rest hours
	 * and 10 is not. When begin < end, the window is begin ≤ hour < end, and equal bounds mean no
	 * rest hours.
	 */
	private boolean isRestHour(int hour, int begin, int end) {
		boolean isRestHour = false;

		if (begin > end) {
			if (hour < begin && hour >= end) {
				isRestHour = false;
			} else {
				isRestHour = true;
			}
		} else if (begin < end) {
			if (hour < begin || hour >= end) {
				isRestHour = false;
			} else {
				isRestHour = true;
			}
		} else {
			isRestHour = false;
		}

		return isRestHour;
	}

	/**
	 * A running countdown is replaced, so calling this again restarts the countdown from the new
	 * remaining time.
	 */
	private synchronized void startCountdown(int time, int type) {
		if (!this.controlMinorLogin) {
			return;
		}

		LogUtils.logI(TAG, "startMinorOnlineTimer");

		if (this.minorOnlineTimer != null) {
			this.minorOnlineTimer.cancel();
			this.minorOnlineTimer = null;
		}

		this.restTime = time;
		this.restTimeType = type;

		// 提示时间
		this.tipTime = this.startTipTime * 60;
		// 间隔时间
		int intervalTipTime = this.tipIntervalTime * 60;

		// 计算下一次触发的间隔时间
		while (this.tipTime > 0 && this.restTime < this.tipTime) {
			// This finds the first tip point below the remaining time. With tips at 10 and 5
			// minutes and 500 s left, tipTime goes from 600 to 300, so the first tick comes after
			// 200 s.
			LogUtils.logI(TAG, "startCountdown while init mTipTime:" + this.tipTime + ", mRestTime:" + this.restTime);
			this.tipTime -= intervalTipTime;
		}

		int interval = this.restTime - this.tipTime;
		scheduleMinorOnlineTimer(interval);
	}

	/**
	 * Reuses the current Timer if there is one. interval is in seconds.
	 */
	private synchronized void scheduleMinorOnlineTimer(int interval) {
		if (this.minorOnlineTimer == null) {
			this.minorOnlineTimer = new Timer("minorOnlineRegulate");
		}
		final Timer timer = this.minorOnlineTimer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				synchronized (MinorOnlineRegulateUtils.this) {
					// A task that runs after this Timer was stopped or replaced finds a different
					// field and does nothing.
					if (minorOnlineTimer != timer) {
						return;
					}
					startMinorOnlineTimerTick();
				}
			}
		}, interval * 1000);
	}

	/**
	 * In the 500 s example, the first tick sets restTime to 300 and schedules another after 300 s.
	 * The next tick finds tipTime at 0, so it sets restTime to 0 and the UI step ends the
	 * countdown.
	 */
	private synchronized void startMinorOnlineTimerTick() {
		// 到时间触发事件
		if (this.tipTime <= 0) {
			this.restTime = 0;
		} else {
			// 向前移动时间
			this.restTime = this.tipTime;

			// 间隔时间
			int intervalTipTime = this.tipIntervalTime * 60;
			this.tipTime -= intervalTipTime;
			scheduleMinorOnlineTimer(intervalTipTime);
		}

		notifyRestTimeToUI(2);
	}

	/**
	 * Does nothing while the control is off. When it runs, it resets the type to 1.
	 */
	private synchronized void stopMinorOnlineTimer() {
		if (!this.controlMinorLogin) {
			return;
		}

		LogUtils.logI(TAG, "stopMinorOnlineTimer");

		if (minorOnlineTimer != null) {
			minorOnlineTimer.cancel();
			minorOnlineTimer = null;
			this.tipTime = 0;
		}
		this.restTime = 0;
		this.restTimeType = 1;
	}

	private void notifyRestTimeToUI(final int type) {
		// The one-second delay means restTime and restTimeType are read when the Runnable runs,
		// not when it is posted.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 2:// MinorOnlineTime
					LogUtils.logI(TAG, "notifyRestTimeToUI MinorOnlineTimeTip");
					if (0 == restTime) {
						LogUtils.logI(TAG, "notifyRestTimeToUI 0 == mRestTime uploadOnlineTimeOutEvt");

						// 上报未成年人超过在线时间事件
						JJCoreManager.getInstance(context).reportKick(restTimeType, 0);
					}
					JJRouter.dispatchResponse(161, 0, JSONUtils.createJSONString(new StringPair(REST_ONLINE_TIME_KEY, String.valueOf(restTime)), new StringPair(REST_ONLINE_TIME_TYPE_KEY,
							String.valueOf(restTimeType))));
					if (0 == restTime) {
						LogUtils.logI(TAG, "notifyRestTimeToUI 0 == mRestTime stopCountdownTimer");
						// The timer is stopped only after the response is sent, because stopping
						// resets restTime and restTimeType.
						stopMinorOnlineTimer();
					}
					break;
				case 1:// GuideTrialSetRealIDTip
					LogUtils.logI(TAG, "notifyRestTimeToUI GuideTrialSetRealIDTip");
					JJRouter.dispatchResponse(162, 0, "");
					break;
				default:
					LogUtils.logI(TAG, "notifyRestTimeToUI type:" + type);
					break;
				}

			}
		}, 1000);
	}

	/**
	 * Event 1 stops only the trial reminder, event 2 stops both timers, and any other value is
	 * ignored.
	 */
	public void handleTimerEvent(int event) {
		switch (event) {
		case 1:
			stopTrialRealIdTimerIfEnabled();
			break;
		case 2:
			stopAllTimers();
			break;
		default:
			break;
		}

	}

	private void stopAllTimers() {
		stopTrialRealIdTimerIfEnabled();

		stopOnlineTimerIfEnabled();

	}

	private void stopOnlineTimerIfEnabled() {
		if (this.controlMinorLogin && minorOnlineTimer != null) {
			stopMinorOnlineTimer();
		}
	}

	private void stopTrialRealIdTimerIfEnabled() {
		// Each stop is skipped when its feature flag is off, even if a timer exists.
		if (this.guideTrialSetRealId && trialRealIdTimer != null) {
			stopTrialRealIdTimer();
		}
	}

	private synchronized void startTrialRealIDTimer() {
		if (trialRealIdTimer == null) {
			trialRealIdTimer = new Timer("GuideTrialSetRealIDTimer");
		}

		LogUtils.logI(TAG, "startTrialRealIDTimer");

		// A one-shot task: it notifies the UI with type 1, then clears the timer and
		// trialRealIdTime.
		trialRealIdTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				notifyRestTimeToUI(1);
				stopTrialRealIdTimer();
			}
		}, this.trialRealIdTime * 1000);
	}

	private synchronized void stopTrialRealIdTimer() {
		if (this.trialRealIdTimer != null) {
			LogUtils.logI(TAG, "stopTrialRealIDTimer");
			this.trialRealIdTimer.cancel();
			this.trialRealIdTimer = null;
			this.trialRealIdTime = 0;
		}
	}

	/**
	 * Reads LoginType from the current user's login info JSON, and falls back to 0.
	 */
	private int getLoginType() {
		String loginInfo = JJCoreManager.getInstance(this.context).getCurrentUserLoginInfo();
		return JSONUtils.getInt(loginInfo, "LoginType", 0);
	}
}
