/*
 * Shows a welcome screen for two seconds, then opens the launcher activity named in
 * ChannelConfig.config and closes itself. onCreate reads the target activity name and the
 * orientation from that JSON config and picks the matching layout. It then posts a delayed
 * Runnable that hands control to ChannelConfig.startLauncher.
 */
package cn.jj.channel.activity;

import sdk.channel.tk.common.ChannelConfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KUAISHOUWelcomeActivity extends Activity {
    private String tag = "TK.KUAISHOUWelcomeActivity";
    private String launcherActivityName = "";
    private boolean landscape = true;

    public static String getLauncherActivity(KUAISHOUWelcomeActivity thisActivity){
        return thisActivity.launcherActivityName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, the app is already running beneath it,
        // so it closes at once instead of showing the welcome screen and starting the launcher a
        // second time.
        if (!isTaskRoot()){
            finish();
            return;
        }
        try {
            // If the config is not valid JSON, the catch leaves the defaults in place: an empty
            // activity name and landscape mode.
            JSONObject jsonObject = new JSONObject(ChannelConfig.config);
            launcherActivityName = jsonObject.optString("launcherActivity", "");
            LogUtils.logI(tag , "launcherActivity name:" + launcherActivityName);
            // A missing or 0 "landscape" value means landscape; any other number, for example 1,
            // selects portrait.
            landscape = jsonObject.optInt("landscape", 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(ResourceUtils.getLayout(this, "kuaishou_welcome_layout_land"));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtils.getLayout(this, "kuaishou_welcome_layout_orientation"));
        }
        // The Handler is created on the main thread, so the Runnable also runs there, 2000 ms
        // later, and reads the stored name through the static accessor.
        welcomeHandler = new Handler();
        welcomeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelConfig.startLauncher(KUAISHOUWelcomeActivity.this,
                        KUAISHOUWelcomeActivity.getLauncherActivity(KUAISHOUWelcomeActivity.this),
                        true);
                finish();
            }
        }, 2000);
    }
    private Handler welcomeHandler;
}
