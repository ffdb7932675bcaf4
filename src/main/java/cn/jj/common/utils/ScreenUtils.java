/*
 * Static helpers for the display and the current window: screen-on state, system brightness,
 * full-screen and system UI flags, requested orientation, keep-screen-on, and screen-size, sp and
 * font helpers. Every method reaches Android through CommonUtil.getContext or
 * CommonUtil.getActivity, so those must return live objects before use. setLightness and the three
 * orientation requests need a non-null activity. setFullScreen, setSystemUiVisibility and
 * keepScreenOn post their window changes with runOnUiThread, while the orientation requests call
 * setRequestedOrientation on the caller's thread.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jj.common.log.JJLog;

import java.lang.reflect.Method;

public class ScreenUtils {
    public static final String TAG = "ScreenUtils";
    /**
     * Holds the last value passed to keepScreenOn; it is updated even when no activity exists to
     * apply the flag.
     */
    public static boolean isKeepScreenOn = false;//保持屏幕常亮

    /**
     * 屏幕是否开启
     */
    public static boolean isScreenOn() {
        // Asks PowerManager for the interactive state of the default screen.
        PowerManager pm = (PowerManager) CommonUtil.getContext().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return isScreenOn;
    }

    /**
     * 获取屏幕亮度
     *
     * @return 0-255
     */
    public static int getLightness() {
        // The three-argument getInt returns -1 when the setting is absent, where the two-argument
        // form would throw SettingNotFoundException.
        return Settings.System.getInt(CommonUtil.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * 设置亮度
     *
     * @param value = 0~255
     */
    public static void setLightness(int value) {
        // Writes the system-wide brightness, then sets the current window's brightness as a 0-1
        // fraction so the change shows at once. For example 128 gives 128 / 255 ≈ 0.502. Values of
        // 0 or below become 1 / 255, since negative window values mean following the system
        // setting. If the system write throws, for example without permission to write settings,
        // the window is left unchanged and a short toast appears.
        try {
            Settings.System.putInt(CommonUtil.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);

            WindowManager.LayoutParams params = CommonUtil.getActivity().getWindow().getAttributes();
            float floatval = value * 1.0f / 255.0f;
            if (value <= 0) {
                floatval = 1 / 255.0f;
            }
            params.screenBrightness = floatval;
            CommonUtil.getActivity().getWindow().setAttributes(params);
        } catch (Exception e) {
            Toast.makeText(CommonUtil.getContext(), "无法改变亮度", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否自动调节亮度
     */
    public static boolean isAutoBrightness() {
        // The two-argument getInt throws when the mode setting is missing; that case shows a toast
        // and returns false.
        boolean autoBrightness = false;
        ContentResolver aContentResolver = CommonUtil.getContext().getContentResolver();
        try {
            autoBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            Toast.makeText(CommonUtil.getContext(), "无法获取亮度", Toast.LENGTH_SHORT).show();
        }
        return autoBrightness;
    }

    /**
     * 停止自动调节亮度
     */
    public static void stopAutoBrightness() {

        // Exceptions from the write, such as lacking permission to change system settings, reach
        // the caller.
        Settings.System.putInt(CommonUtil.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开始自动调节亮度
     */
    public static void startAutoBrightness() {

        // Like stopAutoBrightness, any exception from the write reaches the caller.
        Settings.System.putInt(CommonUtil.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);


    }

    /**
     * 隐藏或显示系统状态栏(Status Bar)
     *
     * @param isFullScreen true=隐藏，false=显示
     * @param activity
     */
    public static void setFullScreen(final boolean isFullScreen, final Activity activity) {
        // A null activity is ignored. The change is posted to the UI thread, and
        // FLAG_LAYOUT_NO_LIMITS is added or cleared together with FLAG_FULLSCREEN.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    if (isFullScreen) {
                        // Changing the bit on the window attributes takes effect only once
                        // setAttributes applies them; FLAG_LAYOUT_NO_LIMITS goes through addFlags
                        // and clearFlags instead.
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        activity.getWindow().setAttributes(attrs);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    } else {
                        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        activity.getWindow().setAttributes(attrs);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                }
            });
        }
    }

    /**
     * 设置系统UI(状态栏、导航栏)的可见性
     *
     * @param activity
     * @param state 系统UI可见性标志
     */
    public static void setSystemUiVisibility(final Activity activity, final int state) {
        // The finishing check runs inside the posted task, so it sees the state at run time. state
        // replaces the decor view's whole visibility value rather than adding to it.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        final View decorView = activity.getWindow().getDecorView();
                        decorView.setSystemUiVisibility(state);
                    }
                }
            });
        }


    }

    /**
     * Checks the requested orientation, not the physical one. Only PORTRAIT and SENSOR_PORTRAIT
     * count, so unspecified, reverse or user portrait return false, as does a missing activity.
     */
    public static boolean isPortrait() {
        boolean isPortrait = false;
        if (CommonUtil.getActivity() != null) {
            int orientation = CommonUtil.getActivity().getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                isPortrait = true;
            }
            JJLog.i(TAG, "isPortrait, JJUtil.sActivity.getRequestedOrientation() is " + orientation);
        }
        return isPortrait;
    }

    /**
     * 请求横屏(不带重力感应)
     */
    public static void requestLandScape() {
        // When called off the UI thread, the full-screen change is posted and can land after the
        // orientation request, which is applied at once.
        setFullScreen(true, CommonUtil.getActivity());
        CommonUtil.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 强制竖屏
     */
    public static void requestPortrait() {
        setFullScreen(true, CommonUtil.getActivity());
        CommonUtil.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 请求根据重力感应自动旋转为横屏，当前已是该方向则不处理
     */
    public static void requestSensorLandScape() {
        // Comparing with the requested value means a repeated call neither reposts full screen nor
        // requests the orientation again.
        if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE != CommonUtil.getActivity().getRequestedOrientation()) {
            setFullScreen(true, CommonUtil.getActivity());
            CommonUtil.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * 保持屏幕常亮
     *
     * @param flag
     */
    public static void keepScreenOn(final boolean flag) {
        ScreenUtils.isKeepScreenOn = flag;
        if (CommonUtil.getActivity() != null) {
            // The task reads CommonUtil.getActivity again when it runs, so the flag lands on
            // whichever activity is current then.
            CommonUtil.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag) {
                        CommonUtil.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        CommonUtil.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                }

            });
        }

    }

    /**
     * Returns the physical size including system bars: the display mode's pixels from API 23,
     * getRealSize on 17 to 22, and below 17 the getRawWidth and getRawHeight methods found by
     * reflection, falling back to getSize, which leaves out decorations. The Point is created
     * before anything can throw, so an outer failure yields (0,0) rather than null.
     */
    public static Point getRealScreenSize() {
        Point point = null;
        try {
            point = new Point();
            Display screenDisplay = ((WindowManager) CommonUtil.getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 17) {

                //新版本安卓
                if (Build.VERSION.SDK_INT >= 23) {
                    point.set(screenDisplay.getMode().getPhysicalWidth(),
                            screenDisplay.getMode().getPhysicalHeight());
                } else {

                    screenDisplay.getRealSize(point);
                }

            } else {

                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");

                    //老版本安卓
                    point.set(((Integer) mGetRawW.invoke(screenDisplay)).intValue(),
                            ((Integer) mGetRawH.invoke(screenDisplay)).intValue());
                } catch (Exception e) {
                    Point size = new Point();
                    screenDisplay.getSize(size);
                    point.set(size.x, size.y);

                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * 获取屏幕高度。
     */
    public static int getScreenFullHeight() {
        // Delegates to ExtraDimenUtil with the context from CommonUtil.
        return ExtraDimenUtil.getFullScreenHeight(CommonUtil.getContext());

    }

    public static int getScreenFullWidth() {

        // Uses the activity's resource display metrics, which describe the app's display area and
        // can be smaller than getRealScreenSize; 0 when no activity is set.
        if (CommonUtil.getActivity() != null) {
            DisplayMetrics dm = CommonUtil.getActivity().getResources().getDisplayMetrics();
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * 获取安全区域的高度。该API和getScreenFullHeight不同，如果是全面屏的手机，当前字段会返回安全区域的高度。
     *
     * @return 安全区域的高度
     */
    public static int getSafeAreaHeight() {
        // Returns 0 when no activity is available.
        if (CommonUtil.getActivity() != null) {
            DisplayMetrics dm = CommonUtil.getActivity().getResources().getDisplayMetrics();
            return dm.heightPixels;
        }

        return 0;
    }

    /**
     * 将sp转 px
     *
     * @param spValue
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font scale; adding 0.5 before the int cast rounds to
        // nearest, e.g. 14 sp at 2.625 gives 36.75 + 0.5 = 37.25, so 37.
        final float fScale = CommonUtil.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fScale + 0.5f);
    }

    /**
     * 获取正常的字体样式
     */
    public static Typeface getFontTypeFace() {
        // Loads the asset anew on each call; a missing or unreadable font returns null, so callers
        // must handle null.
        try {
            return Typeface.createFromAsset(CommonUtil.getContext().getAssets(),
                    "module/game/res/fonts/FontNormal.ttf");
        } catch (Exception e) {

        }
        return null;

    }

}
