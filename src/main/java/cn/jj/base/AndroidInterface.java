/*
 * Exposes a flat set of static entry points, several named for Lua callbacks, and nearly every one
 * forwards its arguments to a utility class such as DeviceUtil, SystemUtil, AppUtil or UIUtil, or
 * to a module interface that Modularization hands back on each call. Asynchronous results come
 * back by passing an integer callback id together with the result data to JJUtil.RefreshByGL, or
 * to JJUtil.runOnGlCallback for sensor data. Calls that touch views, activities or listeners are
 * wrapped in JJUtil.runOnMainThread, while plain queries run on the caller's thread. Where an
 * activity is needed, a method takes one from JJActivityManager, the top web activity or JJUtil,
 * and several fall back to CommonUtil.getActivity(). The class holds no state of its own beyond
 * two constants; the register* setters pass their values on to CrashHandler fields and to
 * JJApplication.
 */
package cn.jj.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RequiresApi;

import cn.jj.R;
import cn.jj.base.log.CrashHandler;
import cn.jj.base.util.JJLianYunUtil;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.UIUtil;
import cn.jj.biz.alarm.MatchAlarmReceiver;
import cn.jj.common.base.CommonCallback;
import cn.jj.common.biometric.JJBiometricPrompt;
import cn.jj.common.calendar.CalendarReminderUtils;
import cn.jj.common.log.JJLog;
import cn.jj.common.notification.JJNotificationManager;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.service.JJAccessibilityService;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.ClipboardUtils;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ContactUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.FileUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.JJEventManager;
import cn.jj.common.utils.JJSensorMannager;
import cn.jj.common.utils.JJSmsManager;
import cn.jj.common.utils.JigsawUtil;
import cn.jj.common.utils.KeyboardUtil;
import cn.jj.common.utils.MediaUtil;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.common.utils.ScreenShotUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.StringSize;
import cn.jj.common.utils.SystemUtil;
import cn.jj.common.utils.ZipUtils;
import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLUtil;
import cn.jj.jlicht.widget.editview.JJEditViewManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.router.RouterManager;
import cn.jj.plugin.ApkplugController;
import cn.jj.plugin.PluginManager;
import cn.jj.plugin.PluginManagerEx;

import com.jj.mps.JJMpsSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no instance is ever used, so every call is a direct pass-through
 * whose behaviour depends only on the classes it delegates to.
 */
public class AndroidInterface {

    /**
     * Default used by getReferrer only when its argument is null; any non-null argument is parsed
     * as the provider URI instead, so this value is just a fallback.
     */
    public static final String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * Carries a trailing space, so entries logged with TAG use a different tag from the many calls
     * in this class that pass the literal "AndroidInterface"; a log filter has to match both.
     */
    public static final String TAG = "AndroidInterface ";

    // app
    public static void setLuaMainLoopCB(int nCB) {
        // Only the integer id is passed on to JJApplication; nothing here checks it.
        JJApplication.setLuaMainLoopCB(nCB);
    }

    public static void registerLuaLogReport(int nCB) {
        // Writes straight into a public static field of CrashHandler, so each call replaces the
        // value set by the one before.
        CrashHandler.m_LuaLogReportFunc = nCB;
    }

    public static void registerLuaLogReportPackageId(int nCB) {
        // The int named nCB is stored as CrashHandler.m_nGameId, not in a callback field, despite
        // the parameter name.
        CrashHandler.m_nGameId = nCB;
    }

    public static void registerLuaLogReportNickname(String nCB) {
        // The string goes into CrashHandler.m_strNickname and, like the two setters above,
        // replaces any earlier value.
        CrashHandler.m_strNickname = nCB;
    }

    // 设备信息
    public static String getScreenSize() {
        // Device queries in this group are pass-throughs to DeviceUtil that run on the caller's
        // thread; nothing is cached here, so each call asks DeviceUtil again.
        return DeviceUtil.getScreenSize();
    }

    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getPhysicMemory() {
        // Converts the float from SystemUtil.getSystemTotalMemory with String.valueOf, so 3.5f
        // comes back as "3.5"; getSystemTotalMemory further down returns the same number as a
        // float.
        return String.valueOf(SystemUtil.getSystemTotalMemory());
    }

    public static String getDeviceProduct() {
        return DeviceUtil.getDeviceProduct();
    }

    public static String getSysVersion() {
        return DeviceUtil.getSysVersion();
    }

    public static int getSysSDKVersion() {
        // Returns the level as an int, while getSysVersion above returns a String, so numeric
        // comparisons should use this one.
        return DeviceUtil.getSysSDKVersion();
    }

    public static String getMacAddress() {
        return DeviceUtil.getMacAddress();
    }

    public static String getRealMacAddress() {
        return DeviceUtil.getRealMacAddress();
    }

    public static String getIMEI() {
        return DeviceUtil.getIMEI();
    }

    public static String getAppName() {
        return DeviceUtil.getAppName();
    }

    public static String getRealIMEI() {
        return DeviceUtil.getRealIMEI();
    }

    public static String getAndroidID() {
        return DeviceUtil.getAndroidID();
    }

    public static String getPseudoUniqueID() {
        return DeviceUtil.getPseudoUniqueID();
    }

    public static String getAndroidUUID() {
        return DeviceUtil.getAndroidUUID();
    }

    public static String getAndroidUUID2() {
        return DeviceUtil.getAndroidUUID2();
    }

    public static String getIMSI() {
        return DeviceUtil.getIMSI();
    }

    public static String getICCID() {
        return DeviceUtil.getICCID();
    }

    public static String getProcessor() {
        return DeviceUtil.getProcessor();
    }

    public static String getExternalStoragePath() {
        return DeviceUtil.getExternalStoragePath();
    }

    public static String getExternalStorageDirectory() {
        return DeviceUtil.getExternalStorageDirectory();
    }

    public static String getCpuAbi() {
        return DeviceUtil.getCpuAbi();
    }

    public static int getClientVersion() {
        return JJUtil.getClientVersion();
    }

    public static String getVersionName() {
        return JJUtil.getVersionName();
    }

    public static String getAppBit() {
        return JJUtil.getAppBit();
    }

    public static int getCurAppRunBit() {
        return JJUtil.getCurAppRunBit();
    }

    public static int getPackageVersion(String name) {
        // name is passed unchanged; what comes back for a package that is not installed is decided
        // by DeviceUtil.getPackageVersion.
        return DeviceUtil.getPackageVersion(name);
    }

    public static String getPackageName() {
        return DeviceUtil.getPackageName();
    }

    public static String getDeviceFingerprint() {
        return DeviceUtil.getDeviceFingerprint();
    }

    public static String getDeviceDisplay() {
        return DeviceUtil.getDeviceDisplay();
    }

    public static String getDeviceSystemVerisonID() {
        return DeviceUtil.getDeviceSystemVerisonID();
    }

    public static String getDeviceHardware() {
        return DeviceUtil.getDeviceHardware();
    }

    public static String getDeviceIncremental() {
        return DeviceUtil.getDeviceIncremental();
    }

    public static String getDeviceHost() {
        return DeviceUtil.getDeviceHost();
    }

    public static String getDeviceBuildTime() {
        return DeviceUtil.getDeviceBuildTime();
    }

    public static String getApkBuildTime() {
        return DeviceUtil.getApkBuildTime();
    }

    public static String getDisplayMetricsString() {
        return DeviceUtil.getDisplayMetricsString();
    }

    public static boolean isDisplayMetricsModified() {
        return DeviceUtil.isDisplayMetricsModified();
    }

    // 横竖屏相关
    public static void requestLandScape() {
        // Orientation requests are handed to JJUtil.runOnMainThread rather than run on the
        // caller's thread, so isPortrait read straight after may still report the old state.
        JJUtil.runOnMainThread(() -> {
            ScreenUtils.requestLandScape();
        });
    }

    public static void requestPortrait() {
        //仅设置横竖屏状态
        JJUtil.runOnMainThread(() -> {
            ScreenUtils.requestPortrait();
        });
    }

    /**
     * Reads the state on the caller's thread, unlike the request methods around it, which post
     * their work to the main thread.
     */
    public static boolean isPortrait() {
        return ScreenUtils.isPortrait();
    }

    public static void requestSensorLandScape() {
        // A method reference takes the place of a lambda here; the work is posted to the main
        // thread the same way.
        JJUtil.runOnMainThread(ScreenUtils::requestSensorLandScape);
    }

    public static void keepScreenOn(boolean bKeepOn) {
        // bKeepOn is captured by the lambda and passed as given, so the same method both sets and
        // clears the flag.
        JJUtil.runOnMainThread(() -> {
            ScreenUtils.keepScreenOn(bKeepOn);
        });
    }

    // 系统相关
    public static String getStorageSize() {
        return SystemUtil.getStorageSize();
    }

    // 注册电池监听
    public static void registerBatteryReceiver(int nBatteryCb) {
        // The lambda forwards each battery update to JJUtil.RefreshByGL with nBatteryCb; the id is
        // captured when the lambda is built at registration.
        SystemUtil.registerBatteryReceiver((data) -> {
            JJUtil.RefreshByGL(nBatteryCb, data);
        });
    }

