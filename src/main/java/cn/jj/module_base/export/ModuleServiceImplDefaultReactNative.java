/*
 * Answers every React Native bridge call without effect. Void methods return at once, String and
 * Class methods return null, and isDiscoveryFragment returns false. Callers that use a result must
 * handle null, for example before reading the runtime info string.
 */
package cn.jj.module_base.export;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 默认的空Service实现
 */

public class ModuleServiceImplDefaultReactNative implements IModuleServiceReactNative {

    @Override
    public void loadRNContext(String param, int channel) {

    }

    @Override
    public void dealIDataTranserCallback(byte[] ba) {
        // 空实现
    }

    @Override
    public boolean isDiscoveryFragment(Fragment fragmentWeak) {
        // False for any Fragment, null included.
        return false;
    }

    @Override
    public void initAndroidPNotchLocation() {

    }

    @Override
    public void onResume(Activity activity) {
        // 空实现
    }

    @Override
    public void onPause(Activity activity) {
        // 空实现
    }

    @Override
    public String getRnRuntimeInfo() {
        return null;
    }

    @Override
    public String sendMsgToRN(String param) {
        return null;
    }

    /**
     * The parameter names differ from the interface's prodUrl and testUrl, but arguments bind by
     * position, so callers are unaffected.
     */
    @Override
    public String setRnRouterManager(String serverUrl, String resourceUrl) {
        // 空实现
        return null;
    }

    @Override
    public void setIsReturnJJActivity(boolean isReturn) {

    }

    @Override
    public String sendMsgToRn(String key, String callbackWhenFininshId, String callbackWhenFailId,
                            int tipsId) {
        return null;
    }

    @Override
    public Class getFragment() {
        // Null, so a caller must check before creating an instance from the returned class.
        return null;
    }

    @Override
    public void showRnProductActivity(String key) {
    }

    @Override
    public String registeCommonBridgeCallback(int luaCallback) {
        return null;
    }


}
