/*
 * Holds one shared WebView and the web fragment's parameters in static fields. initFragmentWeb
 * records the callback ID, creates a fresh SetCookie, parses the JSON params through
 * updateFragmentWeb, then posts WebView creation to the main thread. updateFragmentWeb can run
 * again later to refresh the URL, the switch-account flag and the cookie values. getWebView
 * creates the view on demand if it does not exist yet, and getWebFragmentUrl appends tab height
 * and theme values to the stored URL.
 */
package cn.jj.module_web.manager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_web.bean.SetCookie;
import cn.jj.module_web.bean.WebParams;
import cn.jj.module_web.utils.JsonUtils;

public class WebFragmentManager {
    public static final String TAG = "WebFragmentManager";

    public static WebView sWebView;

    public static WebParams sWebParams;

    public static String sWebFragmentUrl = "";
    public static int sWebFragmentCallback;

    public static boolean sIsSwitchAccount;

    public static SetCookie sSetCookie;

    public static void initFragmentWeb(String params, int webFragmentCallback) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "initFragmentWeb, params = " + params);
        }

        sWebFragmentCallback = webFragmentCallback;
        // Created before updateFragmentWeb so that the parsed values are copied into it. If
        // updateFragmentWeb runs before any init, sSetCookie is null and only the params, URL and
        // flag are updated.
        sSetCookie = new SetCookie();

        updateFragmentWeb(params);

        // Android requires a WebView to be built on the main thread, so creation is posted there
        // instead of being done on the calling thread.
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> WebFragmentManager.createWebViewEngine(CommonUtil.getActivity()));
    }

    public static void updateFragmentWeb(String params) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "updateFragmentWeb, params = " + params);
        }

        // Replaces the whole params object; app ID, login mode and promoter ID are turned into
        // strings with String.valueOf before they go into the cookie.
        sWebParams = JsonUtils.parseWebParams(params);
        sWebFragmentUrl = sWebParams.getGoUrl();
        sIsSwitchAccount = sWebParams.getIsSwitchAccount();
        if (sSetCookie != null) {
            sSetCookie.setAppID(String.valueOf(sWebParams.getAppId()));
            sSetCookie.setLoginMode(String.valueOf(sWebParams.getLoginMode()));
            sSetCookie.setPromoterID(String.valueOf(sWebParams.getPromoterId()));
            sSetCookie.setTimeStamp(sWebParams.getTimeStamp());
            sSetCookie.setMobKey(sWebParams.getMD5TimeStr());
        }
    }

    //创建View
    public static void createWebViewEngine(Context context) {
        // Builds the view only once, and later calls keep the existing view and settings. Using
        // the application context keeps the static field from holding a reference to the passed
        // activity.
        if (sWebView == null) {
            sWebView = new WebView(context.getApplicationContext());
            sWebView.requestFocusFromTouch();

            sWebView.getSettings().setDomStorageEnabled(true);
            // The database and cache paths are both built from the app's package name under
            // /data/data.
            sWebView.getSettings().setDatabasePath("/data/data/" + sWebView.getContext().getPackageName() + "/databases/");
            sWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            //把应用缓存的最大值设置为8M
            sWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            //此行代码启用或禁用文件系统访问Webview(启用)
            sWebView.getSettings().setAllowFileAccess(true);
            // 启用或禁用Webview的应用程序缓存API
            sWebView.getSettings().setAppCacheEnabled(true);
            // 设置应用缓存文件
            sWebView.getSettings().setAppCachePath("/data/data/" + sWebView.getContext().getPackageName() + "/cache/");

            sWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            sWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                sWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            // Colour 0 is fully transparent, so whatever lies behind the WebView shows through.
            sWebView.setBackgroundColor(0);
            sWebView.getSettings().setJavaScriptEnabled(true);

            sWebView.getSettings().setDefaultTextEncodingName("gbk");
            // Fixes text zoom at 100 percent.
            sWebView.getSettings().setTextZoom(100);

            sWebView.getSettings().setSaveFormData(false);
            sWebView.getSettings().setSavePassword(false);
        }
    }

    public static boolean getIsSwitchAccount() {
        return sIsSwitchAccount;
    }

    public static void setIsSwitchAccount(boolean isSwitchAccount) {
        sIsSwitchAccount = isSwitchAccount;
    }

    public static WebView getWebView() {
        // Can build the view on the calling thread if the creation posted by initFragmentWeb has
        // not run yet.
        if (sWebView == null) {
            createWebViewEngine(CommonUtil.getActivity());
        }
        return sWebView;
    }

    /**
     * Appends to the stored URL without changing it. For example, "x?a=1" with tab height 120,
     * theme 2 and mode 1 gives "x?a=1&tabHeight=120&theme=2&theme_mode=1". Tab height stays 0 when
     * there is no current activity. Each value is joined with '&', so the stored URL needs to
     * already contain a query part.
     */
    public static String getWebFragmentUrl() {
        String strUrl = sWebFragmentUrl;

        int tabHeight = 0;
        if (CommonUtil.getActivity() != null) {
            tabHeight = Modularization.getModuleInterfaceBase().getTabHeight();
        }
        strUrl = strUrl + "&tabHeight=" + tabHeight;

        int theme = Modularization.getModuleInterfaceBase().getThemeId();
        strUrl = strUrl + "&theme=" + theme;

        int themeMode = Modularization.getModuleInterfaceBase().getDayNightMode();
        strUrl = strUrl + "&theme_mode=" + themeMode;

        return strUrl;
    }

    public static int getWebFragmentCallback() {
        return sWebFragmentCallback;
    }

    public static WebParams getWebParams() {
        return sWebParams;
    }

    public static SetCookie getSetCookie() {
        return sSetCookie;
    }
}