    // 注销电池监听
    public static void unRegisterBatteryReceiver() {
        // Takes no callback id, so which listener is removed is left to SystemUtil.
        SystemUtil.unRegisterBatteryReceiver();
    }

    // 注册语言变化监听
    public static void registerLocaleReceiver(int nLocaleCb) {
        // Same pattern as the battery listener: each locale change is forwarded with nLocaleCb,
        // which is captured at registration.
        SystemUtil.registerLocaleReceiver((data) -> {
            JJUtil.RefreshByGL(nLocaleCb, data);
        });
    }

    // 取消语言变化监听
    public static void unRegisterLocaleReceiver() {
        SystemUtil.unRegisterLocaleReceiver();
    }

    public static String getMaxMemory() {
        return SystemUtil.getMaxMemory();
    }

    /**
     * The memory getters in this group return floats or longs straight from SystemUtil; units and
     * scaling are set there, not here.
     */
    public static float getAvailableMemory() {
        return SystemUtil.getAvailableMemory();
    }

    public static long getRunTimeMaxMemory() {
        return SystemUtil.getRunTimeMaxMemory();
    }

    public static float getSystemFreeMemory() {
        return SystemUtil.getSystemFreeMemory();
    }

    public static float getSystemTotalMemory() {
        return SystemUtil.getSystemTotalMemory();
    }

    public static float getSystemMemoryUseRate() {
        return SystemUtil.getSystemMemoryUseRate();
    }

    public static boolean getSystemIsLowMemory() {
        return SystemUtil.getSystemIsLowMemory();
    }

    public static void vibrate(String durations, int repeat) {
        // durations is a String passed through unparsed together with repeat, so its format is
        // whatever SystemUtil.vibrate accepts.
        SystemUtil.vibrate(durations, repeat);
    }

    public static void cancelVibrate() {
        SystemUtil.cancelVibrate();
    }

    //获取系统屏幕亮度
    public static int getLightness() {
        return ScreenUtils.getLightness();
    }

    //设置系统屏幕亮度
    public static void setLightness(final int lightness) {
        // Runs on the caller's thread, unlike keepScreenOn; the int goes through with no range
        // check here.
        ScreenUtils.setLightness(lightness);
    }

    public static boolean isAutoBrightness() {
        return ScreenUtils.isAutoBrightness();
    }

    public static void stopAutoBrightness() {
        ScreenUtils.stopAutoBrightness();
    }

    public static void startAutoBrightness() {
        ScreenUtils.startAutoBrightness();
    }

    public static void openCammera(int cb, int bCrop) {
        // bCrop is an int, not a boolean, and reaches MediaUtil unchanged; the captured result
        // comes back through JJUtil.RefreshByGL with cb.
        MediaUtil.openCamera((data) -> JJUtil.RefreshByGL(cb, data), bCrop);
    }

    public static void openDcimGallery(int cb, int bCrop) {
        // Same contract as the camera method: the int crop flag passes through and the picked
        // result returns through cb.
        MediaUtil.openDcimGallery((data) -> {
            JJUtil.RefreshByGL(cb, data);
        }, bCrop);
    }

    public static String getDcimPath() {
        return MediaUtil.getDcimPath();
    }

    public static void updateDcimFile(String fileName, boolean isDcim) {
        MediaUtil.updateDcimFile(fileName, isDcim);
    }

    public static void deleteDcimFile(String fileName) {
        MediaUtil.deleteDcimFile(fileName);
    }


    // 网络相关
    public static void callNetworkSetting() {
        NetworkUtil.callNetworkSetting();
    }

    public static int getNetworkType() {
        return NetworkUtil.getNetworkType();
    }

    public static String getConnectTypeName() {
        return NetworkUtil.getConnectTypeName();
    }

    public static boolean hasSim() {
        return NetworkUtil.hasSim();
    }

    public static String getOperator() {
        return NetworkUtil.getOperator();
    }

    public static boolean getMobileDataState() {
        // Passes the context from CommonUtil and null as the second argument; this method offers
        // no way to supply that second value.
        return NetworkUtil.getMobileDataState(CommonUtil.getContext(), null);
    }

    // 注册网络状态监听
    public static void registerConnectivity(int callback) {
        // Both calls run in one main-thread task: the forwarding callback is installed first and
        // the no-argument registerConnectivity follows, so the lambda is in place before
        // registration starts.
        JJUtil.runOnMainThread(() -> {
            NetworkUtil.registerConnectivity((data) -> {
                JJUtil.RefreshByGL(callback, data);
            });

            NetworkUtil.registerConnectivity();
        });
    }

    public static void registerConnectChange(int callback) {
        // Mirrors registerConnectivity but pairs registerConnectChange with
        // registerConnectStateChange; the two pairs are separate, and each has its own unregister
        // method below.
        JJUtil.runOnMainThread(() -> {
            NetworkUtil.registerConnectChange((data) -> {
                JJUtil.RefreshByGL(callback, data);
            });

            NetworkUtil.registerConnectStateChange();
        });
    }

    // 注销网络状态监听
    public static void unRegisterConnectChange() {
        // Runs on the caller's thread while registration was posted to the main thread, so calling
        // this straight after registerConnectChange may run before that posted registration has
        // happened.
        NetworkUtil.unRegisterConnectChange();
    }

    // 注销网络状态监听
    public static void unRegisterConnectivity() {
        NetworkUtil.unRegisterConnectivity();
    }

    public static String getWifiNetworkInfo() {
        return NetworkUtil.getWifiNetworkInfo();
    }

    public static String getLocalIPAddress() {
        return NetworkUtil.getLocalIPAddress();
    }

    public static String getBSInfo() {
        return NetworkUtil.getBSInfo();
    }

    public static String getWifiInfo() {
        return NetworkUtil.getWifiInfo();
    }

    // ---------------------------联系人------------------------
    public static String getPhoneNum() {
        // Contact queries run on the caller's thread and return the strings ContactUtil builds;
        // nContactId is passed as given.
        return ContactUtil.getPhoneNum();
    }

    public static String getPhoneContacts() {
        return ContactUtil.getPhoneContacts();
    }

    public static String getPhoneContactsById(int nContactId) {
        return ContactUtil.getPhoneContactsById(nContactId);
    }

    public static String getSIMContacts() {
        return ContactUtil.getSIMContacts();
    }

    public static String getSIMContactsById(int nContactId) {
        return ContactUtil.getSIMContactsById(nContactId);
    }

    // ---------------------------第三方------------------------
    public static void payYiLian(String accContent, String partnerId) {
        // The fixed values 0 and true fill the third and fourth parameters, so callers of this
        // method cannot choose them; pay() further down exposes nAdvertId and isWinID instead.
        Modularization.getModuleInterfaceThirds().payYiLian(accContent, partnerId, 0, true);
    }

    public static void yiLianLogout() {
        Modularization.getModuleInterfaceThirds().yiLianLogout();
    }

    public static void sendWXAuthReq(int taskId) {
        Modularization.getModuleInterfaceThirds().sendWXAuthReq(taskId);
    }

    public static void logoutWXAPI() {
        Modularization.getModuleInterfaceThirds().logoutWXAPI();
    }

    public static boolean isWXInstalled() {
        return Modularization.getModuleInterfaceThirds().isWXInstalled();
    }

    public static boolean isWXPaySupported() {
        return Modularization.getModuleInterfaceThirds().isWXPaySupported();
    }

    public static void WeiXinPay(int nAdvertId, String payData) {
        // Adds true as the third argument; nAdvertId and payData go through unchanged.
        Modularization.getModuleInterfaceThirds().weiXinPay(nAdvertId, payData, true);
    }

    public static void sendQQAuthReq(int taskId) {
        Modularization.getModuleInterfaceThirds().sendQQAuthReq(taskId);
    }

    public static void logoutQQ() {
        Modularization.getModuleInterfaceThirds().logoutQQ();
    }

    public static boolean isQQInstalled() {
        return Modularization.getModuleInterfaceThirds().isQQInstalled();
    }


    // ---------------------------web相关------------------------
    public static void showWebActivity(String url, int titleId) {
        // Each web call fetches the web module from Modularization at call time, so nothing here
        // keeps a reference to the module between calls.
        Modularization.getModuleInterfaceWeb().showWebActivity(url, titleId);
    }

    public static void closeWebActivity() {
        Modularization.getModuleInterfaceWeb().closeWebActivity();
    }

    public static void initFragmentWeb(String url, int titleId) {
        Modularization.getModuleInterfaceWeb().initFragmentWeb(url, titleId);
    }

    public static void updateFragmentWeb(String url) {
        Modularization.getModuleInterfaceWeb().updateFragmentWeb(url);
    }

    public static void startLoginWebAndLoadWeb(String task_id, String url) {
        Modularization.getModuleInterfaceWeb().startLoginWebAndLoadWeb(task_id, url);
    }

    public static void getCookieForWebView(String url, int nActivityCallback) {
        Modularization.getModuleInterfaceWeb().getCookieForWebView(url, nActivityCallback);
    }

