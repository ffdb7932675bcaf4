/*
 * Implements every IModuleLifeCycle callback with an empty body, and both key methods return
 * false, so a module can extend it and override only the events it needs.
 */
package cn.jj.module_base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;

/**
 * Holds no state. Each instance registered with ModuleLifeCycleManager is a separate list entry
 * unless equals is overridden, because registration deduplicates with contains.
 */
public class ModuleLifeCycleBase implements IModuleLifeCycle {
    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onCreate(BaseActivity baseActivity) {

    }

    @Override
    public void onResume(BaseActivity baseActivity) {

    }

    @Override
    public void onStart(BaseActivity baseActivity) {

    }

    @Override
    public void onPause(BaseActivity baseActivity) {

    }

    @Override
    public void onStop(BaseActivity baseActivity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returning false reports the key as unhandled. If a subclass that keeps this method is first
     * in the manager's list, the manager returns false for every key-down without asking any other
     * module.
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
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onDestroy(BaseActivity baseActivity) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

    }

    @Override
    public void onFragmentChange(Fragment fragment) {

    }

    @Override
    public void onTabChange(Activity activity, String oldId, String newId) {

    }

    @Override
    public void onReceiver(Context context, Intent intent, BaseActivity baseActivity) {

    }
}
