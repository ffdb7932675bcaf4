/*
 * Lazily created singleton that passes a reward page's result code and message to JJRouter under
 * one fixed message number; the context argument is not kept.
 */
package sdk.base.webpage.manager;

import android.content.Context;

import cn.jj.router.JJRouter;

/** 奖励网页的结果, 以消息号91(openRewardPage的应答)送到路由 */
public class WebPageManager {
    public static final int MSG_REWARD_RESULT = 91;
    private static WebPageManager instance;

    public static synchronized WebPageManager getInstance(Context context) {
        if (instance == null) instance = new WebPageManager();
        return instance;
    }

    public void notifyRewardResult(int code, String msg) {
        JJRouter.dispatchResponse(MSG_REWARD_RESULT, code, msg);
    }
}
