/*
 * Login, install-check and payment entry points that are empty or return fixed values. The three
 * installed/supported checks return false and getWXReqData returns an empty string. The void
 * methods ignore their arguments.
 */
package cn.jj.module_thirds.interfaces;

import android.app.Activity;
import android.content.Intent;

public class TencentIF {

    public static void initTencent(final Activity context) {
    }

    public static void registerWXReqLuaCB(final int sreqCallbackID) {
    }


    public static boolean isQQInstalled() {
       return false;
    }
    public static boolean isWXInstalled() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public static String getWXReqData() {
        return "";
    }

    public static void registerWXAPI(Activity activity) {
    }

    public static void logoutWXAPI() {
    }

    public static void sendQQAuthReq(final int nCallbackID) {
    }

    public static void sendWXAuthReq(final int nCallbackID) {
    }

    /**
     * WellIF.doPay reaches this method for pay type 65536, so that path also ends here without
     * effect.
     */
    public static void weiXinPay(final int _luaCallBackID,
                                 final String data, boolean isWechatMiniPay) {
    }

    public static void logoutQQ() {
    }

    public static void onResult(final int requestCode, final int resultCode, final Intent data) {
    }
}
