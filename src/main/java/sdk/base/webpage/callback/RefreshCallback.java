/*
 * WebCookieManager2.requestLogin forwards the SDK's error code and header map here.
 */
package sdk.base.webpage.callback;

import java.util.Map;

/** 网页cookie刷新结果, 0为成功 */
public interface RefreshCallback {
    void onResult(int iErrorCode, Map extraMap);
}