    public static boolean isGetCookie() {
        return Modularization.getModuleInterfaceWeb().isGetCookie();
    }

    public static boolean isWebShowing() {
        // Exposed as isWebShowing but answered by the module's isWebRunning.
        return Modularization.getModuleInterfaceWeb().isWebRunning();
    }

    public static void resetCookie(boolean isReset) {
        Modularization.getModuleInterfaceWeb().resetCookie(isReset);
    }

    public static void notifyWebViewNoInterface(String jsonString) {
        Modularization.getModuleInterfaceWeb().notifyWebViewNoInterface(jsonString);
    }

    public static void notifyWebViewToken(String token) {
        Modularization.getModuleInterfaceWeb().notifyWebViewToken(token);
    }

    public static void notifyWebViewInfo(String info) {
        Modularization.getModuleInterfaceWeb().notifyWebViewInfo(info);
    }

    public static void resetTimeStamp(String url) {
        Modularization.getModuleInterfaceWeb().resetTimeStamp(url);
    }

    public static void openWebActivityNew(String params) {
        // Named openWebActivityNew here and openNewWebActivity on the module; params goes through
        // as one string.
        Modularization.getModuleInterfaceWeb().openNewWebActivity(params);
    }


    public static void uploadImg(String params) {
        Modularization.getModuleInterfaceWeb().uploadImg(params);
    }

    public static void getCookieAndTodo(String url, int nActivityCallback) {
        Modularization.getModuleInterfaceWeb().getCookieAndTodo(url, nActivityCallback);
    }

    // ---------------------------闹钟相关------------------------
    public static void setAlarmClock(String name, String ringName, int eventType, int isSet,
                                     String remindTime, int durations, String path, String id) {
        // All eight arguments reach MatchAlarmReceiver.setAlarmClock in the same order; isSet is
        // an int, not a boolean.
        MatchAlarmReceiver.setAlarmClock(name, ringName, eventType, isSet,
                remindTime, durations, path, id);
    }

    public static void cancelAlarmClock() {
        // Cancels through MatchAlarmReceiver with the context from CommonUtil and takes no id,
        // unlike setAlarmClock, which receives one.
        MatchAlarmReceiver.cancelAlarmClock(CommonUtil.getContext());
    }

    public static String GetLocalData(String param) {
        // setContext runs before getInstance on every call in this group, so the manager already
        // has a context even when this is the first call to reach it.
        ContentProviderManager.setContext(CommonUtil.getContext());
        return ContentProviderManager.getInstance().queryLocalData(param);
    }

    public static void saveLoginData(String account, String money, int config_id) {
        ContentProviderManager.setContext(CommonUtil.getContext());
        // config_id is turned into a String before saving, so 12 becomes "12", the same form that
        // deleteLoginData and saveLoginDataToAllData pass.
        ContentProviderManager.getInstance().saveLoginData(account, money, String.valueOf(config_id));
    }

    public static void deleteLoginData(String account, int config_id) {
        ContentProviderManager.setContext(CommonUtil.getContext());
        ContentProviderManager.getInstance().deleteLoginData(account, String.valueOf(config_id));
    }

    public static void saveLoginDataToAllData(String account, String money, int config_id) {
        ContentProviderManager.setContext(CommonUtil.getContext());
        ContentProviderManager.getInstance().saveLoginDataToAllData(account, money, String.valueOf(config_id));
    }

    public static String getLoginData(boolean bForceSync) {
        ContentProviderManager.setContext(CommonUtil.getContext());
        // bForceSync goes to getLoginHistory; the getter below that reads the all-data table takes
        // no such flag.
        return ContentProviderManager.getInstance().getLoginHistory(bForceSync);
    }

    public static String getLoginDataFromAllData() {
        ContentProviderManager.setContext(CommonUtil.getContext());
        return ContentProviderManager.getInstance().getLoginHistoryFormTableAllData();
    }

    public static void finishThirdActivity() {
        // Posted to the main thread through a method reference.
        JJUtil.runOnMainThread(JJUtil::finishThirdActivity);
    }

    // ----------------------app相关------------------------
    public static void installApk(String fileName) {
        AppUtil.installApk(fileName);
    }

    public static void installApkWithResult(String fileName, String packageName, int cb) {
        // Prefers the top web activity so the install result is tied to it when a web page is in
        // front; when the web module returns null, CommonUtil.getActivity() is used instead.
        Activity activity = Modularization.getModuleInterfaceWeb().getTopWebActivity();
        activity = null == activity ? CommonUtil.getActivity() : activity;

        AppUtil.installApkWithResult(activity, fileName, packageName, (data) -> {
            JJUtil.RefreshByGL(cb, data);
        });
    }

    public static void unInstallGameWithResult(String strGamePkg, int cb) {
        // Uses the same activity choice as installApkWithResult: the top web activity if there is
        // one, otherwise CommonUtil.getActivity().
        Activity activity = Modularization.getModuleInterfaceWeb().getTopWebActivity();
        activity = null == activity ? CommonUtil.getActivity() : activity;

        AppUtil.unInstallGameWithResult(activity, strGamePkg, (data) -> {
            JJUtil.RefreshByGL(cb, data);
        });
    }

    public static void unInstallGame(String strGamePkg) {
        AppUtil.unInstallGame(strGamePkg);
    }

    public static void execCmd(String command) {
        CommonUtil.execCmd(command);
    }

    public static void exitApp() {
        // Of the two overloads, this one leaves the thread choice to JJUtil, while the one below
        // passes exitOnUiThread explicitly.
        JJUtil.exitApp();
    }

    public static void exitApp(boolean exitOnUiThread) {
        JJUtil.exitApp(exitOnUiThread);
    }

    public static void finishMainActivity() {
        // Posted to the main thread through a method reference.
        JJUtil.runOnMainThread(AppUtil::finishMainActivity);
    }

    public static boolean gameExist(String gameName) {
        return AppUtil.gameExist(gameName);
    }

    public static void enterGame(String packetName, String args, String componentName) {
        AppUtil.enterGame(packetName, args, componentName);
    }

    public static void openSystemBrowser(String url) {
        SystemUtil.openSystemBrowser(url);
    }

    public static boolean getInstalledGameLocation(String intentData) {
        return AppUtil.getInstalledGameLocation(intentData);
    }

    public static void computeInstalledGamesSize(String packName, int nCb) {
        // The size is reported back through the callback lambda; getInstalledGameSize below is the
        // synchronous form and takes intentData instead.
        AppUtil.computeInstalledGamesSize(packName, (data) -> JJUtil.RefreshByGL(nCb, data));
    }

    public static String getInstalledGameSize(String intentData) {
        return AppUtil.getInstalledGameSize(intentData);
    }

    public static void setNotification(int taskId, String title, String sound) {
        // taskId, title and sound reach JJNotificationManager unchanged; cancelNotification below
        // takes no id.
        JJNotificationManager.notification(taskId, title, sound);
    }

    public static void cancelNotification() {
        JJNotificationManager.cancelNotification();
    }

    public static boolean isAppBackground() {
        return AppUtil.isAppBackground();
    }

    public static String getPromoterSubCid() {
        return CommonUtil.getPromoterSubCid();
    }

    public static void startAPKActivity(String apkPath, String activityName) {
        // Posts ApkplugController.startApkPlug to the main thread, while startApkPlug further down
        // calls PluginManager.startApkPlug on the caller's thread; the two go to different
        // classes.
        JJUtil.runOnMainThread(() -> {
            ApkplugController.startApkPlug(apkPath, activityName);
        });
    }

    // ------------------------注册相关------------------------------
    public static void registerSensor(boolean reg, int type, int time, int cb) {
        // Both branches run on the main thread and use the sensor manager fetched for
        // CommonUtil.getActivity(); reg true registers the type with the time value and a
        // callback, and false unregisters that type only.
        JJUtil.runOnMainThread(() -> {
            if (reg) {
                // Unlike most callbacks in this class, sensor data goes through
                // JJUtil.runOnGlCallback rather than RefreshByGL.
                JJSensorMannager.getInstance(CommonUtil.getActivity()).registeSensorListener(type, time, (data) -> JJUtil.runOnGlCallback(cb, data));
            } else {
                JJSensorMannager.getInstance(CommonUtil.getActivity()).unRegisterSensor(type);
            }
        });
    }

    public static void registerGPSListener(boolean reg, int cb) {
        // reg chooses between registering and unregistering on the thirds module; cb is handed to
        // the module itself rather than wrapped in a lambda here.
        JJUtil.runOnMainThread(() -> {
            if (reg) {
                Modularization.getModuleInterfaceThirds().registerLocationListener(CommonUtil.getActivity(), cb);
            } else {
                Modularization.getModuleInterfaceThirds().unRegisterLocationListener(CommonUtil.getActivity());
            }
        });
    }

    public static void initTab(String data, int cb) {
        // initTab and resetTab are posted to the main thread; registerLuaCbForLaunch below runs on
        // the caller's thread and returns UIUtil's boolean.
        JJUtil.runOnMainThread(() -> UIUtil.initTab(data, cb));
    }

