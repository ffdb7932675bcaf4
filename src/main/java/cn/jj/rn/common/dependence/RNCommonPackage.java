/*
 * React package that registers the project's own native modules and view managers with the React
 * Native bridge. createNativeModules builds one instance of each module around the given context
 * and also stores that context in the static ReactContext field, so the field holds the context
 * from the most recent call. createViewManagers does the same for the custom views, among them
 * several video players and animation effect views, and no JavaScript modules are declared.
 */
package cn.jj.rn.common.dependence;

import cn.jj.rn.common.modules.RNAliListPlayerModule;
import cn.jj.rn.common.modules.RNAliLiveShiftPlayerModule;
import cn.jj.rn.common.modules.RNAliPlayerModule;
import cn.jj.rn.common.modules.RNCommonLobbyModule;
import cn.jj.rn.common.modules.RNDeviceModule;
import cn.jj.rn.common.modules.RNDimenModule;
import cn.jj.rn.common.modules.RNMqttModule;
import cn.jj.rn.common.modules.RNPlayerModule;
import cn.jj.rn.common.modules.RNRecorderModule;
import cn.jj.rn.common.modules.RNScreenModule;
import cn.jj.rn.common.modules.RNSystemBarModule;
import cn.jj.rn.common.modules.RNUIModule;
import cn.jj.rn.common.modules.RNUtilModule;
import cn.jj.rn.common.modules.RNVersionModule;
import cn.jj.rn.common.view.advancemodal.ReactAdvanceModalHostManager;
import cn.jj.rn.common.view.advanceview.ReactAdvanceViewHostManager;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.ReactAliLiveShiftVideoViewManager;
import cn.jj.rn.common.view.aliplayer.listplayer.ReactAliListVideoViewManager;
import cn.jj.rn.common.view.aliplayer.normalplayer.ReactAliVideoViewManager;
import cn.jj.rn.common.view.mp4giftview.MP4GiftViewManager;
import cn.jj.rn.common.view.mp4vapview.RNMP4VAPEffectViewManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RNCommonPackage implements ReactPackage{
	/**
	 * Static, so every instance shares it; it is null until the first createNativeModules call and
	 * then holds the context from the latest one.
	 */
	public static ReactApplicationContext ReactContext;
	
	public List<Class<? extends JavaScriptModule>> createJSModules(){

		// Returns an immutable empty list: the package adds no JavaScript modules.
		return Collections.emptyList();
	}
	
	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext){
		// A new list with seven new manager instances is built on every call.
		List<ViewManager> modules = new ArrayList<>();
		modules.add(new ReactAdvanceModalHostManager());
		modules.add(new ReactAliVideoViewManager());
		modules.add(new ReactAliListVideoViewManager());
		modules.add(new ReactAliLiveShiftVideoViewManager());
		modules.add(new MP4GiftViewManager());
		modules.add(new RNMP4VAPEffectViewManager());
		modules.add(new ReactAdvanceViewHostManager());
		return modules;
	}
	
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext){
		// Stored before the modules are built, so code that reads the static field while they are
		// constructed already sees this context.
		ReactContext = reactContext;
		// Fourteen modules, each built around the same context; every call makes a fresh set.
		List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNCommonLobbyModule(reactContext));
        modules.add(new RNDeviceModule(reactContext));
        modules.add(new RNDimenModule(reactContext));
        modules.add(new RNRecorderModule(reactContext));
        modules.add(new RNScreenModule(reactContext));
        modules.add(new RNUIModule(reactContext));
        modules.add(new RNUtilModule(reactContext));
        modules.add(new RNVersionModule(reactContext));
        modules.add(new RNAliPlayerModule(reactContext));
        modules.add(new RNMqttModule(reactContext));
        modules.add(new RNSystemBarModule(reactContext));
		modules.add(new RNAliListPlayerModule(reactContext));
		modules.add(new RNAliLiveShiftPlayerModule(reactContext));
		modules.add(new RNPlayerModule(reactContext));
	    return modules;
	}

}
