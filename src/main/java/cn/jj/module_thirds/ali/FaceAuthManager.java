/*
 * Starts identity verification through the Alipay verify SDK and passes the result status back by
 * integer callback handle. initIdentityAuth stores the handle in the static authCallback,
 * validates and repackages the JSON parameters, and starts the service on the current activity.
 * The response handler reads authCallback when it fires, so a later call with a nonzero handle
 * redirects results of earlier ones.
 */
package cn.jj.module_thirds.ali;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceAuthManager {

    public static final String TAG = "FaceAuthManager";
    public static boolean waitForResult = false;
    public static int authCallback = 0;

    /**
     * Known resultStatus values; the response handler forwards the raw status string without
     * comparing it to these.
     */
    public static final String RESP_CODE_COMPLETE = "9000";
    public static final String RESP_CODE_WAIT_RESULT = "9001";
    public static final String RESP_CODE_SYSTEM_ERR = "4000";
    public static final String RESP_CODE_CANCEL = "6001";
    public static final String RESP_CODE_NETWORK_ERR = "6002";

    /**
     * Asks the SDK for its biz code using the application context and logs it before returning.
     */
    public static String getBizCode() {
        Context context = CommonUtil.getContext();
        String bizCode = ServiceFactory.build().getBizCode(context);
        JJLog.i(TAG, "getBizCode, bizCode = " + bizCode);
        return bizCode;
    }

    /**
     * 身份认证
     */
    public static void initIdentityAuth(String params, int callback) {
        JJLog.i(TAG, "initAuth jsonStr = " + params);
        // A null request returns silently without notifying any callback.
        if (params == null) {
            return;
        }

        try {
            // A handle of 0 keeps the previously stored one. The handle is saved before
            // validation, so even a rejected request replaces it.
            if (callback != 0) {
                authCallback = callback;
            }
            JSONObject jsonObject = new JSONObject(params);
            String biz_code = "";
            if (jsonObject.has("bizCode")) {
                biz_code = jsonObject.getString("bizCode");
            }
            String certify_id = "";
            if (jsonObject.has("certifyId")) {
                certify_id = jsonObject.getString("certifyId");
            }
            String url = "";
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
            }

            // bizCode, certifyId and url must all be present and non-empty; a missing key keeps
            // the empty default and ends here with only an error log, sending no callback.
            if (biz_code.length() == 0 || certify_id.length() == 0 || url.length() == 0) {
                JJLog.e(TAG, "initAuth params is error!");
                return;
            }

            // The service is started with a fastjson object, so the three checked values are
            // copied into one.
            com.alibaba.fastjson.JSONObject jsonObjectNew = new com.alibaba.fastjson.JSONObject();
            jsonObjectNew.put("bizCode", biz_code);
            jsonObjectNew.put("url", url);
            jsonObjectNew.put("certifyId", certify_id);

            ServiceFactory.build().startService(CommonUtil.getActivity(), jsonObjectNew, new ICallback() {
                @Override
                public void onResponse(Map<String, String> response) {
                    String responseCode = response.get("resultStatus");
                    JJLog.i(TAG, "initAuth responseCode = " + responseCode);
                    if (authCallback != 0) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("responseCode", responseCode);
                            Modularization.getModuleInterfaceBase().runOnGLThread(authCallback, obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (JSONException e) {
            // Malformed JSON is only printed; the caller is not notified.
            e.printStackTrace();
        }
    }
}
