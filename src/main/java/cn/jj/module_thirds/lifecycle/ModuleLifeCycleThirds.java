/*
 * Implements the module lifecycle interface with every callback left empty, so registering it adds
 * no behavior for application, activity, key, tab, receiver, fragment, window focus, activity
 * result or permission events.
 */
package cn.jj.module_thirds.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;

/**
 * Each override has an empty body, so any work for these events must be added here.
 */
public class ModuleLifeCycleThirds implements IModuleLifeCycle {
    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onCreate(BaseActivity activity) {

    }

    @Override
    public void onResume(BaseActivity activity) {

    }

    @Override
    public void onPause(BaseActivity activity) {

    }

    @Override
    public void onStart(BaseActivity activity) {

    }

    @Override
    public void onStop(BaseActivity activity) {

    }

    @Override
    public void onDestroy(BaseActivity activity) {

    }

    /**
     * Returns false without reading keyCode or event; onKeyUp below does the same.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onTabChange(Activity activity, final String selectedTabName, String tabName) {
    }

    @Override
    public void onReceiver(
            Context context,
            Intent intent,
            BaseActivity activity) {

    }

    @Override
    public void onFragmentChange(Fragment fragment) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * The permission arrays are ignored, so location permission grants or denials get no follow-up
     * from this class.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
    }
}
