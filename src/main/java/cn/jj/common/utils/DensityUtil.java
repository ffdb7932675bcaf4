/*
 * Converts between dp and pixels using the display density, and scales design sizes against a
 * 720x1280 reference layout measured on the current display. A null Context passed to the display
 * methods falls back to CommonUtil.getContext().
 */
package cn.jj.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DensityUtil {

	/**
	 * Adds 0.5 before truncating so the result rounds to nearest, e.g. 3dp at density 1.5 gives
	 * 4.5 + 0.5 = 5px.
	 */
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}  
	        
	public static int px2dip(Context context, float pxValue) {  
	    final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	}  
	
	/**
	 * Truncates instead of rounding; on a 1080x2340 display the scale is min(1080/720, 2340/1280)
	 * = min(1.5, 1.83) = 1.5, so 20 becomes 30.
	 */
	public static int getDimens(Context c, int dip) {
		return (int) (dip * getScale(c));
	}
	
	public static int getDimens(int dip) {
		return (int) (dip * getScale(null));
	}
	
	/**
	 * A null name gives null; "common" is served from the game module's directory.
	 */
	public static String getResDir(String cname){
		String resDir = null;
		if (cname != null) {
			if ("common".equals(cname)) {
				resDir = "module/game/res/";
			} else {
				resDir = "module/" + cname + "/res/";
			}
		}
		return resDir;
	}
	
    public static float getWScale(Context c) {
		if (c == null) c = CommonUtil.getContext();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point pt = new Point();
        wm.getDefaultDisplay().getSize(pt);
        float pw = Math.min(pt.x, pt.y);
        return pw / 720; // short side against a 720x1280 reference
    }
    
    public static float getHScale(Context c) {
		if (c == null) c = CommonUtil.getContext();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point pt = new Point();
        wm.getDefaultDisplay().getSize(pt);
        float ph = Math.max(pt.x, pt.y);
        return ph / 1280; // long side against a 720x1280 reference
    }

    public static float getScale(Context c) {
        return Math.min(getWScale(c), getHScale(c));
    }

    /**
     * Unlike the scale methods, which compare short and long sides, width and height follow the
     * current orientation.
     */
    public static float getWidth(Context c) {
		if (c == null) c = CommonUtil.getContext();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point pt = new Point();
        wm.getDefaultDisplay().getSize(pt);
        return pt.x;
    }

    public static float getHeight(Context c) {
		if (c == null) c = CommonUtil.getContext();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point pt = new Point();
        wm.getDefaultDisplay().getSize(pt);
        return pt.y;
    }

}
