/*
 * Boots a React Native runtime for the host app and starts one product bundle in it.
 * createRNContext records the app and saves it in AppContext. For "dolphin" or "discovery" it goes
 * on only when the common bundle is not yet loaded and only in the main process: it initialises
 * SoLoader, builds the host and creates the React context in the background. A one-shot listener
 * then resumes the host, sets back-button handling, and, when discovery is supported, loads the
 * product script and runs "JJApp". setContext must run before createRNContext, because
 * isMainProcess dereferences mApplication.
 */
package cn.jj.rn.common.dependence;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.common.view.globalview.RNDialogLayout;
import cn.jj.rn.discovery.DiscoveryBridge;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.discovery.model.ReactInfo;
import cn.jj.rn.discovery.recorder.RNRecorderHandler;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.view.DolphinHandler;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.util.BusinessCallback;
import com.facebook.react.util.BusinessCallbackInstance;
import com.facebook.react.util.JSContext;
import com.facebook.react.util.ReactInterfaceImpl;
import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactNativeApplication implements ReactApplication {

    public static final String TAG = "RNN_ReactNativeApplication";

    public static final String RN_ANDROID_BUNDLE_NAME = "index.android.bundle";
    public static final String LIB_KERNEL_NAME = "libdlkernel.so";
    public static final String APPS_COMMON_BUNDLE_NAME = "common";
    public static final String APPS_DISCOVERY_BUNDLE_NAME = "discovery";
    /**
     * Mutable. createRNContext overwrites it with the product name, which then picks the native
     * library directory, the script path, the launch options and the AppName prop.
     */
    public static String APPS_INIT_BUNDLE_NAME = APPS_DISCOVERY_BUNDLE_NAME;
    public static final String APPS_JJLIVE_NAME = "jjlive";
    public static final Map<String, ReactNativeHost> hostMap = new HashMap<>();

    /**
     * Set by recreateContext and passed once as the isReStartRn initial prop; onDolphinLoaded
     * resets it to false after runApplication.
     */
    public static boolean isReStartRn = false;

    public static Application mApplication = null;
    public static ReactNativeApplication mInstance = null;

    // record create RN context time,etc information
    public StringBuilder mCreateRNContextInfo;

    /**
     * Created lazily by createRC and reused on later calls, so DiscoveryBridge and KernelNotify
     * keep the same handler objects.
     */
    public RNRecorderHandler mhandler = null;
    public DolphinHandler dhandler = null;

    /**
     * Stays null until init runs; recreateContext and onContextInitialized dereference it through
     * getReactNativeHost.
     */
    public ReactNativeHost mReactNativeHost = null;
    /**
     * One-shot listener: recreateContext adds it and onContextInitialized removes it, so each
     * context creation triggers loading only once.
     */
    public ReactInstanceManager.ReactInstanceEventListener mReactListener = null;

    /**
     * Keeps JSContext pointing at a usable activity. When the RNDialogLayout return flag is set,
     * only an activity whose simple class name is "Main" is accepted; otherwise any activity whose
     * class name starts with "cn.jj".
     */
    public JJActivityManager.ActivityLifeListener mListener = new JJActivityManager.ActivityLifeListener() {

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

            if (RNDialogLayout.getReturnJJActivityFlag()) {
                String appName = activity.getClass().getSimpleName();
                if (("Main").equals(appName)) {
                    JSContext.setActivity(activity);
                }
            } else if (isAppOwnActivity(activity)) {
                JSContext.setActivity(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

            if (RNDialogLayout.getReturnJJActivityFlag()) {
                String appName = activity.getClass().getSimpleName();
                if (("Main").equals(appName)) {
                    JSContext.setActivity(activity);
                }
            } else if (isAppOwnActivity(activity)) {
                JSContext.setActivity(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }
    };


    /**
     * Replaces any existing host with a new RNBaseHost. mCreateRNContextInfo must already exist,
     * which onCreate ensures.
     */
    private void InitRnHost() {
        mReactNativeHost = new RNBaseHost(mApplication);
        mCreateRNContextInfo.append("; InitRnHost in...");
    }

    private void init() {
        Logger.d(TAG, "init IN");

        // SoLoader must be initialised before setRNSoLoader prepends a source to it.
        SoLoader.init(mApplication, /* native exopackage */ false);
        //check and init kernel.so
        if (RNUtil.isRnSupportDiscovery()) {
            setRNSoLoader(APPS_INIT_BUNDLE_NAME, LIB_KERNEL_NAME);
        }

        InitRnHost();

        mReactListener = new ReactInstanceManager.ReactInstanceEventListener() {

            @Override
            public void onReactContextInitialized(ReactContext context) {

                RNUtil.setRNCommonLoaded(RNUtil.BUNDLE_LOADED);
                onContextInitialized();
            }
        };
    }

    /**
     * getDir(appName) resolves to the app-private directory "app_<appName>", so for "discovery" it
     * checks .../app_discovery/libdlkernel.so. Only when that file exists is the directory
     * prepended, so it is searched before SoLoader's default sources.
     */
    public void setRNSoLoader(String appName, String libName) {
        String soLibPath = mApplication.getApplicationContext().getDir(appName, Context.MODE_PRIVATE).getAbsolutePath();
        String libpath = soLibPath + "/" + libName;
        Logger.d(TAG, "setRNSoLoader soDirPath:" + soLibPath);
        Logger.d(TAG, "setRNSoLoader libpath:" + libpath);

        File libfile = new File(libpath);
        if (libfile.exists()) {
            Logger.d(TAG, "setRNSoLoader load app_rn " + libName);
            File libFile = mApplication.getDir(appName, Context.MODE_PRIVATE);
            try {
                // On IOException the error is only logged, and loading continues with the default
                // sources.
                SoLoader.prependSoSource(new DirectorySoSource(libFile, 1));
            } catch (IOException e) {
                e.printStackTrace();
                Logger.d(TAG, "checkSoLoader load app_rn " + e.toString());
            }
        }
    }

    /**
     * 获取ReactNativeHost
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        // Returns null before init has run; the event is noted in the context info so it shows up
        // in crash reports.
        if (mReactNativeHost == null)
            mCreateRNContextInfo.append("; getReactNativeHost in, and mReactNativeHost is null");
        return mReactNativeHost;
    }

    private void createRC() {
        Logger.d(TAG, "createRC IN");

        // The preferences must be initialised before the getInstance() reads below.
        DSYSharePreferenceUtil.init(mApplication.getApplicationContext(), "DOLPHIN_RN_SP");
        if (null == mhandler) {
            mhandler = new RNRecorderHandler();
        }
        if (null == dhandler) {
            dhandler = new DolphinHandler();
        }
        DiscoveryBridge.setHandler(mhandler);
        KernelNotify.setHandler(dhandler);
        Logger.d(TAG, "onReactContextInitialized closeAutoInitBundle" + DSYSharePreferenceUtil.getInstance().get("closeAutoInitBundle", false));
        // When "closeAutoInitBundle" is true, no context is created here, and one exists only if
        // recreateContext is called later.
        if (!DSYSharePreferenceUtil.getInstance().get("closeAutoInitBundle", false)) {
            createContext();
        }
    }

    /**
     * Discards the current host's state, clears loaded-script markers so scripts reload, and
     * starts a fresh background context creation. The host must be non-null (init must have run)
     * and must be an RNBaseHost, given the cast.
     */
    public void recreateContext(String name, boolean isReStart) {
        Logger.d(TAG, "recreateContext IN, name : " + name + ", isReStart : " + isReStart);

        ReactNativeHost host = getReactNativeHost();
        if (host != null) {
            ((RNBaseHost) host).clear();
        }

        isReStartRn = isReStart;
        // 准备重新加载bundle，清除已加载的脚本
        RNUtil.clearAllLoadedScript();
        // Seeds JSContext with the current activity, because lifecycle callbacks arrive only on
        // the next start or resume.
        if (JJActivityManager.getInstance().getCurrentActivity() != null) {
            JSContext.setActivity(JJActivityManager.getInstance().getCurrentActivity());
        }
        JJActivityManager.getInstance().registerActivityLifeListener(mListener);

        ReactInstanceManager instanceManager = getReactNativeHost().getReactInstanceManager();
        instanceManager.addReactInstanceEventListener(mReactListener);
        instanceManager.createReactContextInBackground();
        // Set after creation starts; the listener switches it to BUNDLE_LOADED.
        RNUtil.setRNCommonLoaded(RNUtil.BUNDLE_LOADING);

    }

    /**
     * Runs the JS app "JJApp" on root tag 100. Its initialProps are the ReactInfo launch options
     * plus AppName and isReStartRn.
     */
    private void onDolphinLoaded() {
        Logger.d(TAG, "onDolphinLoaded IN");

        WritableNativeMap rootParams = new WritableNativeMap();
        rootParams.putDouble("rootTag", 100);

        WritableMap paramMap = Arguments.makeNativeMap(new ReactInfo(APPS_INIT_BUNDLE_NAME, null).getLaunchOptions());
        paramMap.putString("AppName", APPS_INIT_BUNDLE_NAME);
        paramMap.putBoolean("isReStartRn", isReStartRn);
        rootParams.putMap("initialProps", paramMap);

        RNUtil.getCatalystInstance(getReactNativeHost()).getJSModule(AppRegistry.class).runApplication("JJApp", rootParams);

        isReStartRn = false;
        // Only for the "dolphin" product, the host is notified with a JSON payload addressed to
        // the discovery product; nothing is sent if CommonBridge.notifyHost is null.
        if (APPS_INIT_BUNDLE_NAME.equals("dolphin")) {
            JSONObject object = new JSONObject();
            object.put("type", 0xa2);
            object.put("subType", 0x11);
            object.put("data", "");
            object.put("busType", 1);
            JSONObject notifyObject = new JSONObject();
            notifyObject.put("productName", APPS_DISCOVERY_BUNDLE_NAME);
            notifyObject.put("data", object);
            NotifyHost notifyHost = CommonBridge.notifyHost;
            if (notifyHost != null) {
                notifyHost.notify(notifyObject.toJSONString());
            }
        }

        mCreateRNContextInfo.append(";isRNDiscoveryLoaded:" + RNUtil.isRNDiscoveryLoaded());

        // Tells other receivers that the product bundle has run.
        Intent intent = new Intent();
        intent.setAction("ACTION_BUNDLE_LOAD");
        mApplication.sendBroadcast(intent);
    }

    /**
     * Clears the loaded marker for the product first, so loadScriptInBackground loads the file
     * again, then calls onDolphinLoaded from the completion callback.
     */
    private void loadDolphin() {
        Logger.d(TAG, "loadDolphin IN");

        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                onDolphinLoaded();
            }
        };

        String scriptPath;
        String type = APPS_INIT_BUNDLE_NAME;

        scriptPath = RNUtil.getScriptPath(mApplication, type);
        Logger.e(TAG, " load dolphin path " + scriptPath);
        
        RNUtil.clearLoadedScript(type);
        RNUtil.loadScriptInBackground(this, scriptPath, type, callback);
    }

    /**
     * Runs when the React context is ready. It removes the one-shot listener, resumes the instance
     * manager without an activity and sets the back handler. If the back handler throws, the
     * product script is not loaded and the broadcast below is not sent.
     */
    private void onContextInitialized() {
        Logger.d(TAG, "onContextInitialized IN");


        mCreateRNContextInfo.append("; isRNCommonLoaded:" + RNUtil.isRNCommonLoaded());
        ReactInstanceManager instanceManager = getReactNativeHost().getReactInstanceManager();
        instanceManager.removeReactInstanceEventListener(mReactListener);
        instanceManager.onHostResume(null, null);
        setDefaultBackButtonImpl();
        // 加载产品的js脚本
        if (RNUtil.isRnSupportDiscovery()) {
            loadDolphin();
        }

        //发送context初始化完成的广播
        Intent intent = new Intent();
        intent.setAction("reactContextInitialized");
        mApplication.getApplicationContext().sendBroadcast(intent);

    }

    /**
     * Prefers the current JSContext activity, then ReactInterfaceImpl. If neither implements
     * DefaultHardwareBackBtnHandler it throws ClassCastException.
     */
    private void setDefaultBackButtonImpl() {

        ReactInstanceManager instanceManager = getReactNativeHost().getReactInstanceManager();

        if (JSContext.getActivity() instanceof DefaultHardwareBackBtnHandler) {
            instanceManager.setDefaultBackButtonImpl((DefaultHardwareBackBtnHandler) JSContext.getActivity());
        } else if (ReactInterfaceImpl.getInstance() instanceof DefaultHardwareBackBtnHandler) {
            instanceManager.setDefaultBackButtonImpl((DefaultHardwareBackBtnHandler) ReactInterfaceImpl.getInstance());
        } else {
            throw new ClassCastException("Host Activity does not implement DefaultHardwareBackBtnHandler");
        }
    }

    private void createContext() {

        recreateContext("", false);
    }

    /**
     * The builder is created only once, so repeated calls append to the existing info rather than
     * resetting it.
     */
    public void onCreate() {
        if (mCreateRNContextInfo == null) {
            mCreateRNContextInfo = new StringBuilder();
        }
        mCreateRNContextInfo.append("\n onCreate in...application is ::" + System.
                identityHashCode(this) + ", onCreateAppTime : " + new Date().getTime() + "; ");

        Logger.d(TAG, "onCreate IN ，" + " isMainProcess : " + isMainProcess());
        AppContext.getInstance().saveContext(this);
        initBusinessCallbackInstance();
    }

    public void initBusinessCallbackInstance() {

        // Every crash report sent to the server carries the accumulated context-creation info.
        BusinessCallbackInstance.setInstance(new BusinessCallback() {
            @Override
            public void sendCrashReportsToServer(String context) {

                RNCommonLobbyModule.getLobbyInterface().sendCrashReportsToServer(context + mCreateRNContextInfo.toString());
            }
        });
    }

    /**
     * 判断是在主进程
     */
    private boolean isMainProcess() {
        String processName = getProcessName(mApplication);
        String packageName = mApplication.getPackageName();
        // Only the process named exactly like the package counts as main; for example "pkg:remote"
        // does not, and a name that cannot be found returns false.
        if (processName == null || packageName == null || !processName.equals(packageName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scans the running processes for this process's pid and returns its name, or null when it is
     * absent or unnamed.
     */
    private String getProcessName(Context cxt) {  // 获取当前进程名称
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList != null && procList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo rap : procList) {
                if (rap.pid == android.os.Process.myPid()) {
                    if (rap.processName != null) {
                        return rap.processName;
                    }
                }
            }
        }
        return null;
    }

    public void createRNContext(String productName, int supportLevel) {
        // These registrations run for every product, even when the load below is skipped.
        ContextHolder.setReactApplication(this);
        RNUtil.setRnSupportLevel(supportLevel);
        JSContext.setContext(CommonUtil.getContext());
        Logger.i(TAG, "createRNContext IN, isMainProcess : " +
                isMainProcess() + ", initBundleName: " + productName);
        if (mInstance == null) {
            mInstance = this;
        }
        onCreate();

        if (null == mApplication)
            mCreateRNContextInfo.append("createRNContext IN, mApplication is null");

        // Only "dolphin" and the discovery bundle take the load path; any other name just records
        // its info.
        boolean useNewMethod = productName.equals("dolphin") || productName.equals(APPS_DISCOVERY_BUNDLE_NAME);
        boolean checkLoaded = RNUtil.isRNCommonLoaded();
        mCreateRNContextInfo.append("; createRNContext in...initBundleName:" +
                productName + " checkLoaded:" + checkLoaded + " isMainProcess:" + isMainProcess() +
                " ; createRNContext : " + new Date().getTime() + " ; ");

        // Skipped when the common bundle has already loaded or is loading. Outside the main
        // process only APPS_INIT_BUNDLE_NAME changes.
        if (useNewMethod && !checkLoaded) {
            APPS_INIT_BUNDLE_NAME = productName;
            if (isMainProcess()) {
                init();
                createRC();
            }
        }
    }

    /**
     * 创建rn的上下文相关信息
     */
    public String getCreateRNContextInfo() {
        // Valid only after onCreate has created the builder.
        return mCreateRNContextInfo.toString();
    }

    public void setContext(Application context) {

        mApplication = context;
    }

    public static Context getContext() {

        return mApplication;
    }

    /**
     * Lazy singleton. createRNContext also claims the slot for its own instance when it is empty.
     */
    public static ReactNativeApplication getInstance() {

        if (mInstance == null) {
            mInstance = new ReactNativeApplication();
        }
        return mInstance;
    }

    private boolean isAppOwnActivity(Activity activity) {

        return activity.getClass().getName().startsWith("cn.jj");
    }
}
