/*
 * Hosts the React Native "discovery" component inside a full-screen FrameLayout and forwards
 * Android signals to JavaScript as events. onCreate either restarts the app, or records the
 * hosting Activity and links the shared ReactInterfaceImpl and mDelegate to each other.
 * onCreateView registers broadcast receivers and a window-focus listener on the header
 * FrameLayout, and onDestroyView removes the receivers and the listener again. onResume and
 * onPause send "active" and "background" view events. In debug mode, a bundle-reload broadcast
 * reruns the JS application with fresh initial props.
 */
package cn.jj.rn.discovery.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.jj.common.utils.ScreenUtils;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.RNConstant;
import cn.jj.rn.common.dependence.JJSubBundleFragment;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.discovery.model.ReactInfo;
import cn.jj.rn.discovery.provider.LoginProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.util.ReactInterfaceImpl;

/**
 * 发现的Fragment
 */
public class FragmentDiscovery extends JJSubBundleFragment {
	public ReactInterfaceImpl reactInterfaceImpl;
	public final String TAG = "Rnn_FragmentDiscover";
	/**
	 * Static, so it outlives a single fragment instance; onCreate compares it with the current
	 * Activity to detect that the fragment now lives in a different Activity.
	 */
	public static Activity mOriginalActivity;							//记录最原始的Activity
	public BroadcastReceiver mReceiver;	//接受广播	
	/**
	 * 接受更新Js包的广播
	 */
	public BroadcastReceiver mJSBundleLoadedFromServerReceiver;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// 恢复状态或Activity已变化时重启应用
		if(savedInstanceState != null || (mOriginalActivity != null && mOriginalActivity != getActivity())){
			Logger.i(TAG, "onCreate in...");
			// Starts the package's launch Activity with CLEAR_TOP and then kills this process, so
			// a restored or re-hosted fragment is replaced by a fresh start of the app.
			Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onCreate(savedInstanceState);
		// Recorded after the check, so the next creation is compared against this Activity.
		mOriginalActivity = getActivity();
		Logger.i(TAG, "login state is : " + LoginProvider.getInstance().getLoginState());
        reactInterfaceImpl = ReactInterfaceImpl.getInstance();
        // The two objects reference each other: the singleton gets mDelegate, and mDelegate uses
        // the singleton as its handler.
        reactInterfaceImpl.setDelegate(mDelegate);
		mDelegate.setHandler(reactInterfaceImpl);
        reactInterfaceImpl.setDeleBindActivity(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView in...");
		ScreenUtils.setFullScreen(false, getActivity());
		registerReceiver();
		return  this.getReactViewParent();
	}	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
	@Override
    public String getMainComponentName() {
		Logger.i(TAG, "getMainComponentName IN");
        return "discovery";
    }
	@Override
    public String getScriptPath() {
		Logger.i(TAG, "getScriptPath in...");
		
		// The path is resolved by RNUtil from the lowercased component name, which here stays
		// "discovery".
		return RNUtil.getScriptPath(getActivity(), this.getMainComponentName().toLowerCase());
    }
	public FrameLayout header = null;
	private ViewTreeObserver.OnWindowFocusChangeListener mFocusListener;
	@Override
	public FrameLayout getReactViewParent() {
		Logger.i(TAG, "getReactViewParent in...");
		// Created lazily once and then reused, so every call returns the same FrameLayout that the
		// focus listener is attached to.
		if(header == null){
			header = new FrameLayout(getActivity());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			header.setLayoutParams(params);
		}
		return header;
	}	
	@Override
	public void onResume() {
		super.onResume();
        Logger.i(TAG, "onResume in...");
		EventUtil.sendOriginalViewEvent("active");
	}
	@Override
	public void onPause() {
		super.onPause();
		EventUtil.sendOriginalViewEvent("background");
	}
    
    /**
     * Set by the "tab_changed_bc" broadcast from its "tabIndex" extra; it stays empty until the
     * first such broadcast arrives.
     */
    public String currentTabIndex = "";
    @Override
    public void onDestroyView() {
		// Uses the same API-level condition as the registration, so it only removes a listener
		// that was actually added.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && mFocusListener != null && header != null){
			header.getViewTreeObserver().removeOnWindowFocusChangeListener(mFocusListener);
			mFocusListener = null;
		}
        super.onDestroyView();
        // The receivers are registered on the Application context, so they must be unregistered
        // here or they keep firing after the view is gone.
        if(mReceiver != null){
			getActivity().getApplication().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
		// The bundle receiver exists only when debug support is on, which mirrors the condition
		// used at registration.
		if(RNConstant.isSupportRnDebug() && mJSBundleLoadedFromServerReceiver != null){
			getActivity().getApplication().unregisterReceiver(mJSBundleLoadedFromServerReceiver);
			mJSBundleLoadedFromServerReceiver = null;
		}
    }

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("tab_changed_bc");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.i(TAG, "onReceiver,  action is : "+ action);
                // A tab change only stores the index; both system actions are sent to JS under the
                // single event "onScreenOff", and the "result" value tells which action it was.
                if(action.equals("tab_changed_bc")){
                    String tabIndex = intent.getStringExtra("tabIndex");
                    Logger.i(TAG, "onReceiver,  tabIndex : " + tabIndex);
                    currentTabIndex = tabIndex;
                }else if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || action.equals(Intent.ACTION_SCREEN_OFF)){
                    WritableMap map = Arguments.createMap();
                    map.putString("result", action);
                    EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onScreenOff", map);
                }
            }
        };
		getActivity().getApplication().registerReceiver(mReceiver,filter);
		// The window-focus listener is attached only above JELLY_BEAN_MR2; on older versions no
		// focus events reach JS.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			mFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
				@Override
				public void onWindowFocusChanged(boolean hasFocus) {
					Logger.d(TAG, "onWindowFocusChanged in, " + hasFocus);
					WritableMap map = Arguments.createMap();
					map.putBoolean("focus", hasFocus);
					EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "RNEventFramgmentOnWindowsFocusChanged", map);
				}
			};
			header.getViewTreeObserver().addOnWindowFocusChangeListener(mFocusListener);
		}
		//如果是DevlopMode,则接受新的JSbundle的广播
		if(RNConstant.isSupportRnDebug()){
			//注册接受js包下载后的广播
			IntentFilter newFilter = new IntentFilter("jsbundle_loaded_fromserver");
			// On a "jsbundle_loaded_fromserver" broadcast, this reruns "JJApp" with rootTag 100
			// and initialProps built from ReactInfo's launch options plus AppName "discovery" and
			// isReStartRn true.
			mJSBundleLoadedFromServerReceiver = new BroadcastReceiver(){
                @Override
				public void onReceive(Context context, Intent intent) {
					WritableMap writableMap = new WritableNativeMap();
					writableMap.putDouble("rootTag", 100);
					//一些属性
					ReactInfo rnInfo = new ReactInfo("discovery" , null);
					WritableMap props = Arguments.makeNativeMap(rnInfo.getLaunchOptions());
					props.putString("AppName" , "discovery");    
					props.putBoolean("isReStartRn" , true);    
                    writableMap.putMap("initialProps", props);
                    // Without a catalyst instance there is nothing to run, so the broadcast is
                    // ignored.
                    if(RNUtil.getCatalystInstance(getReactNativeHost()) == null){
                        return;
                    }
                    RNUtil.getCatalystInstance(getReactNativeHost()).getJSModule(AppRegistry.class).runApplication("JJApp", writableMap);
				}
			};
			getActivity().getApplication().registerReceiver(mJSBundleLoadedFromServerReceiver, newFilter);
		}

	}	
}
