/*
 * Keeps the web module's cookie state in static fields and writes cookies into the Android WebView
 * cookie store. sendGetCookieForWebView fetches cookie data over HTTP and, when it is non-empty,
 * keeps it in sData2. syncCookie later writes the fixed SetCookie fields and each entry parsed
 * from sData2 for a URL, then records the joined entries in sCookies. The CookieSyncManager and
 * CookieManager are created by whichever sync method runs first and are reused after that.
 * resetCookie drops the fetched data, so the next syncCookie writes only the fixed fields.
 */
package cn.jj.module_web.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;
import cn.jj.module_web.bean.Cookie;
import cn.jj.module_web.bean.SetCookie;
import cn.jj.module_web.listener.AfterCookieResultCallback;
import cn.jj.module_web.listener.CookieResultCallback;
import cn.jj.module_web.utils.HttpUtils;
import cn.jj.module_web.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;

public class WebCookieManager {
    public static final String TAG = "WebCookieManager";

    /**
     * Raw cookie data from the last fetch that returned non-empty data; null before that and after
     * resetCookie.
     */
    public static String sData2;
    /**
     * Rebuilt only when syncCookie runs with sData2 set: each parsed entry followed by ';', then
     * the app ID cookie. For example, entries a=1 and b=2 give "a=1;b=2;" plus the app ID value.
     */
    public static String sCookies = "";

    public static String sCookieUrl = "";

    /**
     * True from the start of a fetch until its success or failure callback runs;
     * setIsGettingCookie can also change it.
     */
    public static boolean sGetting;
    /**
     * Set true only by a fetch that returns non-empty data; resetCookie can set it to either
     * value.
     */
    public static boolean sGetCookie;

    public static CookieSyncManager sCookieSyncManager;
    public static CookieManager sCookieManager;

    /**
     * Copies the five arguments into a new SetCookie; no other field is set here.
     */
    public static SetCookie initCookie(String appID, String loginMode, String promoterID, String timeStamp, String mobKey) {
        SetCookie setCookie = new SetCookie();
        setCookie.setAppID(appID);
        setCookie.setLoginMode(loginMode);
        setCookie.setPromoterID(promoterID);
        setCookie.setTimeStamp(timeStamp);
        setCookie.setMobKey(mobKey);
        return setCookie;
    }

