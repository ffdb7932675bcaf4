/*
 * Hosts the React Native component registered as "rndialog" inside a RelativeLayout. It mounts
 * that component at construction when the common bundle is already loaded, and again whenever a
 * "reactContextInitialized" broadcast arrives. It also holds a process-wide static flag that other
 * code sets and reads.
 */
package cn.jj.rn.common.view.globalview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RelativeLayout;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.ReactRootView;

public class RNDialogLayout extends RelativeLayout {
    public static final String TAG = "RNN_RNContainerLayout";
    public BroadcastReceiver mReceiver;

    /**
     * Static, so one value is shared by every instance and every caller in the process.
     */
    public static boolean isReturnJJActivity = false;

    public RNDialogLayout(Context context) {
        super(context);
        initChildFragment(context);
        registerReceiver(context);
    }

    /**
     * The receiver is registered with the constructor's context and kept in mReceiver, the only
     * handle to it.
     */
    private void registerReceiver(final Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reactContextInitialized");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.i(TAG, "onReceive in... " + action);
                if ("reactContextInitialized".equals(action)) {
                    // Builds with the context handed to onReceive, not the one given to the
                    // constructor.
                    initChildFragment(context);
                }
            }
        };
        context.registerReceiver(mReceiver, intentFilter);
    }

    private void initChildFragment(Context context) {
        Logger.i(TAG, "initChildFragment... " + RNUtil.isRNDiscoveryLoaded());
        // Adds nothing while the common bundle is not loaded, so the broadcast path is what mounts
        // the view once the React context is ready.
        if (RNUtil.isRNCommonLoaded()) {
            ReactRootView templateSelectView = new ReactRootView(context);
            templateSelectView.startReactApplication(ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager(), "rndialog", null);
            // Each successful call adds another root view next to any existing ones rather than
            // replacing them.
            RNUtil.setViewAttached(templateSelectView, true);
            addView(templateSelectView);
        }
    }

    public static void setIsReturnJJActivity(boolean target){
        isReturnJJActivity = target;
    }

    public static boolean getReturnJJActivityFlag(){
        return isReturnJJActivity;
    }
}
