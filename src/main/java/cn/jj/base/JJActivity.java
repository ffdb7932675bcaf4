/*
 * Hosts the main screen: a full-screen RelativeLayout holding the JLPlayer engine and a tab view
 * supplied by a module. Android lifecycle, key, activity-result and permission callbacks are
 * relayed to the engine, to module interfaces reached through Modularization, and to
 * JJAggregationManager. The engine sits in a static field shared by all instances, so
 * getGLSurfaceView needs no instance, and onDestroy tears the engine down only when this instance
 * is the one registered in CommonUtil. Setup order matters, because the layout and handler must
 * exist before the engine is built from them.
 */
package cn.jj.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import cn.jj.base.log.CrashHandler;
import cn.jj.base.log.JJJLLog;
import cn.jj.base.util.JJLianYunUtil;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.UIUtil;
import cn.jj.common.album.AlbumUtil;
import cn.jj.common.biometric.JJBiometricPrompt;
import cn.jj.common.file.FileBrowserActivity;
import cn.jj.common.log.JJLog;
import cn.jj.common.notification.JJNotificationManager;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.BarUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.common.utils.SharedPreferencesUtil;
import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLPlayer;
import cn.jj.jlicht.JLUtil;
import cn.jj.module.ModuleManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.listener.OnBackPressedListener;
import cn.jj.module_base.router.RouterManager;
import cn.jj.thirds.aggregationsdk.JJAggregationManager;

import org.jetbrains.annotations.NotNull;

