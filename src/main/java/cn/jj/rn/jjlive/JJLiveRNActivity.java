/*
 * Hosts the jjlive React Native screen. On creation it finishes any earlier registered instance,
 * copies the launch intent's user and display extras into fields and the shared UserInfo
 * singleton, and shows a loading dialog. When the React root view attaches, the dialog is
 * dismissed one second later. The script to run is a downloaded bundle under the app's files
 * directory when its copy marker and file exist, and a fixed relative path otherwise. Teardown of
 * the shared network receiver, barrage view and bridge happens only in the instance still
 * registered in JJLiveUtil.
 */
package cn.jj.rn.jjlive;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jj.common.utils.BarUtil;
import cn.jj.rn.common.dependence.JJSubBundleActivity;
import cn.jj.rn.common.dependence.JJSubBundleDelegate;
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

public class JJLiveRNActivity extends JJSubBundleActivity  {

    public Dialog mWaitDialog;
    public static final String TAG = "RNN_JJLiveRNActivity";
    /**
     * Name of the marker file whose presence under rndata shows the bundle copy finished;
     * getJSBundleFile returns no downloaded bundle without it.
     */
    public  static final String FILE_COPY_ASSETS_SUCCESS = "file_copy_assets_success";
    public  static final String RN_PRODUCT_BUNDLE_NAME = "jjlive.bundle";
    public  static final String UPDATE_DIR_NAME = "rndata";
    public static final String mDrawableDirName = "drawable-mdpi";
    public static final String mBgName = "jjlive_app_img_loading_jjlive_full_loading.png";
    /**
     * Static, so every instance shares it; createReactActivityDelegate hands the current value to
     * the delegate, and initData sets it to null.
     */
    public static String params = "";

