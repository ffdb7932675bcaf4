/*
 * Connects the host router to the SogouGamePlatform SDK: initialization in the application, a
 * floating menu tied to the activity lifecycle, two-stage payment, and exit. initInApplication
 * must run first, because it hands the built configuration to getInstance and records the debug
 * flag that onCreate reads. Payment first places an order through jjCoreMgr and waits for router
 * callback 10152. It then parses the returned PayInfo string into a map, and only after that opens
 * the SDK payment. Every outcome is reported through JJRouter.dispatchResponse rather than through
 * return values.
 */
package cn.jj.channel.separate.offline;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.PayParamUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.sogou.singlegame.sdk.SogouGamePlatform;
import com.sogou.singlegame.sdk.bean.PayParam;
import com.sogou.singlegame.sdk.listener.InitCallbackListener;
import com.sogou.singlegame.sdk.listener.OnExitListener;
import com.sogou.singlegame.sdk.listener.PayCallbackListener;
import com.sogou.singlegame.sdk.view.FloatMenu;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOfflineChannelSoGou extends AbstractTKChannel {

    public static final String TAG = "TKOfflineChannelSoGou";
    /**
     * 上下文
     */
    public Context context = null;
    /**
     * 悬浮窗口
     */
    public FloatMenu sogouMenu = null;
    /**
     * 是否为调试模式
     */
    public boolean isDebug = false;

    /**
     * Reports every support type as unsupported, because both the SUPPORT_LOGOUT case and the
     * default return false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
        switch (tkcste) {
            case SUPPORT_LOGOUT:
                return false;
            default:
                return false;
        }
    }

    /**
     * Reads appName, appKey and debug from the init JSON. Success on 120 is dispatched from the
     * SDK's initSuccess; initFail is logged and reported as 120/1.
     */
    @Override
    public void initInApplication(Application app, String initParams) {
        super.initInApplication(app, initParams);

        context = app;
        String appName = "";
        String appKey = "";
        // A malformed initParams string, or an empty or missing appName or appKey, ends the call
        // with 120/1 before any builder exists, so no init listener ever fires in those cases.
        try {
            JSONObject jsonObj = new JSONObject(initParams);
            appName = jsonObj.optString("appName", "");
            appKey = jsonObj.optString("appKey", "");
            isDebug = jsonObj.optBoolean("debug", false);
        } catch (JSONException e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(120, 1, "");
            return;
        }
        if (StringUtils.isEmptyString(appName) || StringUtils.isEmptyString(appKey)) {
            JJRouter.dispatchResponse(120, 1, "");
            return;
        }

        // developMode takes the debug flag parsed above. The listener is attached to the builder,
        // so initSuccess or initFail arrives later, not during this method.
        SogouGamePlatform.Builder builder = new SogouGamePlatform.Builder().appKey(appKey).appName(appName).attachContext(context).developMode(isDebug).initListener(new InitCallbackListener() {

            @Override
            public void initSuccess() {
                JJRouter.dispatchResponse(120, 0, "init success");
            }

            @Override
            public void initFail(int code, String msg) {
                LogUtils.logE(TAG, "Init Sogou SDK failed, code:" + code + ", info:" + msg);
                JJRouter.dispatchResponse(120, 1, "");
            }
        });
        // The no-argument getInstance() calls in onCreate, exit and doPay rely on this configured
        // call having run first.
        SogouGamePlatform.getInstance(builder.build());
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // isDebug is set only by initInApplication, so SDK log output is enabled only when that
        // call parsed debug as true.
        if(isDebug) {
            SogouGamePlatform.getInstance().openLogInfo();
        }
        // 添加悬浮窗
        sogouMenu = SogouGamePlatform.getInstance().createFloatMenu(activity, false);
    }

    /**
     * Together with onResume, this keeps the menu created in onCreate hidden while the activity is
     * paused.
     */
    @Override
    public void onPause(Activity activity) {
        sogouMenu.hide();
    }

    @Override
    public void onResume(Activity activity) {
        sogouMenu.show();
    }

    @Override
    public void doPay(final Activity activity, String orderParam, int payway) {
        LogUtils.logE(TAG, "orderParam:" + orderParam);

        // A validation failure ends with 125/5 before any order is placed; the detail written into
        // the Ref is discarded.
        if (!PayParamUtils.validateAppOrderParams(orderParam, new Ref<String>())) {
            JJRouter.dispatchResponse(125, 5,
                    "param error");
            return;
        }

        // A nonzero result is converted through ChannelErrorCodes and dispatched at once. Only
        // zero registers callback 10152. There, errcode 0 carries the PayInfo string on to the
        // map-based doPay, and any other errcode is forwarded as 125/205 with the raw result.
        int iRet = jjCoreMgr.excPayOrderForVirtualGoods(orderParam, 6);
        if (iRet == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errcode, String result) {
                    if (errcode == 0) {
                        String payParams = JSONUtils.getString(result, "PayInfo", "");
                        Map<String, String> params = SimpleCmdUtils.parseParams(payParams, "&", "=");
                        doPay(activity, params);
                    } else {
                        JJRouter.dispatchResponse(125, 205, result);
                    }
                }

            }, true);
        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(iRet), "");
        }
    }

    /**
     * 129/0 is dispatched only from the exit listener's onCompleted; no other path in this method
     * sends a response.
     */
    @Override
    public void exit(Activity activity) {
        SogouGamePlatform.getInstance().exit(new OnExitListener(activity) {

            @Override
            public void onCompleted() {
                JJRouter.dispatchResponse(129, 0, "");
            }

        });
    }

    /**
     * No login flow exists for this channel: the method returns without dispatching anything.
     */
    @Override
    public void channelLogin(Activity activity, int loginType) {
    }

    /**
     * Builds a PayParam from the map keys Currency, Rate, ProductName, Amount and AppData, then
     * opens the SDK payment. For PayInfo "Amount=6&Rate=10", the values become int 6 and float
     * 10.0 before they are set on the builder. Success dispatches 125/0 with glOrderID appended to
     * the message. payFail drops the code and the message and sends 125/1.
     */
    public void doPay(final Activity activity, Map<String, String> payParams) {
        String currency = payParams.get("Currency");
        String strRate = payParams.get("Rate"); // SDK中为float类型
        String strProductName = payParams.get("ProductName");
        String strAmount = payParams.get("Amount");
        String appData = payParams.get("AppData");
        int dAmount = Integer.valueOf(strAmount);
        float fRate = Float.valueOf(strRate);
        LogUtils.logE(TAG, "doPay Currency:" + currency + ", fRate:" + fRate + ", ProductName:" + strProductName
                + ", dAmount:" + dAmount + ",AppData:" + appData);
        PayParam orderInfo = new PayParam.Builder().setAmount(dAmount).setAppData(appData)
                .setCurrency(currency).setProductName(strProductName).setRate(fRate).build();
        SogouGamePlatform.getInstance().pay(activity, orderInfo, new PayCallbackListener() {

            @Override
            public void paySuccess(int code, String glOrderID, String poOrderID, int type) {
                JJRouter.dispatchResponse(125, 0, "支付成功:" + glOrderID);
            }

            @Override
            public void payFail(int code, String POID, String msg) {
                JJRouter.dispatchResponse(125, 1, "");
            }
        });
    }
}
