/*
 * Declares the callbacks a feature module receives from the app: application creation and
 * termination, activity lifecycle steps for a BaseActivity, activity results, key and focus
 * events, permission results, fragment and tab changes, and broadcasts. ModuleLifeCycleManager
 * forwards each call to every registered implementation, except the two key methods.
 */
package cn.jj.module_base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;

public interface IModuleLifeCycle {
    void onApplicationCreate(Context context);

    void onCreate(BaseActivity baseActivity);

    void onResume(BaseActivity baseActivity);

    void onStart(BaseActivity baseActivity);

    void onPause(BaseActivity baseActivity);

    void onStop(BaseActivity baseActivity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The returned boolean reaches the caller only from the first registered module; later modules
     * are not called.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy(BaseActivity baseActivity);

    void onTerminate();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onFragmentChange(Fragment fragment);

    void onTabChange(Activity activity, String oldId, String newId);

    void onReceiver(Context context, Intent intent, BaseActivity baseActivity);
}
