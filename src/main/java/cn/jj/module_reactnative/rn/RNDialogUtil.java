/*
 * Holds two pieces of app-wide state for the RN layer. One is a lazily created RNDialogLayout
 * overlay, built once on the application context with wrap-content RelativeLayout params. The
 * other is a flag tracking whether the app is in the foreground.
 */
package cn.jj.module_reactnative.rn;

import android.widget.RelativeLayout;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

public class RNDialogUtil {
    public static final String TAG="RNDialogUtil";
    public static RNDialogLayout rnDialogLayout=null;

    public static RNDialogLayout getInstance(){

        if (rnDialogLayout==null){
            //设置装载dialog的布局
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rnDialogLayout=new RNDialogLayout(CommonUtil.getContext());
            rnDialogLayout.setLayoutParams(rlp);
        }
        return rnDialogLayout;
    }

    public static boolean isAppActive = false;
    public static JJActivityManager.AppLifeListener listener;

    /**
     * 注册应用切换前后台回调
     */
    public static void registeAPPActiveState(){
        // State 1 sets the flag true and state 0 sets it false; any other value leaves it as it
        // was. Until the first callback arrives, the flag stays false.
        listener = state -> {
            if (state == 1) {
                isAppActive = true;
            } else if (state == 0) {
                isAppActive = false;
            }
        };
        // Each call builds a new listener and overwrites the stored field before registering it.
        JJActivityManager.getInstance().registerAppLifeListener(listener);
    }

    /**
     * 获取应用前后台状态
     */
    public static boolean getAppActiveState() {
        return isAppActive;
    }
}
