/*
 * Process-wide singleton that wires up the app's module layer. init(context) reads a stored hook
 * switch and, when it is on, installs the hook layer; register(activity) then picks which plugin
 * manager starts for that activity. Later calls send work back out: postCB queues a Lua callback
 * on the GL thread, sendMessage hands an Android Message to the registered activity's handler, and
 * handleMessage calls a static method on a class loaded through a given class loader. The context,
 * activity and cached hook flag sit in instance fields that these calls share, so init is expected
 * to run before register.
 */
package cn.jj.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import cn.jj.base.JJActivity;
import cn.jj.base.JJLuaJavaBridge;
import cn.jj.base.log.CrashHandler;
import cn.jj.base.util.JJUtil;
import cn.jj.common.log.JJLog;
import cn.jj.hook.JJHookManager;
import cn.jj.plugin.PluginManager;
import cn.jj.plugin.PluginManagerEx;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ModuleManager {
    public static final String SUPPORT_HOOK_KEY = "support_hook";
    // fields
    public static volatile ModuleManager sInstance = null;
    public Context mAppContext = null;
    public JJActivity mActivity = null;
    public static final String TAG = "ModuleManager";
    public String mCheckHookFlag = null;
    public boolean mSupportHook = true;



    /**
     * Double-checked locking. Because sInstance is volatile, threads that skip the lock still see
     * a fully built instance.
     */
    public static ModuleManager getInstance() {
        if (sInstance == null) {
            synchronized (ModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new ModuleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before register, because registerPluginModule reads the hook flag through
     * mAppContext, and only this method sets that field.
     */
    public void init(Context context) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "init in.");
        }

        mAppContext = context;
        // 判断hook是否支持
        if (supportHook(context)){
            installHook(mAppContext);
        }
    }

    public void register(JJActivity activity) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[register in]");
        }
        mActivity = activity;
        registerPluginModule();
    }

    public void postCB(final int cb, final String param) {
        // A cb of 0 means no Lua function was given, so nothing is posted and only a debug log is
        // written.
        if (0 != cb) {
            // The Lua call does not run on the caller's thread; it is queued to run later on the
            // GL thread through JJUtil.runOnGLThread.
            JJUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JJLuaJavaBridge.callLuaFunctionWithString(cb, param);
                }
            });
        } else {
            if (JJLog.isDebugOn()) {
                JJLog.e(TAG, "postGL, mActivity is " + mActivity + ", lua cb is " + cb);
            }
        }
    }

    /**
     * Loads the class named by callFunction and calls its method callMethod(cmd, param, callback),
     * returning that method's String result. It returns "error" when classLoader is null. It
     * returns "" when the method returns null or when any step throws, because exceptions are only
     * printed.
     */
    public String handleMessage(ClassLoader classLoader, InvocationHandler invocationHandler, String callFunction, String supportClass, String callMethod, int cmd, String param) {
        String result = "";
        if(classLoader == null) {
            return "error";
        }

        //做插件化的兼容代码回调
        try {
            Class<?> targetClazz = classLoader.loadClass(callFunction);
            Object proxyObj = null;
            Class<?> hookClazz = null;
            // supportClass names the third parameter of callMethod. A proxy of it is built only when
            // a handler is given too; otherwise proxyObj stays null.
            if(supportClass != null && !"".equals(supportClass)) {
                hookClazz = classLoader.loadClass(supportClass);

                if (invocationHandler != null) {
                    proxyObj = Proxy.newProxyInstance(classLoader, new Class[]{hookClazz}, invocationHandler);
                }
            }
            String invokeResult = null;
            // The lookup matches exact parameter types, so callMethod must be declared as (int,
            // String, the supportClass type).
            Method ins = targetClazz.getMethod(callMethod, new Class[]{int.class, String.class, hookClazz});
            // invoke ignores the receiver for a static method. An instance method would reject the
            // Class object passed here as its receiver, and that failure would end in the catch
            // below.
            invokeResult = (String) ins.invoke(targetClazz, new Object[]{cmd, param, proxyObj});

            if (invokeResult != null){
                result = invokeResult;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Messages are dropped, with a debug log, until register has set mActivity.
     */
    public void sendMessage(Message msg) {
        if (mActivity != null) {
            mActivity.getHandler().sendMessage(msg);
        } else {
            if (JJLog.isDebugOn()) {
                JJLog.e(TAG, "sendMessage, mActivity is null");
            }
        }
    }


    /**
     * 返回Hook是否支持，默认为false，支持的话需要到SharedPreferences文件中添加
     */
    public boolean supportHook(Context context) {
        // The preference is read only once per instance, and mCheckHookFlag marks it as read.
        // Later changes to the stored value are therefore not seen by this instance.
        if (mCheckHookFlag == null) {
            SharedPreferences pref = context.getSharedPreferences("JJPrefsFile",
                    Context.MODE_PRIVATE);
            // A missing key yields false, which replaces the field's initial value of true.
            mSupportHook = pref.getBoolean(SUPPORT_HOOK_KEY, false);
            mCheckHookFlag = "support";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "supportHook : " + mSupportHook);
        }
        return mSupportHook;
    }


    /**
     * 安装Hook技术
     */
    private void installHook(Context context) {
        // Any Throwable from installing is caught, saved to a crash file and reported to the
        // server without being rethrown, so init still returns normally.
        try {
            JJHookManager.getInstance().installHook(context, context.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            CrashHandler.sendCrashReportsToServer(context,
                    CrashHandler.getInstance().saveCrashInfoToFile(context, e), false);
        }
    }

    /**
     * 初始化注册插件化模块
     */
    private void registerPluginModule() {
        // With hooks on, the extended plugin manager starts and its loader is registered with the
        // hook layer under "plugin.jj". Otherwise the plain PluginManager starts. Both receive the
        // activity set in register.
        if (supportHook(mAppContext)) {
            PluginManagerEx.init(mActivity);
            JJHookManager.registerClassLoader("plugin.jj", PluginManagerEx.getJJPluginLoader());
        } else {
            PluginManager.init(mActivity);
        }
    }


}
