/*
 * Single callback that receives an integer result code and a raw header map.
 */
package sdk.core.web.callback;

import java.util.Map;

/** cookie请求结果, 0为成功 */
public interface RequestCallback {
    void onResult(int iErrorCode, Map headers);
}