    public static void resetTab(String data) {
        JJUtil.runOnMainThread(() -> UIUtil.resetTab(data));
    }

    public static boolean registerLuaCbForLaunch(int nCb) {
        return UIUtil.registerLuaCbForLaunch(nCb);
    }

    public static void getBaiduLocationInfo(int cb) {
        JJUtil.runOnMainThread(() -> {
            JJUtil.getBaiduLocationInfo(cb);
        });
    }

    public static void registerSMSIdentityListener(boolean reg, int nCb) {
        JJUtil.runOnMainThread(() -> {
            // reg is forwarded together with a forwarding lambda that is built on every call, even
            // when reg is false.
            JJSmsManager.getInstance(CommonUtil.getActivity()).registerSMSIdentityListener(reg, (data) -> {
                JJUtil.RefreshByGL(nCb, data);
            });
        });
    }

    public static void setRenderAfterTouch(boolean render) {
        JLUtil.setRenderAfterTouch(render);
    }

    public static void setFrameTick(int time) {
        JLUtil.setFrameTick(time);
    }

    public static boolean isAndroidQUp() {
        return DeviceUtil.isAndroidQUp();
    }

    public static boolean isEmulator() {
        // Passes CommonUtil.getActivity() as the context, while isAndroidQUp above passes none.
        return DeviceUtil.isEmulator(CommonUtil.getActivity());
    }

    public static String getStringConstrainedSize(final String strData, final String strFont, final int nWidth, final int nHeight, final int nFontSize) {
        // The parameter order changes: this method takes width, height and then font size, but
        // StringSize receives font size first, so (s, f, 200, 40, 16) arrives as (s, f, 16, 200,
        // 40).
        return StringSize.getStringConstrainedSize(strData, strFont, nFontSize, nWidth, nHeight);
    }

    public static void call(String data) {
        SystemUtil.call(data);
    }

    // SDK winID处理
    public static void pay(int payType, String data, int nAdvertId, boolean isWinID) {
        // The general pay entry passes payType, data, nAdvertId and isWinID unchanged, while the
        // per-channel methods around it fix some of these values.
        Modularization.getModuleInterfaceThirds().pay(payType, data, nAdvertId, isWinID);
    }

    public static void downloadAlipay() {
        Modularization.getModuleInterfaceThirds().downloadAlipay();
    }

    public static void payAlipay(String data) {
        // Adds 0 and true as payYiLian does; payUMPayEBank below passes data only, and payUMPaySms
        // adds the same 0 and true.
        Modularization.getModuleInterfaceThirds().payAlipay(data, 0, true);
    }

    public static void payUMPayEBank(String data) {
        Modularization.getModuleInterfaceThirds().payUMPayEBank(data);
    }

    public static void payUMPaySms(String data) {
        Modularization.getModuleInterfaceThirds().payUMPaySms(data, 0, true);
    }

    public static boolean isSupportWoPay() {
        return Modularization.getModuleInterfaceThirds().isSupportWoPay();
    }

    public static void startShowShare(String title, int tag) {
        Modularization.getModuleInterfaceThirds().startShowShare(title, tag);
    }

    public static void startSingleShare(String imgPath, int cb) {
        Modularization.getModuleInterfaceThirds().startSingleShare(imgPath, cb);
    }

    public static void startMinProgramShare(String params) {
        Modularization.getModuleInterfaceThirds().startMinProgramShare(params);
    }

    // 抖音分享
    public static void startDouyinShare(String hashTags, int nType) {
        Modularization.getModuleInterfaceThirds().startDouyinShare(hashTags, nType);
    }

    // 快手分享
    public static void startKuaishouShare(String hashTags, int nType) {
        Modularization.getModuleInterfaceThirds().startKuaishouShare(hashTags, nType);
    }

    public static void directFinish() {
        Modularization.getModuleInterfaceThirds().directFinish();
    }

    public static void stopSDK() {
        Modularization.getModuleInterfaceThirds().stopSDK();
    }

    // 注册SDK分享
    public static void setShareForLuaCallBack(int nCb) {
        Modularization.getModuleInterfaceThirds().setShareForLuaCallBack(nCb);
    }

    // 分享统计tag
    public static void setCurShareTag(String tag) {
        Modularization.getModuleInterfaceThirds().setCurShareTag(tag);
    }

    //-----------------------JJPlugin--------------------------
    public static int getPluginFrameVersion() {
        // getPluginFrameVersion maps to PluginManager.getVersion and getJJPluginVersion maps to
        // PluginManager.getJJPluginVersion, so the two return separate values.
        return PluginManager.getVersion();
    }

    public static int getJJPluginVersion() {
        return PluginManager.getJJPluginVersion();
    }

    @Deprecated
    public static void copyAssetPlugin(String pluginName, int nForceCopy) {
        PluginManager.copyAssetPlugin(pluginName, nForceCopy);
    }

    @Deprecated
    public static boolean copyPlugin(String srcPath, String dstPath) {
        return PluginManager.copyPlugin(srcPath, dstPath);
    }

    @Deprecated
    public static boolean loadJJPlugin(String pkgName, int nCheckVersion) {
        return PluginManager.loadJJPlugin(pkgName, nCheckVersion);
    }

    public static boolean unloadJJPlugin(String pkgName, String activityName) {
        return PluginManager.unloadJJPlugin(pkgName, activityName);
    }

    @Deprecated
    public static void loadJJPluginAsync(String pkgName, int nCheckVersion, int cb) {
        PluginManager.loadJJPluginAsync(pkgName, nCheckVersion, cb);
    }

    @Deprecated
    public static void startPlugin(String pkgName, String className, String funcName,
                                   int mainActivityCb, String args) {
        PluginManager.startPlugin(pkgName, className, funcName, mainActivityCb, args);
    }

    @Deprecated
    public static String callPluginStaticMethod(String pkgName, String className, String funcName) {
        // The three-argument overload passes null as args to callStaticMethod; the four-argument
        // one below passes the args it is given.
        return PluginManager.callStaticMethod(pkgName, className, funcName, null);
    }

    @Deprecated
    public static String callPluginStaticMethod(String pkgName, String className, String funcName,
                                                String args) {
        return PluginManager.callStaticMethod(pkgName, className, funcName, args);
    }

    public static int getPluginVersion(String pkgName) {
        return PluginManager.getPluginVersion(pkgName);
    }

    public static String getPluginPackageName(String apkPath) {
        return PluginManager.getPluginPackageName(apkPath);
    }

    public static void startJJPluginToMain(String pkgName, String className, String args) {
        // Goes to PluginManagerEx, not PluginManager; initPluginHandler and handleJJPlugin below
        // also use PluginManagerEx.
        PluginManagerEx.startJJPluginToMain(pkgName, className, args);
    }

    public static void initPluginHandler(int cb) {
        PluginManagerEx.initPluginHandler(cb);
    }

    public static String handleJJPlugin(String pkgName, String className, String cmd,
                                        int mainActivityCb, String args) {
        return PluginManagerEx.handleJJPlugin(pkgName, className, cmd, mainActivityCb, args);
    }

    // ----------------------权限接口--------------------//
    public static boolean checkPermission(String pkgName, int bindid, int pid) {
        // This overload checks a plugin by package name, bind id and pid; the one-argument
        // checkPermission further down checks a runtime permission instead, and Java picks between
        // them by argument list.
        return PluginManager.checkPermission(pkgName, bindid, pid);
    }

    public static void startApkPlug(String apkPath, String activityName) {
        PluginManager.startApkPlug(apkPath, activityName);
    }

    public static void startBundle(int identity) {
        PluginManager.startBundle(identity);
    }

    public static void registerOsgiService(String clazz, String filter, int cb) {
        PluginManager.registerOsgiService(clazz, filter, cb);
    }

    public static void updateApkPlug(String apkPath) {
        PluginManager.updateApkPlug(apkPath);
    }

    public static void loadApkPlug(String strApkPath, int identity) {
        PluginManager.loadApkPlug(strApkPath, identity);
    }

    public static void callApkPlugMethod(String argument) {
        PluginManager.callApkPlugMethod(argument);
    }

    // 是否支持apkplug
    public static boolean supportApkplug() {
        return PluginManager.supportApkplug();
    }

    //-----------------------联云--------------------------
    public static void setResult(int resultCode, String strData) {
        JJLianYunUtil.setResult(resultCode, strData);
    }

    public static String getLaunchData() {
        // Launch data and action come from JJLianYunUtil and are cleared by the matching reset
        // methods; getLaunchUriData has no reset of its own here.
        return JJLianYunUtil.getLaunchData();
    }

    public static String getLaunchUriData() {
        return JJLianYunUtil.getLaunchUriData();
    }

    public static void resetLaunchData() {
        JJLianYunUtil.resetLaunchData();
    }

    public static String getLaunchAction() {
        return JJLianYunUtil.getLaunchAction();
    }

    public static void resetLaunchAction() {
        JJLianYunUtil.resetLaunchAction();
    }

