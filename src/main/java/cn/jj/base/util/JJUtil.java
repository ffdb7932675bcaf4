/*
 * Static helpers that link the Lua script layer, the GL render thread and the Android main thread.
 * Lua passes an integer callback id, and results go back either as message 5 to the stored
 * JJActivityHandler (RefreshByGL) or as a runnable queued on the GL surface view that calls the
 * Lua function. runOnMainThread and runOnGLThread drop work without error when CommonUtil has no
 * activity or no GL surface view exists, so those must be in place first. Other helpers read
 * manifest metadata and shared preferences for orientation and dev mode, test promoter ids, and
 * forward calls to Modularization module interfaces.
 */
package cn.jj.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.jj.base.JJActivity;
import cn.jj.base.JJActivityHandler;
import cn.jj.base.JJLuaJavaBridge;
import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.ClipboardUtils;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.JJScheduleManager;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.jlicht.JLUtil;
import cn.jj.module_base.Modularization;

import java.io.File;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public class JJUtil {
	public static final String TAG = "JJUtil";
	/**
	 * Starts with zero permits and fair ordering. callGLCallback does not use it; each waiting call
	 * takes the one permit that its own GL runnable releases on a semaphore of its own.
	 */
	public static Semaphore m_Semaphore = new Semaphore(0, true);

	/**
	 * setRotationAnimation uses this without a null check, so setJJActivity must have run before
	 * it.
	 */
	public static JJActivity m_activity = null;
	/**
	 * sendMsgToMain drops every message while this is null.
	 */
	public static JJActivityHandler sHandler = null;
	/**
	 * Epoch milliseconds as a string, "0" until recordCreateTime runs; reported by
	 * getStartPerformanceTimestamp.
	 */
	public static String sActivityCreateTime = "0";

	public static boolean s2dxPause = false;
	public static boolean isDevMode = false;

	/**
	 * Private preferences file and keys for the screen orientation; the second key marks that the
	 * first has been set.
	 */
	public static final String XML_CONFIG_SCREEN_ORIENTATION = "screenConfig";
	public static final String XML_KEY_IS_LANDSCAPE = "isLandscape";
	public static final String XML_KEY_HAVE_INIT_ORIENTATION = "initScreenConfig";

	public native static int getCurAppRunBit();

	public static JJActivity getJJActivity() {
		return m_activity;
	}

	public static void setJJActivity(JJActivity activity) {
		m_activity = activity;
	}

	public static JJActivityHandler getHandler() {
		return sHandler;
	}

	public static void setHandler(JJActivityHandler handler) {
		sHandler = handler;
	}

	/**
	 * The message's what is msgId; the bundle is attached only when given.
	 */
	public static void sendMsgToMain(int msgId, Bundle bundle) {
		if (sHandler != null) {
			Message msg = sHandler.obtainMessage(msgId);
			if (bundle != null) {
				msg.setData(bundle);
			}
			sHandler.sendMessage(msg);
		}
	}

	@SuppressWarnings("unused")
	public static void ReleaseLuarFunction(final int callback) {

		Runnable rb = new Runnable() {
			public void run() {

				Runnable task_rb = new Runnable() {
					@Override
					public void run() {

						// 释放LUA回调
						if (callback != 0)
							JJLuaJavaBridge.releaseLuaFunction(callback);
					}
				};

				JJUtil.runOnGLThread(task_rb);

			}
		};

		JJUtil.runOnMainThread(rb);
	}

	@SuppressWarnings("unused")
	public static void RefreshByGL(int callback, String data) {
		Bundle bundle = new Bundle();
		bundle.putInt("callback", callback);
		bundle.putString("jsondata", data);
		sendMsgToMain(5, bundle);
	}

	/**
	 * With wait true the caller blocks on a semaphore created for this call, until the GL thread
	 * has run the Lua function and released it. Because only the queued runnable releases it, wait
	 * must not be true on the GL thread itself or when no GL surface view exists.
	 */
	public static void callGLCallback(final int cb, final String json,
			final boolean wait) {
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "callGLCallback cb = " + cb + ", json = " + json
					+ ", wait = " + wait);
		}
		final Semaphore done = new Semaphore(0);
		Runnable rb = new Runnable() {
			@Override
			public void run() {
				if (cb != 0) {
					JJLuaJavaBridge.callLuaFunctionWithString(cb, json);
				}
				if (wait) {
					done.release();
				}
			}
		};
		runOnGLThread(rb);
		if (wait) {
			// If the wait is interrupted, the trace is printed and the call returns before the Lua
			// function may have run.
			try {
				done.acquire();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Activity.runOnUiThread runs the task at once when already on the UI thread, otherwise it
	 * posts it.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (CommonUtil.getActivity() == null) {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "runOnMainThread, Activity is null, return");
			}
			return;
		}
		CommonUtil.getActivity().runOnUiThread(runnable);
	}

	/**
	 * Unlike callGLCallback, this also calls id 0 and never waits.
	 */
	public static void runOnGlCallback(final int callback, final String jsnStr) {
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "runOnGlCallback IN, callback = " + callback
					+ ", jsnStr = " + jsnStr);
		}
		Runnable rb = new Runnable() {
			public void run() {
				JJLuaJavaBridge.callLuaFunctionWithString(callback, jsnStr);
			}
		};
		runOnGLThread(rb);
	}

	public static void runOnGLThread(Runnable runnable) {
		// queueEvent runs the runnable on the GL render thread; with no view the runnable is
		// discarded.
		if (JJActivity.getGLSurfaceView() != null) {
			JJActivity.getGLSurfaceView().queueEvent(runnable);
		}
	}

	public static void recordCreateTime() {
		sActivityCreateTime = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Returns JSON with createTime and the renderer's initTime, or "" if building it throws.
	 */
	public static String getStartPerformanceTimestamp() {
		String resultStr = "";

		try {
			JSONObject obj = new JSONObject();
			obj.put("createTime", sActivityCreateTime);
			obj.put("initTime", JLUtil.getRendererInitTime());

			resultStr = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultStr;
	}

	@SuppressWarnings("unused")
	public static void exitApp() {
		if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "JJUtil exitApp.");
		}
		// The feedback module's float-view check runs before System.exit, because nothing after
		// exit runs.
		Modularization.getModuleInterfaceFeedback().checkFloatViewService();
		System.exit(0);
	}

	/**
	 * 退出应用
	 */
	@SuppressWarnings("unused")
	public static void exitApp(final boolean activityFinish) {
		if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "JJUtil exitApp. state = " + activityFinish);
		}
		Modularization.getModuleInterfaceFeedback().checkFloatViewService();
		// When asked, the activity is finished before the process exits.
		if (activityFinish) {
			CommonUtil.getActivity().finish();
		}
		System.exit(0);
	}

	/**
	 * 关闭对话框并直接结束第三方activity
	 */
	@SuppressWarnings("unused")
	public static void finishThirdActivity() {
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "finishThirdActivity IN");
		}
		Modularization.getModuleInterfaceThirds().closeDialog();
		Modularization.getModuleInterfaceThirds().directFinish();
	}

	/**
	 * 获取百度地址信息
	 */
	@SuppressWarnings("unused")
	public static void getBaiduLocationInfo(final int cb) {
		if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "getLocationInfo, callback = " + cb);
		}
		try {
			// A denied permission shows a toast and cb is not forwarded, so Lua gets no result. A
			// thrown exception is only logged.
			JJPermissionManager.askPermission(CommonUtil.getActivity(),
					"android.permission.ACCESS_FINE_LOCATION",
					new JJPermissionResponseInterface() {
						@Override
						public void doByPermissionCheck(boolean isGranted) {
							if (isGranted) {
								Modularization.getModuleInterfaceThirds()
										.getLocationInfo(
												CommonUtil.getActivity(), cb);
							} else {
								String appName = AppUtil.getApplicationName();
								Toast.makeText(
										CommonUtil.getActivity(),
										appName
												+ "当前没有\"获取位置信息的\"权限，请检查系统设置中是否已对本应用授权该权限",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (Exception ex) {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "add permission.ACCESS_FINE_LOCATION");
			}
		}

	}

	/**
	 * 获取是否需要网络提示标记
	 */
	@SuppressWarnings("unused")
	public static boolean checkNetWarnState() {
		// True only for a warned promoter whose "show_promoter_warn" preference is true or absent,
		// since the default is true.
		if (checkWarnPromoters()) {
			boolean state = SharedPreferencesUtil.getBoolForKey(
					"show_promoter_warn", true);
			return state;
		}
		return false;
	}

	/**
	 * 渠道在需要显示网络提示列表中
	 */
	@SuppressWarnings("unused")
	public static boolean checkWarnPromoters() {
		// An empty id counts as 0 and matches neither range; a non-numeric id makes parseInt
		// throw. Example: "42010" lies within 42000..42999, so the result is true; "40012" gives
		// false.
		String promoterStr = CommonUtil.getPromoterId();
		int promoter = 0;
		if (!"".equals(promoterStr)) {
			promoter = Integer.parseInt(promoterStr);
		}
		boolean condition1 = promoter >= 40001 && promoter <= 40011;
		boolean condition2 = promoter >= 42000 && promoter <= 42999;

		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "checkWarnPromoters promoter=" + promoter
					+ " condition1=" + condition1 + " condition2=" + condition2);
		}
		if (condition1 || condition2) {
			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	public static void sendSMS(String number, String smsContent) {
		// ACTION_SENDTO with an smsto: URI opens a messaging app with the body prefilled; the
		// message is not sent from here.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("sms_body", smsContent);
		CommonUtil.getActivity().startActivity(sendIntent);
	}

	@SuppressWarnings("unused")
	public static void initContactsData(final int cb) {
		Modularization.getModuleInterfaceUI().initContactsData(cb);
	}

	@SuppressWarnings("unused")
	public static void scan(final int cb) {
		Modularization.getModuleInterfaceThirds().scan(cb);
	}

	@SuppressWarnings("unused")
	public static void quickClean(final int cb) {
		Modularization.getModuleInterfaceThirds().quickClean(cb);
	}

	@SuppressWarnings("unused")
	public static void gotoClean(final String type, final int cb) {
		Modularization.getModuleInterfaceThirds().gotoClean(type, cb);
	}

	@SuppressWarnings("unused")
	public static void getStrFromClipboard(final int cb) {
		String content = ClipboardUtils.getStrFromClipboard();
		try {
			// The clipboard text goes back to Lua as {"copyStr": text} through RefreshByGL.
			JSONObject obj = new JSONObject();
			obj.put("copyStr", content);
			JJUtil.RefreshByGL(cb, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public static void setSecure(boolean secure) {
		if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "setSecure, flag = " + secure);
		}

		// With no GL surface view the flag is not applied.
		if (JJActivity.getGLSurfaceView() != null) {
			JJActivity.getGLSurfaceView().setSecure(secure);
		}
	}

	public static String getVersionName() {
		return "5.13.15";
	}

	public static int getClientVersion() {
		// The digits of getVersionName's "5.13.15" with the dots removed; the two values
		// correspond.
		return 51315;
	}

	public static void closeFbActivity(boolean success) {
		Modularization.getModuleInterfaceFeedback().closeFbActivity(success);
	}

	@SuppressWarnings("unused")
	public static void onReceiveWebFragmentMsg(int what, String obj) {
		// Only the last fragment of the tab module receives the message, and only when it is a web
		// fragment; otherwise the message is dropped.
		Fragment fragment = Modularization.getModuleInterfaceTab()
				.getLastFragment();
		if (Modularization.getModuleInterfaceWeb().isWebFragment(fragment)) {
			Modularization.getModuleInterfaceWeb().onReceiveWebFragmentMsg(
					fragment, what, obj);
		}
	}

	public static void sendMsgToWebFragment(final int what, final String obj) {
		Runnable rb = new Runnable() {
			@Override
			public void run() {
				onReceiveWebFragmentMsg(what, obj);
			}
		};
		// Fragment access is posted to the main thread, so this is safe to call from the GL
		// thread.
		runOnMainThread(rb);
	}

	public static void onReceiveWebDialogMsg(int what, String obj) {
		Modularization.getModuleInterfaceUI().onReceiveWebDialogMsg(what, obj);
	}

	public static void sendMsgToWebDialog(final int what, final String obj) {
		Runnable rb = new Runnable() {
			@Override
			public void run() {
				onReceiveWebDialogMsg(what, obj);
			}
		};
		runOnMainThread(rb);
	}

	public static int scheduler(final String schName, final int cb) {
		// preSchedule registers a result callback that forwards to RefreshByGL. A negative id is
		// returned without scheduling anything.
		int id = JJScheduleManager.getInstance().preSchedule(schName,
				param -> RefreshByGL(cb, param));
		if (id < 0) {
			return id;
		}
		Runnable rb = new Runnable() {
			@Override
			public void run() {
				JJScheduleManager.getInstance()
						.performSchedule(schName, id);
			}
		};
		// performSchedule runs later on the main thread, so the id is returned before the schedule
		// has started.
		runOnMainThread(rb);

		return id;
	}

	public static void registerAppLifeListener(boolean register,
			final int cb) {
		// Passing false does nothing; each true call registers one more listener.
		if (register) {
			CommonCallback callback = result -> RefreshByGL(cb, result);
			JJActivityManager.getInstance().registerLuaListener(callback);
		}
	}

	public static void registerActivityListener(final CommonCallback cb) {
		// Each lifecycle event reaches cb as {"type": event name, "name": local class name}. With
		// a null cb the listener is still registered but reports nothing, and a JSON error skips
		// that one event.
		JJActivityManager.ActivityLifeListener listener = new JJActivityManager.ActivityLifeListener() {

			@Override
			public void onActivityCreated(Activity activity,
					Bundle savedInstanceState) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivityCreated");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivityStarted");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivityResumed");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivityPaused");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivityStopped");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivitySaveInstanceState");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (cb != null) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("type", "onActivityDestroyed");
						obj.put("name", activity.getLocalClassName());
						cb.execute(obj.toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		};

		JJActivityManager.getInstance().registerActivityLifeListener(listener);
	}

	public static void setScreenOrientation(boolean isLandscape) {
		// Writing both keys stops initScreenOrientation from later overwriting this choice from
		// the manifest; apply writes asynchronously.
		SharedPreferences preferences = CommonUtil.getContext()
				.getSharedPreferences(XML_CONFIG_SCREEN_ORIENTATION,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(XML_KEY_IS_LANDSCAPE, isLandscape);
		editor.putBoolean(XML_KEY_HAVE_INIT_ORIENTATION, true);
		editor.apply();
	}

	public static Boolean isOrientationLandscape() {
		return Modularization.getModuleInterfaceBase()
				.isOrientationLandscape();
	}

	/**
	 * Runs its work only while the init flag is unset. The manifest's SCREEN_ORIENTATION metadata
	 * gives landscape only for exactly "landscape"; any other or missing value stores portrait.
	 * Missing metadata or an exception leaves the flag unset, so the next call tries again.
	 */
	public static void initScreenOrientation() {
		if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "initScreenOrientation");
		}

		SharedPreferences preferences = CommonUtil.getContext()
				.getSharedPreferences(XML_CONFIG_SCREEN_ORIENTATION,
						Context.MODE_PRIVATE);
		Boolean haveInit = preferences.getBoolean(XML_KEY_HAVE_INIT_ORIENTATION,
				false);
		if (JJLog.isDebugOn()) {
			JJLog.d(TAG, "initScreenOrientation hadInit = " + haveInit);
		}
		if (haveInit == false) {
			try {
				PackageManager packageManager = CommonUtil.getContext()
						.getPackageManager();
				ApplicationInfo info = packageManager.getApplicationInfo(
						CommonUtil.getContext().getPackageName(),
						PackageManager.GET_META_DATA);
				if (info != null) {
					if (info.metaData != null) {
						String tag = info.metaData.getString("SCREEN_ORIENTATION", "");
						boolean isLandScape = tag.equals("landscape");
						setScreenOrientation(isLandScape);
						if (JJLog.isDebugOn()) {
							JJLog.d(TAG, "initScreenOrientation isLandScape = " + isLandScape);
						}
					} else {
						if (JJLog.isDebugOn()) {
							JJLog.d(TAG, "initScreenOrientation error info.metaData null");
						}
					}
				} else {
					if (JJLog.isDebugOn()) {
						JJLog.d(TAG, "initScreenOrientation error info null");
					}
				}
			} catch (Exception ex) {
				if (JJLog.isDebugOn()) {
					JJLog.d(TAG, "initScreenOrientation error");
				}
				ex.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unused")
	public static boolean isDevMode() {
		return isDevMode;
	}

	public static boolean isTestPromoterId() {
		// Exact string match against these two test ids.
		String[] testPs = {"99999", "999999"};

		boolean bOk = false;
		for (String tp : testPs) {
			if (tp.equals(CommonUtil.getPromoterId())) {
				bOk = true;
				break;
			}
		}

		return bOk;
	}

	public static void initDev() {
		// Dev mode turns on only for a test promoter that also has JJDev.txt at the root of
		// external storage. Any exception leaves isDevMode unchanged.
		try {
			if (isTestPromoterId()) {
				String path = Environment.getExternalStorageDirectory().toString();
				path = path + "/JJDev.txt";
				if (new File(path).exists()) {
					isDevMode = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public static void setRotationAnimation(int animation) {
		m_activity.setRotationAnimation(animation);
	}

	@SuppressWarnings("unused")
	public static void resumeGLView() {
		// The pause flag is cleared only after an existing view has been resumed; with no view it
		// stays set so a later call can resume it.
		if (JLUtil.sGLRenderPause) {
			if (JJActivity.getGLSurfaceView() != null) {
				JJActivity.getGLSurfaceView().onResume();
				JLUtil.sGLRenderPause = false;
			}
		}
	}

	@SuppressWarnings("unused")
	public static String getAppBit() {
		// Returns the APP_BIT manifest metadata, or "" when the metadata is missing or reading it
		// throws.
		String appBit = "";

		Context context = CommonUtil.getContext();
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo info = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				appBit = info.metaData.getString("APP_BIT", "");
				if (JJLog.isDebugOn()) {
					JJLog.i(TAG, "getAppBit projectName = " + appBit);
				}
			} else {
				if (JJLog.isDebugOn()) {
					JJLog.d(TAG, "getAppBit error info null");
				}
			}
		} catch (Exception ex) {
			if (JJLog.isDebugOn()) {
				JJLog.d(TAG, "getAppBit error");
			}
			ex.printStackTrace();
		}

		return appBit;
	}

}
