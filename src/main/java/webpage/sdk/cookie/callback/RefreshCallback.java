/*
 * Callback that receives a refresh result code and a raw map.
 */
package webpage.sdk.cookie.callback;

import java.util.Map;

/** 网页cookie刷新结果, 0为成功 */
public interface RefreshCallback {
    void onRefreshResult(int code, Map map);
}
