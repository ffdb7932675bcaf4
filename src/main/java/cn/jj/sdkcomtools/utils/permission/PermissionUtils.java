/*
 * Static helper for runtime permissions on API 23 and above. requestPermissions stores the
 * caller's callback under a request index and starts PermissionReqActivity with that index. The
 * activity later calls sendPermissionRequestResult, which looks up the callback, invokes it once
 * and removes it. The callback map is shared static state: it is created lazily on the first add
 * and set back to null once it empties. The remaining methods check a single permission, pick the
 * image-read permission name by API level, or test whether the manifest requests a permission.
 */
package cn.jj.sdkcomtools.utils.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/* * 系统 6.0 以上，动态权限申请工具 */

public class PermissionUtils {
	// 存放回调的
	public static HashMap<Integer, PermissionRequestCallback> requestCBMap;
	
	// 添加回调方法
	public static void addCallback(int requestIndex, PermissionRequestCallback cb) {
		if (null == requestCBMap) {
			requestCBMap = new HashMap<Integer, PermissionRequestCallback>();
		}
		
		// A second request with the same index replaces the earlier callback, which then never
		// fires.
		requestCBMap.put(requestIndex, cb);
	}
	
	// 检测权限是是否验证过
	public static boolean checkHasPermission(Context context, String permission) {
		// 大于 6.0 才需要判断，小于 6.0 则直接返回 true
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 every permission counts as granted, even with a null context or an
			// empty name.
			return true;
		}
		
		if (null == context || TextUtils.isEmpty(permission)) {
			Log.e("PermissionUtils", "Param error, context is null or permission is empty!");
			return false;
		}
		
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	/* * 获取权限 */
	public static boolean requestPermissions(Context context, String[] permissions, 
			int requestIndex, PermissionRequestCallback cb) {
		// 低于 6.0 不用获取
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.e("PermissionUtils", "All permissions are granted!");
			// Returning false means no dialog was started; the callback is neither stored nor
			// invoked.
			return false;
		}
		
		if (null == context) {
			Log.e("PermissionUtils", "Param error, context is null!");
			return false;
		}
		
		if (null == permissions || permissions.length == 0) {
			Log.e("PermissionUtils", "Param error, permissions is empty!");
			return false;
		}
		
		if (null == cb) {
			Log.e("PermissionUtils", "Param error, callback is null!");
			return false;
		}
		
		// Registered before the activity starts, so the callback is already in the map when the
		// result arrives.
		addCallback(requestIndex, cb);
		
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getApplicationContext(),
				"cn.jj.sdkcomtools.utils.permission.PermissionReqActivity"));
		intent.putExtra("req_permissions", permissions);
		intent.putExtra("go_setting", true);
		intent.putExtra("request_index", requestIndex);
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		return true;
	}
	
	public static void sendPermissionRequestResult(int requestIndex, boolean isAllGranted, String deniedJson) {
		// 请求数据是空的
		if (null == requestCBMap || requestCBMap.isEmpty()) {
			Log.e("PermissionUtils", "sendPermissionRequestResult, requestCBMap isEmpty!");
			return;
		}
		
		PermissionRequestCallback cb = requestCBMap.get(requestIndex);
		// 此处没有查询到回调
		if (null == cb) {
			Log.e("PermissionUtils", "sendPermissionRequestResult, not find callback in requestCBMap!");
			return;
		}
		
		// 回调
		cb.onResult(requestIndex, isAllGranted, deniedJson);
		// 移除回调
		requestCBMap.remove(requestIndex);
		// 此处已经为空，将指针置为空
		if (requestCBMap.isEmpty()) {
			requestCBMap = null;
		}
	}

	// 读取图片的权限名: Android 13 起为 READ_MEDIA_IMAGES
	public static String getReadMediaImagePermissionName() {
		// Example: on API 33 this returns READ_MEDIA_IMAGES, and on API 32 it returns
		// READ_EXTERNAL_STORAGE.
		return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: "android.permission.READ_EXTERNAL_STORAGE";
	}

	public static boolean hasWriteExternalStoragePermission(Context context) {
		return checkHasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	// 权限是否在AndroidManifest中声明
	public static boolean isDeclarePermissionInAM(Context context, String permission) {
		try {
			String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			// Any failure, including a null context or a missing package, yields false instead of
			// an exception.
			return declared != null && java.util.Arrays.asList(declared).contains(permission);
		} catch (Exception e) {
			return false;
		}
	}
}
