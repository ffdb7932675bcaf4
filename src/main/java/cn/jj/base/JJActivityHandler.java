/*
 * Receives messages posted to the main activity's handler and dispatches on msg.what. Orientation
 * requests switch the current activity to full screen, and code 54 starts a plugin. Codes 5 and 82
 * forward bundle data to Lua callbacks, posting that work through JJUtil.runOnGLThread rather than
 * running it on this handler's thread, and code 82 also shows the bottom tab mask. Message data
 * arrives in the Bundle under fixed keys, and the single-permit semaphore is shared only by the
 * two halves of code 82.
 */
package cn.jj.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jj.base.util.JJUtil;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.jlicht.JLMsgDef;
import cn.jj.module_base.Modularization;
import cn.jj.plugin.PluginManagerEx;

import java.util.concurrent.Semaphore;

/**
 * des:主activity的消息
 */
public class JJActivityHandler extends Handler {
    public static final String TAG = "JJActivityHandler";

    public JJActivity mActivity;
    /**
     * One fair permit, so the Lua callback and the showTabMask call of code 82 each hold it in
     * turn and never run at the same time.
     */
    public Semaphore mOneSemaphore = new Semaphore(1, true);
    public JJActivityHandler(JJActivity activity) {
        mActivity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (JJLog.isDebugOn()){
            JJLog.d(TAG, "handleMessage IN, what=" + msg.what);
        }
        switch (msg.what) {

            case JLMsgDef.JLICHT_REQUEST_LANDSCAPE: {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "JLMsgDef.JLICHT_REQUEST_LANDSCAPE:");
                }
                // Both orientation requests take the same path: full screen on whatever activity
                // CommonUtil reports as current, which need not be mActivity.
                ScreenUtils.setFullScreen(true, CommonUtil.getActivity());
                break;
            }

            case JLMsgDef.JLICHT_REQUEST_PORTRAIT: {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "JLMsgDef.JLICHT_REQUEST_PORTRAIT:");
                }
                ScreenUtils.setFullScreen(true, CommonUtil.getActivity());
                break;
            }

            case JLMsgDef.JLICHT_KEEP_SCREEN_ON: {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "JLMsgDef.JLICHT_KEEP_SCREEN_ON:");
                }
                break;
            }

            case 5: {
                Bundle bundle = msg.getData();
                // Bundle.getInt yields 0 when the key is absent, and 0 is treated below as no
                // callback, so such a message only logs on the GL thread.
                int nCallback = bundle.getInt("callback");
                String jsonData = bundle.getString("jsondata");
                JJUtil.runOnGLThread(() -> {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "callback = " + nCallback + " jsondata = " + jsonData);
                    }
                    if (nCallback != 0) {
                        JJLuaJavaBridge.callLuaFunctionWithString(nCallback, jsonData);
                    }
                });
                break;
            }
            case 82: {//显示底部菜单栏遮罩
                Bundle bundle = msg.getData();
                String nativeMaskParams = bundle.getString("nativeMaskParams");
                int callback = bundle.getInt("callback");
                int dismisscb = bundle.getInt("dismissCB");
                // Without a callback the mask is shown right away. With one, the Lua callback gets
                // the same params string on the GL thread while the mask is shown here, each step
                // holding mOneSemaphore.
                if (callback == 0) {
                    Modularization.getModuleInterfaceUI().showTabMask(CommonUtil.getActivity(), nativeMaskParams, dismisscb);
                } else {
                    JJUtil.runOnGLThread(() -> {
                        try {
                            mOneSemaphore.acquire();
                            JJLuaJavaBridge.callLuaFunctionWithString(callback, nativeMaskParams);
                            mOneSemaphore.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    try {
                        mOneSemaphore.acquire();
                        Modularization.getModuleInterfaceUI().showTabMask(CommonUtil.getActivity(), nativeMaskParams, dismisscb);
                        mOneSemaphore.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 54: {
                Bundle bundle = msg.getData();
                String packagename = bundle.getString("packagename");
                String pluginname = bundle.getString("pluginname");
                String plugindata = bundle.getString("plugindata");
                // Arguments pass straight from the bundle, so a missing key arrives as null.
                PluginManagerEx.performStartPlugin(packagename,pluginname,plugindata);
                break;
            }
        }
    }

}
