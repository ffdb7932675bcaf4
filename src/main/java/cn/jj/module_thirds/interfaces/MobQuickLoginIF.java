/*
 * All eleven static methods have empty bodies, so the initialization, verification and page calls
 * ignore their arguments and keep no state.
 */
package cn.jj.module_thirds.interfaces;

public class MobQuickLoginIF {

    public static void init(String appKey, String appSecret) {
    }

    public static void setDebugMode(final boolean enable) {
    }

    public static void setTimeOut(final int delayMil) {
    }

    /**
     * Nothing is stored or sent for the given callback id.
     */
    public static void preVerify(final int callBackId) {
    }

    public static void verify(final int callBackId) {
    }

    public static void OtherOAuthPageCallBack(final int callBackId) {
    }

    public static void autoFinishOAuthPage(final boolean autoFinish) {
    }

    public static void setUiSettings(final String uiParamsJson, final int callBackId) {
    }

    public static void refreshOAuthPage() {
    }


    public static void dismissProgressDialog() {
    }

    public static void finishOAuthPage() {
    }


}
