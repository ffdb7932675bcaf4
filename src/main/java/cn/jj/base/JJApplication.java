/*
 * Sets up the process at launch. attachBaseContext installs multidex and hands the base context to
 * the third-party and aggregation SDKs. onCreate runs the main init once per process, skipping
 * processes whose name is missing or ends in remote: it loads the native library and starts crash
 * capture, logging, a 300 ms Lua tick, activity lifecycle tracking, the MPS SDK and the reflective
 * module registry. The foreground/background listener forwards app state to the MPS SDK, and
 * onTerminate hands shutdown to the aggregation SDK and module lifecycles.
 */
package cn.jj.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import cn.jj.base.log.CrashHandler;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.jlicht.JLUtil;
import cn.jj.module.ModuleManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.service.IModuleService;
import cn.jj.thirds.aggregationsdk.JJAggregationManager;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.jj.mps.JJMpsSdk;

import java.util.Iterator;
import java.util.List;

/**
 * des: 应用程序类
 */
public class JJApplication extends Application {
    public static final String TAG = "JJApplication";
    /**
     * Static flag so a repeated onCreate in the same process skips initMain; it is set only after
     * initMain returns without throwing.
     */
    public static boolean m_bIsMasterCreated = false;
    public Handler timer = new Handler();
    /**
     * -1 means no Lua main-loop callback is registered, which keeps the timer from calling into
     * Lua.
     */
    public static int mLuaFunctionId = -1;

    public static void setLuaMainLoopCB(int value){
        mLuaFunctionId = value;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before anything else so CommonUtil helpers work during the init
        // below, in filtered processes too.
        CommonUtil.setContext(this);

        if (!m_bIsMasterCreated ) {
            try {
                int pid = android.os.Process.myPid();
                String processAppName = getAppName(pid);
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onCreate processAppName=" + processAppName);
                }
                // getAppName returns null when the pid is not among the running processes. Such
                // processes, empty names and names like app:remote get no main init and go
                // straight to the aggregation setup.
                if (processAppName == null || "".equals(processAppName) || processAppName.endsWith("remote")) {
                } else {
                    //  注意： 当App启动的时候，会有多个进程被启动，为了不重复执行onCreate, BuildConfig.APPLICATION_ID,
                    //  ":remote" ，这三个进程都会执行Application的onCreate,这里为了不重复初始化，做了
                    //  多进程过滤

                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onCreate load");
                    }

                    // The native library is loaded only in the main process, before initMain.
                    System.loadLibrary("game");
                    initMain();
                    m_bIsMasterCreated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs in every process, including filtered ones and ones already initialized.
        JJAggregationManager.initInApplication(this);
    }

    private void modularizationInit(){

        // The base service is set directly; the others are created by class name, so a module
        // absent from the build throws here.
        Modularization.setModuleInterface("base",ModuleServiceBaseImpl.getInstance());
        // All reflective registrations share one try, so the first failure skips the rest, while
        // onApplicationCreate below still runs for whatever was registered.
        try {
            Modularization.setModuleInterface("reactnative",(IModuleService) Class.forName("cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl").newInstance());
            Modularization.registerModule((IModuleLifeCycle)Class.forName("cn.jj.module_reactnative.lifecycle.ModuleLifeCycleReactNative").newInstance());

            Modularization.setModuleInterface("thirds",(IModuleService) Class.forName("cn.jj.module_thirds.service.ModuleServiceThirdsImpl").newInstance());
            Modularization.registerModule((IModuleLifeCycle)Class.forName("cn.jj.module_thirds.lifecycle.ModuleLifeCycleThirds").newInstance());

            Modularization.setModuleInterface("feedback",(IModuleService) Class.forName("cn.jj.module_feedback.service.ModuleServiceFeedbackImpl").newInstance());
            Modularization.registerModule((IModuleLifeCycle)Class.forName("cn.jj.module_feedback.lifecycle.ModuleLifeCycleFeedback").newInstance());

            Modularization.setModuleInterface("web",(IModuleService) Class.forName("cn.jj.module_web.service.ModuleServiceWebImpl").newInstance());
            Modularization.registerModule((IModuleLifeCycle)Class.forName("cn.jj.module_web.lifecycle.ModuleLifeCycleWeb").newInstance());

            Modularization.setModuleInterface("tab",(IModuleService) Class.forName("cn.jj.module_tab.service.ModuleServiceTabImpl").newInstance());
            Modularization.registerModule((IModuleLifeCycle)Class.forName("cn.jj.module_tab.lifecycle.ModuleLifeCycleTab").newInstance());

            Modularization.setModuleInterface("ui",(IModuleService) Class.forName("cn.jj.module_ui.service.ModuleServiceUIImpl").newInstance());
            Modularization.registerModule((IModuleLifeCycle)Class.forName("cn.jj.module_ui.lifecycle.ModuleLifeCycleUI").newInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        ModuleLifeCycleManager.onApplicationCreate(this);

    }

    private void initMain(){
        // The crash handler is installed first so failures in the rest of initMain are captured.
        listenCrash();
        JJUtil.initDev();
        JJLog.init();
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "ClientVersion = " + JJUtil.getClientVersion() +
                    ", ApkBuildTime = " + DeviceUtil.getApkBuildTime());
        }

        startTimer();
        // 注册Activity生命周期
        ModuleManager.getInstance().init(this);

        registerActivityLifecycleCallbacks(JJActivityManager.getInstance().newActivityLifecycleCallbacks());

        // The promoter id picks the MPS credentials: 99999 or 999999 switches appid 1001 to 1011
        // with the test key, and any other id keeps the defaults.
        String promoterId = CommonUtil.getPromoterId();
        String MPS_AppKey = "YOUR_MPS_APP_KEY";
        int MPS_Appid = 1001;
        if ("99999".equals(promoterId) || "999999".equals(promoterId)) {
            MPS_Appid = 1011;
            MPS_AppKey = "YOUR_MPS_TEST_APP_KEY";
        }
        // The promoter id doubles as channel id; a non-numeric id leaves it 0, so abc gives 0
        // while 99999 gives 99999.
        int mpsChannelID = 0;
        try {
            mpsChannelID = Integer.parseInt(promoterId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        boolean ret = JJMpsSdk.init(getApplicationContext(), MPS_Appid, MPS_AppKey, mpsChannelID);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "JJMpsSdk.init appid=" + MPS_Appid + " ret=" + ret);
        }

        // The listener field is assigned at construction, so it is already non-null here.
        JJActivityManager.getInstance().registerAppLifeListener(listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DeviceUtil.initOAID(getApplicationContext());
        }

        // Module registration comes before the getModuleInterfaceThirds calls below, which look up
        // the thirds service registered there.
        modularizationInit();

        // 初始化广告配置
        Modularization.getModuleInterfaceThirds().initAdsConfig(this);
        Modularization.getModuleInterfaceThirds().initMiAd(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if ( JJLog.isDebugOn() ) {
            JJLog.i(TAG, "onTerminate");
        }
        JJAggregationManager.onTerminate();

        ModuleLifeCycleManager.onTerminate();

    }


    private void   listenCrash() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for a pid match and returns that process name, or null if
        // none matches.
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    // 毫秒计时器
    public Runnable updateTimeElasped = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 300 ms cycle going whatever happens next. The Lua call,
            // with argument "0", runs on the GL thread under sGLCallSignal, and only while a
            // callback id is set and GL rendering is paused.
            timer.postDelayed(updateTimeElasped, 300);
            if(mLuaFunctionId != -1){
                if(JLUtil.sGLRenderPause){
                    JJUtil.runOnGLThread(() -> {
                        synchronized (JLUtil.sGLCallSignal) {
                            JJLuaJavaBridge.callLuaFunctionWithString(mLuaFunctionId, "0");
                        }
                    });
                }
            }
        }
    };

