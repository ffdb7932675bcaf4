/*
 * Hosts a React Native sub-bundle behind a full-screen loading dialog.
 * ThirdBridge.showThirdActivity fills the static params and productName, then starts this activity
 * with "productName" and "data" extras. onCreate reads the extras, shows a ThirdDialog with a
 * background image and registers the instance in ThirdActivityStack. The dialog is dismissed one
 * second after the root view attaches to the React instance. onDestroy dismisses it if it is still
 * showing and unregisters the instance.
 */
package cn.jj.rn.common.third;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jj.common.utils.BarUtil;
import cn.jj.rn.common.dependence.JJSubBundleActivity;
import cn.jj.rn.common.dependence.JJSubBundleDelegate;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

public class ThirdActivity extends JJSubBundleActivity {

	/**
	 * Loading dialog, created in showDialog and dismissed by forward or onDestroy.
	 */
	public Dialog mWaitDialog;
	public Handler mHandler = null;
	/**
	 * Image path for the dialog; it comes from "loadingBgpath" in the data extra, or else from the
	 * default built in initView.
	 */
	public String mLoadingBgpath = "";

	public static final String UPDATE_DIR_NAME = "rndata";
	public static final String mDrawableDirName = "drawable-mdpi";
	public static final String mBgName = "jjlive_app_img_loading_jjlive_full_loading.png";
	public String componetName = "";

	public static final String TAG = "ThirdActivity";
	public static String params = "";
	public static String productName = "";

	@Override
	public String getMainComponentName() {
		String subBundleName = "";
		// The "productName" intent extra wins; until initData has run, componetName is still empty
		// and the static productName set by ThirdBridge is used instead.
		if(this.componetName != null && !this.componetName.equals("")) {
			subBundleName = this.componetName;
		} else {
			subBundleName = ThirdActivity.productName;
		}

		Logger.d(TAG, "getMainComponentName in, " + subBundleName);
		return subBundleName;
	}

	@Override
	public ReactActivityDelegate createReactActivityDelegate() {
		Logger.d(TAG, "createReactActivityDelegate");
		JJSubBundleDelegate delegate = new JJSubBundleDelegate(this, getMainComponentName());
		// Passes the static message that ThirdBridge set just before starting this activity.
		delegate.setParams(ThirdActivity.params);

		return delegate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d(TAG, "onCreate in ");

		Init();

		BarUtil.setImmersiveModelBar(this);

        // Registered so ThirdActivityStack can finish this instance together with others.
        ThirdActivityStack.getInstance().push(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Logger.d(TAG, "onNewIntent into");
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		Logger.d(TAG, "onPause into ");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.d(TAG, "onResume into ");
		super.onResume();
		// Immersive mode is reapplied on resume and whenever focus comes back, so the bar setup
		// holds each time the activity returns to the front.
		BarUtil.setImmersiveModelBar(this);
	}

	@Override
	public void onStop() {
		Logger.d(TAG, "onStop into ");
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Logger.d(TAG, "onWindowFocusChanged into hasFocus:" + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			BarUtil.setImmersiveModelBar(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.d(TAG, "onConfigurationChanged");
	}

	/**
	 * 初始化
	 */
	private void Init() {
		Logger.d(TAG, "third activity taskid:" + getTaskId());
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent != null) {
			this.componetName = intent.getStringExtra("productName");
			String data = intent.getStringExtra("data");
			Logger.d(TAG, "initData in, componentName: " + this.componetName + ", data: " + data);

			try {
				// Any failure here, such as data being absent or not a JSON object, is logged and
				// leaves mLoadingBgpath as it was; a missing key sets it to null, which initView
				// handles.
				JSONObject obj = JSON.parseObject(data);
				this.mLoadingBgpath = obj.getString("loadingBgpath");
			} catch (Exception e) {
				Logger.e(TAG, "initData in, " + e.getMessage());
			}
		}

		// Cleared once the intent is read, so a delegate created later gets null unless
		// ThirdBridge sets it again.
		ThirdActivity.params = null;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		Logger.d(TAG, "initView in, mLoadingBgpath: " + mLoadingBgpath);
		if (mLoadingBgpath == null || mLoadingBgpath.isEmpty()) {
			// Default path, e.g. for component "Poker":
			// <filesDir>/rndata/Poker/drawable-mdpi/jjlive_app_img_loading_jjlive_full_loading.png;
			// ThirdDialog loads no image if that file does not exist.
			mLoadingBgpath = getFilesDir().getPath() + "/" + UPDATE_DIR_NAME
					+ "/" + getMainComponentName()
					+ "/" + mDrawableDirName
					+ "/" + mBgName;
		}
		showDialog(mLoadingBgpath);
	}

	/**
	 * 显示加载框
	 */
	private void showDialog(String url) {
		mWaitDialog = new ThirdDialog(this,url);
		mWaitDialog.show();
	}

	@Override
	@Nullable
	public ReactRootView.ReactRootViewEventListener getEventListener() {
		return new ReactRootView.ReactRootViewEventListener() {
			@Override
			public void onAttachedToReactInstance(ReactRootView rootView) {
				Log.d(TAG, "onAttachedToReactInstance");
				// Attachment means the bundle now has a view to show, so the loading dialog can
				// start closing.
				forward();
			}
		};
	}

	/**
	 * onAttachedToReactInstance回调后，延时关闭加载框
	 */
	private void forward() {
		// Waits 1000 ms after attachment before dismissing; the null check covers a dialog that
		// was never created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mWaitDialog != null) {
					mWaitDialog.dismiss();
				}
			}
		}, 1000);
	}

	/**
	 * 释放资源
	 */
	private void dismissmWaitDialog() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	@Override
    public void onDestroy()
    {
        Logger.d(TAG, "onDestroy(into)");
        // The isShowing check skips a dialog that forward has already closed.
        dismissmWaitDialog();
		super.onDestroy();

        // Unregistering keeps ThirdActivityStack from holding a destroyed instance.
        ThirdActivityStack.getInstance().remove(this);

		Logger.d(TAG, "onDestroy(end)");
	}

	@Override
	public String getScriptPath() {
		// The script path uses the lower-cased component name, so "Poker" looks up "poker".
		return RNUtil.getScriptPath(this, getMainComponentName().toLowerCase());
	}

	@Override
	public void jjFinish() {
		Logger.d(TAG, " jjFinish");
		finish();
	}
}
