/*
 * Shows a full-screen splash layout for 2000 ms and then starts the game's launcher activity.
 * onCreate reads launcherActivity and the landscape flag from the ChannelConfig.config JSON and
 * picks the orientation and its layout resource. A delayed task posted on a Handler starts
 * launcherActivity and finishes this activity.
 */
package cn.jj.channel.activity;

import sdk.channel.tk.common.ChannelConfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.jj.sdkcomtools.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GamedogWelcomeActivity extends Activity {
	public String logTag = "GamedogWelcomeActivity";
	public Handler welcomeHandler;
	public String launcherActivity = "";
	public boolean landscape = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is not the root of its task, it closes at once so the splash and launch
		// do not run again.
		if (!isTaskRoot()) {
			this.finish();
			return;
		}
		
		try {
			JSONObject configObj = new JSONObject(ChannelConfig.config);
			launcherActivity = configObj.optString("launcherActivity", "");
			int landscapeValue = configObj.optInt("landscape", 0);
			// 0 or a missing key gives landscape; for example "landscape":1 gives portrait, and a
			// parse failure keeps landscape.
			landscape = landscapeValue == 0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 横屏
		if (landscape) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(ResourceUtils.getLayout(this, "gamedog_welcome_layout_land"));
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(ResourceUtils.getLayout(this, "gamedog_welcome_layout_orientation"));
		}
		
		welcomeHandler = new Handler();
		// The task runs after 2000 ms on the main thread, once the splash layout is showing.
		welcomeHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ChannelConfig.startLauncher(GamedogWelcomeActivity.this, launcherActivity, true);
				finish();
			}
		}, 2000);
	}

}
