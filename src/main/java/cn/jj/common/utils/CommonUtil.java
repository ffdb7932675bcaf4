/*
 * Holds the process-wide Context and Activity that other utility classes read, plus SDK settings
 * parsed from a JSON string. It also reads promoter and channel data from manifest meta-data and
 * from the installed APK, runs shell commands and shows toasts. The statics start as null or
 * defaults and are filled only when callers invoke setContext, setActivity and updateSDKInfo.
 * Until then, getPromoterId, getPromoterSubCid and getMiniPackageFlag return "" and prompt does
 * nothing.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/*
 * Context、Activity操作等通用方法，如弹出提示信息、执行shell命令等
 */
public class CommonUtil {
	public static final String TAG = "CommonUtil";
	
	public static Context sContext = null;
	public static Activity sActivity = null;
	
	/**
	* @description 获取Context
	*/
	public static Context getContext()
	{
		return sContext;
	}
	public static void setContext(Context context)
	{
		sContext = context;
	}

	/**
	* @description 获取Activity对象，在调用用到Context和Activity的地方，一般用getActivity()获取，因为有些地方要用到Activity
	*/
	public static Activity getActivity()
	{
		// Only logs when no activity is set; callers still receive null and must check for it.
		if(sActivity == null) {
			JJLog.i(TAG, "getActivity, sActivity is null");
		}
		return sActivity;
	}

	/**
	* @description 设置Activity对象
	*/
	public static void setActivity(Activity activity)
	{
		JJLog.i(TAG, "setActivity, activity = " + activity);
		sActivity = activity;
	}
	
	/**
	 * Defaults returned by the getters until updateSDKInfo supplies the matching keys.
	 */
	public static int mPromoter = 0;
	public static String mUpdateDir = "update";
	public static String mSDKIMEI = "";
	
	/**
	* @description 配置对应的渠道号
	*/
	public static void updateSDKInfo(String info)
	{
		// Keys are read in the order promoter, updateDir, imei, and a missing key leaves its field
		// unchanged. An exception stops parsing, so fields assigned before it keep their new
		// values and later ones stay as they were; invalid JSON changes nothing.
		try{
			JSONObject obj = new JSONObject(info);
			if(obj.has("promoter")){
				mPromoter = obj.getInt("promoter");
			}
			if(obj.has("updateDir")){
				mUpdateDir = obj.getString("updateDir");
			}
			if(obj.has("imei")){
				mSDKIMEI = obj.getString("imei");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JJLog.d(TAG, "updateSDKInfo Err: " + e.getMessage());
		}
	}
	
	/**
	* @description 获取推广渠道
	*/
	public static int getPromoter()
	{
		return mPromoter;
	}

	/**
	* @description 获取升级目录
	*/
	public static String getUpdateDir()
	{
		return mUpdateDir;
	}
	/**
	* @description 获取SDK IMEI
	*/
	public static String getSDKIMEI()
	{
		return mSDKIMEI;
	}
	/**
	* @description 执行shell命令，在Android Manifest文件中要相应的授权，如网络权限，重启权限等
	*/
	public static void execCmd(String cmd)
	{
		JJLog.i(TAG, "execCmd cmd : " + cmd);

		try {
			// exec starts the process and returns at once; the command's output and exit status
			// are never read, and a failure to start is only printed.
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* @description 对调用者进行Toast提示
	*/
	public static void prompt(String info)
	{
		// No toast is shown when no activity is set.
		if(sActivity != null)
			Toast.makeText(sActivity, info, Toast.LENGTH_SHORT).show();
	}
	
	/**
	* @description 从配置文件读取PROMOTER_ID
	该方法从AndroidManifest.xml里面读取，如果读取不到则返回空字符串
	AndroidManifest需增加以下字段
	<application>
	<meta-data android:name="PROMOTER_ID" android:value="xxx"></meta-data>
	</application>
	
	其中，xxx为promoter_id，应填写为数字
	*/
	public static String getPromoterId() {
		String promoterId = "";
		try {
			 ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);  
			 if (info.metaData != null) {
				 try {  
					 // A missing PROMOTER_ID key makes get return null, and the
					 // NullPointerException from toString reaches the outer catch, so the result
					 // stays "".
					 promoterId = info.metaData.get("PROMOTER_ID").toString();  
			     } catch(ClassCastException e) {  
			    	 JJLog.d(TAG, "getPromoterId ClassCastException" );
			     }
			} else {
				JJLog.d(TAG, "getPromoterId error info.metaData null");
			}
			JJLog.d(TAG, "getPromoterId promoterId = " + promoterId);
		} catch (Exception e) {
			JJLog.d(TAG, "getPromoterId error");
			e.printStackTrace();
		}
		return promoterId;
	}
	
	public static String getPromoterSubCid() {
		String subCid = "";
		if (sContext != null) {
			ApplicationInfo info = sContext.getApplicationInfo();
			if (info != null) {
				String path = info.sourceDir;
				ZipFile zipfile = null;
				try {
					// Opens the installed APK as a zip and takes the first entry whose name starts
					// with "META-INF/channel_". Splitting "META-INF/channel_abc_123" on "_" gives
					// three parts and returns "123", while "META-INF/channel_abc" has only two
					// parts and leaves "". The loop stops at the first match either way, and an
					// IOException also leaves "".
					zipfile = new ZipFile(path);
					Enumeration<?> entries = zipfile.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = ((ZipEntry) entries.nextElement());
						String entryName = entry.getName();
						if(entryName.startsWith("META-INF/channel_")){
							String[] parts = entryName.split("_");
							if (parts.length > 2) {
								subCid = parts[2];
							}
							break;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally{
					if(zipfile != null){
						try {
							zipfile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return subCid;
	}

	/**
	 * @description 得到迷你包推广第三方tag 来自AndroidMainifest中 meta-data miniPackage
	 该方法从AndroidManifest.xml里面读取，如果metaData为空则返回空字符串
	 AndroidManifest需增加以下字段
	 <application>
	 <meta-data android:name="miniPackage" android:value="xxx"></meta-data>
	 </application>

	 其中，xxx为miniPackage 第三方推广tag
	 */
	public static String getMiniPackageFlag() {
		String tag = "";
		try {
			ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// A missing key leaves the tag as "".
				Object miniPackage = info.metaData.get("miniPackage");
				if (miniPackage != null) {
					// String.valueOf turns numeric meta-data values into text as well as passing
					// strings through.
					tag = String.valueOf(miniPackage);
				}
			} else {
				JJLog.d(TAG, "data error info.metaData null");
			}
			JJLog.d(TAG, "data = " + tag);
		} catch (Exception e) {
			JJLog.d(TAG, "data error");
			e.printStackTrace();
		}
		return tag;
	}
	
	/**
	* @description 判断是否开启了通知
	*/
	public static boolean isNotificationEnabled() {
		Context context = getContext();
		// Uses the stored sContext, which is null until setContext has been called.
		return JJPermissionManager.checkNotification(context);
	}
}
