/*
 * Hosts a React Native sub-bundle inside a fragment: the owning JJSubBundleFragment supplies the
 * component name, the script path and the parent FrameLayout, and this delegate builds a
 * ReactRootView into that parent. loadApp puts in a fresh root view, then either waits for the
 * shared ReactInstanceManager's context through mReactListener or, if a context already exists,
 * goes straight to loadScriptAsync. loadScriptAsync resumes the host and loads the sub-bundle
 * script in the background through RNUtil; its callback, onScriptLoaded, then attaches the root
 * view to the manager. onCreate must run first, because most methods read mSubFragment.
 */
package cn.jj.rn.common.dependence;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.RNConstant;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.util.BusinessCallbackInstance;

import javax.annotation.Nullable;

/**
 * 关于子包的一些处理
 */

public class JJSubBundleFragmentDelegate extends ReactActivityDelegate
{
	/**
	 * String passed to the JS app as the "params" launch property; null means the root view gets
	 * no initial properties at all.
	 */
	public String params = null;
	public final String TAG = "RNN_" + JJSubBundleFragmentDelegate.class.getSimpleName();
	public DefaultHardwareBackBtnHandler handler;
	public JJSubBundleFragment mSubFragment;
	/**
	 * Starts the script load once the manager's context exists; loadScriptAsync removes it again
	 * and onDestroy drops it.
	 */
	public ReactInstanceManager.ReactInstanceEventListener mReactListener = null;


	public String getParams()
	{
		return params;
	}

	public void setParams(String params)
	{
		this.params = params;
	}

	public JJSubBundleFragmentDelegate(Activity activity, @Nullable String mainComponentName)
	{
		super(activity, mainComponentName);
		Logger.i(TAG, "JJSubBundleDelegateForFragment in...");
		mReactListener = new ReactInstanceManager.ReactInstanceEventListener()
		{
			@Override
			public void onReactContextInitialized(ReactContext context)
			{
				loadScriptAsync();
			}
		};
	}

	/**
	 * Depends on onCreate having set mSubFragment; called earlier it throws NullPointerException.
	 */
	private Activity getActivity()
	{
		return mSubFragment.getActivity();
	}

	@Override
	public String getMainComponentName()
	{
		return mSubFragment.getMainComponentName();
	}

	private String getScriptPath()
	{
		return mSubFragment.getScriptPath();
	}

	@Override
	@Nullable
	public Bundle getLaunchOptions()
	{
		Logger.i(TAG, "getLaunchOptions in...");
		// Example: params "a=1" yields a Bundle holding params = "a=1", while null params leaves
		// the root view without app properties.
		if (params != null)
		{
			Bundle initialProperties = new Bundle();
			initialProperties.putString("params", params);
			return initialProperties;
		}
		else
		{
			return null;
		}
	}

	public void onCreate(JJSubBundleFragment subFragment, Bundle savedInstanceState)
	{
		Logger.i(TAG, "onCreate in...");
		// The fragment is stored before super.onCreate because the base delegate's onCreate can
		// call loadApp, which reads mSubFragment to find the view parent.
		this.mSubFragment = subFragment;
		super.onCreate(savedInstanceState);
	}
	
	//清除已加载的脚本并重新加载
	public void recreateContext()
	{
		Logger.i(TAG, "recreateContext in..." + getMainComponentName());
		RNUtil.clearLoadedScript(getMainComponentName());
		loadApp(getMainComponentName());
	}

