/*
 * Base screen that wraps each subclass's content in a shared portrait, full-screen layout with a
 * bottom button. onCreate may first redirect to the launcher. Otherwise it inflates
 * layoutContentId into the content frame, calls init and registers the activity with
 * ActivityStack2, which onDestroy undoes. Back presses and the bottom button both go through back.
 * Screens that keep the default onDoubleBackClick need two presses within three seconds.
 */
package com.brilanor.supercleaner.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.brilanor.supercleaner.util.ActivityStack2;
import com.brilanor.supercleaner.util.AnalyticsManager;
import com.brilanor.supercleaner.util.ToastUtil2;

public abstract class BaseActivity extends FragmentActivity {
    public static final int INVALID_MILL = 3000;
    public RelativeLayout mRoot;
    public FrameLayout mContent;
    public Button mButton;
    public View mView;
    /**
     * the last time press back
     */
    public long mPressTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 需要时回到启动页并结束当前页面
        if (AnalyticsManager.getInstance().shouldRestartFromLauncher()) {
            // When redirecting, the task is cleared and onCreate returns before setContentView, so
            // init never runs and the view fields stay null.
            Intent intent = new Intent(this, LauncherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_base);
        hideBottomUIMenu();
        mContent = findViewById(R.id.fl_content_base);
        mRoot = findViewById(R.id.rl_root_base);
        mButton = findViewById(R.id.bt_bottom_base);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mContent.removeAllViews();
        // Inflating before init lets a subclass find its own views in mView when init runs.
        mView = View.inflate(this, layoutContentId(), mContent);
        init();
        ActivityStack2.pushActivity(this);
    }

    @Override
    public void onDestroy() {
        ActivityStack2.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Subclasses return false to leave on a single back press.
     */
    public boolean onDoubleBackClick() {//需要双击才退出的页面
        return true;
    }

    public void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onDoubleBackClick() && keyCode == KeyEvent.KEYCODE_BACK) {//需要双击才退出的页面
            // mPressTime starts at 0, so the first press always shows the toast. For example, a
            // press at 10,000 ms shows it, and a press at 11,500 ms (1,500 later) calls back, but
            // one at 15,000 ms would show the toast again.
            if ((System.currentTimeMillis() - mPressTime) > 3 * 1000) {
                mPressTime = System.currentTimeMillis();
                ToastUtil2.showToast(getString(R.string.clean_out_toast));
            } else {
                back();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideBottomUIMenu() {
        // API 19 and later add the sticky immersive flag, so a swipe shows the bars briefly and
        // they hide again; older versions get only the two hide flags.
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus gain, since the system can clear them while
        // another window has focus.
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    @LayoutRes
    public abstract int layoutContentId();

    public abstract void init();

}
