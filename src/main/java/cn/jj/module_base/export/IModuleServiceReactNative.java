/*
 * Declares the bridge to a React Native side. It loads that side's context, sends string messages
 * and int callback handles across, opens product screens, checks fragments, and forwards activity
 * resume and pause. Most methods that return something return a String, so callers work with
 * string replies.
 */
package cn.jj.module_base.export;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceReactNative extends IModuleService {
    void loadRNContext(String param, int channel);

    String setRnRouterManager(String prodUrl, String testUrl);

    void setIsReturnJJActivity(boolean isReturn);

    String getRnRuntimeInfo();

    String registeCommonBridgeCallback(int luaCallback);

    void initAndroidPNotchLocation();

    String sendMsgToRN(String param);

    /**
     * This overload differs from sendMsgToRN by letter case. It takes a key, two callback ids (one
     * for finish, one for failure) and a tips id.
     */
    String sendMsgToRn(String key, String callbackWhenFininshId, String callbackWhenFailId,
                                     int tipsId);

    void showRnProductActivity(String prodKey);

    void dealIDataTranserCallback(byte[] ba);

    /**
     * @return 检查是否是  mDiscoveryFragment
     */
    boolean isDiscoveryFragment(Fragment fragmentWeak);

    void onResume(Activity activity);

    void onPause(Activity activity);

    Class getFragment();
}
