/*
 * Initialises the channel's game SDK and then hands off to the game's launcher activity. On API 23
 * and above, onCreate first requests storage and phone-state permissions through PermissionUtils,
 * and only the granted callback calls initGameSdk; older versions call it directly. initGameSdk
 * reads ChannelConfig.config as JSON, fills launcherActivity and landscape, and configures
 * BDGameSDK. Its init callback then either starts launcherActivity or shows an error, and both
 * paths finish this activity. onPause and onResume pass lifecycle events to BDGameSDK while the
 * activity is shown.
 */
package cn.jj.channel.activity;

import sdk.channel.tk.common.ChannelConfig;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.sdkcomtools.utils.LogUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.utils.PermissionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduHDWelcomeActivity extends Activity {
	public String logTag = "BaiduHDWelcomeActivity";
	/**
	 * These are requested together at runtime; the denied callback shows a toast and closes the
	 * activity without initialising the SDK.
	 */
	public static String[] requiredPermissions = {
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_PHONE_STATE
	};
	/**
	 * Set in initGameSdk and read later inside the asynchronous init callback; stays empty if the
	 * config is not valid JSON.
	 */
	public String launcherActivity = "";
	public boolean landscape = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is not at the bottom of its task, it closes at once so the permission
		// and SDK startup sequence is not run a second time.
		if (!isTaskRoot()) {
			this.finish();
			return;
		}
		
		// Runtime permissions start at API 23; earlier versions grant them at install time, so the
		// SDK is initialised immediately.
		if (Build.VERSION.SDK_INT >= 23) {
			LogUtils.logI(logTag, "开始申请权限");
            PermissionUtils.requestRuntimePermissions(BaiduHDWelcomeActivity.this, requiredPermissions, new PermissionUtils.PermissionListener() {

                @Override
                public void granted() {
                    // 权限申请成功时初始化百度SDK
                    initGameSdk();
                }

                @Override
                public void denied(List<String> deniedPermissions) {
                	Toast.makeText(BaiduHDWelcomeActivity.this, "获取权限失败\n请在系统设置为应用添加权限", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
        	initGameSdk();
        }
	}
	
	/**
     * 在onPause()方法中调用此接口
     */
    @Override
    public void onPause() {
        super.onPause();
        BDGameSDK.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request was made through PermissionUtils, so the system's answer is passed back to
        // it to reach the granted or denied callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 在onResume()方法中调用此接口
     */
    @Override
    public void onResume() {
        super.onResume();
        BDGameSDK.onResume(this);
    }
    
    private void initGameSdk() {
    	// These values are kept if the config fails to parse or lacks a key, and they are still
    	// handed to the SDK.
    	int appId = 0;
    	String appKey = "";
		try {
			JSONObject configObj = new JSONObject(ChannelConfig.config);
			appId = configObj.optInt("appID", 0);
			appKey = configObj.optString("appKey", "");
			launcherActivity = configObj.optString("launcherActivity", "");
			int landscapeValue = configObj.optInt("landscape", 0);
			// Only a landscape value of 0, or a missing key, means landscape; for example
			// "landscape":1 gives portrait.
			landscape = landscapeValue == 0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	BDGameSDKSetting sdkSetting = new BDGameSDKSetting();
        sdkSetting.setAppID(appId);
        sdkSetting.setAppKey(appKey);
        sdkSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        sdkSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        if (landscape) 
        	sdkSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        else
        	sdkSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        BDGameSDK.init(this, sdkSetting, new IResponse<Void>() {
		
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// A result code of 0 counts as success; every branch finishes this activity once
				// init answers.
				if (resultCode == 0) {
					LogUtils.logI(logTag, "初始化成功");
					ChannelConfig.startLauncher(BaiduHDWelcomeActivity.this, launcherActivity, true);
					finish();
				} else {
					Toast.makeText(BaiduHDWelcomeActivity.this, "应用程序初始化失败", Toast.LENGTH_LONG).show();
					LogUtils.logI(logTag, "初始化失败");
					finish();
				}
			}
		});
	}
}
