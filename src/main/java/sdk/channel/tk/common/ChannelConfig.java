/*
 * Keeps channel settings in static fields and stores two kinds of data through SharedPrefUtils:
 * the goods list in one preference file, and a per-openId order status map kept as a JSON string
 * in a preference file named by ChannelStatusCodes.COST_GAMECOIN_REPEAT_STATUS. isLandscape and
 * getOrientation read the "landscape" key from the static config JSON, so config must be assigned
 * before they give anything but the default. setCostStatus and clearCostStatus each load the whole
 * map for the openId, change one order id and write the whole map back. startLauncher opens a
 * named activity class and can copy the current page's extras to it.
 */
package sdk.channel.tk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.jj.channel.def.ChannelStatusCodes;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * 渠道配置: 保存商品列表供下次启动使用; 欢迎页配置(渠道参数json, 含launcherActivity, landscape(0横屏));
 * 应用宝按openid记录需要重复扣币的订单状态
 */
public class ChannelConfig {
    /**
     * Holds only the goods list; the cost status map is kept in a different file, named by
     * ChannelStatusCodes.
     */
    private static final String PREF_FILE = "cn.jj.jjgamesdk.channel";

    /**
     * Channel parameter JSON that isLandscape reads; it stays empty until some code assigns it.
     */
    public static String config = "";
    // 渠道初始化参数(json)
    public static String initJson = "";
    public static String channelId = "";

    public static boolean isLandscape(Context context) {
        // Compares with 0, which is also the default passed here, so a config whose "landscape"
        // key is 0 or absent counts as landscape and any other value counts as portrait.
        return JSONUtils.getInt(config, "landscape", 0) == 0;
    }

    public static boolean isDebugMode(Context context) {
        Bundle meta = PackageUtils.getApplicationMetaData(context);
        // A null metadata bundle counts as not debug, and only the exact value 1 turns debug on.
        return meta != null && meta.getInt("debug_mode", 0) == 1;
    }

    public static boolean isPortrait(Activity activity) {
        // Reads the activity's current screen configuration, not the channel config, so its answer
        // can differ from isLandscape.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return 0横屏, 1竖屏
     */
    public static int getOrientation(Context context) {
        return isLandscape(context) ? 0 : 1;
    }

    /**
     * @param withExtras 为true时把当前页面收到的参数带给启动的页面
     */
    public static void startLauncher(Activity activity, String className, boolean withExtras) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        // Checks both the intent and its extras, so nothing is copied when the current page has no
        // intent or no extras.
        if (withExtras && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
    }

    public static void setCostStatus(Context context, String openId, String jjOrderId, int status) {
        try {
            // Starts from the saved map for this openId, or "{}" when nothing is saved; e.g. {}
            // with order A and status 2 becomes {"A":"2"}, because the status is stored as a
            // string.
            JSONObject orders = new JSONObject(loadCostStatus(context, openId));
            orders.put(jjOrderId, String.valueOf(status));
            SharedPrefUtils.saveStringData(context, ChannelStatusCodes.COST_GAMECOIN_REPEAT_STATUS, openId, orders.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loadCostStatus(Context context, String openId) {
        // The preference file name is the status constant and the key is the openId, so each user
        // has one JSON map.
        return SharedPrefUtils.getStringData(context, ChannelStatusCodes.COST_GAMECOIN_REPEAT_STATUS, openId, "{}");
    }

    public static void clearCostStatus(Context context, String openId, String jjOrderId) {
        try {
            JSONObject orders = new JSONObject(loadCostStatus(context, openId));
            // Removing an order id that is not present changes nothing, but the map is still
            // written back.
            orders.remove(jjOrderId);
            SharedPrefUtils.saveStringData(context, ChannelStatusCodes.COST_GAMECOIN_REPEAT_STATUS, openId, orders.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean saveGoodsList(Context context, String goodsList) {
        return SharedPrefUtils.saveStringData(context, PREF_FILE, "goods_list", goodsList);
    }

    public static String loadGoodsList(Context context) {
        // Returns an empty string when no goods list has been saved.
        return SharedPrefUtils.getStringData(context, PREF_FILE, "goods_list", "");
    }
}
