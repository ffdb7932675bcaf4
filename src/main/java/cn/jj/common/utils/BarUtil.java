/*
 * Drives an Activity window's status bar and navigation bar: background colors, transparency,
 * light (dark-icon) appearance and hiding. It also answers queries for bar colors, status bar
 * height and whether a navigation bar exists. The setters that take the same six booleans build
 * their system-UI visibility mask through genDecorViewFlag, which adds each requested bit only
 * when the matching OsConstant.ATLEAST_* check passes. They then pass the mask to
 * setSystemUiVisibility on the decor view, which replaces the whole mask rather than adding to it.
 * Window flags such as FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are changed before the mask is applied,
 * and the class holds no state of its own.
 */
package cn.jj.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import cn.jj.common.def.OsConstant;
import cn.jj.common.log.JJLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * 各种状态条，导航条 栏的操作，显示/隐藏，透明/非透明
 */
public class BarUtil 
{
	public static final String TAG = "BarUtil";
	
	/**
	 * Gives the platform system-UI bits shorter names so callers can pass them around, for example
	 * to clearFlag.
	 */
	public static final int FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	public static final int FLAG_HIDE_STATUS_BAR = View.SYSTEM_UI_FLAG_FULLSCREEN;
	/**
	 * The transparent-bar masks only let content lay out behind the bar, with LAYOUT_STABLE
	 * keeping the reported insets steady; the bar looks transparent only once its color is also
	 * set, as setStatusBarTransparent does.
	 */
	public static final int FLAG_TRANSPARENT_NAVIGATION_BAR = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
	public static final int FLAG_TRANSPARENT_STATUS_BAR = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	
	/**
	 * InlinedApi is suppressed because these int constants are copied into this class at compile
	 * time, so reading them cannot fail on older devices; whether the system honors the bit still
	 * depends on the device's API level.
	 */
	@SuppressLint("InlinedApi")
	public static final int FLAG_LIGHT_STATUS_BAR = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	@SuppressLint("InlinedApi")
	public static final int FLAG_LIGHT_NAVIGATION_BAR = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

    /**
     * 设置状态栏背景颜色，   >=5.0设置有效
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color){
        // Does nothing for a null activity or when the OsConstant.ATLEAST_LOLLIPOP check fails;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added first because the window paints the bar in
        // its own color only while that flag is set.
        if(activity != null && OsConstant.ATLEAST_LOLLIPOP){
            Window w = activity.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(color);
        }
    }
    
    /**
     * 获取状态条背景颜色
     * @param activity
     * @return
     */
    public static String getStatusBarColor(Activity activity){
    	if(activity != null && OsConstant.ATLEAST_LOLLIPOP){
    		int color = activity.getWindow().getStatusBarColor();
    		// Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes "#3366CC" and a
    		// fully transparent bar (0x00000000) reports "#000000"; %06X pads to six upper-case
    		// hex digits.
    		String statusColor = String.format("#%06X", 0xFFFFFF & color);  

    		return statusColor;
    	}
    	
    	// The fallback is the word "black", not a hex string, so callers parsing the result must
    	// accept both forms.
    	return "black";
    }
    
    /**
     * 设置底部导航条背景颜色，>= 5.0 设置有效
     * @param activity
     * @param color
     */
    public static void setNavBarColor(Activity activity, @ColorInt int color){
        // Same guards and flag order as setStatusBarColor, applied to the navigation bar.
        if(activity != null && OsConstant.ATLEAST_LOLLIPOP){
            Window w = activity.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setNavigationBarColor(color);
        }
    }
    
    /**
     * 获取底部虚拟菜单导航条背景颜色
     * @param activity
     * @return
     */
    public static String getNavBarColor(Activity activity){
    	if(activity != null && OsConstant.ATLEAST_LOLLIPOP){
    		int color = activity.getWindow().getNavigationBarColor();
    		// Same conversion as getStatusBarColor: alpha is discarded, so 0x80FFFFFF reads back
    		// as "#FFFFFF".
    		String navbarColor = String.format("#%06X", 0xFFFFFF & color);  

    		return navbarColor;
    	}
    	
    	return "black";
    }
    
