/*
 * Static wrapper around the Umeng SDK. enable runs UMConfigure.preInit and, on success, stores the
 * key and channel and sets enabled; init then runs UMConfigure.init with those stored values, so
 * it refuses to proceed while no key has been stored. The page start and end calls forward the
 * calling Activity's class name, and do nothing unless enabled.
 */
package cn.jj.analytics.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {
    public static String umAppkey = "";
    public static String umChannel = "";
    /**
     * True only after preInit returns without throwing; a thrown exception resets it to false.
     */
    public static boolean enabled;

    public static void init(Context context) {
        String msg;
        if (!TextUtils.isEmpty(umAppkey)) {
            try {
                UMConfigure.init(context, umAppkey, umChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                msg = "initUMeng success";
                Log.i("UMMgr", msg);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("UMMgr", "initUMeng failed with exception");
            }
        } else {
            Log.e("UMMgr", "initUMeng failed with umAppKey empty");
        }
    }

    public static void enable(Context context, String key, String channel) {
        String msg;
        if (!TextUtils.isEmpty(key)) {
            Log.i("UMMgr", "enableUMeng");
            try {
                UMConfigure.preInit(context, key, channel);
                enabled = true;
                // Stored only after preInit succeeds, so a failed enable leaves the previous key
                // and channel in place.
                umAppkey = key;
                umChannel = channel;
                msg = "enableUMeng success";
                Log.i("UMMgr", msg);
                // Manual page mode means page tracking comes solely from onPageStart and onPageEnd
                // below.
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            } catch (Exception e) {
                e.printStackTrace();
                enabled = false;
                Log.e("UMMgr", "enableUMeng failed with exception");
            }
        } else {
            Log.e("UMMgr", "enableUMeng failed with umAppkey empty");
        }
    }

    public static void onPageStart(Context context) {
        String clsName = "";
        if (enabled) {
            // Contexts that are not an Activity report an empty page name.
            if (!(context instanceof Activity)) {
                clsName = "";
            } else {
                clsName = ((Activity) context).getComponentName().getClassName();
            }
            MobclickAgent.onPageStart(clsName);
        }
    }

    public static void onPageEnd(Context context) {
        String clsName = "";
        if (enabled) {
            if (context instanceof Activity) {
                clsName = ((Activity) context).getComponentName().getClassName();
            }
            // Names come from the same rule as onPageStart, so passing the same Activity to both
            // yields matching start and end names.
            MobclickAgent.onPageEnd(clsName);
        }
    }

}