public class JJActivity extends BaseActivity implements OnBackPressedListener {
    public final static String TAG = "JJActivity";
    //JLPlayer引擎对象
    public static JLPlayer m_JLPlayer;
    //主布局
    public RelativeLayout mainLayout = null;
    //界面Handler
    public JJActivityHandler m_Handler = null;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCreate");
            JJLog.i(TAG, "start performance statistics, onCreate");
        }

        super.onCreate(savedInstanceState);
        JJUtil.recordCreateTime();
        JJLianYunUtil.checkLauncherMode(this, getIntent());
        // A launcher start that lands in a task already rooted by another activity is a duplicate.
        // Finishing and returning here skips all setup below, so CommonUtil, JJUtil and the engine
        // are never rebound to this instance.
        if (isExistTaskRootActivity()) {
            finish();
            return;
        }
        CommonUtil.setActivity(this);
        JJUtil.setJJActivity(this);

        //初始化视图与数据
        BarUtil.setImmersiveModelBar(this);
        JJUtil.initScreenOrientation();
        BarUtil.setSideRegionMode(this);
        
        // initView must run before initData, and both before the engine constructor, because
        // JLPlayer receives mainLayout and m_Handler, which would otherwise still be null.
        initView();
        initData();

        m_JLPlayer = new JLPlayer(this, m_Handler, mainLayout, 51315, CrashHandler.getInstance(),JJJLLog.getInstance());

        // 显示加载界面
        UIUtil.showLoadingView();

        //创建 Tab 界面
        View tabBaseLayout = Modularization.getModuleInterfaceTab().createTabView(this, super.getSupportFragmentManager());
        RelativeLayout.LayoutParams tabBaseLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added after the JLPlayer constructor has run, so as a later child of mainLayout it is
        // drawn above any views the engine placed there.
        mainLayout.addView(tabBaseLayout, tabBaseLayoutParams);

        // 第三方库 onCreate
        JJAggregationManager.initInActivity(this);
        JJAggregationManager.onCreate(this);

        //开发模式下打开文件浏览界面
        if (JJUtil.isDevMode()) {
            // In dev mode the file browser opens as a new task in front of the main screen.
            Intent intent = new Intent(this, FileBrowserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Applies keep-screen-on and orientation (landscape follows the sensor, portrait is fixed)
     * before installing a match-parent RelativeLayout as the whole content view.
     */
    private void initView() {
        if (ScreenUtils.isKeepScreenOn) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (Modularization.getModuleInterfaceBase().isOrientationLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(params);
        setContentView(mainLayout);
    }

    /**
     * 设置屏幕旋转动画
     *
     * @param flag 动画属性
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setRotationAnimation(int flag) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "setRotationAnimation flag = " + flag);
        }
        
        // Full screen is set before the rotation attribute is written.
        UIUtil.setFullScreen();
        
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        winParams.rotationAnimation = flag;

        // Editing the params object is not enough on its own; the new rotationAnimation takes
        // effect once the params are passed back through setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * A web fragment on top always takes the back key. Otherwise, when the engine has a GL
     * surface, only the first event of a press (repeat count 0) is handled: a fragment gets the
     * first chance, and the engine gets the key only if no fragment consumed it. Repeats, and the
     * case with no surface, return false so onKeyDown falls through to super.
     */
    private boolean dispatchOnKeyBack(KeyEvent event) {
        Fragment lastFragment = getLastFragment();
        if (Modularization.getModuleInterfaceWeb().isWebFragment(lastFragment)) {
            Modularization.getModuleInterfaceWeb().onBackPressed(lastFragment);
            return true;
        } else if (getGLSurfaceView() != null) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onKeyDown getRepeatCount = " + event.getRepeatCount());
            }
       
            if (event.getRepeatCount() == 0) {//忽略长按重复触发
                if (!UIUtil.onFragmentBackPressed()) {
                    m_JLPlayer.onKeyDown(KeyEvent.KEYCODE_BACK, event);
                }
                return true;
            }
        }
        
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //响应返回键，菜单键
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu goes straight to the engine, skipping the back-key chain below.
            return m_JLPlayer.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is offered in turn to an open dialog, to module lifecycle listeners and to
            // dispatchOnKeyBack. The first one that consumes it ends the chain, so super sees back
            // only when all of them decline.
            if(Modularization.getModuleInterfaceUI().backKeyForDialog()) {
                return true;
            }

            if (ModuleLifeCycleManager.onKeyDown(keyCode, event)) {
                return true;
            }

            if (dispatchOnKeyBack(event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "initData");
        }
        
        //创建界面线程Handler
        m_Handler = new JJActivityHandler(this);
        JJUtil.setHandler(m_Handler);

        //设置音频属性为媒体音效
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Android 6.0 以下或已获取全部权限时初始化数据库
        if(Build.VERSION.SDK_INT < 23 || SharedPreferencesUtil.getBoolForKey("app_get_all_permission_state", false)) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "init database");
            }

            ContentProviderManager.setContext(this);
            ContentProviderManager.getInstance().initContentData();
        }

        Modularization.getModuleInterfaceThirds().setContext(this);
        Modularization.getModuleInterfaceThirds().registerWXAPI(this);
        Modularization.getModuleInterfaceThirds().saveOppoPushData(getIntent());
        Modularization.getModuleInterfaceThirds().createNotificationChannel();

        Modularization.getModuleInterfaceReactnative().initAndroidPNotchLocation();
    }

    @Override
    public void onResume() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onResume");
        } 
        
        super.onResume();
        // Restores the shared activity reference when it has been cleared, since onDestroy sets it
        // to null.
        if (CommonUtil.getActivity() == null) {
            CommonUtil.setActivity(this);
        }

        ModuleManager.getInstance().register(this);

        RouterManager.getInstance().register(this);
        
        //取消通知
        JJNotificationManager.cancelNotification();
        // Cancels notifications locally, then broadcasts the cancel action for receivers
        // elsewhere.
        sendCancelNotificationMsg(this);

        // onDestroy nulls the static engine. Rebuilding it here with the same arguments as
        // onCreate keeps the onResume call below from hitting a null engine.
        if (m_JLPlayer == null) {
            m_JLPlayer = new JLPlayer(this, m_Handler, mainLayout, 51315, CrashHandler.getInstance(),JJJLLog.getInstance());
        }
        
        m_JLPlayer.onResume();
        // The render-pause flag is cleared only after the engine has resumed, the mirror of
        // onPause, which sets it before pausing the engine.
        JLUtil.sGLRenderPause = false;

        JJLianYunUtil.checkLauncherMode(this, getIntent());

        BarUtil.setImmersiveModelBar(this);

        Modularization.getModuleInterfaceReactnative().onResume(this);
        //第三方类库 onResume
        JJAggregationManager.onResume(this);
    }

    @Override
    public void onPause() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onPause");
        }
        
        super.onPause();

        Modularization.getModuleInterfaceThirds().closeDialog();

        // Set before the engine pauses, so rendering is flagged as paused for the whole pause
        // sequence.
        JLUtil.sGLRenderPause = true;
        if (m_JLPlayer != null) {
            m_JLPlayer.onPause();
        }
        Modularization.getModuleInterfaceReactnative().onPause(this);
        //第三方类库 onPause
        JJAggregationManager.onPause(this);
    }

    @Override
    public void onDestroy() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onDestroy");
        }

        // 第三方类库 onDestroy
        JJAggregationManager.onDestroy(this);

        // Only the instance still registered as the shared activity clears the globals and
        // destroys the engine. A duplicate finished early in onCreate never registered itself, so
        // its onDestroy leaves the running engine alone.
        if (CommonUtil.getActivity() == this) {
            CommonUtil.setActivity(null);
            
            // The handler global is cleared only if no other handler has replaced this one.
            if (JJUtil.getHandler() == m_Handler) {
                JJUtil.setHandler(null);
            }
            
            if (m_JLPlayer != null) {
                m_JLPlayer.onDestroy();
                m_JLPlayer = null;
            }
                  
        }
        
        super.onDestroy();
    }

    //handle the result of activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A web fragment on top receives every result. Otherwise the request code picks the
        // handler, and unknown codes go to the third-party module. In both branches, super and the
        // aggregation manager are notified afterwards.
        Fragment lastFragment = getLastFragment();
        if(Modularization.getModuleInterfaceWeb().isWebFragment(lastFragment)) {
            Modularization.getModuleInterfaceWeb().onFragmentActivityResult(lastFragment, requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                //安装包升级
                case AppUtil.REQUEST_INSTALL: {
                    AppUtil.onAppInstall();
                } break;
                case AppUtil.REQUEST_UNINSTALL: {
                    AppUtil.onAppUnInstall();
                    Modularization.getModuleInterfaceThirds().onResult(requestCode, resultCode, data);
                } break;
                case JJBiometricPrompt.REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS: {
                    JJBiometricPrompt.onActivityResult(requestCode, resultCode);
                    Modularization.getModuleInterfaceThirds().onResult(requestCode, resultCode, data);
                } break;
                case AlbumUtil.REQUEST_GALLERY:
                case AlbumUtil.REQUEST_CAMERA:
                case AlbumUtil.REQUEST_CROP:{
                    AlbumUtil.openCameraResult(requestCode,resultCode);
                } break;
                default: {
                    Modularization.getModuleInterfaceThirds().onResult(requestCode, resultCode, data);
                } break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        //第三方类库 onActivityResult
        JJAggregationManager.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 新建界面时检查聚合启动模式
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the original intent here, so launcher mode is re-checked against
        // the new one explicitly.
        JJLianYunUtil.checkLauncherMode(this, intent);
        JJAggregationManager.onNewIntent(intent);
    }

    @Override
    public void onUserLeaveHint() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onUserLeaveHint");
        }

        super.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        // super runs first, then the feedback view and UI callbacks react to the new
        // configuration.
        super.onConfigurationChanged(newConfig);

        Modularization.getModuleInterfaceFeedback().updateView(this);
        UIUtil.callbackForConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStart");
        }
        
        super.onStart();
        // The engine is forwarded onStart, onStop, onRestart and onLowMemory only when it exists,
        // since it may be null before onResume rebuilds it.
        if (m_JLPlayer != null) {
            m_JLPlayer.onStart();
        }

        JJAggregationManager.onStart(this);
    }

    @Override
    public void onStop() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onStop");
        }
        
        super.onStop();

        //关闭视频播放
        Modularization.getModuleInterfaceUI().closeVideo(this);

        if (m_JLPlayer != null) {
            m_JLPlayer.onStop();
        }
        
        JJAggregationManager.onStop(this);
    }

    @Override
    public void onRestart() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onRestart");
        }
        super.onRestart();
        if (m_JLPlayer != null) {
            m_JLPlayer.onRestart();
        }

        JJAggregationManager.onRestart(this);
    }

    @Override
    public void onLowMemory() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onLowMemory");
        }
        super.onLowMemory();

        if (m_JLPlayer != null) {
            m_JLPlayer.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onSaveInstanceState");
        }
        
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onRestoreInstanceState");
        }
        
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onWindowFocusChanged, hasFocus=" + hasFocus);
        }

        super.onWindowFocusChanged(hasFocus);

        // The top fragment is looked up on every focus change, so the discovery-page exception
        // follows whichever tab is currently shown.
        boolean isCurrentFreagmentDiscoveryFragment = Modularization.getModuleInterfaceReactnative().isDiscoveryFragment(getLastFragment());
        //获得焦点时重新设置沉浸式状态栏（发现页不设置）
        if (hasFocus && !isCurrentFreagmentDiscoveryFragment) {
            BarUtil.setImmersiveModelBar(this);
        }
    }

    /**
     * Static, so callers need no instance; it returns null while no engine exists.
     */
    public static JLGLSurfaceView getGLSurfaceView() {
        JLGLSurfaceView ret = null;
        
        if (m_JLPlayer != null) {
            ret = m_JLPlayer.getGLSurfaceView();
        }
        
        return ret;
    }

    public JJActivityHandler getHandler() {
        return m_Handler;
    }

    /**
     * True only for a non-root instance started by a MAIN intent carrying the LAUNCHER category,
     * that is, the launcher opened again while the task already has its root activity.
     */
    private boolean isExistTaskRootActivity() {
        boolean bExist = false;
        
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                bExist = true;
            }
        }
        
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "isExistTaskRootActivity isExist=" + bExist + " hashcode = " + hashCode());
        }
        
        return bExist;
    }

    private void sendCancelNotificationMsg(Context context) {
        Intent intent =new Intent();
        intent.setAction("pushmsg.cancelNotification");
        // The broadcast carries only an action, so any receiver registered for that action gets
        // it.
        context.sendBroadcast(intent);
    }

    private void sendDisplayNotificationMsg(Context context) {
        Intent intent =new Intent();
        // Same broadcast pattern as the cancel message, using the display action.
        intent.setAction("pushmsg.displayNotification");
        context.sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
        }

        // Permission results go to JJPermissionManager first, then to the aggregation manager.
        JJPermissionManager.doByPermissionRequestResult(requestCode, permissions, grantResults);

        JJAggregationManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 按键释放时的响应函数
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the engine exists, its result is returned and super.onKeyUp is never reached.
        if (m_JLPlayer != null) {
            return m_JLPlayer.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onFragmentBackPressed() {
        UIUtil.onFragmentBackPressed();
    }

    private Fragment getLastFragment() {
        // The top fragment as reported by the tab module, used to route back keys, activity
        // results and focus handling.
        return Modularization.getModuleInterfaceTab().getLastFragment();
    }

}