    public Handler mHandler = null;
    public DanmakuView danmakuView;
    public DanmakuContext danmakuContext;
    public boolean showDanmaku;
    /**
     * Parser that always yields an empty Danmakus collection, so parsing supplies no barrage
     * items.
     */
    public BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * These defaults match the intent fallbacks in initData: product 8, orientation 0.
     */
    public int mProductId = 8;
    public int mOrientation = 0;
    public  String mLoadingBgpath = "";

    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        Log.d(TAG,"jjlive createReactActivityDelegate into");
         JJSubBundleDelegate delegate = new JJSubBundleDelegate( this, getMainComponentName() );
         delegate.setParams(params);
         return delegate;
    }

    /**
     * Parses params as a JSON object, adds the system display density under "density" and returns
     * the re-serialized text; with params {"a":1} and density 2.0 the result holds both a and
     * density.
     */
    private String insertDeviceDensity(){
        float density = Resources.getSystem().getDisplayMetrics().density;

        JSONObject json = JSON.parseObject(params);
        json.put("density",density);
        String retString = json.toString();
        Log.d(TAG,"jjlive insertDeviceSizes retString:"+retString);
        return retString;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"jjlive JJLiveRNActivity onCreate");
        // Only one live screen is kept: an instance left from an earlier launch is finished before
        // this one registers itself in initData.
        if(JJLiveUtil.mActivity!= null){
            Log.d(TAG,"JJLiveUtil mActivity finish");
            JJLiveUtil.mActivity.finish();
        }
        Init();

        BarUtil.setImmersiveModelBar(this);

    }


    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG,"onNewIntent into");

        super.onNewIntent(intent);

    }

    @Override
    public void onPause() {
        Log.d(TAG,"onPause into ");

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onResume into ");

        super.onResume();

        //  初始化全屏

        BarUtil.setImmersiveModelBar(this);
    }

    @Override
    public void onStop() {

        Log.d(TAG,"onStop into ");

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG,"onWindowFocusChanged into hasFocus:"+hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, as well as in onCreate and onResume, so immersive bars are
        // set again after every return to the window.
        if (hasFocus){
            BarUtil.setImmersiveModelBar(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG,"jjlive JJLiveRNActivity onConfigurationChanged");
    }

    private void Init(){
        Log.d(TAG,"jjlive taskid:"+getTaskId());
        initData();
        initView();
    }
    private void initData(){
        // Registering here lets a newer instance's onCreate finish this one and lets onDestroy
        // check ownership.
        JJLiveUtil.setJJLiveActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing uid extra becomes the string "0", while a missing nickname, loadingBgpath
            // or token stays null.
            String userId = intent.getIntExtra("uid", 0)+"";
            String userName = intent.getStringExtra("nickname");
            int orientation = intent.getIntExtra("orientation",0);
            int productId = intent.getIntExtra("productId",8);
            String loadingBgpath = intent.getStringExtra("loadingBgpath");

            Log.d(TAG,"jjlive userId:"+userId);
            Log.d(TAG,"jjlive userName:"+userName);
            Log.d(TAG,"jjlive orientation:"+orientation);
            Log.d(TAG,"jjlive productId:"+productId);
            Log.d(TAG,"jjlive loadingBgpath:"+loadingBgpath);
            mProductId = productId;
            mOrientation = orientation;
            mLoadingBgpath = loadingBgpath;
            UserInfo.getmInstance().setUid(userId);
            UserInfo.getmInstance().setUserNickaname(userName);
            UserInfo.getmInstance().setOrientation(orientation);
            UserInfo.getmInstance().setToken(intent.getStringExtra("token"));
        }
        // Cleared once the launch data is read, so any delegate created after this point receives
        // null params.
        params = null;
        // Paired with the unregister in onDestroy, which only the still-registered instance
        // performs.
        NetworkChecker.registerConnectionReceiver();
    }
    private void initView() {

        // With no path from the intent, falls back to the packaged loading image, e.g.
        // <filesDir>/rndata/jjlive/drawable-mdpi/jjlive_app_img_loading_jjlive_full_loading.png.
        if(mLoadingBgpath == null ||mLoadingBgpath.isEmpty()){
            mLoadingBgpath = getFilesDir().getPath()+"/"+UPDATE_DIR_NAME+"/" +
                    getMainComponentName() + "/"+mDrawableDirName+"/"+mBgName;
        }
        showDialog(mLoadingBgpath);
    }

    private void showDialog(String path) {
        // The dialog stays up until forward dismisses it after the React root view attaches.
        mWaitDialog = new JJLiveDialog(this,path);
        mWaitDialog.show();
    }

    @Nullable
    @Override
    public ReactRootView.ReactRootViewEventListener getEventListener(){
        return new ReactRootView.ReactRootViewEventListener(){

            @Override
            public void onAttachedToReactInstance(ReactRootView reactRootView) {
                Log.d(TAG,"jjlive onAttachedToReactInstance");
                // Attachment means the React content is mounted, so the loading dialog can come
                // down.
                forward();
            }
        };
    }

    /**
     * 控制延迟显示的时间
     */
    private void forward() {
        // A Handler made here binds to the looper of the thread running the listener; the dialog
        // is dismissed 1000 ms later if still referenced.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mWaitDialog != null) {

                    mWaitDialog.dismiss();

                }
            }
        }, 1000);
    }

    private void dismissmWaitDialog() {
        // Checking isShowing keeps the onDestroy call harmless when forward has already dismissed
        // the dialog.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();

        }
    }
    @Override
    public void onDestroy() {
        Log.d(TAG,"onDestroy(into)");
        dismissmWaitDialog();
        super.onDestroy();
        // Released and cleared only if still this instance. A newer activity registers in its
        // onCreate before this older one's onDestroy runs, and shares the receiver, barrage and bridge.
        if( JJLiveUtil.getJJLiveActivity()==this) {
            NetworkChecker.unregisterConnectionReceiver();
            JJPlayerStatus.getmInstance().releaseBarrage();
            JJLiveBridge.jjLiveInterface = null;
            JJLiveUtil.setJJLiveActivity(null);
        }
        Log.d(TAG,"onDestroy(end)");
        return;
    }


    public String   getJSBundleFile() {

        Log.d(TAG,"getJSBundleFile(into)");
        // A path is returned only when three things exist: <filesDir>/rndata, its copy-success
        // marker, and <filesDir>/rndata/jjlive/jjlive.bundle; any missing one gives null.
        String dirPath = getFilesDir().getPath() + "/" + UPDATE_DIR_NAME;
        File successDir = new File(dirPath + "/" + FILE_COPY_ASSETS_SUCCESS);
        File dir = new File(dirPath);
        if (!dir.exists() || !successDir.exists()) {
            Log.d(TAG, "getJSBundleFile  !copySuccessFile.exists()");
            return null;
        }
        dirPath = dirPath + "/" + getMainComponentName() + "/" + RN_PRODUCT_BUNDLE_NAME;
        Log.d(TAG, "getJSBundleFile  jsBundleFile:" + dirPath);
        dir = new File(dirPath);
        if (dir.exists()) {
            return dirPath;
        }
        return null;
    }

    @Override
    public String getScriptPath(){
        Log.d(TAG,"getScriptAssetPath into");
        String jsBundleFile = getJSBundleFile();
        // Null from getJSBundleFile selects the fixed relative path rnapps/jjlive/jjlive.bundle,
        // so a script path is always returned.
        jsBundleFile = (jsBundleFile != null)?jsBundleFile:"rnapps/jjlive/jjlive.bundle";

        Log.d(TAG, "getJSBundleFile:" + jsBundleFile);
        return jsBundleFile;
    }


    @Override
    public void jjFinish()
    {
        Log.d(TAG, " jjFinish");
        // Finishing leads to onDestroy, which does the ownership-checked cleanup.
        finish();
    }

    @Override
    public String getMainComponentName() {
        // This name also picks the subdirectory under rndata for the bundle and the loading image.
        return "jjlive";
    }

}