	@Override
	public void loadApp(String appKey)
	{
		Logger.i(TAG, "loadApp in...");
		ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
		ReactRootView reactRootView = RNUtil.getRootView(this);
		FrameLayout mReactViewParent = mSubFragment.getReactViewParent();
		// An earlier root view is torn down in this order: unmount the JS app, detach it from the
		// manager, then remove it from the parent, so a reload never leaves two root views in the
		// fragment.
		if (reactRootView != null)
		{
			reactRootView.unmountReactApplication();
			manager.detachRootView(reactRootView);
			mReactViewParent.removeView(reactRootView);
		}
		// The new root view is stored on this delegate by RNUtil, which also sets its manager and
		// module name, rather than starting it through startReactApplication; attaching it to the
		// manager waits for onScriptLoaded.
		reactRootView = createRootView();
		RNUtil.setRootView(this, reactRootView);
		RNUtil.setReactInstanceManager(reactRootView, manager);
		RNUtil.setJsModuleName(reactRootView, getMainComponentName());
		Bundle launchOptions = getLaunchOptions();
		if (launchOptions != null)
		{
			reactRootView.setAppProperties(launchOptions);

		}

		mReactViewParent.addView(reactRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Three cases: with no context and creation already under way, just wait on the listener;
		// with no context and nothing started, register the listener before starting creation so
		// the init event cannot be missed, then clear every loaded-script record; with a context
		// ready, load the script now.
		if (manager.getCurrentReactContext() == null)
		{
			if (manager.hasStartedCreatingInitialContext())
			{
				Logger.i(TAG, " loadApp hasStartedCreatingInitialContext");
				manager.addReactInstanceEventListener(mReactListener);
			}
			else
			{
				Logger.i(TAG, "loadApp will create");
				manager.addReactInstanceEventListener(mReactListener);
				manager.createReactContextInBackground();
				RNUtil.clearAllLoadedScript();
			}
		}
		else
		{
			Logger.i(TAG, " loadApp current context not  null");
			loadScriptAsync();
		}
	}

	private void loadScriptAsync()
	{
		Logger.i(TAG, "loadScriptAsync in...");
		// Marks the current root view attached, then resumes the host with the activity as
		// back-button handler when it implements DefaultHardwareBackBtnHandler, otherwise with the
		// handler given to setHandler; a null activity skips the resume.
		RNUtil.setViewAttached(RNUtil.getRootView(this), true);
		ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
		// Removing the listener keeps a later context initialisation from starting another load
		// through this delegate.
		manager.removeReactInstanceEventListener(mReactListener);
		Activity activity = getActivity();
		if(activity != null)
		{
			if(activity instanceof DefaultHardwareBackBtnHandler)
			{
				manager.onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
			}
			else
			{
				DefaultHardwareBackBtnHandler tmPHandler = getHandler();
				manager.onHostResume(activity, tmPHandler);
			}
		}
		


		Callback mLoadScriptCallback = new Callback()
		{
			@Override
			public void invoke(Object... args)
			{
				onScriptLoaded();
			}
		};
		// Loads the fragment's script under its component name in the background; the callback
		// ignores its arguments and only attaches the root view.
		RNUtil.loadScriptInBackground(ReactNativeApplication.getInstance(), getScriptPath(), getMainComponentName(), mLoadScriptCallback);
	}


	private void onScriptLoaded()
	{
		Logger.i(TAG, "onScriptLoaded in...");
		ReactRootView reactRootView = RNUtil.getRootView(this);
		// onDestroy sets the root view to null, so a load that finishes after it attaches nothing.
		if (reactRootView == null)
		{
			return;
		}
		getReactNativeHost().getReactInstanceManager().attachRootView(reactRootView);
	}

	@Override
	public void onDestroy()
	{
		Logger.i(TAG, "onDestroy in...");
		ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
		// Manager calls are skipped when the host has no instance; the root view is still
		// unmounted and forgotten either way.
		if (getReactNativeHost().hasInstance())
		{
			manager.removeReactInstanceEventListener(mReactListener);
			manager.onHostDestroy(getActivity());
		}
		ReactRootView reactRootView = RNUtil.getRootView(this);
		if (reactRootView != null)
		{
			reactRootView.unmountReactApplication();
			RNUtil.setRootView(this, null);
		}
		mReactListener = null;
	}

	@Override
	public ReactNativeHost getReactNativeHost()
	{
		// Takes the application from ContextHolder; if the application or its host is missing, a
		// crash report is sent and null is returned.
		ReactApplication application = ContextHolder.getReactApplication();
		if (application == null)
		{
			BusinessCallbackInstance.getInstance().sendCrashReportsToServer("ReactActivityDelegate.getReactNativeHost() not exit \n at application is null.");
		}
		else if (application.getReactNativeHost() == null)
		{
			BusinessCallbackInstance.getInstance().sendCrashReportsToServer("ReactActivityDelegate.getReactNativeHost() not exit \n at ReactNativeHost is null, application is ::" + System.identityHashCode(application));
		}
		return application == null ? null : application.getReactNativeHost();
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only in debug-enabled builds, for request code 1111 on API 23 and up: if drawing
		// overlays is now allowed and a component name exists, the app is loaded again before the
		// base handling runs.
		if(RNConstant.isSupportRnDebug())
		{
			if (requestCode == 1111) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					boolean isSettingOn = Settings.canDrawOverlays(ContextHolder.getReactApplicationContext());
					if (isSettingOn && this.getMainComponentName() != null) {
						this.loadApp(this.getMainComponentName());
					}

				}
			}
		}

		super.onActivityResult(requestCode,resultCode,data);
	}

	public DefaultHardwareBackBtnHandler getHandler()
	{
		return handler;
	}

	public void setHandler(DefaultHardwareBackBtnHandler handler)
	{
		this.handler = handler;
	}


}
