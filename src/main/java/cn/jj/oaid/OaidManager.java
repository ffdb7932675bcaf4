/*
 * Checks the device manufacturer and OS version to decide whether an OAID may be requested. If so,
 * it runs a MiitHelper, stores the result in a static field and passes it to the registered
 * callback. initOAID stores the callback before the support check, so the callback is replaced
 * even when no request is made. getOAID returns null until the updater has run.
 */
package cn.jj.oaid;

import android.content.Context;
import android.os.Build;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.SystemUtil;

public class OaidManager {

	private static final String TAG = "OaidManager";
	
	// 各系统的ID
	private static final String ROM_MIUI = "MIUI";
	private static final String ROM_ZUK = "ZUK";
	private static final String ROM_EMUI = "EMUI";
	private static final String ROM_OPPO = "OPPO";
	private static final String ROM_VIVO = "VIVO";
	private static final String ROM_HONOR = "HONOR";
	private static final String ROM_360 = "360";
	
	// 各系统版本属性
	private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
	private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
	
	// 当前的OAID
	private static String oaid;
	
	// 获取OAID结果的回调
	private static CommonCallback mCallback;
	
	// 获取OAID接口
	public static MiitHelper.AppIdsUpdater appIdsUpdater = _oaid -> {
		JJLog.i(TAG, "OnIdsAvalid ids: " + _oaid);
		oaid = _oaid;
		if(null != mCallback){
			mCallback.execute(_oaid);
		}
	};
	
	/**
	 *  初始化OAID接口
	 * @param context
	 */
	public static void initOAID(Context context, CommonCallback callback) {
		JJLog.i(TAG, "initOAID");
		mCallback = callback;
		
		if(!isSupport()){//不支持时不获取
            return;
        }
		
		try {
	        new MiitHelper(appIdsUpdater).getDeviceIds(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  获取OAID，在调用initOAID时会获取OAID，在满足条件的时候会通过回调返回该值。
	 * @return oaid
	 */
	public static String getOAID() {
		return oaid;
	}
	
	/**
	 * 判断是否可以获取OAID
	 */
	private static boolean isSupport(){
        boolean isSupport = true;
        String maName =  ExtraDimenUtil.getManufacturerName();
        
        switch (maName) {
		case ROM_MIUI:
			try {
				String str = SystemUtil.getSystemProperty(KEY_VERSION_MIUI);
				if(str != null) {
					// A "V" is removed before parsing, so "V10" gives 10.0, below 10.2 and
					// unsupported, while "V12" gives 12.0 and is supported. A null property, or
					// one that still fails to parse, leaves support at true.
					float ver = Float.parseFloat(str.replace("V", ""));
					isSupport = ver >= 10.2f;
					JJLog.i(TAG, "isSupport ROM_MIUI str = " + str + ", ver=" + ver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case ROM_OPPO:
			try {
				String str = SystemUtil.getSystemProperty(KEY_VERSION_OPPO);
				if(str != null) {
					float ver = Float.parseFloat(str.replace("V", ""));
					isSupport = ver >= 3.0;
					JJLog.i(TAG, "isSupport ROM_OPPO str = " + str + ", ver=" + ver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case ROM_VIVO:
			// The remaining branches compare only the API level. VIVO needs 26, 360, EMUI and
			// HONOR need 23, ZUK needs 28, and any other manufacturer needs 29.
			if(Build.VERSION.SDK_INT < 26) {
				isSupport = false;
				break;
			}
			break;
			
		case ROM_360:
		case ROM_EMUI:
		case ROM_HONOR:
			if(Build.VERSION.SDK_INT < 23) {
				isSupport = false;
				break;
			}
			break;
			
		case ROM_ZUK:
			if(Build.VERSION.SDK_INT < 28) {
				isSupport = false;
				break;
			}
			break;
			
		default:
			if(Build.VERSION.SDK_INT < 29) {
				isSupport = false;
				break;
			}
			break;
		}
        
        JJLog.i(TAG, "isSupport maName = " + maName + ",SDK Ver = " + Build.VERSION.SDK_INT + ",isSupport = " + isSupport);
        
        return isSupport;
	}
}
