/*
 * Implements the module lifecycle contract for the feedback module without any behaviour. Every
 * void callback body is empty, and both key callbacks return false. The host can therefore call
 * this module at each lifecycle point without affecting activities, fragments, activity results,
 * permissions or key handling.
 */
package cn.jj.module_feedback.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;

public class ModuleLifeCycleFeedback implements IModuleLifeCycle {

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
    public void onReceiver(Context context, Intent intent, BaseActivity activity) {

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
    public void onTerminate() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so this module never claims a key-down event.
        return false;
    }

    @Override
    public void onFragmentChange(Fragment f) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onTabChange(Activity activity, String newTabId, String oldTabId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false, so this module never claims a key-up event either.
        return false;
    }
}