    private void startTimer() {
        // Pending runs are removed first so a second startTimer does not start two overlapping
        // chains.
        timer.removeCallbacks(updateTimeElasped);
        timer.postDelayed(updateTimeElasped, 300);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Below API 21 BoostMultiDex does the install, otherwise androidx MultiDex; either way it
        // precedes the Modularization call below.
        if (Build.VERSION.SDK_INT < 21) {
            BoostMultiDex.install(this);
        } else {
            MultiDex.install(this);
        }

        Modularization.getModuleInterfaceThirds().overlayWith(base);

        //启动器
        JJAggregationManager.attachBaseContext(this);

    }

    // state: 0 = 回到后台, 1 = 回到前台
    public JJActivityManager.AppLifeListener listener = state -> {
        // State 1 resumes the MPS SDK and 0 pauses it; other values are ignored.
        if (state == 1) {
            if(JJLog.isDebugOn()){
                JJLog.i(TAG, "app回到前台");
            }
            boolean ret = JJMpsSdk.onAppResume();
            if (JJLog.isDebugOn()){
                JJLog.i(TAG, "JJMpsSdk.onAppResume " + ret);
            }
        } else if (state == 0) {
            if(JJLog.isDebugOn()){
                JJLog.i(TAG, "app回到后台");
            }
            boolean ret = JJMpsSdk.onAppPause();
            if (JJLog.isDebugOn()){
                JJLog.i(TAG, "JJMpsSdk.onAppPause " + ret);
            }
        }
    };
}
