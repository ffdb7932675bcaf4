package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 应用安装、卸载、启动等。
 * 安装用请求码3，卸载用请求码13，结果由Activity的onActivityResult转到onAppInstall/onAppUnInstall。
 */
public class AppUtil {
    public static final String TAG = "AppUtil";
    public static final int REQUEST_INSTALL = 3;
    public static final int REQUEST_UNINSTALL = 13;

    public static String sInstallPkg;
    public static CommonCallback sInstallCallback;
    public static String sUnInstallPkg;
    public static CommonCallback sUnInstallCallback;

    private static Context ctx() {
        return CommonUtil.getContext();
    }

    private static Intent installIntent(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void installApk(String fileName) {
        Intent intent = installIntent(fileName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    public static void installApkWithResult(Activity activity, String fileName, String packageName, CommonCallback cb) {
        sInstallPkg = packageName;
        sInstallCallback = cb;
        activity.startActivityForResult(installIntent(fileName), REQUEST_INSTALL);
    }

    public static void unInstallGameWithResult(Activity activity, String packageName, CommonCallback cb) {
        sUnInstallPkg = packageName;
        sUnInstallCallback = cb;
        activity.startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)), REQUEST_UNINSTALL);
    }

    public static void unInstallGame(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    // 安装界面返回：回调{"packageName":..,"result":是否已安装}
    public static void onAppInstall() {
        if (sInstallCallback != null) {
            sInstallCallback.execute(result(sInstallPkg, gameExist(sInstallPkg)));
            sInstallCallback = null;
        }
    }

    // 卸载界面返回：回调{"packageName":..,"result":是否已卸载}
    public static void onAppUnInstall() {
        if (sUnInstallCallback != null) {
            sUnInstallCallback.execute(result(sUnInstallPkg, !gameExist(sUnInstallPkg)));
            sUnInstallCallback = null;
        }
    }

    private static String result(String pkg, boolean ok) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", pkg);
            json.put("result", ok);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void finishMainActivity() {
        Activity activity = CommonUtil.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static boolean gameExist(String packageName) {
        try {
            ctx().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 启动游戏，args放在login_param中；componentName为空时用游戏的启动Activity
    public static void enterGame(String packageName, String args, String componentName) {
        Intent intent;
        if (TextUtils.isEmpty(componentName)) {
            intent = ctx().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                JJLog.i(TAG, "enterGame no launch intent " + packageName);
                return;
            }
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, componentName));
        }
        intent.putExtra("login_param", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    // 游戏是否装在外置存储上
    public static boolean getInstalledGameLocation(String packageName) {
        try {
            ApplicationInfo ai = ctx().getPackageManager().getApplicationInfo(packageName, 0);
            return (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    // 安装包大小(字节)，未安装返回"0"
    public static String getInstalledGameSize(String packageName) {
        try {
            ApplicationInfo ai = ctx().getPackageManager().getApplicationInfo(packageName, 0);
            return String.valueOf(new File(ai.sourceDir).length());
        } catch (Exception e) {
            return "0";
        }
    }

    public static void computeInstalledGamesSize(String packageName, CommonCallback cb) {
        new Thread(() -> cb.execute(getInstalledGameSize(packageName))).start();
    }

    public static boolean isAppBackground() {
        return JJActivityManager.getInstance().mStartedCount == 0;
    }

    // 2 在前台, 1 在后台运行, 0 未运行
    public static int getAppRuningStatus(String packageName) {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (packageName.equals(info.processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 2 : 1;
                }
            }
        }
        return 0;
    }

    public static void startSettingActivity(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    public static void startAppByPackageName(String packageName) {
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx().startActivity(intent);
        }
    }

    public static void startAppByDeeplink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    public static void startAppByDeeplinkAndName(String deepLink, String pkgName, String className, String args) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setComponent(new ComponentName(pkgName, className));
        intent.putExtra("login_param", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    /**
     * params: {"action":..,"uri":..,"packageName":..,"className":..,"extras":{键:字符串值}}，各项可缺省。
     */
    public static void commonStartActivity(String params) {
        try {
            JSONObject json = new JSONObject(params);
            Intent intent = new Intent();
            if (json.has("action")) {
                intent.setAction(json.getString("action"));
            }
            if (json.has("uri")) {
                intent.setData(Uri.parse(json.getString("uri")));
            }
            if (json.has("className")) {
                intent.setComponent(new ComponentName(json.optString("packageName", ctx().getPackageName()), json.getString("className")));
            } else if (json.has("packageName")) {
                intent.setPackage(json.getString("packageName"));
            }
            JSONObject extras = json.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                    String key = it.next();
                    intent.putExtra(key, extras.getString(key));
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx().startActivity(intent);
        } catch (Exception e) {
            JJLog.i(TAG, "commonStartActivity " + e);
        }
    }

    // 重新打开启动界面并结束当前进程
    public static void restartApp() {
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx().startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }

    public static String getApplicationName() {
        return DeviceUtil.getAppName();
    }
}
