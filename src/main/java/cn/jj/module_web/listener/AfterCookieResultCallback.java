/*
 * Reports completion of the SSO cookie step, or the IOException that stopped it.
 */
package cn.jj.module_web.listener;

import java.io.IOException;

/** 获取SSO cookie之后的回调 */
public interface AfterCookieResultCallback {
    void onAfterCookieResult();

    void onAfterCookieException(IOException e);
}
