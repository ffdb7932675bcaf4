/*
 * Wraps an AnalyticsFacade held in a static field so that analytics calls can be made from
 * anywhere through static methods. init creates the facade once, and only when the network is
 * available; later calls can only change the channel. Most other methods check that the facade
 * exists, and otherwise they log an error and do nothing or return null. onResume and onPause fall
 * back to UmengManager page tracking when the facade is missing but UmengManager.enabled is true.
 */
package cn.jj.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.core.UmengManager;
import cn.jj.analytics.facade.AnalyticsFacade;
import cn.jj.analytics.util.NetworkUtils;

import java.util.Map;

public class JJAnalyticsSDK {
	/**
	 * Null until a successful init, and non-null from then on, since nothing here clears it.
	 */
	public static AnalyticsFacade manager;

	/**
	 * Returns false only when the network check fails, which leaves the facade as it was. The
	 * first successful call builds the facade from appId and channel. On later calls appId is
	 * ignored and only a usable channel is applied.
	 */
	public static synchronized boolean init(Context context, int appId,
			String channel) {
		boolean ret = true;

		// With no network, a first init leaves manager null, so each tracking call keeps logging
		// errors until init is retried with connectivity.
		if (false == NetworkUtils.isNetworkAvailable(context)) {
			Log.e("JA.JJAnalyticsSDK", "init faield, no connect network!");
			ret = false;
		} else {
			if (manager == null) {
				Log.i("JA.JJAnalyticsSDK",
						"init first, sharedInstance channel:"
								+ ((channel == null) ? " is null" : channel));
				manager = AnalyticsFacade.getInstance(context, appId, channel);
			} else {
				Log.i("JA.JJAnalyticsSDK", "init again");

				// A repeat init changes the channel only when it is non-empty and not
				// "JJGameSDK_Analysis_Channel". For example, init(ctx, 1, "store") after a first
				// init calls setChannel("store"), while null, "" or that name only log which case
				// failed.
				if ((false == TextUtils.isEmpty(channel))
						&& (true != channel.equals("JJGameSDK_Analysis_Channel"))) {
					Log.i("JA.JJAnalyticsSDK", "init again, set channel:"
							+ channel);

					setChannel(channel);
				} else {
					if (channel == null) {
						Log.e("JA.JJAnalyticsSDK",
								"init again, invalid channel is null");
					} else if (true == channel.isEmpty()) {
						Log.e("JA.JJAnalyticsSDK",
								"init again, invalid channel is empty");
					} else {
						Log.e("JA.JJAnalyticsSDK", "init again, invalid channel:"
								+ channel);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Synchronized with init on the class lock, and runs whether or not init has been called.
	 */
	public static synchronized void enableUMeng(Context context,
			String application_key, String channel) {
		UmengManager.enable(context, application_key, channel);
	}

	/**
	 * The facade takes precedence. UmengManager page tracking is used only when there is no facade
	 * and UmengManager.enabled is true; otherwise the call is only logged.
	 */
	public static void onResume(Context context) {
		if (null != manager) {
			manager.trackResume(context);
		} else {
			if (UmengManager.enabled) {
				UmengManager.onPageStart(context);
			} else {
				Log.e("JA.JJAnalyticsSDK",
						"onResume faield, init function is not called before!!!");
			}
		}
	}

	/**
	 * Mirrors onResume: the facade pause comes first, with UmengManager page end as the fallback.
	 */
	public static void onPause(Context context) {
		if (null != manager) {
			manager.trackPause(context);
		} else {
			if (UmengManager.enabled) {
				UmengManager.onPageEnd(context);
			} else {
				Log.e("JA.JJAnalyticsSDK",
						"onPause faield, init function is not called before!!!");
			}
		}
	}

	/**
	 * This overload always passes false as trackEvent's third argument.
	 */
	public static void event(Context context, String txtMathineName) {
		if (null != manager) {
			manager.trackEvent(context, txtMathineName, false);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"event faield, init function is not called before!!!");
		}
	}

	public static void event(Context context, String pEventId,
			String pEventValue) {
		if (null != manager) {
			manager.trackValueEvent(context, pEventId, pEventValue);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"event faield, init function is not called before!!!");
		}
	}

	public static void event(Context context, String pEventId,
			Map<String, String> pParam) {
		if (null != manager) {
			manager.trackMapEvent(context, pEventId, pParam);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"event faield, init function is not called before!!!");
		}
	}

	/**
	 * Returns the facade's session id as the device id, or null when init has not created the
	 * facade, so callers must handle null.
	 */
	public static String getDeviceId() {
		String ret = null;

		if (manager != null) {
			ret = manager.getSessionId();
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"getDeviceId faield, init function is not called before!!!");
		}

		return ret;
	}

	/**
	 * 统计游戏进入页
	 */
	public static void enterGamePage(int gid) {
		if (manager != null) {
			manager.trackEnterGamePage(gid);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"enterGamePage faield, init function is not called before!!!");
		}
	}