    //-----------------------运行时权限--------------------------
    public static boolean checkPermission(String permission) {
        // Prefers the activity tracked by JJActivityManager and falls back to
        // CommonUtil.getActivity() when none is tracked; the check itself passes null and false as
        // its last two arguments.
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        activity = null == activity ? CommonUtil.getActivity() : activity;

        return JJPermissionManager.checkPermission(activity, permission, null, false);
    }

    public static boolean askPermission(String permission, int cb) {
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        activity = null == activity ? CommonUtil.getActivity() : activity;

        // The cast to CommonCallback fixes the lambda's target type for askPermission; each result
        // is logged and then forwarded with cb, while the boolean returned comes straight from
        // JJPermissionManager.
        return JJPermissionManager.askPermission(activity, permission, (CommonCallback) (commonResult) -> {
            JJLog.i("AndroidInterface", "askPermission execute");
            JJUtil.RefreshByGL(cb, commonResult);
        });
    }

    public static boolean askAllPermission(int cb) {
        // Takes no activity, unlike askPermission; each result is logged and passed with cb to
        // RefreshByGL.
        return JJPermissionManager.askAllPermission((commonResult) -> {
            JJLog.i("AndroidInterface", "askAllPermission execute");
            JJUtil.RefreshByGL(cb, commonResult);
        });
    }

    public static boolean askGroupPermission(String jsonValue, int cb) {
        // jsonValue is handed over as a raw string, and askGroupPermissionbyLua does the parsing.
        return JJPermissionManager.askGroupPermissionbyLua(jsonValue, (commonResult) -> {
            JJLog.i("AndroidInterface", "askGroupPermission execute");
            JJUtil.RefreshByGL(cb, commonResult);
        });
    }


    //>-----------------------二维码--------------------------
    public static void openQRCode(int nCb, String scanTitle, String pickTitle) {
        // Opening runs on the caller's thread, while closeQRCode below is posted to the main
        // thread.
        Modularization.getModuleInterfaceQrcode().openQRCode(nCb, scanTitle, pickTitle);
    }

