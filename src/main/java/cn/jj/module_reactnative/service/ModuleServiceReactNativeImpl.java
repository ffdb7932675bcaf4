/*
 * Implements the exported React Native service by forwarding each call to the RN library, passing
 * the Activity from CommonUtil and wrapping host callbacks. Messages from RN reach the host
 * through RouterManager, through the GL thread callback keyed by a function id, or through the
 * shared NotifyHostUtil instance. The string-returning bridge methods catch any exception, log it
 * only in debug mode and return an empty string instead.
 */
package cn.jj.module_reactnative.service;

import android.app.Activity;
import android.os.Message;

import androidx.fragment.app.Fragment;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceReactNative;
import cn.jj.module_base.router.RouterManager;
import cn.jj.module_reactnative.rn.NotifyHostUtil;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.communicate.RNInterface;
import cn.jj.rn.common.communicate.RNRouterInterface;
import cn.jj.rn.common.communicate.ReactInterface;
import cn.jj.rn.common.dependence.JJSubBundleFragmentDelegate;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.common.util.RuntimeInfoUtil;
import cn.jj.rn.common.view.globalview.RNDialogLayout;
import cn.jj.rn.discovery.view.FragmentDiscoveryParent;
import cn.jj.rn.discovery.view.JJActivityRnDelegate;

/**
 * 导出模块 RN 项目接口服务
 */
public class ModuleServiceReactNativeImpl implements IModuleServiceReactNative {
    public static final String TAG = "ModuleServiceReactNativeImpl";

    @Override
    public String getRnRuntimeInfo() {
        JJLog.i(TAG, "getRnRuntimeInfo");
        //RN运行环境信息取得
        return RuntimeInfoUtil.getRnRuntimeInfo();
    }

    @Override
    public String setRnRouterManager(String context, String moduleName) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "setRnRouterManager");
        }
        try {
            // Adapter that forwards router messages and sub-module notifications from RN unchanged
            // to the shared RouterManager instance.
            RNRouterInterface rnRouter = new RNRouterInterface() {
                @Override
                public void sendMessage(Message message) {
                    if(JJLog.isDebugOn()){
                        JJLog.d("RNN_" + "JJLiveInterface", "sendMessage:" + message);
                    }
                    RouterManager.getInstance().sendMessage(message);
                }

                @Override
                public void notifySubModules(String param) {
                    if(JJLog.isDebugOn()){
                        JJLog.d("RNN_" + "JJLiveInterface", "notifySubModules:" + param);
                    }
                    RouterManager.getInstance().notifySubModules(param);
                }
            };
           return RNInterface.setRnRouterManager(context,moduleName, CommonUtil.getActivity(),rnRouter);
        }catch (Exception e) {
            if(JJLog.isDebugOn()) {
                JJLog.i("AndroidInterface", e.toString());
            }
        }

        // Reached only when setting up the router threw; callers get an empty string rather than
        // an exception.
        return "";
    }

    @Override
    public String sendMsgToRn(String moduleName, String type, String msg, int functionId) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "sendMsgToRn");
        }
        try {
            // The lambda captures functionId, so each reply for this call is delivered to
            // runOnGLThread under the id the caller passed.
            NotifyHost nt = message -> {
                Modularization.getModuleInterfaceBase().runOnGLThread(functionId,message);
            };
            return RNInterface.sendMsgToRn(moduleName,type,msg, CommonUtil.getActivity(),nt);
        }catch (Exception e) {
            if(JJLog.isDebugOn()) {
                JJLog.i("AndroidInterface", e.toString());
            }
        }
        return "";
    }

    @Override
    public String sendMsgToRN(String jsonData) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "sendMsgToRN");
        }
        try {

            // Replies go through the shared NotifyHostUtil instance rather than a per-call
            // callback, unlike sendMsgToRn.
            NotifyHost nt = NotifyHostUtil.getInstance();
            return ReactInterface.sendMsgToRN(CommonUtil.getActivity(), jsonData,nt);
        }catch (Exception e) {
            if(JJLog.isDebugOn()) {
                JJLog.i("AndroidInterface sendMsgToRN:", e.toString());
            }
        }
        return "";
    }

    @Override
    public String registeCommonBridgeCallback(int  functionID) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "registeCommonBridgeCallback");
        }
        try {
            // Only stores the id in NotifyHostUtil; an empty string comes back both on success and
            // after an exception.
            NotifyHostUtil.setLuaFunctionId(functionID);
            return "";
        }catch (Exception e) {
            if(JJLog.isDebugOn()) {
                JJLog.i("AndroidInterface registeCommonBridgeCallback:", e.toString());
            }
        }
        return "";
    }

    @Override
    public void showRnProductActivity(String momduleName) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "showRnProductActivity");
        }
        // Unlike the bridge methods above, this and the forwarding methods below do not catch
        // exceptions.
        RNInterface.showRnProductActivity(momduleName,CommonUtil.getActivity());
    }

    @Override
    public void loadRNContext(String context, int type) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "loadRNContext");
        }
        RNInterface.loadRNContext(context,type);
    }

    @Override
    public Class getFragment() {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "getFragment");
        }
        // Returns the class, not an instance; isDiscoveryFragment and getDelegate test fragments
        // against this same class.
        return FragmentDiscoveryParent.class;
    }

    @Override
    public void dealIDataTranserCallback(byte[] data) {
        // Raw bytes go straight to the RNLobbyInterfaceImpl singleton with no logging or exception
        // handling.
        RNLobbyInterfaceImpl.getInstance().dealCommonByteCallback(data);
    }

    @Override
    public boolean isDiscoveryFragment(Fragment fragment) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "isDiscoveryFragment");
        }
        return fragment instanceof FragmentDiscoveryParent;
    }

    @Override
    public void initAndroidPNotchLocation() {
        RNLobbyInterfaceImpl.getInstance().initAndroidPNotchLocation();
    }

    @Override
    public void onResume(Activity activity){
        JJActivityRnDelegate.getInstance(activity).onResume();
    }

    @Override
    public void onPause(Activity activity){
        JJActivityRnDelegate.getInstance(activity).onPause();
    }

    @Override
    public void setIsReturnJJActivity(boolean isReturn) {
        RNDialogLayout.setIsReturnJJActivity(isReturn);
    }

    /**
     * Returns null unless the fragment is a FragmentDiscoveryParent, RNUtil reports RN common as
     * loaded, and its discovery fragment exists; only then does it hand out that fragment's
     * mDelegate field.
     */
    public static JJSubBundleFragmentDelegate getDelegate (Fragment fm) {
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "getDelegate");
        }
        JJSubBundleFragmentDelegate deleget = null;
        if (fm instanceof FragmentDiscoveryParent) {
            if (RNUtil.isRNCommonLoaded()) {
                FragmentDiscoveryParent fragmentDiscoveryParent = (FragmentDiscoveryParent) fm;
                if (fragmentDiscoveryParent.getDiscoveryFragment() != null) {
                    deleget = fragmentDiscoveryParent.getDiscoveryFragment().mDelegate;
                }
            }
        }
        return deleget;
    }
}