    /**
     * Marks a fetch as running and remembers cookieUrl before the asynchronous request starts. A
     * callback of 0 means no GL-thread callback is wanted.
     */
    public static void sendGetCookieForWebView(String cookieUrl, final int callback, final AfterCookieResultCallback afterCookieResultCallback) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "sendGetCookieForWebView, cookieUrl = " + cookieUrl);
        }
        sGetting = true;
        sCookieUrl = cookieUrl;

        HttpUtils.sendCookieRequest(cookieUrl, new CookieResultCallback() {
            @Override
            public void onCookieResult(Cookie cookie) {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onCookieResult, cookie" + cookie.toString());
                }
                // Cleared before the data check, so an empty reply still ends the getting state
                // but leaves sGetCookie and sData2 as they were.
                sGetting = false;
                String data2 = cookie.getData();
                if (!TextUtils.isEmpty(data2)) {
                    sGetCookie = true;
                    sData2 = data2;
                    // A non-zero callback ID receives the raw data on the GL thread under that ID.
                    if (callback != 0) {
                        Modularization.getModuleInterfaceBase().runOnGLThread(callback, data2);
                    }
                }

                // Runs after both empty and non-empty replies.
                if (afterCookieResultCallback != null) {
                    afterCookieResultCallback.onAfterCookieResult();
                }
            }

            @Override
            public void onCookieException(IOException e) {
                e.printStackTrace();
                // On failure only the getting flag is cleared; the stored data and the got-cookie
                // flag keep their earlier values.
                sGetting = false;
                if (afterCookieResultCallback != null) {
                    afterCookieResultCallback.onAfterCookieException(e);
                }
            }
        });
    }

    public static void resetCookie(boolean getCookie) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "resetCookie");
        }

        sGetCookie = getCookie;
        sData2 = null;
    }

    // 显示界面没有登陆前netWebViewCookie
    public static void syncNoLoginCookie(Context context, String url, SetCookie setCookie) {
        // Writes only the app ID and app version cookies, for pages shown before login, and
        // returns without touching the store when url is empty or setCookie is null.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (setCookie == null) {
            return;
        }

        // Created on first use by whichever of the three sync methods runs first, then shared by
        // all of them.
        if (sCookieSyncManager == null) {
            sCookieSyncManager = CookieSyncManager.createInstance(context);
        }

        if (sCookieManager == null) {
            sCookieManager = CookieManager.getInstance();
        }

        sCookieManager.setAcceptCookie(true);
        sCookieManager.setCookie(url, setCookie.getAppID());
        sCookieManager.setCookie(url, setCookie.getAppVer());
        sCookieSyncManager.sync();
    }

    /**
     * setCookie must not be null, because its getters are called with no check, including in the
     * debug log before the url check.
     */
    public static void syncCookie(Context context, String url, SetCookie setCookie) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "syncCookie url = " + url + ", setCookie = " + setCookie.toString());
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (sCookieSyncManager == null) {
            sCookieSyncManager = CookieSyncManager.createInstance(context);
        }

        if (sCookieManager == null) {
            sCookieManager = CookieManager.getInstance();
        }

        sCookieManager.setAcceptCookie(true);
        sCookieManager.setCookie(url, setCookie.getAppID());
        sCookieManager.setCookie(url, setCookie.getLoginMode());
        sCookieManager.setCookie(url, setCookie.getPromoterID());
        sCookieManager.setCookie(url, setCookie.getAppVer());
        sCookieManager.setCookie(url, setCookie.getTimeStamp());
        sCookieManager.setCookie(url, setCookie.getMobKey());
        sCookieManager.setCookie(url, setCookie.getDolphinVersion());
        sCookieManager.setCookie(url, setCookie.getRnVersion());

        // Fetched cookies are applied only when a fetch has stored data; otherwise sCookies keeps
        // its previous value.
        if (!TextUtils.isEmpty(sData2)) {

            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "syncCookie sData2 = " + sData2);
            }

            // Emptied before rebuilding so that repeated syncs do not append to the old string.
            sCookies = "";
            ArrayList<String> list = JsonUtils.getListFromCookieJson(sData2);

            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "syncCookie, list = " + list.toString());
            }

            if (!list.isEmpty()) {
                for (int index = 0; index < list.size(); index++) {
                    sCookieManager.setCookie(url, list.get(index));
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "syncCookie, list index = " + index + ", value = " + list.get(index));
                    }
                    sCookies += list.get(index) + ";";
                }
            }

            // The app ID goes last, with no trailing ';'.
            sCookies += setCookie.getAppID();
        }

        // 通知WebView同步
        sCookieSyncManager.sync();
    }

    /**
     * Rewrites only the time stamp and mob key cookies for url; setCookie must not be null.
     */
    public static void resetTimeStamp(Context context, String url, SetCookie setCookie) {
        if (TextUtils.isEmpty(url))
            return;
        if (sCookieSyncManager == null) {
            sCookieSyncManager = CookieSyncManager.createInstance(context);
        }
        if (sCookieManager == null) {
            sCookieManager = CookieManager.getInstance();
        }
        sCookieManager.setAcceptCookie(true);
        sCookieManager.setCookie(url, setCookie.getTimeStamp());
        sCookieManager.setCookie(url, setCookie.getMobKey());
        sCookieSyncManager.sync();
    }

    public static void setIsGettingCookie(boolean getting) {
        sGetting = getting;
    }

    public static boolean isGettingCookie() {
        return sGetting;
    }

    public static boolean isGetCookie() {
        return sGetCookie;
    }

    public static String getCookie() {
        return sData2;
    }

    public static String getCookies() {
        return sCookies;
    }

    public static String getCookieUrl() {
        return sCookieUrl;
    }

    public static void setCookieUrl(String cookieUrl) {
        sCookieUrl = cookieUrl;
    }

}
