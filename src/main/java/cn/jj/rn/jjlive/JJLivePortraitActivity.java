/*
 * Portrait live-room screen that runs the "jjlive" React Native bundle. JJLiveBridge fills the
 * static params before starting it, and createReactActivityDelegate passes them to the delegate.
 * initData, run from onCreate, copies the intent extras into UserInfo, registers this activity
 * with JJLiveUtil and then clears params. A JJLiveDialog covers the screen until one second after
 * the React root view attaches. The bundle loads from the app's files directory when a copied
 * version is present, and from assets otherwise.
 */
package cn.jj.rn.jjlive;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import cn.jj.rn.common.dependence.JJSubBundleActivity;
import cn.jj.rn.common.dependence.JJSubBundleDelegate;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.util.NetworkChecker;
import cn.jj.rn.jjlive.account.UserInfo;
import cn.jj.rn.jjlive.model.JJPlayerStatus;
import cn.jj.rn.jjlive.util.JJLiveUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import java.io.File;

import javax.annotation.Nullable;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 竖屏直播间activity
 */
public class JJLivePortraitActivity extends JJSubBundleActivity {
    public static final String TAG = "JJLivePortraitActivity";
    public Dialog mWaitDialog;
    public Handler mHandler = null;
    /**
     * Set by JJLiveBridge.showJJLiveActivity before launch and nulled by initData, so it carries
     * launch JSON only between those two points.
     */
    public static String params = "";
    /**
     * Defaults used when the intent is null; initData otherwise overwrites these three fields from
     * the extras.
     */
    public int mProductId = 8;
    public int mOrientation = 0;
    public String mLoadingBgpath = "";
    /**
     * Bundle key under which onSaveInstanceState stores the RN-context info that onCreate reports
     * after a re-creation.
     */
    public final String BUNDLE_OLDER_APPLICATION_INFO = "older_application_info";

