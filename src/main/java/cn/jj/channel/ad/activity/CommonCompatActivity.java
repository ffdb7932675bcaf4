/*
 * Runs splash-ad screens: initParam reads orientation, the launcher target, the ad slot id and the
 * slogan drawable from the TKConfig singleton and creates the Handler. Subclasses then relay ad
 * events through the onSplash* methods. Each one forwards to the ITKSplashAdCallback held by
 * TKConfig when one is set, and the ending events (dismissed, skip, time over, mini-app, load
 * failed) call toGame, which posts jumpRunnable. jumpRunnable and toGameRightNow share the canJump
 * flag, so after one jump further jumps do nothing until onSplashAdLoadFailed sets it back to
 * true. The lifecycle overrides only log.
 */
package cn.jj.channel.ad.activity;

import SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSOSSSSSoO.SSSOSSSSSOo;
import SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSOSSSSSoO.SSSSOSSSSSSo_2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.jj.channel.ad.R;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.channel.ad.config.TKConfig;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ResourceUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base activity for splash ad screens.
 */
public class CommonCompatActivity extends AppCompatActivity {

    private final static String TAG = "TK_CommonActivity";
    protected Activity activity;
    protected String upId;
    protected String splash_slogan_name;
    protected int sloganNameId;
    protected int splash_game_orientation;
    protected String launcherActivity;
    /**
     * Gate for the jump to the game. It starts true and the first jump clears it, so later posts
     * of jumpRunnable or calls to toGameRightNow return without effect; onSplashAdLoadFailed
     * resets it to true.
     */
    protected AtomicBoolean canJump = new AtomicBoolean(true);
    /**
     * Created in initParam; toGame and toGame(long) create one lazily if initParam has not run
     * yet. The no-argument constructor binds it to the looper of the creating thread.
     */
    protected Handler mHandler;
    protected ViewGroup rootView;
    protected int rootLayoutID;
    protected String appName;
    protected int checkTime = 0;

