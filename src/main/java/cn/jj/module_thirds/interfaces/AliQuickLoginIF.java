/*
 * Forwards quick-login calls to AliQuickLoginManager. Each method wraps its single manager call in
 * a lambda and hands it to runOnMainThread of the module interface base. Arguments are captured
 * when the method is called. Callback ids pass through unchanged.
 */
package cn.jj.module_thirds.interfaces;

import cn.jj.module_base.Modularization;
import cn.jj.module_thirds.quicklogin.AliQuickLoginManager;

public class AliQuickLoginIF {

    public static void init(String secret) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.init(secret));
    }

    /**
     * The final modifiers let the lambda capture the parameters; effectively final ones, as in
     * init, are captured the same way.
     */
    public static void setDebug(final boolean isDebug) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.setDebug(isDebug));

    }

    public static void checkAuthEnvEnable(final int envType, final int timeout) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.checkAuthEnvEnable(envType, timeout));
    }

    public static void setUiSettings(final String uiParams, final int callBackId) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.setUiSettings(uiParams, callBackId));
    }


    public static void getLoginToken(final int timeout, final int callBackId) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.getLoginToken(timeout, callBackId));
    }

    public static void quitLoginPage() {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.quitLoginPage());
    }


    public static void hideLoginLoading() {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.hideLoginLoading());
    }

    /**
     * Only the callback id crosses this boundary; the listener itself is set up inside
     * AliQuickLoginManager.
     */
    public static void setActivityResultListener(final int callBackId) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> AliQuickLoginManager.setActivityResultListener(callBackId));
    }
}