    /**
     * 设置状态条背景透明
     * @param activity
     * @param layoutFullscreen
     * @param lightStatusBar
     * @param hideStatusBar
     * @param transparentNavBar
     * @param lightNavBar
     * @param hideNavBar
     */
    public static void setTransparentStatusBar(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	if(activity == null){
    		return;
    	}
    	
    	Window w = activity.getWindow();

        // FLAG_TRANSLUCENT_STATUS is cleared before the color is set to transparent, because while
        // that flag is set the system draws its own translucent background and the window's status
        // bar color is not used.
        if(OsConstant.ATLEAST_LOLLIPOP){
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setStatusBarColor(activity, Color.TRANSPARENT);
            int flag = BarUtil.genDecorViewFlag(layoutFullscreen, 
            		lightStatusBar, 
            		hideStatusBar, 
            		transparentNavBar, 
            		lightNavBar, 
            		hideNavBar);
            w.getDecorView().setSystemUiVisibility(flag);
        }else{
            // On this path only the translucent window flag is added; no mask is applied and the
            // six booleans are ignored.
            if(OsConstant.ATLEAST_KITKAT){
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
    
    /**
     * 设置状态条前景背景
     * @param activity
     * @param layoutFullscreen
     * @param lightStatusBar
     * @param hideStatusBar
     * @param transparentNavBar
     * @param lightNavBar
     * @param hideNavBar
     */
    public static void setLightStatusBar(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	if(activity == null){
    		return;
    	}
    	
    	Window w = activity.getWindow();
        // On MIUI the dark-icon bit is read by reflection from a vendor LayoutParams class and
        // applied through the window's setExtraFlags(value, mask): passing the bit as both
        // arguments sets it, while passing 0 with the bit as mask clears it. Any missing class,
        // field or method lands in the catch, which only prints the trace.
        if (SystemUtil.isMIUI()) {
            try {
                Class<? extends Window> clazz = w.getClass();
                @SuppressLint({"PrivateApi", "LocalSuppress"}) Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (lightStatusBar) {
                    //只需要将第一个参数bit为1即可
                    extraFlagField.invoke(w,darkModeFlag,darkModeFlag);  //状态栏透明（黑色字体）
                } else {
                    //只需要将第一个参数bit为0即可
                    extraFlagField.invoke(w, 0, darkModeFlag);  //清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Entered on the same isMIUI condition; it reflects a dark-icon bit and an int field on
        // WindowManager.LayoutParams, sets or clears that bit in the params from getAttributes,
        // and calls setAttributes so the change reaches the window. If either field is absent,
        // getDeclaredField throws and the catch only prints it.
        if(SystemUtil.isMIUI()){
            try {
                WindowManager.LayoutParams lp = w.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (lightStatusBar) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                w.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This block always runs, so the mask from genDecorViewFlag is applied on every device,
        // after any vendor flags above.
        if(true){
        	int flag = BarUtil.genDecorViewFlag(layoutFullscreen, 
        			lightStatusBar, 
        			hideStatusBar, 
        			transparentNavBar, 
        			lightNavBar, 
        			hideNavBar);
        	w.getDecorView().setSystemUiVisibility(flag);
        }
    }
    
    /**
     * 设置状态条显示或隐藏，针对>=4.4
     * @param activity
     * @param layoutFullscreen
     * @param lightStatusBar
     * @param hideStatusBar
     * @param transparentNavBar
     * @param lightNavBar
     * @param hideNavBar
     */
    public static void setStatusBarHidden(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	if(activity == null){
    		return;
    	}
    	// The whole mask is rebuilt from all six booleans, not only hideStatusBar, so the caller
    	// must pass the current wishes for every bar or the other settings are dropped; no window
    	// flags are touched here.
    	int flag = BarUtil.genDecorViewFlag(layoutFullscreen, 
    			lightStatusBar, 
    			hideStatusBar, 
    			transparentNavBar, 
    			lightNavBar, 
    			hideNavBar);
		activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }
    
    /**
     * 设置底部导航条透明
     * @param activity
     * @param layoutFullscreen
     * @param lightStatusBar
     * @param hideStatusBar
     * @param transparentNavBar
     * @param lightNavBar
     * @param hideNavBar
     */
    public static void setTransparentNavBar(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	if(activity == null){
    		return;
    	}
    	
    	Window w = activity.getWindow();
        // Navigation-bar counterpart of setTransparentStatusBar: FLAG_TRANSLUCENT_NAVIGATION is
        // cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so that the transparent color set
        // next is actually used.
        if(OsConstant.ATLEAST_LOLLIPOP){
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setNavigationBarColor(Color.TRANSPARENT);
            
            int flag = BarUtil.genDecorViewFlag(layoutFullscreen, 
            		lightStatusBar, 
            		hideStatusBar, 
            		transparentNavBar, 
            		lightNavBar, 
            		hideNavBar);
            w.getDecorView().setSystemUiVisibility(flag);
        }else{
            if(OsConstant.ATLEAST_KITKAT){
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }
    
    /**
     * 设置底部导航条前景色为白色
     * @param activity
     * @param layoutFullscreen
     * @param lightStatusBar
     * @param hideStatusBar
     * @param transparentNavBar
     * @param lightNavBar
     * @param hideNavBar
     */
    public static void setLightNavBar(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	if(activity == null){
    		return;
    	}
    	
    	// As in setStatusBarHidden, the whole mask is rebuilt from all six booleans; lightNavBar
    	// only adds its bit when the OsConstant.ATLEAST_O check passes.
    	int flag = BarUtil.genDecorViewFlag(layoutFullscreen, 
    			lightStatusBar, 
    			hideStatusBar, 
    			transparentNavBar, 
    			lightNavBar, 
    			hideNavBar);
    	activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }
    
    /**
     * 设置导航条的显示或隐藏， 4.4以上才支持隐藏
     * @param activity
     * @param layoutFullscreen
     * @param lightStatusBar
     * @param hideStatusBar
     * @param transparentNavBar
     * @param lightNavBar
     * @param hideNavBar
     */
    public static void setNavBarHidden(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	if(activity == null){
    		return;
    	}
    	
    	// The mask is rebuilt from all six booleans; hideNavBar adds HIDE_NAVIGATION, plus
    	// IMMERSIVE when hideStatusBar is false and the KITKAT check passes.
    	int flag = BarUtil.genDecorViewFlag(layoutFullscreen, 
    			lightStatusBar, 
    			hideStatusBar, 
    			transparentNavBar, 
    			lightNavBar, 
    			hideNavBar);
    	activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * 设置整个画面状态条变为透明，且没有颜色叠加，即白色字体仍然是白色字体
     * 注意同时需要在values-v19，values-v21样式里面做一些对4.4,5.0适配
     * @param activity
     * @param layoutFullscreen 是否全屏看起来不显示内容，内容被挡在了导航条后面
     * @param lightStatusBar 状态条是否透明，字体黑体,
     * @param hideStatusBar4.4下面有效，在设置足够小高度布局在状态条位置的情况下
     * @param transparentNavBar 5.0上面是否让导航条透明
     * @param lightNavBar 设置导航条最为前景颜色为白色，此值在8.0后面支持
     * @param hideNavBar 4.4以上，是否隐藏导航条，点击后重新显示
     */
    public static void setImmersive(Activity activity, 
    		boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){

    	if(activity == null){
    		return;
    	}
    	
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        // Both translucent flags are cleared in one call and both bar colors become transparent,
        // so whether content actually extends behind the bars depends on layoutFullscreen and
        // transparentNavBar in the mask.
        if(OsConstant.ATLEAST_LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS| 
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            
            // 此句必须在前面后设置窗口属性之后
            decorView.setSystemUiVisibility(BarUtil.genDecorViewFlag(
            		layoutFullscreen, 
            		lightStatusBar, 
            		hideStatusBar, 
            		transparentNavBar, 
            		lightNavBar, 
            		hideNavBar));
        }else{
            // On the KITKAT path translucency comes from the two window flags instead of bar
            // colors, and the same mask from genDecorViewFlag is then applied.
            if(OsConstant.ATLEAST_KITKAT){
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setSystemUiVisibility(BarUtil.genDecorViewFlag(
                		layoutFullscreen, 
                		lightStatusBar, 
                		hideStatusBar, 
                		transparentNavBar, 
                		lightNavBar, 
                		hideNavBar));
            }else{
	            // Below that level a fixed literal visibility value is set and the soft input mode
	            // becomes adjust-pan; none of the six booleans are used.
	            decorView.setSystemUiVisibility(8);
	            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * 设置DecorView__flag参数
     * @param layoutFullscreen 是否全屏看起来不显示内容，内容被挡在了导航条后面
     * @param lightStatusBar 状态条是否透明，字体黑体,
     * @param hideStatusBar4.4下面有效，在设置足够小高度布局在状态条位置的情况下
     * @param transparentNavBar 5.0上面是否让导航条透明
     * @param lightNavBar 设置导航条最为前景颜色为白色，此值是在8.0后面支持
     * @param hideNavBar 4.4以上，是否隐藏导航条，点击后重新显示
     * @return
     */
    public static int genDecorViewFlag(boolean layoutFullscreen, boolean lightStatusBar, boolean hideStatusBar,
    		boolean transparentNavBar, boolean lightNavBar, boolean hideNavBar){
    	// Starting from 0 means the result holds only bits requested here, and setting it clears
    	// anything set earlier. Example with every OsConstant check true, lightStatusBar and
    	// hideNavBar true and the rest false: the result is LIGHT_STATUS_BAR | HIDE_NAVIGATION |
    	// IMMERSIVE.
    	int flag = 0;
    	
    	if(OsConstant.ATLEAST_O && lightNavBar) {
			// 设置导航条为白色, 8.0后此参数支持
			flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
		}
		
		if(OsConstant.ATLEAST_MARSHMALLOW){
			if(lightStatusBar){
				// 亮色
				flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}else{
				// 灰系
				flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
		}
		
		// layoutFullscreen and transparentNavBar both add LAYOUT_STABLE, and OR-ing it twice is
		// harmless; these bits only let content extend behind the bars, while the bar colors are
		// set by the callers.
		if(OsConstant.ATLEAST_LOLLIPOP){
			if(layoutFullscreen){
				flag |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
		            		View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		    }
		
		    if(transparentNavBar){
		    	flag |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
		    			 View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		    }
		}
        
        // IMMERSIVE_STICKY comes only from hideStatusBar and plain IMMERSIVE only from hideNavBar
        // with hideStatusBar false, so this method never sets both immersive bits together.
        if(OsConstant.ATLEAST_KITKAT){
            if(hideStatusBar){
            	// 状态条透明后隐藏与否，针对4.4及以上
            	flag |= (View.SYSTEM_UI_FLAG_FULLSCREEN | 
            				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            
            if(hideNavBar){
            	flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            	if(!hideStatusBar){
            		// 状态条未隐藏时，以沉浸模式隐藏导航条,针对4.4及以上
            		flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            	}
            }
        }else{
        	// When the KITKAT check fails, only the basic FULLSCREEN and HIDE_NAVIGATION bits are
        	// used, with no immersive bit.
        	if(hideStatusBar){
        		// 状态条显示与否
        		flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        	}
        	
        	if(hideNavBar){
        		// 导航条显示或隐藏，针对4.4之前
        		flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        	}
        }
		
    	return flag;
    }
    
    /**
     * 此设置在android 4.4系统，才支持， 针对不管是状态条导航条，一起对待
     * @param activity
     * @param hidden　如果想要隐藏，此值设置为true
     */
    public static void setStatusBarHiddenInThisWindow(Activity activity, boolean hidden){  
    	if(activity == null){
    		return;
    	}
    	
        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN pull in opposite directions, so each
        // branch adds one and clears the other to leave no earlier opposing flag behind; these are
        // window flags, separate from the decor view mask.
        if (hidden)  {  
            //该Activity下隐藏statusBar  
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
        } else {  
            //该Activity下显示statusBar  
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        }  
    }  
    
    
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Returns 0 for a null activity, when the OsConstant.ATLEAST_KITKAT check fails, or when
        // the framework has no status_bar_height dimen (getIdentifier returns 0); otherwise the
        // value is in pixels.
        if(activity == null){
        	return result;
        }
        
        if(OsConstant.ATLEAST_KITKAT){
            //获取status_bar_height资源的ID
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static void setSystemUIVisible(final Activity activity) {
        // Undoes setImmersiveModelBar by resetting the mask and removing its listener; left in
        // place, that listener would reapply the hiding mask on the next visibility change. The
        // activity must not be null here.
        final View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setOnSystemUiVisibilityChangeListener(null);
    }

    // 5.0及以上有效
    public static void setStatusBarTransparent(Activity activity){
        JJLog.i(TAG, "setImmersiveModelBar setStatusBarTransparent");
        // Replaces the whole mask with FLAG_TRANSPARENT_STATUS_BAR, so earlier bits such as hidden
        // bars or light icons are dropped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(activity != null){
                activity.getWindow().getDecorView().setSystemUiVisibility(BarUtil.FLAG_TRANSPARENT_STATUS_BAR);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    public static void hideStatusBar(Activity activity){
        JJLog.i(TAG, "setImmersiveModelBar hideStatusBar");
        if(activity != null){
            // Replaces the whole mask with only FULLSCREEN, dropping any other bits set earlier.
            activity.getWindow().getDecorView().setSystemUiVisibility(BarUtil.FLAG_HIDE_STATUS_BAR);
        }
    }
	
	/**
	 * 隐藏虚拟菜单高度
	 * @param activity
	 */
    public static void hideNavigationBar(Activity activity){
        JJLog.i(TAG, "setImmersiveModelBar hideNavigationBar");

    	// 针对kitkat以上才有效
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(activity != null){
                // IMMERSIVE_STICKY lets the user swipe the navigation bar back temporarily, after
                // which the system hides it again by itself.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                		| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

	/**
	 * 设置全屏 可隐藏状态栏及虚拟菜单
	 * @param activity
	 */
	public static void setImmersiveModelBar(final Activity activity) {
		if(activity == null){
			return;
		}
		// From SDK 28, LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES lets the window extend into a
		// display cutout on the short edges; setAttributes is needed to apply the changed params.
		if(Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
			windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(windowLayoutParams);
		}

		if (Build.VERSION.SDK_INT >= 19) {
			final View decorView = activity.getWindow().getDecorView();
			JJLog.i(TAG, "setImmersiveModelBar ok");
			// The three layout bits let content fill the screen behind the bars, combined with
			// both hide bits and IMMERSIVE_STICKY.
			decorView
			.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			// The listener reapplies the identical mask on every visibility change, so the bars
			// are hidden again after anything shows them; setSystemUIVisible removes it. The
			// second log line prints the integer value of that mask.
			decorView
			.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// 系统栏可见性变化时，重新进入全屏沉浸模式
					JJLog.i(TAG, "onSystemUiVisibilityChange into visibility:" + visibility);
					JJLog.i(TAG, "onSystemUiVisibilityChange into flags:" + (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
					decorView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			});
			// Compares the manufacturer name from ExtraDimenUtil with "MIUI"; on a match,
			// Window.addExtraFlags is looked up by reflection and called with a fixed literal, and
			// any failure is only printed.
			if("MIUI".equals(ExtraDimenUtil.getManufacturerName())){
				// MIUI通过私有方法addExtraFlags设置额外标志
				try{
					Method addExtraFlagsMethod = null;
					Class<?> windowClazz = Window.class;
					addExtraFlagsMethod = windowClazz.getMethod("addExtraFlags", int.class);
					addExtraFlagsMethod.invoke(activity.getWindow(), 1792);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			JJLog.i(TAG, "setImmersiveModelBar < 19");
			// Below SDK 19 this is the same fallback as in setImmersive: adjust-pan soft input and
			// a fixed literal visibility value.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			activity.getWindow().getDecorView().setSystemUiVisibility(8);
		}
	}

    /**
     * @description 导航栏透明(高于4.4有效)
     * @param activity
     */
    public static void setNavigationBarTransparent(Activity activity){
        if(activity == null) {
            return;
        }

        JJLog.i(TAG, "setBarTransparent into");

        // Only adds FLAG_TRANSLUCENT_NAVIGATION; unlike setTransparentNavBar, it changes no color
        // and no mask.
        if (Build.VERSION.SDK_INT >= 19) {
            JJLog.i(TAG, "setBarTransparent 4.4");
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Delegates entirely to ExtraDimenUtil.setSideRegionMode.
     */
    public static void setSideRegionMode(Activity activity){
        ExtraDimenUtil.setSideRegionMode(activity);
    }


    /**
    *
    * 方法描述：判断设备是否有虚拟菜单栏
    * @param  Context
    * @return boolean
    */
    public static boolean checkHasNavigationBar(Context context)
    {
        JJLog.i(TAG, "setImmersiveModelBar checkHasNavigationBar");

    	boolean hasNavigationBar = false;
    	// Starts from the framework's config_showNavigationBar bool resource when it exists, which
    	// stays false if the resource is missing; context must not be null.
    	Resources rs = context.getResources();
    	int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    	if (id > 0) {
    		hasNavigationBar = rs.getBoolean(id);
    	}
    	// The qemu.hw.mainkeys system property overrides the resource: "1" means no navigation
    	// bar, "0" means one is present, and any other value keeps the resource result. If the
    	// hidden SystemProperties class or its get method cannot be reached by reflection, the
    	// catch prints the trace and the resource result stands.
    	try {
    		Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
    		Method m = systemPropertiesClass.getMethod("get", String.class);
    		String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
    		if ("1".equals(navBarOverride)) {
    			hasNavigationBar = false;
    		} else if ("0".equals(navBarOverride)) {
    			hasNavigationBar = true;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	JJLog.i(TAG, "checkDeviceHasNavigationBar hasNavigationBar:" + hasNavigationBar);
    	return hasNavigationBar;
    }  


	static public String getProp(String property) {
		String ret = null;
		BufferedReader reader = null;
		try {
			// Runs getprop with the property name appended after a space and returns the first
			// output line; returns null if starting the process or reading throws, or if nothing
			// was printed, since readLine gives null at end of stream.
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + property);
			reader = new BufferedReader(
					new InputStreamReader(p.getInputStream()), 1024);
			ret = reader.readLine();

			reader.close();
		} catch (Exception e) {
			if(reader != null) {
				try {
					reader.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}			
			return null;
		}
		finally
		{
			if(reader != null)
			{
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}


	/**
	* @description 清除全屏标志(如隐藏标题栏)
	*/
	public static void clearFlag(Activity activity, int flag) {
		if(activity == null){
			return;
		}

		View decorView = activity.getWindow().getDecorView();
		// Unlike the setters above, this keeps the current mask and clears only the given bits: a
		// current HIDE_NAVIGATION | FULLSCREEN with flag FULLSCREEN leaves HIDE_NAVIGATION set.
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flag);
	}
}
