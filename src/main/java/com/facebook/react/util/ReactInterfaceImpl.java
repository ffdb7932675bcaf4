/*
 * Lazily created singleton that lets React Native treat the current activity, taken from
 * JSContext, as a back-button handler and a permission-aware activity. Permission requests go to a
 * registered ReactActivityDelegate when the top activity is the one bound through
 * setDeleBindActivity, and otherwise straight to the activity. The host must pass results to
 * onRequestPermissionsResult, which hands them to the listener saved by the last request.
 */
package com.facebook.react.util;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * 接口代理
 */
public class ReactInterfaceImpl implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    public static ReactInterfaceImpl impl;

    public static ReactInterfaceImpl getInstance() {
        if (impl == null) {
            impl = new ReactInterfaceImpl();
        }
        return impl;
    }

    /**
     * Does nothing, so a default back press asked for by React Native has no effect here.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return JSContext.getActivity().checkPermission(permission, pid, uid);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int checkSelfPermission(String permission) {
        return JSContext.getActivity().checkSelfPermission(permission);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return JSContext.getActivity().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        // Classes are compared by name rather than by instance, so any instance of the bound
        // activity's class matches; with no bound activity, bindName stays empty and never
        // matches.
        String currentName = JSContext.getActivity().getClass().getName();
        String bindName = "";
        if (deleBindActivity != null) {
            bindName = deleBindActivity.getClass().getName();
        }
        //如果代理不为空，且栈顶Activity就是绑定的Activity，则通知Delegate执行权限检查
        if (delegate != null && currentName.equals(bindName)) {
            delegate.requestPermissions(permissions, requestCode, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JSContext.getActivity().requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Only the listener from the most recent requestPermissions call is notified, and the request
     * code is passed through without being checked.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public ReactActivityDelegate delegate;

    public ReactActivityDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ReactActivityDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 记录发生权限的Activity
     */
    public Activity deleBindActivity;

    public void setDeleBindActivity(Activity deleBindActivity) {
        this.deleBindActivity = deleBindActivity;
    }


    public PermissionListener permissionListener;
}
