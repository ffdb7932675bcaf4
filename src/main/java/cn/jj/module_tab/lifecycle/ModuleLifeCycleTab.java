/*
 * Implements the module lifecycle callbacks for the tab module, but every callback body is empty,
 * so the tab module does nothing on application, activity, tab, fragment, permission or window
 * events. Only the two key callbacks return a value, and both return false.
 */
package cn.jj.module_tab.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;

public class ModuleLifeCycleTab implements IModuleLifeCycle {
    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onCreate(BaseActivity activity) {

    }

    @Override
    public void onStart(BaseActivity activity) {

    }

    @Override
    public void onResume(BaseActivity activity) {

    }

    @Override
    public void onStop(BaseActivity activity) {

    }

    @Override
    public void onDestroy(BaseActivity activity) {

    }

    @Override
    public void onPause(BaseActivity activity) {

    }

    @Override
    public void onTabChange(Activity activity, String newTabId, String oldTabName) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onReceiver(Context context, Intent intent, BaseActivity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int requestCode1, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int flag, String[] permissions, int[] results) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key code and event, so this module never reports a key press as
        // handled.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for every key release, the same as onKeyDown.
        return false;
    }

    @Override
    public void onFragmentChange(Fragment fragment) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
