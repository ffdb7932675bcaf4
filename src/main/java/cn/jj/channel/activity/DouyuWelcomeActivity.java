/*
 * Shows a splash bitmap supplied by DouyuGameSdk for 3000 ms and then starts the game's launcher
 * activity. onCreate reads launcherActivity and the landscape flag from the ChannelConfig.config
 * JSON and sets the orientation. It asks the SDK for the matching bitmap, shows it in an ImageView
 * built in code, and posts a delayed task on that view which launches and finishes.
 */
package cn.jj.channel.activity;

import sdk.channel.tk.common.ChannelConfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.douyu.gamesdk.DouyuGameSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class DouyuWelcomeActivity extends Activity {

	public String launcherActivity = "";
	public boolean landscape = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is not the root of its task, it closes at once so no splash is shown and
		// no second launch happens.
		if (!isTaskRoot()) {
			this.finish();
			return;
		}
		
		try {
			JSONObject configObj = new JSONObject(ChannelConfig.config);
			launcherActivity = configObj.optString("launcherActivity", "");
			int landscapeValue = configObj.optInt("landscape", 0);
			// 0 or a missing key means landscape; for example "landscape":2 selects portrait.
			landscape = landscapeValue == 0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Bitmap splashBitmap = null;
		// 横屏
		if (landscape) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The boolean passed to getSplashBitmap is the opposite of landscape: false here and
			// true in the portrait branch.
			splashBitmap = DouyuGameSdk.getInstance().getSplashBitmap(this, false);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			splashBitmap = DouyuGameSdk.getInstance().getSplashBitmap(this, true);
		}
		
		ImageView imageView = new ImageView(this);
		// FIT_XY stretches the bitmap to the full view in both directions, so its aspect ratio is
		// not kept.
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setImageBitmap(splashBitmap);
		this.setContentView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The task is posted on the view, so it runs on the UI thread after 3000 ms.
		imageView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ChannelConfig.startLauncher(DouyuWelcomeActivity.this, launcherActivity, true);
				finish();
			}
		}, 3000);
	}
}
