/*
 * Hooks the React Native layer into the host activity's lifecycle. On start and resume it attaches
 * one shared RNDialogLayout overlay to the activity's parent container, first moving it out of any
 * other parent. A back press becomes a JS event while that overlay has a non-zero size; otherwise
 * it goes to the RN delegate of the fragment last reported through onFragmentChange. Key-up,
 * activity-result and permission-result callbacks go to that same delegate, with fallbacks to the
 * React instance manager or ReactInterfaceImpl. onApplicationCreate wires up the app-state
 * listener, the application context and the lobby interface.
 */
package cn.jj.module_reactnative.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.jj.common.log.JJLog;
import cn.jj.rn.discovery.view.ActivityStack;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.dependence.JJSubBundleFragmentDelegate;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.view.globalview.RNDialogLayout;
import cn.jj.rn.discovery.view.JJActivityRnDelegate;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.util.JSContext;
import com.facebook.react.util.ReactInterfaceImpl;

/**
 * 模块生命周期
 */
public class ModuleLifeCycleReactNative implements IModuleLifeCycle {
    /**
     * Shared overlay taken from RNDialogUtil.getInstance() in onStart. addRNDialogLayout calls
     * methods on it directly, so onStart has to run before onResume attaches it.
     */
    public RNDialogLayout rnDialogLayout=null;
    public String TAG="ModuleLifeCycleReactNative";
    /**
     * Fragment last passed to onFragmentChange; the back, key-up, activity-result and permission
     * callbacks use it to look up the RN delegate.
     */
    public Fragment curFragment;

    @Override
    public void onCreate(BaseActivity activity) {

    }

    @Override
    public void onDestroy(BaseActivity activity) {

    }

    @Override
    public void onPause(BaseActivity activity) {
    }

    @Override
    public void onResume(BaseActivity activity) {
        if(JJLog.isDebugOn()) {
            JJLog.d(TAG, "ModuleLifeCycleReactNative:onResume");
        }
        addRNDialogLayout(activity);
    }

    @Override
    public void onStop(BaseActivity activity) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onReceiver(Context context, Intent intent, BaseActivity activity) {

    }

