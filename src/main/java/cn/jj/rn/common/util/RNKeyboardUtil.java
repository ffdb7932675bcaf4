/*
 * Reports soft keyboard changes to React Native. registerKeyboardListener attaches one shared
 * global layout listener to the decor view of the live activity, or of the main activity as a
 * fallback. Each layout pass then emits a JJLiveKeyboardChage event with the screen height and the
 * hidden height through the stored ReactContext. Static fields hold the attached view, activity
 * and context between register and unregister. The remaining methods compare real and usable
 * display sizes to get the height of the bottom virtual key bar.
 */
package cn.jj.rn.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.jj.common.utils.KeyboardUtil;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.jjlive.util.JJLiveUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;

public class RNKeyboardUtil extends KeyboardUtil {
    public static final String JJLiveKeyboardChage = "JJLiveKeyboardChage";
    /**
     * Non-null exactly while the listener is attached, and registerKeyboardListener does nothing
     * while it is set.
     */
    public static View topView = null;
    public static ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;
    /**
     * JJLiveActivity.
     */
    public static Activity mActivity = null;

    /**
     * react context.
     */
    public static ReactContext mReactContext = null;
    static {
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                // softHeight is the root view height minus the visible frame height, so it
                // includes the status bar. With a 2400 px root and a frame of 80..2400 it is 80;
                // when the keyboard shrinks the frame to 80..1500 it is 980.
                topView.getWindowVisibleDisplayFrame(visible);

                int screenHeight = topView.getRootView().getHeight();
                int softHeight = screenHeight - (visible.bottom - visible.top);

                WritableMap params = Arguments.createMap();
                params.putInt("screenHeight", screenHeight);
                params.putInt("softHeight", softHeight);
                dispatchEvent(JJLiveKeyboardChage, params);
            }
        };
    }

    /**
     * send react event by RCTDeviceEventEmitter.
     * @param eventName name of event
     * @param params data to JS
     */
    public static void dispatchEvent(final String eventName, final WritableMap params) {
        // Events fired before register or after unregister are dropped, because the context is
        // null then.
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }

    }

    /**
     * register 播放器activity onGlobalLayout listener
     *
     */
    public  static void registerKeyboardListener(ReactContext reactContext) {
        // If neither activity is available, the context is still stored but topView stays null, so
        // a later call tries the attach again.
        if (topView == null) {
            mReactContext = reactContext;
            mActivity = JJLiveUtil.getJJLiveActivity();
            if(mActivity==null){
                mActivity = AppContext.getInstance().getMainActivity();
            }
            if (mActivity != null) {
                topView = mActivity.getWindow().getDecorView();
                topView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
            }
        }
    }

    /**
     * unregister 播放器activity onGlobalLayout listener
     *
     */
    public  static void unregisterKeyboardListener() {
        if (topView != null) {
            topView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            topView = null;
        }
        // Cleared even when nothing was attached.
        mActivity = null;
        mReactContext = null;
    }

    public static DisplayMetrics getScreenDPI(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            int i = displayMetrics.heightPixels;
            int j = displayMetrics.widthPixels;
            Log.d("RNN", "dpiHeight:" + i);
            Log.d("RNN", "dpiWidth:" + j);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayMetrics;
    }

    //实际显示DPI
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics gives the size available to the app, without system decor such as the
        // navigation bar, unlike the real size from getScreenDPI.
        display.getMetrics(displayMetrics);
        int cBodyWidth = displayMetrics.heightPixels;

        return cBodyWidth;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    //获取底部虚拟按键高度
    public static int getBottomStatusHeight(boolean isVerticalDirection,Context context) {
        DisplayMetrics dpiHeightDisplay;
        int contentHeightDisplay;
        int totalHeightDisplay, contentHeightRealDisplay;

        // Portrait compares real and usable heights; landscape compares widths. For example, a
        // real height of 2400 and a usable height of 2256 give 144 px. If the reflective call
        // fails, the real size is 0 and the result is negative.
        if (isVerticalDirection) {
            dpiHeightDisplay = getScreenDPI(context);
            contentHeightDisplay = getScreenHeight(context);
            totalHeightDisplay = dpiHeightDisplay.heightPixels;
            contentHeightRealDisplay = contentHeightDisplay;
            Log.d("RNN", "verticalDirection totlaHeight:" + totalHeightDisplay);
            Log.d("RNN", "verticalDirection contentHeight:" + contentHeightRealDisplay);
        } else {
            //横屏 底部虚拟高度用totalHeight-contentHeight
            dpiHeightDisplay = getScreenDPI(context);
            contentHeightDisplay = getScreenWidth(context);
            totalHeightDisplay = dpiHeightDisplay.widthPixels;
            contentHeightRealDisplay = contentHeightDisplay;
            Log.d("RNN", " totlaHeight:" + totalHeightDisplay);
            Log.d("RNN", " contentHeight:" + contentHeightRealDisplay);
        }
        return totalHeightDisplay - contentHeightRealDisplay;
    }


}
