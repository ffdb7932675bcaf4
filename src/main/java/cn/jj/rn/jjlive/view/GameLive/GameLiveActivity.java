/*
 * Keeps a full-screen game-live activity in immersive mode: it logs its lifecycle, reads the
 * screen size when created, stops RNBarrageModule when destroyed, and turns the immersive bar back
 * on whenever the window regains focus.
 */
package cn.jj.rn.jjlive.view.GameLive;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jj.common.utils.BarUtil;
import cn.jj.rn.jjlive.modules.RNBarrageModule;

public class GameLiveActivity extends Activity {
    public static final String TAG = "RNN_GameLiveActivity";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "jjlive GameLiveActivity onCreate");

        startLive();
    }

    private void startLive()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.d(TAG, "jjlive GameLiveActivity onDestroy");

        RNBarrageModule.Stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.d(TAG, "onWindowFocusChanged into hasFocus:" + hasFocus);

        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again on every focus gain, because losing focus to a dialog or
        // the notification shade can bring the system bars back.
        if (hasFocus) {
            BarUtil.setImmersiveModelBar(this);
        }
    }
}
