/*
 * Converts design pixel sizes to device pixels against a 720x1280 reference, converts between dp,
 * sp and px, resolves module drawables, and probes the display for status bar, navigation bar,
 * notch and curved-edge geometry. The scale helpers read the default display size on every call;
 * getDimens and getMaxDimens multiply by the smaller or the larger of the width and height ratios.
 * Notch queries choose a path by SDK level: on API 28+ they read DisplayCutout from the activity
 * returned by CommonUtil.getActivity(), and below that they branch on getManufacturerName(), which
 * runs getprop processes and reaches ROM-specific classes or system properties through reflection.
 * Most probes catch their own exceptions and return 0, false, {0,0}, an empty string or null
 * instead of throwing. Nothing is cached, so each call repeats the lookups.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.jj.common.log.JJLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExtraDimenUtil {
	public static final String TAG="ExtraDimenUtil";
	/**
	 * Takes the shorter display side so the ratio stays the same in either orientation; for
	 * example a 1080x2340 display gives 1080/720 = 1.5 in portrait and in landscape. A null ctx
	 * falls back to CommonUtil.getContext().
	 */
	public static float getWScale(Context ctx) {
		if (null == ctx) {
			ctx = CommonUtil.getContext();
		}
		WindowManager wm  = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point p1= new Point();
        wm.getDefaultDisplay().getSize(p1);
        int x1 = p1.x < p1.y ? p1.x : p1.y;
        return x1 /720f;
    }
	
	/**
	 * Takes the longer display side over 1280, so the same 1080x2340 display gives 2340/1280 ≈
	 * 1.83 in either orientation.
	 */
	public static float getHScale(Context ctx) {
		if (null == ctx) {
			ctx = CommonUtil.getContext();
		}
		WindowManager wm  = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point p1= new Point();
        wm.getDefaultDisplay().getSize(p1);
        int y1 = p1.x > p1.y ? p1.x : p1.y;
        return y1 /1280f;
    }

    /**
     * The smaller ratio keeps a scaled design size inside both axes; with the example above,
     * min(1.5, 1.83) = 1.5.
     */
    public static float getScale(Context ctx) {
        return Math.min(getWScale(ctx), getHScale(ctx));
    }

    /**
     * The larger ratio lets a scaled size fill the longer axis; with the example above this gives
     * 1.83, so scaled sizes can overflow the shorter axis.
     */
    public static float getMaxScale(Context ctx) {
        return Math.max(getWScale(ctx), getHScale(ctx));
    }

    /**
     * The cast truncates toward zero instead of rounding: 100 at scale 1.5 gives 150, but 33 gives
     * 49.5 and becomes 49.
     */
    public static int getDimens(Context ctx ,int dimen) {
        return (int) (dimen * getScale(ctx));
    }

    /**
     * Passing null makes the scale helpers use CommonUtil.getContext(), so this overload works
     * without a caller context.
     */
    public static int getDimens(int dimen) {
        return (int) (dimen * getScale(null));
    }
    
    public static int getMaxDimens(int dimen) {
        return (int) (dimen * getMaxScale(null));
    }
    
    /**
     * A null module returns null. The name "common" maps to the game module's res folder, and any
     * other name maps to module/<name>/res/.
     */
    public static String getResDir(String module) {
    	if (module!=null){
    		// game仍然作为特例
    		if ("common".equals(module)) {
                return "module/game/res/";
            } else {
            	return "module/"+module+"/res/";
            }
    	}
    	return null;
    }
    
    /**
     * Paths that start with "/data" are treated as absolute and are only looked up in the
     * DynamicImageManager cache, with module ignored. Any other path is tried under the module's
     * folder and then under the common folder. Returns null when neither lookup finds it. path
     * must not be null because startsWith is called on it directly.
     */
    public static Drawable getDrawable(Context context,
    		String module, String path) {
    	Drawable d;
    	if (path.startsWith("/data"))  {
    		d=DynamicImageManager.getInstance(context).getDrawableFromCache(path);
    	} else {
    		// For example module "chat" and path "img/a.png" give "module/chat/res/img/a.png"; the
    		// fallback below then tries "module/game/res/img/a.png".
    		String p=getResDir(module)+path;
    		d = DynamicImageManager.getInstance(context)
    				.getDrawable(p);
    		// 如果业务模块无，则去公共模块查找
    		if (d == null) {
    			p=getResDir("common")+path;
    			d = DynamicImageManager.getInstance(context)
    					.getDrawable(p);
    		}
    	}
        return d;
	}
    
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10dp at
     * density 2.75 gives 27.5 + 0.5, which becomes 28. A null context uses
     * CommonUtil.getContext().
     */
    public static int dip2px(Context context, int dpValue) {  
        final float scale = (context == null ? CommonUtil.getContext() : context).getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    /**
     * Same rounding in reverse: 100px at density 2.75 gives 36.36 + 0.5, which becomes 36.
     */
    public static int px2dip(Context context, float pxValue) {  
        final float scale = (context == null ? CommonUtil.getContext() : context).getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
    
    public static int px2sp(Context context, float pxValue) {  
        // scaledDensity also applies the user's font-size setting, so the result can differ from
        // px2dip on the same device.
        final float scale = (context == null ? CommonUtil.getContext() : context).getResources().getDisplayMetrics().scaledDensity;  
        return (int) (pxValue / scale + 0.5f);  
    }  
    
    public static int sp2px(Context context, float spValue) {  
        final float scale = (context == null ? CommonUtil.getContext() : context).getResources().getDisplayMetrics().scaledDensity;  
        return (int) (spValue * scale + 0.5f);  
    }  
    
    /*****************************************************************************************
     * 功    能：刘海屏 & 打孔屏兼容处理方案
     */
    //状态栏
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen "status_bar_height" by name. It returns 0 when the id does
        // not resolve or when the lookup throws.
        int result = 0;
        try {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //全面屏高度
    public static int getFullScreenHeight(Context context) {
        // Display.getRealMetrics is called through reflection. It reports the full physical size
        // including system bars, unlike the getMetrics call in getScreenHeight. Any reflection
        // failure leaves the result at 0.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int fullScreenHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
			Class displayClass = Class.forName("android.view.Display");
            Method mGetRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(display, realDisplayMetrics);
            fullScreenHeight = realDisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullScreenHeight;
    }

    //全面屏宽度
    public static int getFullScreenWidth(Context context) {
        // Same reflective getRealMetrics call as getFullScreenHeight, returning widthPixels
        // instead of heightPixels.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int fullScreenHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
			Class displayClass = Class.forName("android.view.Display");
            Method mGetRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(display, realDisplayMetrics);
            fullScreenHeight = realDisplayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullScreenHeight;
    }
    
    
    public static int getScreenHeight(Context context) {
        // display.getMetrics reports the area available to the app, which can leave out system
        // decorations such as a navigation bar. That makes it smaller than the real height from
        // getFullScreenHeight. Any failure returns 0.
        int mScreenHeight = 0;
        try {
            //得到窗口的高度
            WindowManager manage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manage.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            mScreenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mScreenHeight;
    }

    //屏幕宽度
    public static int getScreenWidth(Context context) {
        // Width counterpart of getScreenHeight, using the same getMetrics area. Any failure
        // returns 0.
        int mScreenWidth = 0;
        try {
            //得到窗口的宽度
            WindowManager manage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manage.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            mScreenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mScreenWidth;
    }
    
    //获取虚拟按键的高度
    public static int getSoftMenuBarHeight(Context context) {
        // For example a real height of 2340 and a usable height of 2214 give 126. Any other strip
        // that getMetrics leaves out is counted too. If getFullScreenHeight fails it returns 0,
        // and the result goes negative.
        int softMenuBarHeight = getFullScreenHeight(context) - getScreenHeight(context);
        return softMenuBarHeight;
    }
    //虚拟导航栏高度
    public static int getNavigationBarHeight(Context context) {
        // The manufacturer check is an exact, case-sensitive comparison. The auto-hide setting
        // defaults to 0 when it is absent and only affects the result in that manufacturer's
        // branch.
        boolean isMeizu  = Build.MANUFACTURER.equals("Meizu");
        boolean autoHideMz = Settings.System.getInt(context.getContentResolver(),"mz_smartbar_auto_hide", 0) == 1;//检查魅族自动隐藏虚拟导航功能是否开启
        if (isMeizu) {
            if (autoHideMz) {
                return 0;
            } else {
                try {
                    // Reads a dimen id from the internal R$dimen class through reflection.
                    // Catching Throwable sends any missing class, field or resource to the generic
                    // navigation-bar check below.
                    Class<?> resources = Class.forName("com.android.internal.R$dimen");
                    Object o = resources.newInstance();
                    int heightResourceId = Integer.parseInt(resources.getField("mz_action_button_min_height").get(o).toString());
                    int height = context.getResources().getDimensionPixelSize(heightResourceId);
                    return height;
                } catch (Throwable e) {
                    // 没有虚拟键
                    if(checkDeviceHasNavigationBar(context)) {
                        return getNormalNavigationBarHeight(context);
                    }
                    return 0;
                }
            }
        } else {
            // 没有虚拟键
            if(checkDeviceHasNavigationBar(context)) {
                // Other devices report the framework navigation_bar_height only when
                // checkDeviceHasNavigationBar finds a bar; otherwise they report 0.
                return getNormalNavigationBarHeight(context);
            }
            return 0;
        }
    }
    
    //刘海屏
    public static boolean isNotchScreen(Context context) {
    	// On API 28+ the context argument is unused: the activity from CommonUtil.getActivity() is
    	// checked through its DisplayCutout. Earlier versions dispatch on getManufacturerName(),
    	// and any ROM label not listed returns false.
    	boolean isNotch = false;
        try {
        	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    Activity activity = CommonUtil.getActivity();
                    isNotch = isAndroidPNorchScreen(activity);
            } else {
	            // Each getManufacturerName call can start up to five getprop processes, so this
	            // branch is not cheap.
	            String manufacturer = getManufacturerName();
	            if (ROM_EMUI.equals(manufacturer)) {
	                // 检测华为 EMUI 刘海屏是否开启
	                isNotch = isHwNotchScreen(context);
	            } else if (ROM_VIVO.equals(manufacturer)) {
	                // 检测VIVO 屏幕是否被挖
	                isNotch = isVivoFtSupport(0x00000020);
	            } else if (ROM_OPPO.equals(manufacturer)) {
	                // 检测OPPO 屏幕是否被挖
	                isNotch = isOppoNotchScreen(context);
	            } else if (ROM_MIUI.equals(manufacturer)) {
	                // 检测MIU 屏幕是否被挖
	                isNotch = isXiaomiNotchScreen(context);
	            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotch;
    }
    
    //获取刘海尺寸：width、height
    // 0索引为刘海宽度、1索引为刘海高度
    public static int[] getNotchSize(Context context) {
        // The result is {width, height} in pixels. It starts at {0,0}, so no notch, an unlisted
        // ROM or any exception returns zeros. There is no ROM_VIVO branch, so those devices get
        // {0,0} below API 28. On API 28+ only the first cutout rect is measured.
        int[] ret = new int[]{0, 0};
        try {
        	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                   Activity activity = CommonUtil.getActivity();
                   ret = getAndroidPNorchSize(activity);
            } else {
	            String manufacturer = getManufacturerName();
	            if (ROM_EMUI.equals(manufacturer)) {
	                ret = getHwNotchSize(context);
	            } else if (ROM_MIUI.equals(manufacturer)) {
	                ret = getXiaomiNotchSize(context);
	            } else if (ROM_OPPO.equals(manufacturer)) {
	                ret = getOppoNotchSize();
	            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    //圆角屏
    public static boolean isFilletScreen() {
    	// Only the ROM_VIVO path is checked, with a different feature flag from the one
    	// isNotchScreen passes; every other ROM returns false.
    	boolean Screen = false;
        try {

            String manufacturer = getManufacturerName();
            if (ROM_VIVO.equals(manufacturer)) {
                // 检测VIVO 屏幕是否为圆角
                Screen = isVivoFtSupport(0x00000008);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Screen;
    } 
    
    //获取设备的生产厂商
    public static String getManufacturerName() {
        // Vendor version properties are checked in a fixed order, and the first non-empty one
        // decides, so a device exposing several is labelled by the earliest match. getProp returns
        // null on failure, which TextUtils.isEmpty treats as empty. With no match, ROM_FLYME is
        // searched for in the upper-cased Build.DISPLAY, and otherwise the upper-cased
        // Build.MANUFACTURER is returned.
        String MANUFACTURER = "";
		try {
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
			} else {
				if (Build.DISPLAY.toUpperCase().contains(ROM_FLYME)) {
					MANUFACTURER = ROM_FLYME;
				} else {
					MANUFACTURER = Build.MANUFACTURER.toUpperCase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during detection yields "UNKNOWN", which matches none of the ROM_
			// constants, so callers take their default branch.
			MANUFACTURER = "UNKNOWN";
		}
		JJLog.d(TAG, "MANUFACTURER: " + MANUFACTURER);
        return MANUFACTURER;
    }
    
    //普通虚拟键高度
    public static int getNormalNavigationBarHeight(Context context) {
        // navigation_bar_height is read only when config_showNavigationBar is true. Unlike
        // checkDeviceHasNavigationBar, this does not apply the qemu.hw.mainkeys override. Any
        // Throwable is logged and 0 is returned.
        int height = 0;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                // 判断是否有NavigationBar
                boolean hasNavBar = rs.getBoolean(id);
                if (hasNavBar) {
                    // 该设备有虚拟按键时才去获取虚拟键的高度
                    int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        height = rs.getDimensionPixelSize(resourceId);
                    }
                }
            }
        } catch (Throwable t) {
            JJLog.d(TAG, "getNormalNavigationBarHeight() exception:" + t.getMessage());
        }
        return height;
    }
    
    //检查是否存在虚拟键
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework config flag and then lets the qemu.hw.mainkeys property
        // override it: "1" forces false, "0" forces true, and any other value keeps the config
        // result. SystemProperties.get is static, so invoke ignores the class object passed as its
        // receiver. A reflection failure keeps the config result.
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        // 判断是否有NavigationBar
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
                // 判断是否隐藏了底部虚拟操作键
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
        	JJLog.d(TAG, "checkDeviceHasNavigationBar() exception:" + e.toString());
        }
        return hasNavBar;
    }
    
    //获取MIUI系统属性
    public static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    /**
     * getManufacturerName probes these property names. Only whether a non-empty value comes back
     * matters, not the value itself.
     */
    public static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    public static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    public static final String KEY_VERSION_VIVO = "ro.vivo.os.version";
    public static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    
    /**
     * Runs "getprop <property>" as a child process and returns the first line it prints. An unset
     * property prints an empty line, which callers treat as absent. readLine gives null when there
     * is no output, and any exec or read error returns null. The finally block destroys the
     * process on every path.
     */
    public static String getProp(String property) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // The property name is appended to the command, which Runtime.exec splits on
            // whitespace, so a name containing spaces would be split into separate arguments.
            p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            JJLog.d(TAG, "Unable to read prop " + property);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
    
    /**
     * 得到屏幕密度
     * @return 返回屏幕密度
     */
    public static float getDeviceDensity(Context context) {
        // Returns 0 if reading the display metrics throws. The result is logged through both
        // android.util.Log and JJLog.
        float density = 0;
        Log.d(TAG,"getDeviceDensity into");
        try {
            Resources res = context.getResources();
            density = res.getDisplayMetrics().density;
        } catch (Exception e) {
            JJLog.d(TAG, "getDeviceDensity() exception:" + e.toString());
        }
        Log.d(TAG,"getDeviceDensity() density:" + density);
        return density;
    }
    
    /**
     * Labels returned by getManufacturerName and compared with equals in the dispatch methods.
     * ROM_FLYME is matched against the upper-cased Build.DISPLAY, so it must stay upper case to
     * match.
     */
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_SMARTISAN = "SMARTISAN";

    //华为刘海屏兼容处理方案
    public static boolean isHwNotchScreen(Context context) {
        // The vendor class is loaded through the context's class loader, and its hasNotchInScreen
        // is invoked with the class object as receiver. Where the class does not exist, the
        // ClassNotFoundException branch logs and false is returned.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        	JJLog.d(TAG, "isHwNotchScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
        	JJLog.d(TAG, "isHwNotchScreen NoSuchMethodException");
        } catch (Exception e) {
        	JJLog.d(TAG, "isHwNotchScreen Exception");
        }
        return ret;
    }
    
    public static int[] getHwNotchSize(Context context) {
        // Uses the same vendor class as isHwNotchScreen and returns whatever int[] getNotchSize
        // yields; getNotchSize above reads index 0 as width and index 1 as height. Any failure
        // keeps {0,0}.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        	JJLog.d(TAG, "getHwNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
        	JJLog.d(TAG, "getHwNotchSize NoSuchMethodException");
        } catch (Exception e) {
        	JJLog.d(TAG, "getHwNotchSize Exception");
        }
        return ret;
    }
    
    //VIVO屏幕下摄像头兼容处理
    public static boolean isVivoFtSupport(int ft) {
        // Calls FtFeature.isFeatureSupport reflectively with the caller's flag; isNotchScreen and
        // isFilletScreen pass different flags. A missing class or any other exception returns
        // false.
        boolean ret = false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) method.invoke(FtFeature, ft);
        } catch (Exception e) {
        	JJLog.d(TAG, "isVivoFtSupport Exception:" + e.toString());
        }
        return ret;
    }
    
    //OPPO屏幕下摄像头兼容处理
    public static boolean isOppoNotchScreen(Context context) {
        // Uses PackageManager.hasSystemFeature with a vendor feature name, so no reflection is
        // needed. A missing feature or an exception returns false.
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
        	JJLog.d(TAG, "isOppoFtSupport Exception:" + e.toString());
        }
        return ret;
    }
    
    //MUUI刘海屏兼容
    public static int[] getXiaomiNotchSize(Context context) {
        // The notch dimens are queried only when the code-time property is at least the fixed
        // threshold. A missing property gives getProp null or empty, so parseInt throws, the
        // exception is caught and {0,0} is returned. Both notch_width and notch_height ids must
        // resolve, or both values stay 0.
        int[] ret = new int[]{0, 0};
        try {
            int miuiVersion = Integer.parseInt(getProp("ro.miui.version.code_time"));
            JJLog.d(TAG, "miuiVersion = " + miuiVersion);
            if (miuiVersion >= 1529942400) {
                int widthResourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
                int heightResourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                JJLog.d(TAG,"NotchSize: width=" + widthResourceId + "height=" + heightResourceId);
                if (heightResourceId > 0 && widthResourceId > 0) {
                    ret[0] = context.getResources().getDimensionPixelSize(widthResourceId);
                    ret[1] = context.getResources().getDimensionPixelSize(heightResourceId);
                }
            }
        } catch (Exception e) {
        	JJLog.d(TAG, "getXiaomiNotchWidth Exception:" + e.toString());
        }
        return ret;
    }
    
    public static int[] getOppoNotchSize() {
        int[] ret = new int[]{0, 0};
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");


            //通过反射调用获取內屏 Notch 尺寸
            Method get = SystemProperties.getMethod("get", String.class);
            // The property is expected as "x1,y1:x2,y2"; for example "324,0:756,80" gives
            // {756-324, 80-0} = {432, 80}. A value without exactly one colon is skipped. A null
            // value, or one with too few comma parts, throws and is caught, and ret[0] may already
            // be written when that happens.
            String notchValue = (String) get.invoke(SystemProperties.newInstance(),
                    "ro.oppo.screen.heteromorphism");

            String[] temp = notchValue.split(":");
            if (temp.length == 2) {
                String[] point = temp[0].split(",");
                String[] size = temp[1].split(",");

                ret[0] = Integer.parseInt(size[0]) - Integer.parseInt(point[0]);
                ret[1] = Integer.parseInt(size[1]) - Integer.parseInt(point[1]);
            }
        } catch (Exception e) {
        	JJLog.d(TAG, "getOppoNotchSize Exception:" + e.toString());
        }
        return ret;
    }
    
    public static boolean isXiaomiNotchScreen(Context context) {
        // Calls SystemProperties.getInt("ro.miui.notch", 0) reflectively; only the value 1 counts
        // as a notch, and a missing property yields the default 0.
        boolean ret = false;
        int result = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = "ro.miui.notch";
            valueArgs[1] = 0;
            result = (Integer) get.invoke(SystemProperties, valueArgs);
            if (result == 1) {
                ret = true;
            } else {
                ret = false;
            }

        } catch (Exception e) {
        	JJLog.d(TAG, "isXiaomiNotchScreen Exception");
        }
        return ret;
    }
    
    //安卓P刘海屏兼容处理方案
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int[] getAndroidPNorchSize(Activity activity) {
        // Measures the first bounding rect as right minus left and bottom minus top; a rect of
        // (432, 0, 648, 96) gives {216, 96}. isAndroidPNorchScreen has already fetched the cutout
        // list, so the insets are read twice. With no cutout the result stays {0,0}.
        int notchSize[] = {0, 0};
        int width = 0;
        int height = 0;
        if (isAndroidPNorchScreen(activity)) {
            int[] location = new int[0];
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                location = getAndroidPNotchLocation(activity).get(0);
            }
            width = location[2] - location[0];//右边侧-左边侧
            height = location[3] - location[1];//底边侧-顶边侧
            notchSize[0] = width;
            notchSize[1] = height;
        }
        return notchSize;
    }
    
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static List<int[]> getAndroidPNotchLocation(Activity activity) {
        // Each DisplayCutout bounding rect becomes {left, top, right, bottom}. Root insets are
        // null until the decor view is attached, which gives an empty list. getDisplayCutout
        // returns null when the window has no cutout, so getBoundingRects throws there and the
        // catch leaves the list empty.
        List<int[]> location = new ArrayList<>();
        try {
            View view = activity.getWindow().getDecorView();
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                List<Rect> rects = displayCutout.getBoundingRects();
                for (Rect rect : rects) {
                    int[] tmp = new int[4];
                    tmp[0] = rect.left;
                    tmp[1] = rect.top;
                    tmp[2] = rect.right;
                    tmp[3] = rect.bottom;
                    location.add(tmp);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // [[stLeft,stTop,stRight,stBottom][endLeft,endTop,endRight,endBottom]]
        JJLog.i(TAG,"location ="+location.toString());
        return location;
    }
    
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isAndroidPNorchScreen(Activity activity) {
    	// True only on API 28+ when at least one cutout rect is reported. It therefore depends on
    	// the activity's window already being attached.
    	boolean returns = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            returns = !getAndroidPNotchLocation(activity).isEmpty();
        }
        return returns;
    }
    
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String getCurveScreenSize(Activity activity) {
    	// Returns the Rect.toString form of the vendor safe insets. It returns "" for other ROMs,
    	// a null activity or a null result from getHWCurveScreenSize.
    	String returnString = "";
        final String manufacturer = getManufacturerName();
        if (ROM_EMUI.equals(manufacturer) && null != activity) {
            Rect rect = getHWCurveScreenSize(activity);
            if (null != rect) {
                returnString = rect.toString();
            }
        }
        return returnString;
    }
    
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Rect getHWCurveScreenSize(Activity activity) {
        try {
            // Searches WindowManagerEx's nested classes for LayoutParamsEx and invokes its
            // getDisplaySafeInsets with the decor view's root insets, using the class object as
            // receiver. It returns on the first match. Any exception, or no match, returns null.
            View view = activity.getWindow().getDecorView();
            WindowInsets windowInsets = view.getRootWindowInsets();
            Class windowManagerExClass = Class.forName("com.huawei.android.view.WindowManagerEx");
            Class layoutParamEx = null;
            for (Class cla : windowManagerExClass.getDeclaredClasses()) {
                if ("LayoutParamsEx".equals(cla.getSimpleName())) {
                    layoutParamEx = cla;
                    Method method = layoutParamEx.getDeclaredMethod("getDisplaySafeInsets", WindowInsets.class);
                    if(method != null){
                        method.setAccessible(true);
                        return (Rect)method.invoke(layoutParamEx, windowInsets);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static void setSideRegionMode(Activity activity) {
        // Acts only when getManufacturerName reports ROM_EMUI and the device runs API 29 or
        // higher; in every other case it does nothing.
        String manufacturer = getManufacturerName();
        if (ROM_EMUI.equals(manufacturer) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setHwSideRegionMode(activity);
        }
    }
    
    public static void setHwSideRegionMode(Activity activity) {
        // Wraps the window's current LayoutParams object in LayoutParamsEx and calls
        // setDisplaySideMode with the LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS constant, read
        // reflectively from that class. No setAttributes call follows here. Any reflection failure
        // is printed and ignored.
        try {
            Class windowManagerExClass = Class.forName("com.huawei.android.view.WindowManagerEx");
            Class layoutParamEx = null;
            for (Class cla : windowManagerExClass.getDeclaredClasses()) {
                if ("LayoutParamsEx".equals(cla.getSimpleName())) {
                    layoutParamEx = cla;
                    Constructor con = layoutParamEx.getDeclaredConstructor(new Class[]{WindowManager.LayoutParams.class});
                    Method method = layoutParamEx.getDeclaredMethod("setDisplaySideMode", new Class[]{int.class});
                    Field field = layoutParamEx.getDeclaredField("LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
                    method.setAccessible(true);
                    field.setAccessible(true);
                    Object objc = con.newInstance(activity.getWindow().getAttributes());
                    method.invoke(objc, field.getInt(layoutParamEx));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
