package cn.jj.module_thirds;

import android.app.Activity;

import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a base service in front of the module that records what goes back to Lua
 * ("handle:text" per runOnGLThread) and runs main-thread posts at once; gives the module a
 * current activity.
 */
public class LuaCalls {
    public static final List<String> calls = new ArrayList<>();

    public static Activity install() {
        calls.clear();
        Modularization.setModuleInterface("base", (IModuleServiceBase) Proxy.newProxyInstance(
                LuaCalls.class.getClassLoader(), new Class<?>[]{IModuleServiceBase.class}, (p, m, a) -> {
                    if (m.getName().equals("runOnGLThread")) {
                        calls.add(a[0] + ":" + a[1]);
                    } else if (m.getName().equals("runOnMainThread")) {
                        ((Runnable) a[0]).run();
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) false : r == int.class ? (Object) 0
                            : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : null;
                }));
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setActivity(activity);
        return activity;
    }

    public static String last() {
        return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
    }
}
