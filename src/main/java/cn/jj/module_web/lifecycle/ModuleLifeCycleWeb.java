/*
 * Plugs the web module into the shared module lifecycle with an implementation that reacts to
 * nothing. Every void callback has an empty body, and the two key callbacks return false. Code
 * that wants the web module to respond to application, activity, fragment, tab, permission or
 * broadcast events would add it to these bodies.
 */
package cn.jj.module_web.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;

public class ModuleLifeCycleWeb implements IModuleLifeCycle {

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onResume(BaseActivity activity) {

    }

    @Override
    public void onPause(BaseActivity activity) {

    }

    @Override
    public void onDestroy(BaseActivity activity) {

    }

    @Override
    public void onCreate(BaseActivity activity) {

    }

    @Override
    public void onStart(BaseActivity activity) {

    }

    @Override
    public void onStop(BaseActivity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Returns false, reporting the key-up event as not handled by this module.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns false, reporting the key-down event as not handled by this module.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFragmentChange(Fragment last) {

    }

    @Override
    public void onTabChange(Activity act, String id, String lastTag) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onReceiver(Context context, Intent intent, BaseActivity activity) {

    }
}