    public boolean showDanmaku;
    public DanmakuView danmakuView;
    public DanmakuContext danmakuContext;
    /**
     * Parser for the barrage view that always returns an empty Danmakus collection, so parsing
     * yields no barrage items.
     */
    public BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };
    public static final String UPDATE_DIR_NAME = "rndata";
    public static final String mDrawableDirName = "drawable-mdpi";
    public static final String mBgName = "jjlive_app_img_loading_jjlive_full_loading.png";//直播间背景
    public static final String RN_PRODUCT_BUNDLE_NAME = "jjlive" + ".bundle";

    /**
     * Marker file name; getJSBundleFile uses the files-dir bundle only when this marker exists
     * under rndata.
     */
    public static final String FILE_COPY_ASSETS_SUCCESS = "file_copy_assets_success";
    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        Log.d(TAG, "jjlive createReactActivityDelegate into");
        // The delegate receives whatever the static params holds at creation time, which is null
        // if any instance's initData has run since the last showJJLiveActivity call.
        JJSubBundleDelegate delegate = new JJSubBundleDelegate(this, getMainComponentName());
        delegate.setParams(params);
        return delegate;
    }

    private String insertDeviceDensity() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        String retString = "";
        float deviceDensity = dm.density;

        JSONObject jobj = JSON.parseObject(params);
        jobj.put("density", deviceDensity);    //屏幕参数
        retString = jobj.toString();
        Log.d(TAG, "jjlive insertDeviceSizes retString:" + retString);
        return retString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 重建或ReactNativeHost为空时，上报信息并重启应用
        ReactNativeApplication app = ReactNativeApplication.getInstance();
        if ((savedInstanceState != null || app.getReactNativeHost() == null)) {
            // On restore, olderInfo is the string saved by onSaveInstanceState, or the fallback
            // text if that key is absent; on a first start without a host, it is empty.
            String olderInfo = savedInstanceState != null ?
                    savedInstanceState.getString(BUNDLE_OLDER_APPLICATION_INFO
                            , " savedInstanceState is not null, but older info is null") : "";

            RNCommonLobbyModule.getLobbyInterface().sendCrashReportsToServer("ReactActivityDelegate.getReactNativeHost() not exit \n " +
                    "at JJLivePortraitActivity.onCreate() savedInstanceState is not null \n "
                    + olderInfo + " \n newer app info is : " + app.getCreateRNContextInfo());
            // The launch intent with CLEAR_TOP restarts the app's entry activity, and killProcess
            // then ends the current process.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onCreate(savedInstanceState);
        Log.d(TAG, "jjlive JJLiveRNActivity onCreate");
        // Any activity that JJLiveUtil.mActivity still points to is finished before this one
        // registers itself in initData.
        if (JJLiveUtil.mActivity != null) {
            Log.d(TAG, "JJLiveUtil mActivity finish");
            JJLiveUtil.mActivity.finish();
        }
        Init();
        FrameLayout rootView = findViewById(android.R.id.content);
        rootView.setFocusableInTouchMode(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This saved RN-context info is what onCreate includes in its crash report if the system
        // re-creates this activity.
        outState.putString(BUNDLE_OLDER_APPLICATION_INFO, "older application info " + ReactNativeApplication.getInstance().getCreateRNContextInfo());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent into");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause into ");
        super.onPause();
    }

    @Override
    public void onResume(){
        Log.d(TAG, "onResume into ");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop into ");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged into hasFocus:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "jjlive JJLiveRNActivity onConfigurationChanged");
    }

    private void Init() {
        Log.d(TAG, "jjlive taskid:" + this.getTaskId());
        initData();
        initView();
    }

    private void initData() {
        // Registration happens first, even when the intent is null; onDestroy compares against it
        // to decide whether to release shared state.
        JJLiveUtil.setJJLiveActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to uid 0 (stored as the string "0"), orientation 0 and
            // productId 8; nickname, token and loadingBgpath become null.
            String userId = "" + intent.getIntExtra("uid", 0);
            String userNickname = intent.getStringExtra("nickname");
            int orientation = intent.getIntExtra("orientation", 0);
            int productId = intent.getIntExtra("productId", 8);
            String loadingBgpath = intent.getStringExtra("loadingBgpath");
            Log.d(TAG, "jjlive userId:" + userId);
            Log.d(TAG, "jjlive userName:" + userNickname);
            Log.d(TAG, "jjlive orientation:" + orientation);
            Log.d(TAG, "jjlive productId:" + productId);
            Log.d(TAG, "jjlive loadingBgpath:" + loadingBgpath);
            this.mProductId = productId;
            this.mOrientation = orientation;
            this.mLoadingBgpath = loadingBgpath;
            UserInfo.getmInstance().setUid(userId);
            UserInfo.getmInstance().setUserNickaname(userNickname);
            UserInfo.getmInstance().setOrientation(orientation);
            UserInfo.getmInstance().setToken(intent.getStringExtra("token"));
        }
        // Clearing the static launch JSON means a later delegate gets null unless a new launch
        // sets it again.
        params = null;
        // Paired with the unregister in onDestroy, which runs only while this activity is still
        // the registered one.
        NetworkChecker.registerConnectionReceiver();
    }

    private void initView() {
        // Example default path:
        // <filesDir>/rndata/jjlive/drawable-mdpi/jjlive_app_img_loading_jjlive_full_loading.png;
        // JJLiveDialog keeps its layout image if that file does not exist.
        if(mLoadingBgpath==null||mLoadingBgpath.isEmpty()){
            mLoadingBgpath = getFilesDir().getPath() + "/" + UPDATE_DIR_NAME + "/" + getMainComponentName() + "/" + mDrawableDirName + "/" + mBgName;
        }
        showDialog(mLoadingBgpath);
    }

    private void showDialog(String mLoadingBgpath) {
        mWaitDialog = new JJLiveDialog(this, mLoadingBgpath);
        mWaitDialog.show();
    }

    @Nullable
    @Override
    public ReactRootView.ReactRootViewEventListener getEventListener() {
        // Fires when the React root view attaches to its instance, which starts the delayed
        // dismissal of the loading dialog.
        return new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView rootView) {
                Log.d(TAG, "jjlive onAttachedToReactInstance");
                forward();
            }
        };
    }

    private void forward() {
        // Dismissal waits 1000 ms after attachment; unlike dismissmWaitDialog, it does not check
        // isShowing first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
            }
        }, 1000);
    }

    private void dismissmWaitDialog() {
        // Called from onDestroy so that a dialog still on screen is dismissed before the activity
        // goes away.
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy(into)");
        dismissmWaitDialog();
        super.onDestroy();
        // Released and cleared only if this activity is still the registered one, so a newer live
        // activity that already registered keeps its receiver, barrage and bridge.
        if (JJLiveUtil.getJJLiveActivity() == this) {
            NetworkChecker.unregisterConnectionReceiver();
            JJPlayerStatus.getmInstance().releaseBarrage();
            JJLiveBridge.jjLiveInterface = null;
            JJLiveUtil.setJJLiveActivity(null);
        }
        Log.d(TAG, "onDestroy(end)");
    }

    //自定义加载js
    public String getJSBundleFile() {
        Log.d(TAG, "getJSBundleFile(into)");
        String jsBundleFile = null;
        // Example: with filesDir /data/files, this checks /data/files/rndata and
        // /data/files/rndata/file_copy_assets_success, then returns
        // /data/files/rndata/jjlive/jjlive.bundle if that file exists; any missing piece yields
        // null.
        String dir = getFilesDir().getPath() + "/" + UPDATE_DIR_NAME;
        File file = new File(dir + "/" + FILE_COPY_ASSETS_SUCCESS);
        File f2 = new File(dir);
        if (f2.exists()&&file.exists()) {
            String filepath = dir + "/" + getMainComponentName();
            jsBundleFile = filepath + "/" + RN_PRODUCT_BUNDLE_NAME;
            Log.d(TAG, "getJSBundleFile  jsBundleFile:" + jsBundleFile);
            File tmp = new File(jsBundleFile);
            if (tmp.exists()) {
                return jsBundleFile;
            }
        } else {
            Log.d(TAG, "getJSBundleFile  !copySuccessFile.exists()");
        }
        return null;
    }

    @Override
    public String getScriptPath() {
        Log.d(TAG, "getScriptAssetPath into");
        // The path is relative to the APK's assets and is used whenever no copied bundle is found,
        // e.g. rnapps/jjlive/jjlive.bundle.
        final String assetScriptAssetPath = "rnapps/" + getMainComponentName() + "/" +
                RN_PRODUCT_BUNDLE_NAME;
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile == null) {
            jsBundleFile = assetScriptAssetPath;
        }
        Log.d(TAG, "getJSBundleFile:" + jsBundleFile);
        //注意当scriptAssetpath为空的时候，值设为assets文件夹下的
        return jsBundleFile;
    }

    @Override
    public void jjFinish() {
        Log.d(TAG, " jjFinish");
        finish();
    }

    @Override
    public String getMainComponentName() {
        // This name also forms the jjlive directory and bundle paths built in initView,
        // getJSBundleFile and getScriptPath.
        return "jjlive";
    }
}
