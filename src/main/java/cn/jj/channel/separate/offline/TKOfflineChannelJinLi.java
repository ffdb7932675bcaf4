/*
 * Connects the GamePlatform offline SDK to AbstractTKChannel and reports results through
 * JJRouter.dispatchResponse. initInApplication reads API_KEY and PRIVATE_KEY from the global JSON
 * and initializes the SDK, onCreate starts its float-window service, and exit asks the SDK to quit
 * and reports the player's choice. Payment takes two steps: the public doPay validates the order
 * and creates it through jjCoreMgr. The router's reply on 10152 carries a PayInfo query string
 * that is parsed into a map, and the private doPay builds an OrderInfo from it and hands it to
 * GamePlayByTradeData, whose callback reports the outcome on 125.
 */
package cn.jj.channel.separate.offline;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.PayParamUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.gionee.game.offlinesdk.floatwindow.AppInfo;
import com.gionee.game.offlinesdk.floatwindow.GamePlatform;
import com.gionee.game.offlinesdk.floatwindow.QuitGameCallback;
import com.gionee.game.offlinesdk.floatwindow.pay.GamePlayByTradeData;
import com.gionee.game.offlinesdk.floatwindow.pay.OrderInfo;
import com.gionee.game.offlinesdk.floatwindow.pay.PayGameCallback;

import java.util.Map;

import org.json.JSONObject;

public class TKOfflineChannelJinLi extends AbstractTKChannel {
    public static final String TAG = "TKOfflineChannelJinLi";
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The result of the permission request is not checked, so the float-window service is
        // started right after it in every case.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {//6.0及以上，需要处理权限申请
            GamePlatform.requestFloatWindowsPermission(activity);
        }
        GamePlatform.startFloatWindowsService(activity);
    }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data){
       // Only delegates to the base class; no SDK-specific result handling happens here.
       super.onActivityResult(requestCode,resultCode,data);
   }


    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // Every type, SUPPORT_LOGOUT included, yields false.
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                return false;
            default:
                break;
        }
        return false;
    }

    @Override
    public void initInApplication(Application application, String globalParam) {
        super.initInApplication(application, globalParam);
        // Both keys default to empty. If globalParam is not valid JSON or lacks a key, 120 reports
        // 1 and GamePlatform.init is not run.
        String apiKey = "";
        String privateKey = "";
        try{
            JSONObject jsonObject = new JSONObject(globalParam);
            apiKey = jsonObject.getString("API_KEY");
            privateKey = jsonObject.getString("PRIVATE_KEY");
        } catch (Exception e) {
            JJRouter.dispatchResponse(120, 1, "");
            return;
        }

        AppInfo demoData = new AppInfo();
        demoData.setApiKey(apiKey);
        demoData.setPrivateKey(privateKey);
        // 120 with status 0 is dispatched only after GamePlatform.init returns; an exception
        // thrown by init itself is not caught here.
        GamePlatform.init(application, demoData);
        JJRouter.dispatchResponse(120, 0, "init success");
    }

    @Override
    public void exit(Activity activity) {
        // onQuit reports 129 with status 0 and onCancel reports 129 with status 1, so the caller
        // can tell a finished quit from a cancelled one.
        GamePlatform.quitGame(activity, new QuitGameCallback() {
            @Override
            public void onQuit() {
                JJRouter.dispatchResponse(129,0,"");
            }

            @Override
            public void onCancel() {
                JJRouter.dispatchResponse(129,1,"");
            }
        });

    }

    /**
     * Does nothing, so this channel never dispatches a login result.
     */
    @Override
    public void channelLogin(final Activity activity, int loginType) {

    }

    @Override
    public void doPay(final Activity activity, String param, final int payMode) {
        LogUtils.logE(TAG, "orderParam:" + param);
        Ref<String> res = new Ref<String>();
        // A failed validation is reported as 125 with status 5, and no order is created.
        boolean success = PayParamUtils.validateAppOrderParams(param, res);
        if (!success) {
            JJRouter.dispatchResponse(125,
                    5, "param error");
            return;
        }
        // A nonzero return is converted by ChannelErrorCodes.convert and reported on 125 without
        // registering the 10152 callback.
        int retCode = super.jjCoreMgr.excPayOrderForVirtualGoods(param,
                6);
        if (retCode == 0) {// 充值流程合法，去请求启动充值
            JJRouter.addCallback(10152,
                    new IGeneralCallback() {
                        public void onMsgResp(int retcode, String payInfo) {
                            if (retcode == 0) {
                                // All order fields come from this map; a PayInfo such as
                                // "cpOrderNum=A1&totalFee=6" yields {cpOrderNum=A1, totalFee=6}.
                                java.util.Map<String, String> map = SimpleCmdUtils
                                        .parseParams(
                                                JSONUtils.getString(payInfo,
                                                        "PayInfo", ""), "&",
                                                "=");
                                doPay(activity, map, payMode);
                            } else {
                                JJRouter.dispatchResponse(
                                        125,
                                        205,
                                        payInfo);
                            }
                        }
                    }, true);
        } else {

            JJRouter.dispatchResponse(125,
                    ChannelErrorCodes.convert(retCode), "");
        }


    }

    private void doPay(Activity activity,java.util.Map<String, String> map,int payMode) {
        OrderInfo orderInfo = new OrderInfo();
        // Map.get returns null for any missing key, and that null is passed straight into
        // OrderInfo.
        orderInfo.setCpOrderNum(map.get("cpOrderNum"));
        orderInfo.setSubject(map.get("subject"));
        // The subject value is reused as the product name.
        orderInfo.setProductName(map.get("subject"));
        orderInfo.setTotalFee(map.get("totalFee"));
        //支付方式按需求设置
        switch (payMode) {
            case 0:
                payMode = 0;
                break;
            case 1:
                payMode = 2;
                break;
            case 2:
                payMode = 1;
                break;
            default:
                break;
        }
        orderInfo.setPayMethod(payMode);	//必须设置
        orderInfo.setDealPrice(map.get("dealPrice")); //计费点金额
        // onSuccess dispatches 125 with status 0, and onFail dispatches status 1 while discarding
        // both strings it receives.
        GamePlayByTradeData.getInstance().pay(activity, orderInfo, new PayGameCallback() {
            @Override
            public void onSuccess() {
                JJRouter.dispatchResponse(125, 0, "");

            }

            @Override
            public void onFail(String s, String s1) {
                JJRouter.dispatchResponse(125,
                        1, "");

            }
        });
    }

}
