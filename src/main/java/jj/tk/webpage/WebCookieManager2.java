/*
 * Process-wide adapter over the SDK's WebCookieManager; the first context passed in creates it and
 * later contexts are ignored. Each method forwards to a single WebCookieManager call under a
 * different name.
 */
package jj.tk.webpage;

import android.content.Context;

import sdk.core.web.cookie.WebCookieManager;

/** SDK网页cookie的另一组名字, 由 sdk.core.web.cookie.WebCookieManager 完成 */
public class WebCookieManager2 {
    private static WebCookieManager2 instance;
    private final WebCookieManager cookies;

    private WebCookieManager2(Context context) {
        cookies = WebCookieManager.getInstance(context);
    }

    public static synchronized WebCookieManager2 getInstance(Context context) {
        if (instance == null) instance = new WebCookieManager2(context);
        return instance;
    }

    public void requestLogin(String url, final webpage.sdk.cookie.callback.RefreshCallback callback) {
        // Adapts the SDK's (code, headers) result to this callback's onRefreshResult.
        cookies.requestNewCookies(url, (code, headers) -> callback.onRefreshResult(code, headers));
    }

    public void requestLogin(String url, final sdk.base.webpage.callback.RefreshCallback callback) {
        // Same request, reported through onResult for callers that use the sdk.base callback type.
        cookies.requestNewCookies(url, (code, headers) -> callback.onResult(code, headers));
    }

    public boolean hasUserCookie(String url) {
        return cookies.hasCookies(url);
    }

    public String getCookieFor(String url) {
        return cookies.getCookies(url);
    }

    public void injectCookies(String url, String cookie) {
        cookies.setCookies(url, cookie);
    }
}