	/**
	 * 统计登录界面进入页
	 */
	public static void enterLoginPage() {
		if (manager != null) {
			manager.trackEnterLoginPage();
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"enterLoginPage faield, init function is not called before!!!");
		}
	}

	/**
	 * 用户登入
	 */
	public static void userLogin(String session) {
		if (manager != null) {
			manager.login(session);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"userLogin faield, init function is not called before!!!");
		}

	}

	/**
	 * 用户登出
	 */
	public static void userLogout() {
		if (manager != null) {
			manager.logout();
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"userLogout faield, init function is not called before!!!");
		}
	}

	/**
	 * 统计升级过程结束
	 */
	public static void onUpgradeEnd(int old_version, int new_version) {
		if (manager != null) {
			manager.trackUpgrade(old_version, new_version);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"onUpgradeEnd faield, init function is not called before!!!");
		}
	}

	/**
	 * 统计升级过程开始
	 */
	public static void onUpgradeStart() {
		if (manager != null) {
			manager.trackUpgradeDone();
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"onUpgradeStart faield, init function is not called before!!!");
		}
	}

	/**
	 * 设置是否打印log
	 */
	public static void setLogEnabled(boolean is_print_log) {
		if (manager != null) {
			manager.setReporting(is_print_log);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"setLogEnabled faield, init function is not called before!!!");
		}
	}

	/**
	 * 设置统计数据的发送时间间隔
	 */
	public static void setSendDataInterval(int ms) {
		// Integer division truncates: 300000 ms gives 5, 90000 ms gives 1, and anything under
		// 60000 ms gives 0.
		if (manager != null) {
			// The upload interval is kept in minutes.
			manager.setLogLevel(ms / 60 / 1000);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"setSendDataInterval faield, init function is not called before!!!");
		}
	}

	/**
	 * 配置日志文件缓冲区
	 */
	public static void setWriteLogCacheToFile(int size, int interval) {
		// Size and interval go to configure unchanged, with no range check here.
		if (manager != null) {
			manager.configure(size, interval);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"setWriteLogCacheToFile faield, init function is not called before!!!");
		}
	}

	/**
	 * 配置日志发送方式
	 */
	public static void setSendDataOnlyWifi(boolean wifi) {
		if (manager != null) {
			manager.setUploadEnabled(wifi);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"setSendDataOnlyWifi faield, init function is not called before!!!");
		}

	}

	/**
	 * 设置渠道
	 */
	public static void setChannel(String channel) {
		// init also uses this path on a repeat call, so a channel set here can be overwritten by a
		// later init that has a usable channel.
		if (manager != null) {
			manager.setChannel(channel);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"setChannel faield, init function is not called before!!!");
		}
	}

	/**
	 * 切换为测试模式
	 */
	public static void openTestMode() {
		if (manager != null) {
			manager.reset();
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"openTestMode faield, init function is not called before!!!");
		}

	}

	/**
	 * 带事件属性，并立即上传
	 */
	public static void eventRealtimeUpload(Context context, String txtMathineName,
			Map<String, String> pParam) {
		// Takes the same map form as the map overload of event, but routes it to
		// trackMapEventImmediate.
		if (manager != null) {
			manager.trackMapEventImmediate(context, txtMathineName, pParam);
		} else {
			Log.e("JA.JJAnalyticsSDK",
					"event faield, init function is not called before!!!");
		}
	}

}
