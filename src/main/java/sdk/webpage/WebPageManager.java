/*
 * Lazily created singleton that starts commodity requests on the core manager and opens web
 * activities inside this app's package. For each of the two commodity calls, when the core request
 * returns 0, forward registers a router callback on the core's reply number that dispatches the
 * reply again under the result number. A nonzero return goes straight back to the caller and
 * registers nothing. The page openers build an activity class name from the page name and pass the
 * given string as the URL extra.
 */
package sdk.webpage;

import android.content.Context;
import android.content.Intent;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import jj.sdk.core.manager.JJCoreManager;

/**
 * 商城与网页请求. 返回0表示请求已发出, 结果稍后以消息号送到路由:
 * getAppCommodityInfo 151 (应用商品信息), getUserCommodityLimit 152 (用户商品限额).
 * 网页入口以游戏给的地址打开cn.jj.jjgamesdk.web下的网页(extra "URL"), 奖励网页关闭时应答91.
 * getAreaInfo与getCoordinate的用途代码中看不出, 直接返回1.
 */
public class WebPageManager {
    private static WebPageManager instance = null;
    public Context context;
    // 灰度商城链接开关
    public boolean enabled = false;

    public WebPageManager(Context context) {
        this.context = context;
    }

    public static synchronized WebPageManager getInstance(Context context) {
        // The instance keeps the context from the first call; contexts passed in later calls are
        // ignored.
        if (instance == null) instance = new WebPageManager(context);
        return instance;
    }

    // 核心应答reply转为消息号result
    private int forward(int ret, int reply, final int result) {
        // A callback is registered only when the request went out, so a request that failed
        // registers no callback on the reply number.
        if (ret == 0) {
            JJRouter.addCallback(reply, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String data) {
                    // Code and data pass through unchanged and only the message number changes;
                    // e.g. reply 10251 is dispatched again as 151.
                    JJRouter.dispatchResponse(result, code, data);
                }
            }, true);
        }
        return ret;
    }

    public int getAppCommodityInfo() {
        return forward(JJCoreManager.getInstance(context).requestOidToken(), 10251, 151);
    }

    public int getUserCommodityLimit() {
        return forward(JJCoreManager.getInstance(context).requestAppIdInfoFunc10002(), 10252, 152);
    }

    // 打开网页, 地址为空时返回5
    private int show(String page, String url) {
        if (StringUtils.isEmptyString(url)) return 5;
        // The class is "cn.jj.jjgamesdk.web." plus the page name, e.g.
        // cn.jj.jjgamesdk.web.RewardPageActivity, and NEW_TASK lets the launch work when context
        // is not an activity.
        PackageUtils.launchPackage(context, context.getPackageName(), "cn.jj.jjgamesdk.web." + page,
                "URL", url, Intent.FLAG_ACTIVITY_NEW_TASK);
        return 0;
    }

    public void setGreyMallLinkFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public int openRewardPage(String tag) {
        return show("RewardPageActivity", tag);
    }

    public int openSubmissionPage(String orderNumberTag, String statTag, String statExtra) {
        return show("SubmissionPageActivity", orderNumberTag);
    }

    public int getAreaInfo(boolean isShowed, String areaId, String regionId) {
        return 1;
    }

    public int getCoordinate(boolean isShowed, long time) {
        return 1;
    }

    public int openQuestionnairePage(String tag) {
        return show("QuestionnairePageActivity", tag);
    }

    public int openBBSPage(String tag) {
        return show("BBSPageActivity", tag);
    }
}
