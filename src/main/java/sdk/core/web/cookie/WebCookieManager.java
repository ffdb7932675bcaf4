/*
 * Keeps one process-wide instance that records, for each URL host, the last cookie string the SDK
 * wrote, and writes the cookies into the WebView CookieManager. setCookies records the string and
 * then sets each semicolon-separated pair. requestNewCookies looks up the recorded string for the
 * URL's host and writes it again through setCookies. Only the map is guarded by its own lock; the
 * CookieManager calls run outside that lock.
 */
package sdk.core.web.cookie;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;

import sdk.core.web.callback.RequestCallback;

/**
 * SDK网页的cookie: 写入WebView的CookieManager, 并按域名记下SDK写入的cookie,
 * 网页报告登录失效时(requestNewCookies)重新写入.
 */
public class WebCookieManager {
    private static WebCookieManager instance;
    /**
     * Maps a host to its full cookie string; a later setCookies for the same host replaces the
     * earlier entry.
     */
    private final Map<String, String> sdkCookies = new HashMap<>();

    public static synchronized WebCookieManager getInstance(Context context) {
        if (instance == null) instance = new WebCookieManager();
        return instance;
    }

    private static String host(String url) {
        String h = Uri.parse(url).getHost();
        // URLs without a host map to the empty key, so all of them share one entry.
        return h == null ? "" : h;
    }

    public boolean hasCookies(String url) {
        return !TextUtils.isEmpty(getCookies(url));
    }

    public String getCookies(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /** cookie为"k=v; k2=v2"形式 */
    public void setCookies(String url, String cookie) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) return;
        synchronized (sdkCookies) {
            sdkCookies.put(host(url), cookie);
        }
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // E.g. "a=1; b=2" is set as "a=1" and "b=2" one after the other, and the empty piece left
        // by a trailing ";" is skipped.
        for (String kv : cookie.split(";")) {
            if (!TextUtils.isEmpty(kv.trim())) cm.setCookie(url, kv.trim());
        }
        cm.flush();
    }

    /** 重新写入该域名的SDK cookie; 没有可用的cookie时回调1 */
    public void requestNewCookies(String url, RequestCallback callback) {
        String cookie;
        synchronized (sdkCookies) {
            cookie = sdkCookies.get(host(url));
        }
        if (!TextUtils.isEmpty(cookie)) setCookies(url, cookie);
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(cookie)) headers.put("Cookie", cookie);
        // When nothing is recorded for the host, the callback gets code 1 and empty headers;
        // otherwise it gets code 0 and a Cookie header holding the string that was written again.
        if (callback != null) callback.onResult(TextUtils.isEmpty(cookie) ? 1 : 0, headers);
    }
}
