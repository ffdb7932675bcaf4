/*
 * Puts a small floating overlay window on screen through the system WindowManager as soon as an
 * instance is built, using the application context so the window is not tied to one activity. The
 * root view is a SessionLinearLayout whose key listener removes the window when back is pressed.
 * hidePopupWindow is the single removal path, and isShown records whether mView is currently
 * attached so that removal only runs while the window is shown.
 */
package cn.jj.rn.jjlive.view.GameLive;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jj.rn.jjlive.view.Layout.SessionLinearLayout;

public class GameVideoView {

    public final String LOG_TAG = "RNN_GameVideoView";

    public View mView = null;
    public WindowManager mWindowManager = null;
    public WindowManager.LayoutParams params = null;
    public Context mContext = null;
    /**
     * True from just before addView until removeView succeeds; both InitWindowsView and
     * hidePopupWindow check it.
     */
    public Boolean isShown = false;
    public float x = 0;
    public float y = 0;
    public float startX= 0;
    public float startY = 0;

    public SessionLinearLayout.DispatchKeyEventListener mDispatchKeyEventListener = new SessionLinearLayout.DispatchKeyEventListener() {
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            Log.i(LOG_TAG, "dispatchKeyEvent into ");

            /**
             * 点击的是返回键
             */
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back only removes the window while the view is still attached, yet it returns
                // true in both cases, so back is always consumed here.
                if(mView.getParent() != null) {
                    hidePopupWindow();
                }
                return true;
            }
            // Other keys are reported as unhandled.
            return false;
        }
    };
    /**
     * 创建并添加悬浮窗口
     */
    public GameVideoView(Context context) {
        InitWindowsView(context);
    }

    private void InitWindowsView(Context context)
    {
        if(isShown) {
            Log.i(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;
        Log.i(LOG_TAG, "showPopupWindow");

        //获取application的context
        mContext = context.getApplicationContext();
        //获取windowManager
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();

        /**
         * 以下都是WindowManager.LayoutParams的相关属性
         * 具体用途请参考SDK文档
         */
        // From API 26 an app's overlay may only use TYPE_APPLICATION_OVERLAY; others are refused.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;    //设置window type
        // Touches outside the window go to the windows behind it, and because FLAG_NOT_FOCUSABLE
        // is not set the window can take focus and receive key events such as back.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.format = PixelFormat.TRANSLUCENT; //设置图片格式，效果为背景透明
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // These logs print the MATCH_PARENT value (-1), not the final size, which is set below.
        Log.i(LOG_TAG,"params.width :"+params.width);
        Log.i(LOG_TAG,"params.height :"+params.height);

        /***
         * gravity的使用方法，即位置
         * 有以下几个
         * Gravity.CENTER 居中
         * Top bottom left right
         * center_horizontal center_vertical center
         * 还有四个的组合 只需用"|"分割即可
        */

        params.gravity = Gravity.CENTER;   //悬浮窗口居中
        // Overrides the MATCH_PARENT sizes above, so the window is always 300 by 200 pixels,
        // centred.
        params.width = 300;
        params.height = 200;

        // The window's root takes the keys, so back reaches mDispatchKeyEventListener.
        SessionLinearLayout view = new SessionLinearLayout(mContext);
        view.setDispatchKeyEventListener(mDispatchKeyEventListener);
        mView = view;
        mWindowManager.addView(mView, params);
        Log.i(LOG_TAG, "add view");
    }

    public void hidePopupWindow() {
        Log.i(LOG_TAG, "hide "+isShown+", "+mView);
        // A second call, or a call after removal, does nothing because isShown is already false.
        if (isShown && null != mView) {
            Log.i(LOG_TAG, "hidePopupWindow");
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }
}
