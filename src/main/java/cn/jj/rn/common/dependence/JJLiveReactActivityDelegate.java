/*
 * Extends ReactActivityDelegate to pass a params string to the React root component as launch
 * options and to attach an event listener to the root view it creates. setParams and
 * setEventListener take effect only if called before the base delegate reads launch options and
 * creates the root view.
 */
package cn.jj.rn.common.dependence;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

public class JJLiveReactActivityDelegate extends ReactActivityDelegate {

    public ReactRootView mRootView;

    public ReactRootView.ReactRootViewEventListener listener;
    public String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public JJLiveReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    public JJLiveReactActivityDelegate(FragmentActivity fragmentActivity, @Nullable String mainComponentName) {
        super(fragmentActivity, mainComponentName);
    }

    @Nullable
    @Override
    public Bundle getLaunchOptions() {
        // A new Bundle is built on each call; if params was never set, the params key maps to
        // null.
        Bundle initialProperties = new Bundle();
        initialProperties.putString("params", params);
        return initialProperties;
    }

    public void setEventListener(ReactRootView.ReactRootViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public ReactRootView createRootView() {
        // The view is kept in mRootView; a listener set after this call is not attached to it.
        mRootView = super.createRootView();
        if (listener != null) {
            mRootView.setEventListener(listener);
        }
        return mRootView;
    }

}
