/*
 * Parses a JSON string in doPay, picks a channel by the numeric pay type, and forwards that JSON's
 * params fields to a per-channel method. One of those methods lives in TencentIF. The per-channel
 * methods and result hooks declared here have empty bodies, and isSupportWoPay and onError return
 * false.
 */
package cn.jj.module_thirds.interfaces;

import cn.jj.common.log.JJLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WellIF  {

    public static final String TAG = "WellIF";

    public static void pay(int channelId, String jsonStr, int nCallbackID, boolean isCanChangeMobileNo)  {
    }

    public static boolean isSupportWoPay() {
        return false;
    }


    /**
     * 支付宝支付
     */
    public static void payAlipay(String params,int id, boolean isCanChangeMobileNo) {
    }

    public static void payUMPayEBank(String params) {
    }

    public static void payUMPaySms(String merchOrderId,int id, boolean isCanChangeMobileNo) {
    }

    /**
     * 易联支付
     */
    public static void payYiLian(String params, String uid, int id, boolean isCanChangeMobileNo) {
    }

    public static void yiLianLogout() {
    }



    public static void downloadAlipay() {
    }

    public static void closeDialog() {
    }


    /**
     * 支付结果回调
     */
    public static void onResult(String payType, String payResultCode ) {
    }

    /**
     * 支付结果回调
     */
    public static boolean onError(final int payType, String payResultCode) {
        return false;
    }

    // 统一SDK支付
    public static void payUnify(String params,int id) {
    }

    /**
     * Needs paramsJson to be a JSON object with a params entry; pay type 131072 also needs
     * otherParams. A malformed string or a missing key throws JSONException, which is caught and
     * printed, so nothing is dispatched. Example: payName 4 with {"params":"abc"} calls
     * payAlipay("abc", cbId, flag), while payName 2 matches no case and does nothing.
     */
    public static void doPay(int payName,String paramsJson, int cbId, boolean isCanChangeMobileNo) {



        JJLog.i(TAG, " pay, payType=" + payName + ", jsonStr=" + paramsJson + ",callback=" + cbId);

        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            switch (payName) {
                case 131072://易联支付
                {
                    String yiLianParams = jsonObject.getString("params");
                    String yiLianOtherParams = jsonObject.getString("otherParams");
                    payYiLian(yiLianParams, yiLianOtherParams, cbId, isCanChangeMobileNo);
                }
                break;
                case 1024://短代支付
                {
                    String unionParams = jsonObject.getString("params");
                    payUMPaySms(unionParams, cbId, isCanChangeMobileNo);
                }
                break;
                case 4://支付宝
                {
                    String alipaySign = jsonObject.getString("params");
                    payAlipay(alipaySign, cbId, isCanChangeMobileNo);
                }
                break;
                case 65536://微信
                {
                    String weiXinParam = jsonObject.getString("params");
                    TencentIF.weiXinPay(cbId, weiXinParam, isCanChangeMobileNo);
                }
                break;

                // This is the only branch that does not pass isCanChangeMobileNo on.
                case 8388608://统一SDK支付
                {
                    String unionParams = jsonObject.getString("params");
                    JJLog.i(TAG, " pay, CHARGE_TYPE_UNIFY, params=" + unionParams);
                    payUnify(unionParams, cbId);
                }
                break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