    @Override
    public void onStart(BaseActivity activity) {
        if (JJLog.isDebugOn()){
            JJLog.d(TAG,"ModuleLifeCycleReactNative:onStart");
        }

        // Fetches the singleton overlay first, so the attach step below has a view to work on.
        rnDialogLayout= RNDialogUtil.getInstance();
        addRNDialogLayout(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //全局的View当前用于rn的dialog的边界判断
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rnDialogLayout!=null){
                // An overlay with both width and height non-zero is taken to be showing an RN
                // dialog. The back press is then sent as a dialogHardwareBackPress JS event with
                // an empty payload and consumed by returning true. A zero width or height falls
                // through to the delegate check below.
                if(rnDialogLayout.getWidth()!=0&&rnDialogLayout.getHeight()!=0){
                    if (JJLog.isDebugOn()){
                        JJLog.d(TAG,"onkeyDown rnDialogLayout:dialogHardwareBackPress");
                    }
                    ContextHolder.getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("dialogHardwareBackPress","");
                    return true;
                }else {
                    if (JJLog.isDebugOn()){
                        JJLog.d(TAG,"onkeyDown rnDialogLayout widht = 0 or height = 0");
                    }
                }
            }else {
                if (JJLog.isDebugOn()){
                    JJLog.d(TAG,"onkeyDown rnDialogLayout null");
                }
            }

            // Reached for back presses only when no dialog is showing. The delegate handles back
            // only if one exists for curFragment and getRNPageState() is false, meaning RN is not
            // on its home page. On the home page, or with no delegate, false is returned and the
            // key is left unconsumed.
            ReactActivityDelegate delegate = ModuleServiceReactNativeImpl.getDelegate(curFragment);
            if (delegate != null && !RNLobbyInterfaceImpl.getInstance().getRNPageState()) {
                delegate.onBackPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up goes to the current fragment's RN delegate, whatever the key; without a
        // delegate, false is returned.
        ReactActivityDelegate delegate = ModuleServiceReactNativeImpl.getDelegate(curFragment);
        if (delegate != null) {
            return delegate.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JJLog.d(TAG, "onActivityResult requestCode: " + requestCode + " resuletCode: " + resultCode);
        // The current fragment's delegate gets the result first. Without one, the result goes to
        // the application's ReactInstanceManager, together with the activity from JSContext, but
        // only when every link of the host chain is non-null.
        JJSubBundleFragmentDelegate delegate = ModuleServiceReactNativeImpl.getDelegate(curFragment);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        } else if (ContextHolder.getReactApplication()!=null &&
                ContextHolder.getReactApplication().getReactNativeHost() != null &&
                ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager() != null) {
            ReactInstanceManager manager = ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager();
            if (manager != null) {
                manager.onActivityResult(JSContext.getActivity(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onApplicationCreate(Context context) {
        // Runs in order: the foreground/background listener is registered, then the Application is
        // handed to the RN application, then the lobby singleton is installed for
        // RNCommonLobbyModule. The cast requires the context to be an Application.
        RNDialogUtil.registeAPPActiveState();
        ReactNativeApplication.getInstance().setContext((Application) context);
        RNCommonLobbyModule.setLobbyInterface(RNLobbyInterfaceImpl.getInstance());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ReactActivityDelegate delegate = ModuleServiceReactNativeImpl.getDelegate(curFragment);
        // The delegate gets permission results only when ActivityStack holds exactly one activity
        // and that activity is a ReactActivity. Otherwise the results go to ReactInterfaceImpl's
        // instance if it implements PermissionAwareActivity, and are dropped if it does not.
        if (delegate != null && ActivityStack.getInstance().size() == 1
                && ActivityStack.getInstance().getTop() instanceof ReactActivity) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (ReactInterfaceImpl.getInstance() instanceof PermissionAwareActivity) {
            ReactInterfaceImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onFragmentChange(Fragment f) {
        // Overwrites the fragment used by every delegate lookup above.
        curFragment = f;
    }

    @Override
    public void onTabChange(Activity activity, String newTabId, String oldTabId) {
        // Forwards the tab switch, new id first and old id second, to the RN delegate tied to this
        // activity.
        JJActivityRnDelegate delegate = JJActivityRnDelegate.getInstance(activity);
        delegate.onTabChanged(newTabId,oldTabId);
    }

    /**
     * Keeps the overlay inside the activity's parent container. With no parent, the overlay is
     * added if the container exists. With a parent, and no child of the overlay's class in the
     * container, it is removed from the old parent and added here. The removal comes first because
     * a View can have only one parent, and addView on a view that already has one throws.
     */
    private void addRNDialogLayout(BaseActivity activity){
        if (rnDialogLayout.getParent()==null){
            JJLog.d(TAG,"rnDialogLayout.getParent() == null");
            //父窗口不存在的情况
            if (activity.getParentContainer()!=null&&rnDialogLayout!=null){
                JJLog.d(TAG,"rnDialogLayout.getParent() == null addview");
                activity.getParentContainer().addView(rnDialogLayout);
            }
        }else {
            JJLog.d(TAG,"rnDialogLayout.getParent() != null");
            //父窗口存在的情况，需要判断下要添加的DialogLayout是否存在在里面
            if (activity.getParentContainer()!=null&&!isHasDialogLayout(activity)){
                JJLog.d(TAG,"rnDialogLayout.getParent() != null isHasDialogLayout false");
                //一个DialogLayout添加到两个View的情况，或许是已经销毁的View
                ViewGroup vg=(ViewGroup)rnDialogLayout.getParent();
                if (vg!=null){
                    JJLog.d(TAG,"rnDialogLayout.getParent() != null removeView");
                    vg.removeView(rnDialogLayout);
                    activity.getParentContainer().addView(rnDialogLayout);
                }
            }

        }
    }

    /**
     * Scans only the container's direct children for one whose simple class name matches the
     * overlay's, so any view of that class counts, not only this instance. The caller checks first
     * that the container is non-null.
     */
    private boolean isHasDialogLayout(BaseActivity activity){
        boolean flag=false;
        ViewGroup vG=(ViewGroup)activity
                .getParentContainer();

        for (int i=0;i<vG.getChildCount();i++){
            View v=vG.getChildAt(i);
            if (v!=null&&v.getClass()!=null&&v.getClass().getSimpleName()!=null&&v.getClass().getSimpleName().equals(rnDialogLayout.getClass().getSimpleName())){
                flag=true;
            }
        }
        return flag;
    }
}
