/*
 * Runtime-permission helpers. Each request method checks which permissions are already granted and
 * asks only for the missing ones. It stores the caller's callback under a freshly incremented
 * request code in the shared `cbs` map. The host activity must forward its permission results to
 * `doByPermissionRequestResult`, which calls that callback once and removes it. Below API 23,
 * requests are skipped and treated as granted. The class also opens notification settings screens
 * and reports whether notifications are enabled.
 */
package cn.jj.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JJPermissionManager {
    public final static String TAG = "JJPermissionManager";
    /**
     * Callbacks waiting for a permission result, keyed by request code. An entry is removed only
     * when a result with that code arrives.
     */
    public static Map<Integer, JJPermissionResponseInterface> cbs = new HashMap<>();
    /**
     * Shared counter, incremented before each request, so the first code used is 1. Every request
     * method uses it, so codes never repeat within a process.
     */
    public static int requestCode = 0;

    /**
     * askAllPermission checks the runtime (dangerous) permissions of this list, and only those not
     * yet granted are put in the dialog.
     */
    public static String[] jjPermissions = {
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            "android.permission.WRITE_SMS",
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.BATTERY_STATS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,//定位
            Manifest.permission.GET_TASKS,
            Manifest.permission.READ_LOGS,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.GET_PACKAGE_SIZE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECEIVE_SMS
    };

    /**
     * On API 23 and above, the list is first reduced to dangerous permissions. Returns true and
     * runs the callback at once when all are granted. Returns false when a dialog was started.
     * Below API 23 it returns true without calling the callback.
     */
    public static boolean askAllPermission(final CommonCallback callback){
        return  askGroupPermissionbyLuaBase(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? dangerousPermissions(jjPermissions) : jjPermissions,callback);
    }

    private static String[] dangerousPermissions(String[] permissions){
        List<String> list = new ArrayList<>();
        // Uses the current activity's package manager, so an activity must be available when this
        // runs.
        PackageManager pm = CommonUtil.getActivity().getPackageManager();
        for(String p : permissions){
            try{
                PermissionInfo info = pm.getPermissionInfo(p, 0);
                // Masking with `PROTECTION_MASK_BASE` drops the extra flag bits, so only the base
                // protection level is compared with `PROTECTION_DANGEROUS`.
                if((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS){
                    list.add(p);
                }
            }catch (PackageManager.NameNotFoundException e){
                // Names the system does not define are logged and left out instead of failing the
                // whole list.
                JJLog.i(TAG,"unknown permission " + p);
            }
        }
        return list.toArray(new String[0]);
    }

    public static boolean askGroupPermissionbyLua(String permissions, final CommonCallback callback){
        // Takes a semicolon-separated list. For example,
        // `android.permission.CAMERA;android.permission.RECORD_AUDIO` gives two entries. An empty
        // string gives one empty entry.
        return askGroupPermissionbyLuaBase(permissions.split(";"),callback);
    }

    /**
     * The callback always receives an empty string, whether or not permission was granted. Before
     * that, content provider data is re-initialised with the current activity. Below API 23 the
     * callback is not called and true is returned.
     */
    public static boolean askGroupPermissionbyLuaBase(String[] permissions, final CommonCallback callback){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            JJLog.i(TAG,"askGroupPermissionbyLua IN !!");
            return  askGroupPermission(permissions, new JJPermissionResponseInterface() {
                @Override
                public void doByPermissionCheck(boolean isGrant) {
                    JJLog.i(TAG,"askGroupPermissionbyLua grant = "+isGrant);
                    ContentProviderManager.setContext(CommonUtil.getActivity());
                    ContentProviderManager.getInstance().initContentData();
                    callback.execute("");
                }
            });
        }else{
            JJLog.i(TAG,"askGroupPermissionbyLua target version is low, not need ask permission !!");
            return true;
        }
    }

    public static boolean askGroupPermission(String[] authorization,JJPermissionResponseInterface cb){
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            JJLog.i(TAG,"askGroupPermission IN !!");
            // `tempArr` is sized for the worst case; only the first `checks` slots are filled. For
            // example, three permissions with only the second missing give `checks`=1 and
            // `requestArr`=[second].
            String[] tempArr = new String[authorization.length];
            int checks = 0;
            for(int i = 0; i < authorization.length; i++){
                boolean isGrant = (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), authorization[i]) == PackageManager.PERMISSION_GRANTED);
                JJLog.i(TAG,"askGroupPermission " + authorization[i]);
                if(!isGrant){
                    tempArr[checks++] = authorization[i];
                }
            }
            JJLog.i(TAG,"askGroupPermission checks="+checks);
            if(checks > 0){
                // The counter is incremented before the callback is stored, so the key matches the
                // code handed to `requestPermissions`. A null `cb` stores nothing, and the later
                // result is ignored.
                ++requestCode;
                if(cb != null){
                    cbs.put(requestCode,cb);
                }
                String[] requestArr = new String[checks];
                for(int i = 0; i < checks; i++){
                    requestArr[i] = tempArr[i];
                }
                ActivityCompat.requestPermissions(CommonUtil.getActivity(), requestArr, requestCode);
                // False means the decision is pending; the answer comes later through
                // `doByPermissionRequestResult`.
                result = false;
            }else{
                if(cb != null){
                    cb.doByPermissionCheck(true);
                }
            }

            JJLog.i(TAG,"askGroupPermission out !!");
        }else{
            JJLog.i(TAG,"target version is low, not need ask permission !!");
        }
        return result;
    }

    /**
     * Works like `askGroupPermission`, but uses the given activity instead of the current one. A
     * null array returns false without a callback. Below API 23, `cb` is called with true.
     */
    public static boolean askMultiPermission(Activity activity, String[] authorization, JJPermissionResponseInterface cb){
        if(authorization == null){
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            JJLog.i(TAG,"askAllPermission IN !!");
            boolean result = true;
            String[] tempArr = new String[authorization.length];
            int checks = 0;
            for(int i = 0; i < authorization.length; i++){
                boolean isGrant = (ContextCompat.checkSelfPermission(activity, authorization[i]) == PackageManager.PERMISSION_GRANTED);
                JJLog.i(TAG,"askAllPermission " + authorization[i]);
                if(!isGrant){
                    tempArr[checks++] = authorization[i];
                }
            }
            JJLog.i(TAG,"askAllPermission checks="+checks);
            if(checks > 0){
                result = false;
                ++requestCode;
                if(cb != null){
                    cbs.put(requestCode,cb);
                }
                String[] requestArr = new String[checks];
                for(int i = 0; i < checks; i++){
                    requestArr[i] = tempArr[i];
                }
                ActivityCompat.requestPermissions(activity, requestArr, requestCode);
            }else{
                if(cb != null){
                    cb.doByPermissionCheck(true);
                }
            }

            JJLog.i(TAG,"askAllPermission out !!");
            return result;

        }else{
            if(cb != null){
                cb.doByPermissionCheck(true);
            }
            JJLog.i(TAG,"target version is low, not need ask permission !!");
            return true;
        }
    }

    /**
     * Reports the outcome to the callback as JSON whose grant value is a string, for example
     * `{"grant":"false"}`. Below API 23 it returns true without calling the callback.
     */
    public static boolean askPermission(Activity activity, String authorization, final CommonCallback callback){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            JJLog.i(TAG,"askPermissionForLua IN !!");
            return askPermission(activity, authorization, new JJPermissionResponseInterface() {
                @Override
                public void doByPermissionCheck(boolean isGrant) {
                    JJLog.i(TAG,"askPermissionForLua grant = "+isGrant);
                    try{
                        JSONObject result = new JSONObject();
                        result.put("grant", String.valueOf(isGrant));
                        callback.execute(result.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            JJLog.i(TAG,"askPermissionForLua target version is low, not need ask permission !!");
            return true;
        }
    }

    /**
     * A null activity or permission returns false and never calls `cb`. True means the permission
     * was already granted and `cb` has run. False means a dialog was started and the answer
     * arrives through `doByPermissionRequestResult`.
     */
    public static boolean askPermission(Activity activity, String authorization,  JJPermissionResponseInterface cb){
        if(activity == null || authorization == null){
            return false;
        }
        boolean isGrant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            isGrant = ContextCompat.checkSelfPermission(activity, authorization)  == PackageManager.PERMISSION_GRANTED;
            JJLog.i(TAG,"checkSelfPermission isGrant = " + isGrant);
            if(!isGrant){
                ++requestCode;
                if(cb != null){
                    cbs.put(requestCode,cb);
                }
                //申请权限
                ActivityCompat.requestPermissions(activity, new String[]{authorization},requestCode);
            }else{
                if(cb != null) {
                    cb.doByPermissionCheck(true);
                }
            }
        }else{
            if(cb != null){
                cb.doByPermissionCheck(true);
            }
        }

        return isGrant;
    }

    /**
     * Below API 23 it always returns true, even for a null permission, because the null checks run
     * only on API 23 and above. On newer versions, a null context returns false.
     */
    public static boolean checkPermission(Context context, String authorization){
        boolean isGrant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            JJLog.i(TAG,"checkPermission:sdk>=23 permission="+authorization);
            if(authorization == null){
                return false;
            }
            if(context == null){
                JJLog.i(TAG,"checkPermission:sdk>=23 context is NULL");
                isGrant = false;
            }else{
                isGrant = (ContextCompat.checkSelfPermission(context, authorization) == PackageManager.PERMISSION_GRANTED);
            }
        }else{
            JJLog.i(TAG,"checkPermission:sdk<23");
        }

        JJLog.i(TAG,"checkPermission Out isGrant = " + isGrant);
        return isGrant;
    }

    /**
     * With a null activity, it checks against the current activity and never shows a toast.
     * `permissionName` is only the display name used in the toast. The toast is posted through
     * `runOnUiThread`, so this may be called from a background thread.
     */
    public static boolean checkPermission(final Activity activity, String authorization, final String permissionName, boolean needToast){
        boolean isGrant = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            JJLog.i(TAG,"checkPermission:sdk>=23 permission="+authorization);
            if(authorization == null){
                return false;
            }
            if(activity == null){
                JJLog.i(TAG,"checkPermission:sdk>=23 activity is NULL Activity="+CommonUtil.getActivity());
                if(CommonUtil.getActivity() == null){
                    isGrant = false;
                }else{
                    isGrant = (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), authorization) == PackageManager.PERMISSION_GRANTED);
                }
            }else{
                JJLog.i(TAG,"checkPermission:sdk>=23 activity is ok");
                isGrant = (ContextCompat.checkSelfPermission(activity, authorization) == PackageManager.PERMISSION_GRANTED);
                if(!isGrant){
                    JJLog.i(TAG,"当前没有" + authorization + "的权限，请检查您的应用权限设置");
                    if(needToast){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String appName = AppUtil.getApplicationName();
                                Toast.makeText(activity, appName + "当前没有\"" + permissionName + "\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }else{
            JJLog.i(TAG,"checkPermission:sdk<23");
        }

        JJLog.i(TAG,"checkPermission Out isGrant = " + isGrant);
        return isGrant;
    }

    /**
     * Codes with no stored callback are ignored. The callback gets true only if every result is
     * granted; an empty grantResults array gives false. The entry is removed after the callback
     * returns.
     */
    public static void doByPermissionRequestResult(int requestCode,String[] permissions,int[] grantResults){
        JJLog.i(TAG," doByPermissionRequestResult requestCode = "+requestCode);
        if(grantResults == null || permissions == null) {
            JJLog.i(TAG," doByPermissionRequestResult Error!!");
            return;
        }

        if(cbs.containsKey(requestCode)){
            JJLog.i(TAG," doByPermissionRequestResult Haha");
            JJPermissionResponseInterface cb = cbs.get(requestCode);
            if(cb != null){
                // Starting from `length > 0` makes an empty result array count as not granted.
                // `permissions` is indexed with the same `i`, so it must be at least as long as
                // `grantResults`.
                boolean allGrant = grantResults.length > 0;
                for(int i=0,len=grantResults.length;i<len;i++){
                    JJLog.i(TAG," doByPermissionRequestResult permissions[index]" + permissions[i]);
                    JJLog.i(TAG," doByPermissionRequestResult grantResults[index]" + grantResults[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGrant = false;
                        break;
                    }
                }
                cb.doByPermissionCheck(allGrant);
                // The entry is removed after the callback returns, so an exception thrown by the
                // callback leaves it in the map.
                cbs.remove(requestCode);
            }
        }
    }

    /**
     * Picks a settings screen by API level. From O it opens the app's notification page. From
     * Lollipop it uses the older package and uid extras. Otherwise it opens the app details page.
     * If any branch throws, the catch opens the app details page instead. Only the O branch and
     * the fallback add `FLAG_ACTIVITY_NEW_TASK`.
     */
    public static void askNotificationPermission(Context context){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //直接跳转到应用通知设置的代码：
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        }catch (Exception e) {
            e.printStackTrace();

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }

    }

    public static boolean checkNotification(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        // Reflects the app-level notification switch, not whether any particular channel is
        // enabled.
        boolean isOpened = notification.areNotificationsEnabled();
        return isOpened;
    }
}
