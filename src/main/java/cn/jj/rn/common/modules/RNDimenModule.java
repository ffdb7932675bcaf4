/*
 * Answers React Native queries about the screen cutout (notch), rounded corners, display density
 * and the device's ROM family. On Android 9 and later, notch answers come from a static list of
 * cutout rectangles that initAndroidPNotchLocation fills from an Activity's window insets. Earlier
 * releases fall back to vendor-specific probes, chosen by the ROM name that getManufacturerName
 * derives from getprop system properties. The context and the rectangle list are static, so every
 * instance and every caller shares them. Each bridge method replies once through its callback, and
 * caught detection failures leave false or zero results.
 */
package cn.jj.rn.common.modules;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.rn.common.util.Logger;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * ReactNative获取屏幕上刘海屏宽高及density。
 */
public class RNDimenModule extends ReactContextBaseJavaModule {

    public static final String TAG = "RNDimenModule";
    /**
     * Static so that every instance and the dispatch code share it; each constructor overwrites it
     * with the newest bridge context, which is also the source of the density used below.
     */
    public static ReactContext mReactContext;

    public RNDimenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNDimenModule";
    }

    /**
     * 设备是否是刘海屏。
     * 目前仅对EMUI、VIVO、OPPO、MIUI模拟出的刘海屏有效。
     * 返回true则表示有刘海屏
     */
    @ReactMethod
    public void isNotchScreen(Callback successCallback) {
        boolean isNotch = false;
        try {
            // From API 28 the answer depends only on the static cutout list, so it stays false
            // until initAndroidPNotchLocation's posted task has added at least one rectangle.
            // Older releases dispatch on the ROM name, and any ROM other than the four listed
            // reports false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isNotch = isAndroidPNorchScreen();
            } else {
                String manufacturerName = getManufacturerName();
                if (ROM_EMUI.equals(manufacturerName)) {
                    isNotch = isHwNotchScreen(mReactContext);
                } else if (ROM_VIVO.equals(manufacturerName)) {
                    isNotch = isVivoFtSupport(VIVO_NOTCH);
                } else if (ROM_OPPO.equals(manufacturerName)) {
                    isNotch = isOppoNotchScreen(mReactContext);
                } else if (ROM_MIUI.equals(manufacturerName)) {
                    isNotch = isXiaomiNotchScreen(mReactContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WritableMap responseBody = Arguments.createMap();
        responseBody.putBoolean("isNotchScreen", isNotch);
        Logger.d(TAG, "isNotchScreen:" + isNotch);
        // Caught exceptions still fall through to here, so JS always receives a map with the
        // isNotchScreen boolean.
        successCallback.invoke(responseBody);
    }

    private static final int VIVO_FILLET = 0x00000008; // is fillet screen
    private static final int VIVO_NOTCH = 0x00000020; // is notch screen

    /**
     * 是否消息圆角屏幕
     * @param successCallback  (vivo暂无圆角屏)
     */
    @ReactMethod
    public void isFilletScreen(Callback successCallback) {
        boolean isFillet = false;
        try {
            String manufacturerName = getManufacturerName();
            // Only vivo has a rounded-corner probe; every other ROM reports false.
            if (ROM_VIVO.equals(manufacturerName)) {
                isFillet = isVivoFtSupport(VIVO_FILLET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WritableMap responseBody = Arguments.createMap();
        responseBody.putBoolean("isFilletScreen", isFillet);
        Logger.d(TAG, "isFilletScreen:" + isFillet);
        successCallback.invoke(responseBody);
    }

    /**
     * 获取刘海屏宽度和高度
     */
    @ReactMethod
    public void getNotchSize(Callback successCallback) {
        int defaultWidth = 0;
        int defaultHeight = 0;
        int[] size = new int[]{defaultWidth, defaultHeight};
        try {
            // On API 28+ the size is that of the first cutout rectangle; below that only EMUI and
            // MIUI have size probes, so other ROMs keep {0, 0}.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                size = getAndroidPNorchSize();
            } else {
                String manufacturerName = getManufacturerName();
                if (ROM_EMUI.equals(manufacturerName)) {
                    size = getHwNotchSize(mReactContext);
                } else if (ROM_MIUI.equals(manufacturerName)) {
                    size = getXiaomiNotchSize(mReactContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int width = size[0];
        int height = size[1];

        WritableMap responseBody = Arguments.createMap();
        // Sizes arrive in physical pixels and are divided by density, then truncated to whole dp
        // for JS; e.g. a 280 x 80 px notch at density 2.75 gives 101.8 and 29.09, sent as 101 and
        // 29.
        float density = mReactContext.getResources().getDisplayMetrics().density;
        float scaleWidth = width / density;
        float scaleHeight = height / density;
        responseBody.putInt("width", (int)scaleWidth);
        responseBody.putInt("height", (int)scaleHeight);

        successCallback.invoke(responseBody);
    }

    /**
     * 获取RN使用的density
     */
    @ReactMethod
    public void getDeviceDensity(Callback successCallback) {
        Log.d(TAG, "getDeviceDensity into");
        float density = 0;
        try {
            density = mReactContext.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.d(TAG, "getDeviceDensity() exception:" + e.toString());
        }

        WritableMap responseBody = Arguments.createMap();
        // Sent as a string built from the float, e.g. "2.75"; if reading the metrics throws, the
        // value stays 0 and is sent as "0.0".
        responseBody.putString("density", density + "");
        Logger.d(TAG, "getDeviceDensity() density:" + density);
        successCallback.invoke(responseBody);
    }

    //获取制造商信息, 如果是MIUI、EMUI、FLYME、OPPO、VIVO会返回对应的名称, 否则返回制造商
    @ReactMethod
    public void getManufacturerName(Callback successCallback) {
        String manufacturerName = getManufacturerName();
        WritableMap responseBody = Arguments.createMap();
        // JS reads the name under the key manufactureName; the value is a ROM constant below, the
        // uppercased Build.MANUFACTURER, or "UNKNOWN" if detection threw.
        responseBody.putString("manufactureName", manufacturerName);

        Logger.d(TAG, "getManufacturerName :" + manufacturerName);
        successCallback.invoke(responseBody);
    }

    /**
     * ROM names that getManufacturerName returns and that the dispatch code above compares
     * against.
     */
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_FLYME = "FLYME";

    /**
     * System property names read through getProp; a non-empty value identifies the matching ROM.
     */
    public static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    public static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    public static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    public static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    public static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    /**
     * 通过系统类的反射方式获取是否有刘海
     */
    public static boolean isHwNotchScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loaded reflectively through the context's class loader; when the class is absent,
            // the ClassNotFoundException is logged and false is returned.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Invoked with the Class object as receiver, which only works for a static method; any
            // other failure falls into the generic catch and yields false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "isHwNotchScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "isHwNotchScreen NoSuchMethodException");
        } catch (Exception e) {
            Logger.d(TAG, "isHwNotchScreen Exception");
        }
        return ret;
    }

    /**
     * 获取华为刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public static int[] getHwNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The returned array is used as is, width at index 0 and height at index 1, and
            // getNotchSize treats both as pixels; on any failure the {0, 0} default stays.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getHwNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "getHwNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Logger.d(TAG, "getHwNotchSize Exception");
        }
        return ret;
    }



    /**
     * vivo公司的系统特性适配类
     * 判断是否是刘海屏或圆角屏
     */
    public static boolean isVivoFtSupport(int type) {
        boolean ret = false;
        try {
            // When the FtFeature class or method cannot be found, the exception is logged and
            // false returned; type is one of the VIVO_ flags above.
            Class<?> clsFt = Class.forName("android.util.FtFeature");
            Method method = clsFt.getMethod("isFeatureSupport", int.class);
            ret = (boolean)method.invoke(clsFt, type);
        } catch (Exception e) {
            Logger.d(TAG, "isVivoFtSupport Exception:" + e.toString());
        }

        return ret;
    }

    /**
     * 是否为oppo瀑布屏
     */
    public static boolean isOppoNotchScreen(Context context) {
        // 判断是否为OPPO的瀑布屏设备
        boolean ret = false;

        try {
            PackageManager pm = context.getPackageManager();
            // The answer is a package-manager system feature flag, so no reflection is needed and
            // an absent flag simply gives false.
            ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            Logger.d(TAG, "isOppoFtSupport Exception:" + e.toString());
        }

        return ret;
    }

    //获取系统及制造商。
    public static String getManufacturerName() {
        String MANUFACTURER_UNKNOWN = "UNKNOWN";
        String MANUFACTURER = MANUFACTURER_UNKNOWN;
        try {
            // Checks run in this fixed order and the first non-empty property wins, so a device
            // with both MIUI and EMUI properties is named MIUI. Each check starts its own getprop
            // process, and a null from a failed getProp counts as absent.
            if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI))) {
                MANUFACTURER = ROM_MIUI;
            } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))) {
                MANUFACTURER = ROM_EMUI;
            } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
                MANUFACTURER = ROM_OPPO;
            } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO))) {
                MANUFACTURER = ROM_VIVO;
            } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_SMARTISAN))) {
                MANUFACTURER = ROM_SMARTISAN;
            } else if (Build.DISPLAY.toUpperCase().contains(ROM_FLYME)) {
                MANUFACTURER = ROM_FLYME;
            } else {
                // Unmatched devices fall back to the uppercased Build.MANUFACTURER; if any step
                // throws, MANUFACTURER keeps "UNKNOWN".
                MANUFACTURER = Build.MANUFACTURER.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "MANUFACTURER: " + MANUFACTURER);
        return MANUFACTURER;
    }

    /**
     * 获取小米刘海尺寸
     */
    public static int[] getXiaomiNotchSize(Context context) {
        int[] ret = new int[] {0, 0};
        try {
            int resourceId;
            // A missing property makes getProp return null and parseInt throw, which the catch
            // turns into the {0, 0} default; a value below the threshold also skips the resource
            // lookup.
            int value = Integer.parseInt(getProp("ro.miui.version.code_time"));
            Logger.d(TAG, "miuiVersion = " + value);
            // 根据标记位和刘海参数进行验证
            if (value >= 1529942400) {
                int notchWidth = 0;
                // notch_width and notch_height are looked up as framework dimen resources;
                // getIdentifier returns 0 for an absent name, leaving that side at 0.
                resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
                if(resourceId > 0) {
                    notchWidth =
                            context.getResources().getDimensionPixelSize(resourceId);
                }

                int notchHeight = 0;
                resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                if(resourceId > 0) {
                    notchHeight =
                            context.getResources().getDimensionPixelSize(resourceId);
                }

                Logger.d(TAG, "NotchSize: width=" + notchWidth + "height=" + notchHeight);

                // Both sides must be positive, so e.g. width 560 with height 0 keeps {0, 0} rather
                // than returning a half-known size.
                if (notchHeight > 0 && notchWidth > 0) {
                    ret[0] = notchWidth;
                    ret[1] = notchHeight;
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "getXiaomiNotchWidth Exception:" + e.toString());
        }

        return ret;
    }

    // 是刘海屏
    public static boolean isXiaomiNotchScreen(Context context) {
        boolean isNotchScreen = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            // Reflects SystemProperties.getInt(String, int) with default 0, so an unset
            // ro.miui.notch reads as 0; only the exact value 1 counts as a notch.
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = "ro.miui.notch";
            valueArgs[1] = 0;
            int hasNotch = (int) get.invoke(SystemProperties , valueArgs);

            isNotchScreen = (hasNotch == 1);
        } catch (Exception e) {
            Logger.d(TAG, "isXiaomiNotchScreen Exception");
        }


        return isNotchScreen;
    }

    public static int[] getAndroidPNorchSize() {
        int[] ret = new int[] {0, 0};
        // Only the first rectangle is used, even when the list holds several; e.g. [400, 0, 680,
        // 80] gives width 280 and height 80, still in pixels.
        if(isAndroidPNorchScreen() && getAndroidPNotchLocation() != null) {
            int[] location = getAndroidPNotchLocation().get(0);
            int left = location[0];
            int top = location[1];
            int right = location[2];
            int bottom = location[3];
            int width = right - left;
            int height = bottom - top;
            ret = new int[] {width, height};
        }

        return ret;
    }
    /**
     * Shared cutout rectangles stored as {left, top, right, bottom} pixel arrays; null until
     * initAndroidPNotchLocation runs on API 28+, then filled by a task on the UI thread.
     */
    public static List<int[]> locations = null;
    /**
     * 获得通知栏和刘海屏区域集合
     */
    public static List<int[]> getAndroidPNotchLocation() {
        return locations;
    }

    /**
     * Android P有新方法判断刘海屏。
     */
    public static boolean isAndroidPNorchScreen() {
        // Both null and an empty list mean no notch, so this stays false until the posted task has
        // stored a rectangle, and on any device whose inset lookup produced none.
        return (getAndroidPNotchLocation() != null && getAndroidPNotchLocation().size() > 0);
    }

    // 获得属性
    public static String getProp(String property) {
        BufferedReader reader = null;
        try {
            // Runs the getprop shell command and returns the first line of its output; exec or
            // read failures are logged and give null, and the finally block closes any reader that
            // was opened.
            Process p = Runtime.getRuntime().exec("getprop " + property);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return reader.readLine();
        } catch (Exception e) {
            Logger.d(TAG, "Unable to read prop " + property);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void initAndroidPNotchLocation(final Activity activity) {
        //Build.VERSION_CODES.P ，即Android9.0之后的版本，方案存在兼容性反射调用，需要做版本判断。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // Only reinitialises while the list is null or empty, so once rectangles are stored,
            // later calls do nothing; a call made before the posted task finishes replaces the
            // still-empty list again.
            if (locations == null || locations.size() < 1) {
                // A copy-on-write list lets bridge threads iterate the rectangles while the
                // UI-thread task appends to them.
                locations = new CopyOnWriteArrayList<>();

                try {
                    //通过反射获取DisplayCutout相关方法
                    Class<?> windowInsetsClass = Class.forName("android.view.WindowInsets");
                    // Both methods are resolved before posting, so a missing class or method is
                    // logged and leaves the list empty without posting any task.
                    final Method getDisplayCutoutMethod = windowInsetsClass.getMethod("getDisplayCutout");

                    Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
                    final Method getBoundingRectsMethod = displayCutoutClass.getMethod("getBoundingRects");

                    final View decorView = activity.getWindow().getDecorView();
                    // Posting defers the read to the decor view's message queue, by which time
                    // root insets are normally set. If they are still null, the reflective call
                    // throws, the error is logged, and the list stays empty.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //通过getRootWindowInsets方法拿到WindowInsets的实例对象。
                                //通过反射执行getDisplayCutout()方法即可拿到DisplayCutout对象。
                                WindowInsets windowInsets = decorView.getRootWindowInsets();
                                Object objDisplayCutout = getDisplayCutoutMethod.invoke(windowInsets);
                                //此方法中可得到一个矩形的集合，其返回值为List<Rect>，每个Rect保留了刘海屏的左上右下位置尺寸.
                                List<Rect> rects = (List<Rect>) getBoundingRectsMethod.invoke(objDisplayCutout);
                                for (Rect rect : rects) {
                                    // Each Rect becomes a four-int array in left, top, right,
                                    // bottom order, the order that getAndroidPNorchSize indexes.
                                    int[] tempLocation = {rect.left, rect.top, rect.right, rect.bottom};
                                    locations.add(tempLocation);
                                }
                            } catch (Exception e) {
                                Logger.d(TAG, "getAndroidPNorchLocation Exception: " + e.getMessage());
                            }
                        }
                    });
                } catch (ClassNotFoundException e) {
                    Logger.d(TAG, "getAndroidPNorchLocation Exception : " + e.getMessage());
                } catch (NoSuchMethodException e) {
                    Logger.d(TAG, "getAndroidPNorchLocation Exception : " + e.getMessage());
                }
            }
        }
    }

    @ReactMethod
    public void getAndroidPNotchLocation(Callback successCallback) {
        WritableArray responseBody = Arguments.createArray();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This bridge method reads rectangles through ExtraDimenUtil for the current activity,
            // not from the static list above, so it does not depend on initAndroidPNotchLocation
            // having run.
            List locations = ExtraDimenUtil.getAndroidPNotchLocation(getCurrentActivity());
            try {
                for (int i = 0; i < locations.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("left", ((int[]) locations.get(i))[0]);
                    jsonObject.put("top", ((int[]) locations.get(i))[1]);
                    jsonObject.put("right", ((int[]) locations.get(i))[2]);
                    jsonObject.put("bottom", ((int[]) locations.get(i))[3]);
                    // Each rectangle is pushed as a JSON string with left, top, right and bottom
                    // keys, not as a nested map, so JS must parse every element. An exception ends
                    // the loop, and the callback then receives the elements pushed so far.
                    responseBody.pushString(jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.d(TAG, "getAndroidPNotchLocation :" + responseBody.toString());
            successCallback.invoke(responseBody);
        }else{
            Logger.d(TAG, "getAndroidPNotchLocation : null");
            // Below API 28 the callback still fires, with an empty array.
            successCallback.invoke(responseBody);
        }
    }

}
