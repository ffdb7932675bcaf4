/*
 * Starts the game's launcher activity right away with no splash screen. onCreate reads
 * launcherActivity and the landscape flag from the ChannelConfig.config JSON, sets the matching
 * orientation, logs the target, starts it, and finishes.
 */
package cn.jj.channel.activity;

import sdk.channel.tk.common.ChannelConfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuoyiWelcomeActivity extends Activity {
	public String logTag = "ZhuoyiWelcomeActivity";
	public String launcherActivity = "";
	public boolean landscape = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is not the root of its task, it closes without launching again.
		if (!isTaskRoot()) {
			this.finish();
			return;
		}
		
		try {
			JSONObject configObj = new JSONObject(ChannelConfig.config);
			launcherActivity = configObj.optString("launcherActivity", "");
			int landscapeValue = configObj.optInt("landscape", 0);
			// 0 or a missing key means landscape, and any other value means portrait.
			landscape = landscapeValue == 0 ? true : false;
			if (landscape) 
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LogUtils.logI(logTag, "launcherActivity:" + launcherActivity);
			// The launch sits inside the try, so it happens only when the config parses as JSON.
			ChannelConfig.startLauncher(ZhuoyiWelcomeActivity.this, launcherActivity, true);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
