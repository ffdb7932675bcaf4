/*
 * Keeps one static, process-wide list of IModuleLifeCycle modules and fans each app event out to
 * them. registerModuleLifeCycle appends a module once, and every dispatch method walks the list in
 * registration order, so the module registered first is called first for every event. A module
 * registered after an event was dispatched does not receive it later; for example, one registered
 * after onApplicationCreate never gets that call. Key events differ: only the first module's
 * answer is returned.
 */
package cn.jj.module_base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.jj.module_base.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ModuleLifeCycleManager {
    public static final String TAG = "ModuleLifeCycleManager";
    /**
     * Public and non-final, so it can be replaced from outside. The dispatch methods iterate it
     * directly and need it non-null, and only registerModuleLifeCycle restores it.
     */
    public static List<IModuleLifeCycle> moduleLifeCycleList = new ArrayList<>();

    public static void registerModuleLifeCycle(IModuleLifeCycle moduleLifeCycle) {
        if (moduleLifeCycleList == null) {
            moduleLifeCycleList = new ArrayList<>();
        }

        // contains compares with equals, so registering the same instance twice keeps one entry,
        // and that module is notified once per event.
        if (moduleLifeCycleList.contains(moduleLifeCycle)) {
            return;
        }
        moduleLifeCycleList.add(moduleLifeCycle);
    }

    public static void onApplicationCreate(Context context) {
        // ArrayList iteration is fail-fast: registering or removing a module from inside a
        // callback may throw ConcurrentModificationException.
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onApplicationCreate(context);
        }
    }

    public static void onCreate(BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onCreate(baseActivity);
        }
    }

    public static void onResume(BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onResume(baseActivity);
        }
    }

    public static void onStart(BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onStart(baseActivity);
        }
    }


    public static void onPause(BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onPause(baseActivity);
        }
    }

    public static void onStop(BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onStop(baseActivity);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Only the first registered module handles key events
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            return i.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * As with onKeyDown, the loop returns inside its first pass. With modules A then B, A's result
     * is returned and B is never called; an empty list gives false.
     */
    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            return i.onKeyUp(keyCode, event);
        }
        return false;
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onDestroy(BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onDestroy(baseActivity);
        }
    }

    public static void onTerminate() {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onTerminate();
        }
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String permissions[], int[] grantResults) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onFragmentChange(Fragment fragment) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onFragmentChange(fragment);
        }
    }

    public static void onTabChange(Activity activity, String oldId, String newId) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onTabChange(activity, oldId, newId);
        }
    }

    public static void onReceiver(Context context, Intent intent, BaseActivity baseActivity) {
        for (IModuleLifeCycle i : moduleLifeCycleList) {
            i.onReceiver(context, intent, baseActivity);
        }
    }
}
