/*
 * Hosts a React Native component through a JJSubBundleFragmentDelegate and forwards create and
 * destroy to it. The component name, view parent and script path come from overridable methods
 * that return null here. onCreate hands the static params string to the delegate when it builds
 * it. initReceiver registers for RNCONTEXT_INIT_END broadcasts so that the delegate can recreate
 * its context, and onDestroy unregisters the receiver.
 */
package cn.jj.rn.common.dependence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jj.rn.common.RNConstant;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.util.JSContext;

public class JJSubBundleFragment extends Fragment {
    public JJSubBundleFragmentDelegate mDelegate;
    /**
     * Static and shared by every instance, so it must be set before onCreate; each later onCreate
     * reads whatever value is current.
     */
    public static String params;//bundle input parameters

    public BroadcastReceiver mReceiver;

    public final String TAG = "Rnn_JJSubBundleFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG , "onCreate in...");

        //创建react activity代理
        createReactActivityDelegate();
        //给RN的container视图引用
        getReactViewParent();
        // mDelegate is assigned inside createReactActivityDelegate, so that call must come first;
        // the return value of getReactViewParent is discarded here.
        mDelegate.onCreate(this, savedInstanceState);
    }

    public JJSubBundleFragmentDelegate createReactActivityDelegate(){
        Logger.i(TAG , "createReactActivityDelegate in...");
        mDelegate = new JJSubBundleFragmentDelegate(getActivity() , getMainComponentName());
        mDelegate.setParams(params);
        return mDelegate;
    }

    @javax.annotation.Nullable
    public String getMainComponentName(){
        return null;
    }

    public FrameLayout getReactViewParent(){
        return null;
    }

    public String getScriptPath(){
        return null;
    }


    /**
     * Not called anywhere in this class. Once called, the receiver stays registered on the host
     * activity until onDestroy.
     */
    public void initReceiver(){
        Logger.i(TAG , "initReceiver in...");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String componentName = intent.getStringExtra("name");
                // A broadcast without a name extra passes null, which recreateContext treats as a
                // match for every fragment.
                if(action.equals(RNConstant.RNCONTEXT_INIT_END)){
                    //重新创建rnContext
                    recreateContext(componentName);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RNConstant.RNCONTEXT_INIT_END);
        getActivity().registerReceiver(mReceiver , intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG , "onPause in...");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG , "onResume in...");

        // When RNDialogLayout reports a return to this activity, the JS context's activity is
        // pointed back at the current one.
        if (RNDialogLayout.getReturnJJActivityFlag()) {
            // 恢复 js context
            JSContext.setActivity(getActivity());
        }
    }

    public void recreateContext(String componentName){
        Logger.i(TAG , "recreateContext in...");
        //判断是否是本React界面
        if(componentName == null || getMainComponentName().toLowerCase().equals(componentName)) {
            mDelegate.recreateContext();
        }
    }

    public final void loadApp(String appName){
        mDelegate.loadApp(appName);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Logger.i(TAG , "onDestroy in...");
        // getActivity may already be null here. The receiver is unregistered only when the
        // activity is available, and mDelegate.onDestroy runs either way.
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mDelegate.onDestroy();
    }

    public final ReactNativeHost getReactNativeHost() {
        return this.mDelegate.getReactNativeHost();
    }

    public final ReactInstanceManager getReactInstanceManager() {
        return this.mDelegate.getReactInstanceManager();
    }
}
