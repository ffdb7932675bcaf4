/*
 * Delivers a fetched Cookie, or the IOException raised while requesting it.
 */
package cn.jj.module_web.listener;

import java.io.IOException;

import cn.jj.module_web.bean.Cookie;

/** cookie请求的结果 */
public interface CookieResultCallback {
    void onCookieResult(Cookie cookie);

    void onCookieException(IOException e);
}
