/*
 * Singleton that asks the helper for the OAID, caches it, and forwards it to the registered
 * callback when the helper answers.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.oaid.MiitHelper;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.StringUtils;

/**
 * 通过移动安全联盟SDK取OAID. init返回2表示OAID稍后经回调送达
 */
public class MSAUtil {
    private static MSAUtil instance = null;
    private String oaid = "";
    private IGeneralCallback callback = null;

    public static synchronized MSAUtil getInstance() {
        if (instance == null) instance = new MSAUtil();
        return instance;
    }

    public int init(Context context) {
        new MiitHelper(ids -> {
            oaid = ids == null ? "" : ids;
            // setCallback must be called before the answer arrives, or that delivery is missed;
            // getOaid still returns the cached value.
            if (callback != null) callback.onMsgResp(0, oaid);
        }).getDeviceIds(context);
        // Returns 0 only if a non-empty id was already set when getDeviceIds returned; otherwise
        // returns 2.
        return StringUtils.isEmptyString(oaid) ? 2 : 0;
    }

    public void setCallback(IGeneralCallback callback) {
        this.callback = callback;
    }

    public String getOaid() {
        return oaid;
    }
}