    /**
     * Runs only while canJump is true and clears it first. It launches launcherActivity through
     * SSSOSSSSSOo with the activity field, finishes this activity and applies the fade pair. The
     * logic matches toGameRightNow.
     */
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            if (canJump.get()) {
                LogUtils.logI(TAG, "actual to game");
                canJump.set(false);
                // Launches when no calling splash class is configured or when it differs from
                // launcherActivity; when the two names match, the activity is only finished.
                if (TextUtils.isEmpty(TKConfig.getInstance().getCallSplashClassName()) || !TKConfig.getInstance().getCallSplashClassName().equals(launcherActivity)) {
                    LogUtils.logI(TAG, "actual do launch");
                    SSSOSSSSSOo.SSSSOSSSSSSo(activity, launcherActivity, true);
                }
                finish();
                // Called after finish so the fade-in/fade-out pair applies to this exit.
                overridePendingTransition(R.anim.tk_ad_fade_in, R.anim.tk_ad_fade_out);
            }
        }
    };

    /**
     * Immersive sticky mode hides bars again after the user swipes them into view. The flags
     * replace the current visibility instead of being OR-ed with it, unlike in
     * transparentStatusBar.
     */
    public void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
    }



    /**
     * Must run before the event methods, because it sets launcherActivity, upId and mHandler,
     * which toGame and jumpRunnable read. The empty-config branch passes the activity field, so
     * that field must be assigned before this call.
     */
    public void initParam() {
        LogUtils.logI(TAG, "onCreate..");
        if (TextUtils.isEmpty(TKConfig.getInstance().getMisJsonConfigs())) {
            LogUtils.logI(TAG, "TKConfig get json config is empty");
            SSSOSSSSSOo.SSSSOSSSSSSo(activity);
        }
        String isLandscape = TKConfig.getInstance().getMisConfigValue("landscape");
        if(isLandscape.equals("1")) splash_game_orientation = 1;
        else splash_game_orientation = 0;
        if (splash_game_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The launcher target is looked up under launcherActivity and, if that is empty, under
        // launcher_activity. If both are empty, launcherActivity stays empty and is passed on as
        // is by the jump.
        launcherActivity = TKConfig.getInstance().getMisConfigValue("launcherActivity");

        if (TextUtils.isEmpty(launcherActivity)) {
            launcherActivity = TKConfig.getInstance().getMisConfigValue("launcher_activity");
        }
        // optString falls back to empty strings, so missing keys give an empty upId and slogan
        // name, not null.
        upId = TKConfig.getInstance().getSplashInitParam().optString("upId", "");
        splash_slogan_name = TKConfig.getInstance().getSplashInitParam().optString("splashSloganName", "");
        // Resolves the drawable by the slogan name read just above, so this line must come after
        // that read.
        sloganNameId = ResourceUtils.getDrawable(this, splash_slogan_name);
        appName = SSSSOSSSSSSo_2.SSSOSSSSSOo(this);
        mHandler = new Handler();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logI(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logI(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.logI(TAG, "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logI(TAG, "onResume");
    }

    /**
     * Only relays the event: it logs and forwards to the TKConfig callback if one is present. The
     * loaded and shown events do not navigate.
     */
    public void onSplashADLoaded(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashADLoaded,upId:%s", theUpId));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdLoaded(theUpId);
        }
    }

    public void onSplashADShow(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashADShow,upId:%s", theUpId));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdShow(theUpId);
        }
    }

    public void onSplashAdClicked(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdClicked, upId:%s", theUpId));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdClicked(theUpId);
        }
    }

    /**
     * Does not call the callback itself; toGame reports the dismissal using the upId field, not
     * theUpId.
     */
    public void onSplashAdDismissed(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdDismissed, upId:%s", theUpId));
        toGame();
    }

    public void onSplashAdLoadFailed(String theUpId, int code, String msg) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdLoadFailed, upId:%s,code:%d,msg:%s", theUpId, code, msg));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdLoadFailed(theUpId, code, msg);
        }
        // Reopens the jump gate before toGame, so a failure still leads to the game even if
        // canJump was cleared earlier.
        canJump.set(true);
        toGame();
    }

    /**
     * Variant for failures during creation: it forwards to the callback but neither resets canJump
     * nor calls toGame, so leaving the screen is up to the caller.
     */
    public void onSplashAdLoadFailedOnCreate(String theUpId, int code, String msg) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdLoadFailed, upId:%s,code:%d,msg:%s", theUpId, code, msg));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdLoadFailed(theUpId, code, msg);
        }
    }

    /**
     * Skip, mini-app start and time-over each forward their own event and then call toGame, so the
     * callback also receives onSplashAdDismissed afterwards.
     */
    public void onSplashAdSkip(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdSkip, upId:%s", theUpId));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdSkip(theUpId);
        }
        toGame();
    }

    public void onSplashAdStartMiniApp(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdStartMiniApp, upId:%s", theUpId));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdStartMiniApp(theUpId);
        }
        toGame();
    }

    public void onSplashAdTimeOver(String theUpId) {
        LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdTimeOver, upId:%s", theUpId));
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdTimeOver(theUpId);
        }
        toGame();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logI(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logI(TAG, "onStop");
    }

    /**
     * Reports the dismissal with the upId field on every call, even when canJump is already false.
     * It then posts jumpRunnable, so the jump runs on a later pass of the handler's message loop,
     * not inside the current call.
     */
    public void toGame() {
        LogUtils.logI(TAG, "toGame is call.");
        if (mHandler == null) {
            LogUtils.logI(TAG, "mHandler is null");
            mHandler = new Handler();
        }
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdDismissed(upId);
            LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdDismissed, upId:%s", upId));
        }
        mHandler.post(jumpRunnable);
    }

    /**
     * Runs the jump at once on the calling thread, with the same canJump gate as jumpRunnable. The
     * launch uses the activity argument, not the field, while finish and the transition apply to
     * this activity.
     */
    public void toGameRightNow(Activity activity) {
        if (canJump.get()) {
            LogUtils.logI(TAG, "actual to game");
            canJump.set(false);
            if (TextUtils.isEmpty(TKConfig.getInstance().getCallSplashClassName()) || !TKConfig.getInstance().getCallSplashClassName().equals(launcherActivity)) {
                LogUtils.logI(TAG, "actual do launch");
                SSSOSSSSSOo.SSSSOSSSSSSo(activity, launcherActivity, true);
            }
            finish();
            overridePendingTransition(R.anim.tk_ad_fade_in, R.anim.tk_ad_fade_out);
        }
    }

    /**
     * Lets content draw under the status bar. It clears the translucent flag, enables system-bar
     * background drawing, ORs the layout flags into the existing visibility so other flags
     * survive, and makes the bar transparent. setStatusBarColor needs API 21, which the annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void transparentStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(option);
        window.setStatusBarColor(Color.TRANSPARENT);

    }


    /**
     * Same as toGame, but the jump is posted after delayTime milliseconds, while the dismissal
     * callback still fires at once. For example, toGame(2000) reports the dismissal now and
     * finishes about two seconds later, unless an earlier jump has already cleared canJump.
     */
    public void toGame(long delayTime) {
        LogUtils.logI(TAG, "toGame is call. delayTime:" + delayTime);
        if (mHandler == null) {
            LogUtils.logI(TAG, "mHandler is null");
            mHandler = new Handler();
        }
        ITKSplashAdCallback callback = TKConfig.getInstance().getSplashCallBack();
        if (callback != null) {
            callback.onSplashAdDismissed(upId);
            LogUtils.logI(TAG, String.format(Locale.US, "onSplashAdDismissed, upId:%s", upId));
        }
        mHandler.postDelayed(jumpRunnable, delayTime);
    }
}
