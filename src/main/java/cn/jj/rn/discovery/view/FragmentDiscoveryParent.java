/*
 * Shows a loading background and a looping Lottie animation, and adds a FragmentDiscovery child
 * into R.id.discovery once RNUtil reports that the discovery bundle is loaded. Broadcasts
 * registered on the Application drive its state: "rnInitStatus" removes the animation,
 * ACTION_BUNDLE_LOAD tries to add the child, and ACTION_DESTORY_DISCOVERY removes it. Becoming
 * visible again also retries adding the child. A static field exposes the most recently created
 * instance.
 */
package cn.jj.rn.discovery.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jj.rn.R;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.util.ImageUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.File;
import java.io.IOException;

public class FragmentDiscoveryParent extends Fragment{

    public static final String TAG = "RNN_FragmentDiscoveryParent";

    public static final String ACTION_BUNDLE_LOAD = "ACTION_BUNDLE_LOAD";
    public static final String ACTION_DESTORY_DISCOVERY = "ACTION_DESTORY_DISCOVERY";

    public LottieAnimationView mLoadingAnim = null;
    public FrameLayout headerLayout;
    public BroadcastReceiver mReceiver;
    /**
     * Overwritten by each onCreate and cleared in onDestroy only if it still points to the same
     * object.
     */
    public static FragmentDiscoveryParent mInstance;
    public FragmentDiscovery mDiscovery;
    public View header;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate in");
        mInstance = this;
        AppContext.getInstance().setMainActivity(getActivity());
    }


    public static FragmentDiscoveryParent getInstance(){
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView in...");
        header = inflater.inflate(R.layout.discovery_parent, container, false);
        // initBgView looks up views through header, so inflation must come first; the receiver is
        // registered after the views exist, so its callbacks can touch headerLayout.
        initBgView();
        initChildFragment();
        registerReceiver();
        return header;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "onDestroyView in...");
        if(mReceiver != null){
            // The animation is torn down only when a receiver was registered, because both are set
            // up together in onCreateView.
            destoryAnim();
            getActivity().getApplication().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Cleared so the next initBgView looks up the loading layout again in the newly inflated
        // view.
        headerLayout = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance that has already replaced this one from being
        // cleared.
        if(mInstance == this){
            mInstance = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The bundle may have finished loading while this fragment was hidden; the call does
            // nothing if the child already exists or the bundle is still not loaded.
            initChildFragment();
        }
    }

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("rnInitStatus");
        filter.addAction(ACTION_BUNDLE_LOAD);
        filter.addAction(ACTION_DESTORY_DISCOVERY);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.i(TAG, "onReceive in... " + action);

                if("rnInitStatus".equals(action)){
                    destoryAnim();
                }else if(ACTION_BUNDLE_LOAD.equals(action)){
                    initChildFragment();
                }else if(ACTION_DESTORY_DISCOVERY.equals(action)){
                    destroyChildFragment();
                }
            }
        };
        getActivity().getApplication().registerReceiver(mReceiver,filter);
    }

    //销毁动画
    private void destoryAnim(){
        // Safe to call repeatedly: after the first call mLoadingAnim is null and later calls do
        // nothing.
        if(mLoadingAnim != null){
            mLoadingAnim.cancelAnimation();
            headerLayout.removeView(mLoadingAnim);
            mLoadingAnim = null;
        }
    }

    //初始化背景
    private void initBgView(){
        // Returns early when the animation is already running, so a repeated call does not restart
        // it or reload the background.
        if(mLoadingAnim != null)
            return;

        Logger.i(TAG, "initBgView in...");

        String animDir = "rnapps/discovery/lottieanims/discoveryloading" + "/";
        String animJsonPath = animDir + "discoveryloading.json";
        String bgImagePath = getContext().getFilesDir().getPath()+"/rndata/discovery/drawable-mdpi/";
        String bgImageName = "discovery_app_img_discovery_bg_71.jpg";
        String backImagePath = bgImagePath + bgImageName;
        if(RNCommonLobbyModule.getLobbyInterface() != null) {
            int themeId = RNCommonLobbyModule.getLobbyInterface().getThemeId();
            int nightMode = RNCommonLobbyModule.getLobbyInterface().getDayNightMode();
            // The two ints are concatenated as text: themeId 3 with nightMode 2 gives
            // "discovery_app_img_discovery_bg_32.jpg". If nightMode is above 1 and that file is
            // missing, the name falls back to "..._31.jpg". Without a lobby interface the name
            // stays "..._71.jpg".
            bgImageName = "discovery_app_img_discovery_bg_" + themeId + nightMode + ".jpg";
            backImagePath = bgImagePath + bgImageName;
            if(nightMode > 1 && new File(backImagePath).exists() == false) {
                bgImageName = "discovery_app_img_discovery_bg_" + themeId + "1.jpg";
                backImagePath = bgImagePath + bgImageName;
            }
        }
        Logger.i(TAG, "initBgView 2 bgImagePath = " + backImagePath);

        if(headerLayout == null){
            headerLayout = header.findViewById(R.id.layout_loading);
        }
        // A file under the app files directory takes priority; otherwise the same file name is
        // loaded from assets under rnapps/discovery/drawable-mdpi/.
        if(new File(backImagePath).exists()){
            headerLayout.setBackground(Drawable.createFromPath(backImagePath));
        }else{
            //如果内置了图片，则加载内置的资源
            BitmapDrawable loadingDrawable = new BitmapDrawable(getResources() , ImageUtil.getAssetsBitmap(getContext(),
                    "rnapps/discovery/drawable-mdpi/" + bgImageName));
            headerLayout.setBackground(loadingDrawable);
        }

        try {
            // The animation is started, looping forever, only when the asset folder has entries;
            // an IOException is just printed and leaves mLoadingAnim null.
            String[] animDirs =  getActivity().getAssets().list("rnapps/discovery/lottieanims/discoveryloading");
            if(animDirs.length > 0){
                mLoadingAnim =headerLayout.findViewById(R.id.animation_view);
                mLoadingAnim.setImageAssetsFolder(animDir + "images/");
                mLoadingAnim.setAnimation(animJsonPath);
                mLoadingAnim.setRepeatCount(LottieDrawable.INFINITE);
                mLoadingAnim.playAnimation();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化子Fragment
     */
    private void initChildFragment(){
        Logger.i(TAG, "initChildFragment in..." + RNUtil.isRNDiscoveryLoaded());
        // Both guards prevent a duplicate child and creating it before the bundle exists;
        // commitAllowingStateLoss lets the transaction run from a broadcast even after the state
        // has been saved.
        if( mDiscovery == null && RNUtil.isRNDiscoveryLoaded()){
            mDiscovery = new FragmentDiscovery();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.discovery, mDiscovery);
            transaction.commitAllowingStateLoss();
        }
    }

    public FragmentDiscovery getDiscoveryFragment(){
        return mDiscovery;
    }

    /**
     * 销毁子Fragment
     */
    public void destroyChildFragment(){
        Logger.i(TAG, "destroyChildFragment in..." + RNUtil.isRNDiscoveryLoaded());
        // Nulling mDiscovery after removal lets a later ACTION_BUNDLE_LOAD or visibility change
        // create a fresh child; nothing happens while the bundle is reported as not loaded.
        if( mDiscovery != null && RNUtil.isRNDiscoveryLoaded()){
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mDiscovery);
            transaction.commitAllowingStateLoss();
            mDiscovery = null;
        }
    }
}