    public static void closeQRCode() {
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceQrcode().closeQRCode();
        });
    }

    //------------------------剪切板----------------------------
    public static void copyToClipboard(String message) {
        JJUtil.runOnMainThread(() -> {
            ClipboardUtils.copyToClipboard(message);
        });
    }

    public static void getStrFromClipboard(int cb) {
        JJUtil.runOnMainThread(() -> {
            // The clipboard text is not returned; JJUtil.getStrFromClipboard runs on the main
            // thread and reports it through cb.
            JJUtil.getStrFromClipboard(cb);
        });
    }

    //   路由管理
    public static void initRouterHandler(int cb) {
        RouterManager.initRouterHandler(cb);
    }

    public static void showRnProductActivity(String data) {
        Modularization.getModuleInterfaceReactnative().showRnProductActivity(data);
    }

    public static void loadRNContext(String data, int cb) {
        // Logs the bundle name with TAG before handing data and cb to the react-native module.
        JJLog.i(TAG, "loadRNContext, initBundleName = " + data);
        Modularization.getModuleInterfaceReactnative().loadRNContext(data, cb);
    }

    public static String sendMsgToRn(String title, String subTitle, String data, int cb) {
        return Modularization.getModuleInterfaceReactnative().sendMsgToRn(title, subTitle, data, cb);
    }

    public static String sendMsgToRN(String data) {
        return Modularization.getModuleInterfaceReactnative().sendMsgToRN(data);
    }

    public static String registeCommonBridgeCallback(int cb) {
        return Modularization.getModuleInterfaceReactnative().registeCommonBridgeCallback(cb);
    }

    public static String setRnRouterManager(String routerName, String activityName) {
        return Modularization.getModuleInterfaceReactnative().setRnRouterManager(routerName, activityName);
    }

    public static String encodeBase64File(String path) {
        // Any Exception from the encoder is logged at info level and turned into "", so callers
        // cannot tell a failure from an encoded result that is itself empty.
        try {
            return FileUtil.encodeBase64File(path);
        } catch (Exception e) {
            JJLog.i("AndroidInterface", e.toString());
        }
        return "";
    }

    // 获取cpu核数
    public static int getNumberOfCPUCores() {
        return DeviceUtil.getNumberOfCPUCores();
    }

    public static int getCPUMaxFreqKHz() {
        return DeviceUtil.getCPUMaxFreqKHz();
    }

    public static float getTotalMemory() {
        // Reads total memory through DeviceUtil with a context, a different source from
        // getSystemTotalMemory above, which uses SystemUtil.
        return DeviceUtil.getTotalMemory(CommonUtil.getContext());
    }

    public static boolean isSupportGLES3() {
        return DeviceUtil.isSupportGLES3(CommonUtil.getContext());
    }

    public static String getChipsetModel() {
        return DeviceUtil.getChipsetModel();
    }

    public static String getDeviceManufacturer() {
        return DeviceUtil.getDeviceManufacturer();
    }

    public static void startSettingActivity(String action) {
        AppUtil.startSettingActivity(action);
    }

    public static void sendSMS(String number, String content) {
        System.out.println("sendSMS===" + content);
        JJUtil.sendSMS(number, content);
    }

    public static void initContactsData(int cb){
        JJUtil.initContactsData(cb);
    }

    public static String getMiniPackageFlag(){
        return CommonUtil.getMiniPackageFlag();
    }

    public static void startAppByPackageName(String packageName){
        // The three app-start methods here all post to the main thread and pass their strings
        // through as given.
        JJUtil.runOnMainThread(() -> {
            AppUtil.startAppByPackageName(packageName);
        });
    }

    public static void startAppByDeeplink(String url){
        JJUtil.runOnMainThread(() -> {
            AppUtil.startAppByDeeplink(url);
        });
    }

    public static void startAppByDeeplinkAndName(String deepLink,String pkgName, String className, String args){
        JJUtil.runOnMainThread(() -> {
            AppUtil.startAppByDeeplinkAndName(deepLink, pkgName, className, args);
        });
    }

    public static int getStatusBarHeight(){
        // The dimension getters pass the context from CommonUtil to ExtraDimenUtil; isFilletScreen
        // and getManufacturerName take none.
        return ExtraDimenUtil.getStatusBarHeight(CommonUtil.getContext());
    }

    public static int getScreenHeight(){
        return ExtraDimenUtil.getScreenHeight(CommonUtil.getContext());
    }

    public static int getFullScreenHeight(){
        return ExtraDimenUtil.getFullScreenHeight(CommonUtil.getContext());
    }

    public static int getSoftMenuBarHeight(){
        return ExtraDimenUtil.getSoftMenuBarHeight(CommonUtil.getContext());
    }

    public static int getNavigationBarHeight(){
        return ExtraDimenUtil.getNavigationBarHeight(CommonUtil.getContext());
    }

    public static boolean isNotchScreen(){
        return ExtraDimenUtil.isNotchScreen(CommonUtil.getContext());
    }

    public static boolean isFilletScreen(){
        return ExtraDimenUtil.isFilletScreen();
    }

    public static int getNotchWidth(){
        // Reads index 0 of the array from getNotchSize as the width and index 1 as the height;
        // each of these two getters calls getNotchSize again rather than sharing one result.
        return ExtraDimenUtil.getNotchSize(CommonUtil.getContext())[0];
    }

    public static int getNotchHeight(){
        return ExtraDimenUtil.getNotchSize(CommonUtil.getContext())[1];
    }

    public static String getManufacturerName(){
        return ExtraDimenUtil.getManufacturerName();
    }

    public static void videoAction(String path, String format, int cb){
        JJUtil.runOnMainThread(() -> {
            // Runs on the main thread with CommonUtil.getActivity(), and the result from the UI
            // module goes back with cb.
            Modularization.getModuleInterfaceUI().videoAction(CommonUtil.getActivity(), path, format, (result) -> {
                JJUtil.RefreshByGL(cb, result);
            });
        });
    }

    public static void playVideo(String videoUrl, int callbackFuncId){}

    public static void setLaunchVideoMute(boolean isMute){
        JJUtil.runOnMainThread(() -> {
            // Named setLaunchVideoMute here but calls setLoadingVideoMute on the UI module.
            Modularization.getModuleInterfaceUI().setLoadingVideoMute(CommonUtil.getActivity(), isMute);
        });
    }

    public static float getDeviceDensity(){
        return ExtraDimenUtil.getDeviceDensity(CommonUtil.getContext());
    }

    public static void startHttpRequest(String string, int cb){
        Modularization.getModuleInterfaceWeb().startHttpRequest(string,cb);
    }
    public static void copyAppIcon() {
        // Copies the drawable R.drawable.icon to a file named icon.png through ImageUtils; no
        // destination folder is given here, so ImageUtils decides it.
        ImageUtils.copyFilesFromRaw(CommonUtil.getContext(), R.drawable.icon, "icon.png");
    }

    public static void registerScreenShotListener(boolean reg, int cb){

        // Both branches run on the main thread against the ScreenShotUtil instance fetched for
        // CommonUtil.getActivity(); reg true starts listening with a forwarding lambda and false
        // stops it.
        JJUtil.runOnMainThread(() -> {
            if (reg) {
                ScreenShotUtil.getInstance(CommonUtil.getActivity()).startListen((data) -> {
                    JJUtil.RefreshByGL(cb, data);
                });
            } else {
                ScreenShotUtil.getInstance(CommonUtil.getActivity()).stopListen();
            }
        });
    }

    public static void stitchImage(String imageUrls,int cb){
        JJUtil.runOnMainThread(() -> {
            // imageUrls is one string, and cb goes to JigsawUtil itself rather than being wrapped
            // in a lambda.
            JigsawUtil.stitchImage(imageUrls, cb);
        });
    }

    public static void setSecure(boolean isSecure){
        JJUtil.runOnMainThread(() -> {
            JJUtil.setSecure(isSecure);
        });
    }

    public static void startDetection(String params, int cb){

        // Runs on the caller's thread with the context from CommonUtil; results return through the
        // lambda with cb.
        JJAccessibilityService.startDetection(CommonUtil.getContext(), params, (data) -> {
            JJUtil.RefreshByGL(cb, data);
        });
    }

    public static boolean isAccessibilitySettingsOn(){
        return JJAccessibilityService.isAccessibilitySettingsOn(CommonUtil.getContext());
    }

    //语音相关接口
    public static int initJJVoice(int analyzeMsgCallback){
        // The voice methods log at info level and delegate to the thirds module; most return the
        // module's int unchanged.
        JJLog.i("AndroidInterface", "initJJVoice");
        return Modularization.getModuleInterfaceThirds().initJJVoice(analyzeMsgCallback);
    }

    public static int destroyJJVoice(){
        JJLog.i("AndroidInterface", "destroyJJVoice");
        return Modularization.getModuleInterfaceThirds().destroyJJVoice();
    }

    public static void sendJJVoicePollTask(int nbChannel, int emCommand, int inType){
        JJLog.i("AndroidInterface", "sendJJVoicePollTask");
        Modularization.getModuleInterfaceThirds().sendJJVoicePollTask(nbChannel, emCommand, inType);
    }

    public static int applyMsgKey(int nbChannel){
        int ret = Modularization.getModuleInterfaceThirds().applyMsgKey(nbChannel);
        JJLog.i("AndroidInterface", "applyMsgKey, ret = " + ret);
        return ret;
    }

    public static int startRecord(String filePath){
        JJLog.i("AndroidInterface", "startRecord, path = " + filePath);
        // Logs the path before the call and the return code after it, so a log holding only the
        // first line shows a call that never returned.
        int ret = Modularization.getModuleInterfaceThirds().startRecord(filePath);
        JJLog.i("AndroidInterface", "startRecord, ret = " + ret);
        return ret;
    }

    public static int setMaxMessageLength(int nbMsgLen){
        // The log line is written after the call and prints the requested length, not ret.
        int ret = Modularization.getModuleInterfaceThirds().setMaxMessageLength(nbMsgLen);
        JJLog.i("AndroidInterface", "setMaxMessageLength, timeLength = " + nbMsgLen);
        return ret;
    }

    public static int stopRecord(){
        int ret = Modularization.getModuleInterfaceThirds().stopRecord();
        JJLog.i("AndroidInterface", "stopRecord, ret = " + ret);
        return ret;
    }

    public static int uploadVoice(String voice_path, int analyze_callback){
        int ret = Modularization.getModuleInterfaceThirds().uploadVoice(voice_path, analyze_callback);
        JJLog.i("AndroidInterface", "uploadVoice, ret = " + ret);
        return ret;
    }

    public static int downloadVoice(String serverfile, String localfile, int analyze_callback){
        int ret = Modularization.getModuleInterfaceThirds().downloadVoice(serverfile, localfile, analyze_callback);
        JJLog.i("AndroidInterface", "downloadVoice, ret = " + ret);
        return ret;
    }

    public static int playVoice(String voice_path){
        int ret = Modularization.getModuleInterfaceThirds().playVoice(voice_path);
        JJLog.i("AndroidInterface", "playVoice, ret = " + ret);
        return ret;
    }

    public static int stopPlay(){
        int ret = Modularization.getModuleInterfaceThirds().stopPlay();
        JJLog.i("AndroidInterface", "stopPlay, ret = " + ret);
        return ret;
    }

    public static int JJVoiceCommonFunction(int command, String arg){
        JJLog.i("AndroidInterface", "JJVoiceCommonFunction");
        return Modularization.getModuleInterfaceThirds().JJVoiceCommonFunction(command, arg);
    }

    public static float getMusicVolume(){
        JJLog.i("AndroidInterface", "getMusicVolume");
        return Modularization.getModuleInterfaceThirds().getMusicVolume();
    }

    public static int getStreamVolume(){
        JJLog.i("AndroidInterface", "getStreamVolume");
        // Stream volume goes through MediaUtil, while getMusicVolume above asks the thirds module,
        // so the two come from separate sources.
        return MediaUtil.getStreamVolume();
    }

    public static void setStreamVolume(int index, boolean showUI){
        JJLog.i("AndroidInterface", "setStreamVolume");
        MediaUtil.setStreamVolume(index, showUI);
    }

    public static void setStreamMute(boolean state){
        JJLog.i("AndroidInterface", "setStreamMute");
        MediaUtil.setStreamMute(state);
    }

    public static void scan(int scan_callback){
        JJLog.i("AndroidInterface", "scan");
        JJUtil.runOnMainThread(()->{
            // Scan, quick clean and goto clean are all posted to the main thread, and each hands
            // its callback id to JJUtil.
            JJUtil.scan(scan_callback);
        });
    }

    public static void quickClean(int clean_callback){
        JJLog.i("AndroidInterface", "quickClean");
        JJUtil.runOnMainThread(()->{
            JJUtil.quickClean(clean_callback);
        });
    }

    public static void gotoClean(String classname, int clean_callback){
        JJLog.i("AndroidInterface", "gotoClean");
        JJUtil.runOnMainThread(()->{
            JJUtil.gotoClean(classname, clean_callback);
        });
    }

    public static void sendAlipayAuthReq(String accInfo, int callback){
        // Logs accInfo under the tag "sendAlipayAuthReq" rather than TAG or "AndroidInterface".
        JJLog.i("sendAlipayAuthReq", "params = " + accInfo);
        Modularization.getModuleInterfaceThirds().sendAlipayAuthReq(accInfo,callback);
    }

    public static void hasAlipay(int cb){
        Modularization.getModuleInterfaceThirds().hasAlipay(cb);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public static String getAndroidPNotchLocation() {
        // Builds a JSON object keyed by list index, where each entry holds left, top, right and
        // bottom taken from array positions 0 to 3; two rects give {"0":{...},"1":{...}}, and an
        // empty list gives "{}".
        JSONObject locations = null;
        // Fetched outside the try, so an exception thrown by ExtraDimenUtil here is not caught by
        // this method.
        List<int[]> list = ExtraDimenUtil.getAndroidPNotchLocation(CommonUtil.getActivity());
        try {
            locations = new JSONObject();
            // If list is null, list.size() throws inside the try; the catch prints the trace and
            // the already created empty object still yields "{}".
            for (int i=0;i<list.size();i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("left",list.get(i)[0]);
                jsonObject.put("top",list.get(i)[1]);
                jsonObject.put("right", list.get(i)[2]);
                jsonObject.put("bottom", list.get(i)[3]);
                // i+"" turns the index into the key, so 0 becomes "0".
                locations.put(i+"", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // locations is assigned before the loop, so it holds every entry added before any failure.
        return locations.toString();
    }

    public static boolean isSupportPush(String pushTag) {
        return Modularization.getModuleInterfaceThirds().isSupportPush(pushTag);
    }

    public static void initPushSDK(String json, int callback) {
        JJLog.i("AndroidInterface", "initPushSDK, params = " + json);
        // Logs the params with the literal tag before passing json and callback to the thirds
        // module.
        Modularization.getModuleInterfaceThirds().initPushSDK(json, callback);
    }

    public static String getNotificationPushData() {
        return Modularization.getModuleInterfaceThirds().getNotificationPushData();
    }

    public static boolean isNotificationEnabled() {
        return CommonUtil.isNotificationEnabled();
    }

    /// <summary>
    /// 鉴别
    /// </summary>
    public static void evaluatePolicy(final int callbackId) {
        // The prompt is started on the main thread, and its result goes back with callbackId.
        JJLog.i("AndroidInterface", "evaluatePolicy");
        //runOnMainThread在主线程中运行
        JJUtil.runOnMainThread(() -> {
            JJBiometricPrompt.evaluatePolicy((data) -> {
                JJUtil.RefreshByGL(callbackId, data);
            });
        });
    }

    /// <summary>
    /// 指纹是否启用
    /// </summary>
    public static boolean isFingerPrintEnabled() {
        JJLog.i("AndroidInterface", "isFingerPrintEnabled");
        return JJBiometricPrompt.isFingerPrintEnabled();
    }

    /// <summary>
    /// 停止指纹
    /// </summary>
    public static void cancelAuthenticate() {
        // Logs "stopAuthenticate" even though the method is cancelAuthenticate, so that is the
        // word to search the logs for.
        JJLog.i("AndroidInterface", "stopAuthenticate");
        JJBiometricPrompt.cancelAuthenticate();
    }

    public static void closeFbActivity(boolean isWithoutCallback) {
        JJUtil.runOnMainThread(() -> {
            JJUtil.closeFbActivity(isWithoutCallback);
        });
    }

    public static void startFeedbackFunction(String jsonData, int cb) {
        Modularization.getModuleInterfaceFeedback().startFeedbackFunction(jsonData, cb);
    }

    public static void commonStartActivity(String params) {
        JJLog.i("AndroidInterface", "commonStartActivity");
        JJUtil.runOnMainThread(() -> {
            // Logged on the caller's thread, then started on the main thread with params passed as
            // one string.
            AppUtil.commonStartActivity(params);
        });
    }

    public static String getInstalledAppList() {
        JJLog.i("AndroidInterface", "getInstalledAppList");
        return DeviceUtil.getInstalledAppList();
    }

    public static int addCalendarEvent(String name, String description, int reminderTime, int durations, int isSet) {
        // The calendar methods return ints from CalendarReminderUtils unchanged; reminderTime,
        // begin and end are ints whose units are set by that class.
        return CalendarReminderUtils.addCalendarEvent(name, description, reminderTime, durations, isSet);
    }

    public static int deleteCalendarEvent(String arg) {
        return CalendarReminderUtils.deleteCalendarEvent(arg);
    }

    public static int updateCalendarEvent(int id, String title, String description, int begin, int end) {
        return CalendarReminderUtils.updateCalendarEvent(id, title, description, begin, end);
    }

    public static String queryCalendarEvent() {
        return CalendarReminderUtils.queryCalendarEvent();
    }

    public static void registerGLViewObserver(int cb) {
        // registerGLViewObserver, setTabHostVisibility and isTabHostVisible run on the caller's
        // thread; the tab methods below that change views are posted to the main thread.
        UIUtil.registerGLViewObserver(cb);
    }

    public static void setTabHostVisibility(boolean isShow, String func) {
        UIUtil.setTabHostVisibility(isShow, func);
    }

    public static boolean isTabHostVisible() {
        return UIUtil.isTabHostVisible();
    }

    public static void setTabHostSwitch(int nIndex) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.setTabHostSwitch(nIndex);
        });
    }

    public static void setThemeId(int nThemeId) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.setThemeId(nThemeId);
        });
    }

    public static void playTabAnim(boolean isIn, int nIndex) {
        // The log labels nIndex as duration, but the value passed to playTabAnim is nIndex itself.
        JJLog.i("AndroidInterface", "playTabAnim, in = " + isIn + ", duration=" + nIndex);
        JJUtil.runOnMainThread(() -> {
            UIUtil.playTabAnim(isIn, nIndex);
        });
    }

    public static int getTabHeight() {
        return UIUtil.getTabHeight();
    }

    public static void setTabUnReadFlag(int nTabId, boolean isShow) {
        JJLog.i("AndroidInterface", "setTabUnReadFlag, tabId = " + nTabId + ", visible=" + isShow);
        JJUtil.runOnMainThread(() -> {
            UIUtil.setTabUnReadFlag(nTabId, isShow);
        });

    }

    public static void setDayNightModel(int nModel) {
        JJLog.i("AndroidInterface", "setDayNightModel, dayModel = " + nModel);
        JJUtil.runOnMainThread(() -> {
            UIUtil.setDayNightMode(nModel);
        });
    }

    public static void showNativeMask(String params, int count, int callbackFuncId) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.showNativeMask(params, count, callbackFuncId);
        });
    }

    public static int showCustomDialog(String params, int flag) {
        // Runs on the caller's thread so it can return UIUtil's int directly; the update and
        // remove calls below are posted instead.
        return UIUtil.showCustomDialog(params, flag);
    }

    public static void updateNativeDialog(String params) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.updateNativeDialog(params);
        });
    }

    public static void removeNativeDialog(int index) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.removeNativeDialog(index);
        });
    }

    public static void showNativeToast(String textCode) {
        JJLog.i("AndroidInterface", "showNativeToast" + textCode);
        JJUtil.runOnMainThread(() -> {
            UIUtil.showNativeToast(textCode);
        });
    }

    public static void showDynamicNativeToast(String params) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.showDynamicNativeToast(params);
        });
    }

    public static void showSnackBar(String stringCode, int flag) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.showSnackBar(stringCode, flag);
        });
    }

    public static void showShareDialog(String param, int shareId) {
        JJUtil.runOnMainThread(() -> {
            UIUtil.showShareDialog(param, shareId);
        });
    }

    public static int scheduler(String luaTimer, int callbackId) {
        // luaTimer is a string and callbackId an int; the int returned comes from
        // JJUtil.scheduler.
        return JJUtil.scheduler(luaTimer, callbackId);
    }

    public static void notifyEvent(int eventId) {
        JJEventManager.onReceiveEvent(eventId);
    }

    public static void syncSDKInfo(String param){
        // Named syncSDKInfo here but calls CommonUtil.updateSDKInfo.
        CommonUtil.updateSDKInfo(param);
    }

    public static void registerAppLifeListener(boolean register, int cb){
        JJUtil.runOnMainThread(()->{
            // register chooses between adding and removing the listener; both paths run on the
            // main thread.
            JJUtil.registerAppLifeListener(register, cb);
        });
    }

    public static void setInputMode(int mode){
        // These three setters run on the caller's thread, unlike requestLandScape, which posts its
        // work.
        KeyboardUtil.setInputMode(CommonUtil.getActivity(), mode);
    }
    public static void setSystemUiVisibility(int vibility) {
        ScreenUtils.setSystemUiVisibility(CommonUtil.getActivity(), vibility);
    }
    public static void setScreenOrientation(boolean isLandscape) {
        JJUtil.setScreenOrientation(isLandscape);
    }
    public static boolean isOrientationLandscape() {
        return JJUtil.isOrientationLandscape();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String getCurveScreenRect(){
        // Uses the activity tracked by JJActivityManager with no fallback, unlike checkPermission
        // and getCurrentActivity.
        return ExtraDimenUtil.getCurveScreenSize(JJActivityManager.getInstance().getCurrentActivity());
    }
    
    public static void zipFiles(String zipPath, String filePath, int cb){
        JJUtil.runOnMainThread(()->{
            // The argument order swaps: zipFiles takes zipPath and then filePath, but ZipUtils.zip
            // receives filePath first and zipPath second.
            ZipUtils.zip(filePath,zipPath,(data)->JJUtil.RefreshByGL(cb, data));
        });
    }

    public static void askNotificationPermission() {
        JJPermissionManager.askNotificationPermission(CommonUtil.getContext());
    }

    public static String getOAID() {
        return DeviceUtil.getOAID();
    }

    public static String getRandomIMEI() {
        // Exposed as getRandomIMEI but backed by DeviceUtil.randomIMEI.
        return DeviceUtil.randomIMEI();
    }

    public static String getCurrentActivity() {
        // Uses the same fallback as checkPermission and returns getLocalClassName of whichever
        // activity was chosen.
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        activity = null == activity ? CommonUtil.getActivity() : activity;
        return activity.getLocalClassName();
    }
    public static int getActiveEditViewId() {
        return JJEditViewManager.getActiveEditViewId();
    }

    public static String getWXReqData() {
        return Modularization.getModuleInterfaceThirds().getWXReqData();
    }
    public static void registerWXReqLuaCB(int callBackId) {
        Modularization.getModuleInterfaceThirds().registerWXReqLuaCB(callBackId);
    }

    public static void sendReportEvent(int idx, String argument) {
        // The report call is posted to the main thread, with idx and argument passed unchanged.
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceThirds().sendReportEvent(idx, argument);
        });
    }

    public static void showAdVideo(String argument, int callbackFuncId) {
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceThirds().showAdVideo(argument, callbackFuncId);
        });
    }

    public static void loginLGAction(String platformId, String accId, int callbackFuncId) {
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceThirds().loginLGAction(platformId, accId, callbackFuncId);
        });
    }
    public static String getStartPerformanceTimestamp() {
        return JJUtil.getStartPerformanceTimestamp();
    }

    public static boolean isSoftInputShow(){
        // Takes the activity from JJUtil.getJJActivity() rather than the fallback chain used
        // elsewhere.
        Activity activity = JJUtil.getJJActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service there is no keyboard to report, so the answer is false.
        if (imm == null){
            return false;
        }
        Window window = activity.getWindow();
        // A missing window means there is no focused view to check, so the answer is false.
        if (window == null){
            return false;
        }

        // Both must hold: the input method manager is active and the window has a focused view;
        // either one alone gives false.
        return imm.isActive() && null != window.getCurrentFocus();
    }

    public static void closeLogoDialog() {
        JJUtil.runOnMainThread(() -> {
            UIUtil.closeLogoDialog();
        });
    }

    public static int getVersion(){
        // A fixed value; getNativeVersion below returns a separate constant.
        return 20;
    }

    public static void setZOrderOnTop(boolean isZorderTop){
        JJUtil.runOnMainThread(() -> {
            // Acts on the JLGLSurfaceView instance from the main thread.
            JLGLSurfaceView.getInstance().setZOrderOnTop(isZorderTop);
        });
    }

    public static void videoScreenShot(String path, int callbackId) {
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceUI().videoScreenShot(CommonUtil.getActivity(), path, (data) -> {
                // A callbackId of 0 means no callback, so the result is dropped.
                if (callbackId != 0) {
                    JJUtil.RefreshByGL(callbackId, data);
                }
            });
        });
    }

    public static void openVideoView(String path, int callbackId){
        JJUtil.runOnMainThread(() -> {
            // As in videoScreenShot, 0 skips the callback.
            Modularization.getModuleInterfaceUI().createBgVideo(CommonUtil.getActivity(), path, (data) -> {
                if (callbackId != 0){
                    JJUtil.RefreshByGL(callbackId, data);
                }
            });
        });
    }

    public static void closeVideoView(){
        JJUtil.runOnMainThread(() -> {
            // The video view methods all post to the main thread and pass
            // CommonUtil.getActivity(); on the UI module they are named createBgVideo,
            // stopBgVideo, playBgVideo, pauseBgVideo and settingBgVideo.
            Modularization.getModuleInterfaceUI().stopBgVideo(CommonUtil.getActivity());
        });
    }

    public static void  playVideoView(){
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceUI().playBgVideo(CommonUtil.getActivity());
        });
    }

    public static void pauseVideoView(){
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceUI().pauseBgVideo(CommonUtil.getActivity());
        });
    }

    public static void settingVideoView(String params){
        JJUtil.runOnMainThread(() -> {
            Modularization.getModuleInterfaceUI().settingBgVideo(CommonUtil.getActivity(), params);
        });
    }

    public static boolean generateImage(String mainImagePath, String eleImages){
        return ImageUtils.generateImage(mainImagePath, eleImages);
    }

    public static void setAudioFocusRequest(boolean isFocusGain, int isFocus) {
        // isFocusGain is a boolean while isFocus is an int; both go to SystemUtil unchanged.
        SystemUtil.setAudioFocusRequest(isFocusGain, isFocus);
    }

    public static void closeKeyBoard() {
        SystemUtil.closeKeyboard();
    }

    public static int getAlarmLaunchTimes(){
        return MatchAlarmReceiver.getAlarmLaunchTimes();
    }

    public static int getAlarmCount(){
        // Counts alarms through MatchAlarmReceiver with a context, while getAlarmLaunchTimes above
        // takes none.
        return MatchAlarmReceiver.getAlarmCount(CommonUtil.getContext());
    }

    /**
     * Reads an install-referrer row from a content provider and returns it as JSON. A null
     * argument falls back to REFERRER_PROVIDER_URI; any other string is parsed as the provider
     * URI. Returns null when the query gives no cursor or no row, or building the JSON fails.
     */
    public static String getReferrer(String argument){
        if(argument == null){
            argument = REFERRER_PROVIDER_URI;
        }

        // Parsed once here, and the same Uri is used for both the log line and the query.
        Uri INSTALL_REFERRER_URI = Uri.parse(argument);

        // Uses this class's getPackageName, which defers to DeviceUtil, so the selection argument
        // is this app's package name.
        String name = getPackageName();
        ContentResolver contentResolver = CommonUtil.getContext().getContentResolver();
        // A one-element array used as selectionArgs; projection, selection and sort order are
        // passed as null, so the provider decides which columns come back.
        String packageName[] = {name};
        Cursor cursor = null;
        String retValue = null;

        JJLog.i(TAG, "getReferrer name = " + name + " packageName = " + packageName);

        JJLog.i(TAG, "uri=" + INSTALL_REFERRER_URI);
        try {
            // Only JSONException is caught; any other exception from query or the cursor leaves
            // the method, after the finally closes the cursor if one was opened.
            cursor = contentResolver.query(INSTALL_REFERRER_URI, null, null, packageName, null);
            // 游标从头开始移动
            if(cursor != null && cursor.moveToFirst()){

                // Columns are read by position, with 0 as referrer, 1 as click time and 2 as
                // install time, so the provider's column order must match.
                JJLog.i(TAG, "referrer=" + cursor.getString(0));
                JJLog.i(TAG, "clickTime=" + cursor.getString(1));
                JJLog.i(TAG, "installTime=" + cursor.getString(2));

                JSONObject refData = new JSONObject();
                refData.put("packageName", name);
                refData.put("referrer", cursor.getString(0));
                refData.put("clickTime", cursor.getString(1));
                refData.put("installTime", cursor.getString(2));
                retValue = refData.toString();

            }
            else{
                JJLog.e(TAG, "referrer is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, both when a row is read and when building the JSON
            // fails.
            if (cursor!=null){
                cursor.close();
            }
        }

        return retValue;
    }

    //-----------------------MPS--------------------------
    public static boolean onUserLogin(String worldID, String openID, String roleID){
        // Passes the three ids to JJMpsSdk, then logs them together with the result.
        boolean bRet = JJMpsSdk.onUserLogin(worldID, openID, roleID);
        JJLog.i(TAG, "onUserLogin worldID="+worldID + " openID="+openID + " roleID=" + roleID + "ret=" + bRet);
        return bRet;
    }

    public static boolean setMpsNetSwitch(boolean bFlag){
        // Maps to JJMpsSdk.makeRequest; the log prints the flag, not bRet.
        boolean bRet = JJMpsSdk.makeRequest(bFlag);
        JJLog.i(TAG, "setMpsNetSwitch flag=" + bFlag);
        return bRet;
    }

    public static void setJJDeviceId2Mps(String jjdeviceid){
        JJLog.i(TAG, "setJJDeviceId deviceid=" + jjdeviceid);
    }

    public static String getMpsDeviceId(){
        JJLog.i(TAG, "getMpsDeviceId mpsdid=" + "");
        return "";
    }

    public static void restartApp(){
        // Posted to the main thread.
        JJUtil.runOnMainThread(() -> {
            AppUtil.restartApp();
        });
    }

    public static void registerLuaCbForConfigurationChanged(int cb) {
        UIUtil.registerLuaCbForConfigurationChanged(cb);
    }

    public static void setRotationAnimation(final int animation){
        JJUtil.runOnMainThread(() -> {
            JJUtil.setRotationAnimation(animation);
        });
    };

    public static void resumeGLView(){
        JJUtil.runOnMainThread(() -> {
            JJUtil.resumeGLView();
        });
    }

    public static void setIsReturnJJActivity(boolean isReturnJJActivity){
        // Passes the flag straight to the react-native module on the caller's thread.
        Modularization.getModuleInterfaceReactnative().setIsReturnJJActivity(isReturnJJActivity);
    }

    public static void registerActivityListener(int callbackId){
        JJUtil.runOnMainThread(() -> {
            JJUtil.registerActivityListener((resultCode) -> {
                // A callbackId of 0 skips the report, as in the video methods.
                if (callbackId != 0)
                {
                    JJUtil.RefreshByGL(callbackId, resultCode);
                }
            });
        });
    }

    public static String getBizCode() {
        return Modularization.getModuleInterfaceThirds().getBizCode();
    }

    public static void initIdentityAuth(String orderString, int callbackId){
        Modularization.getModuleInterfaceThirds().initIdentityAuth(orderString, callbackId);
    }

    public static void setVideoMaskVisible(boolean isShow,boolean isAnim){
        JJUtil.runOnMainThread(() -> {
            // Posted to the main thread with CommonUtil.getActivity(), and both flags passed
            // unchanged.
            Modularization.getModuleInterfaceUI().setBgVideoMaskVisible(CommonUtil.getActivity(), isShow, isAnim);
        });
    }

    public static String getDeviceBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    public static int getNativeVersion(){
        // Parsed from a string literal on every call, giving the int 5131409.
        String nativeVersionString = "5131409";
        int nativeLuaAPIVersion = Integer.parseInt(nativeVersionString);
        return nativeLuaAPIVersion;
    }

    public static String getUserAgentBySysProperty(){
        return  DeviceUtil.getUserAgentBySysProperty();
    }

    public static String getUserAgentByWebView(){
        return DeviceUtil.getUserAgentByWebView();
    }

    public static String getFromAssets(String fileName) {

        JJLog.i(TAG, "getFromAssets IN, fileName = " + fileName);

        String Result = "";
        // Both readers are opened in the try header and are closed automatically before the catch
        // runs, whether reading finishes or throws.
        try (InputStreamReader inputReader = new InputStreamReader(CommonUtil.getContext().getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // readLine strips line endings and nothing adds them back, so a file with the lines
            // "a" and "b" returns "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            // On failure the text read so far is returned, so "" comes back if open failed, and
            // callers cannot tell a missing asset from an empty one.
            e.printStackTrace();
            JJLog.i(TAG, "getFromAssets OUT, result = " + Result);
            return Result;
        }
    }

    public static void initQQ(){
        JJUtil.runOnMainThread(() -> {
            // Passes CommonUtil.getActivity() to initTencent from the main thread.
            Modularization.getModuleInterfaceThirds().initTencent(CommonUtil.getActivity());
        });
    }

}
