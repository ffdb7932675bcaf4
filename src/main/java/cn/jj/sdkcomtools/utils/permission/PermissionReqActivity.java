/*
 * Short-lived activity that shows the system runtime-permission dialog and reports the outcome.
 * onCreate reads the permission list and request index from the launching intent, asks the system
 * on API 23 and above, and otherwise finishes at once without reporting anything.
 * onRequestPermissionsResult turns each answer into a JSON object that maps the permission to 0
 * (granted), 1 (denied) or 2 (denied with no rationale to show). It then hands that object and an
 * all-granted flag to PermissionUtils under the same request index and finishes.
 */
package cn.jj.sdkcomtools.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/* * 用于动态权限申请窗口 */
public class PermissionReqActivity extends Activity {

	/**
	 * Request code passed to requestPermissions; results that carry any other code are ignored.
	 */
	public static final int RequestCode = 100;
	
	// 是否跳转到权限设置页面
	public boolean mIsGoSetting = false;
	
	// 请求索引
	public int mRequestIndex = 0;
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		// 获取传递过来的参数
		String[] permissions = intent.getStringArrayExtra("req_permissions");
		mIsGoSetting = intent.getBooleanExtra("go_setting", false);
		// Index echoed back to PermissionUtils so it can find the callback registered for this
		// request.
		mRequestIndex = intent.getIntExtra("request_index", 0);
		// 检查参数的合法性
		if (null == permissions || permissions.length == 0) {
			// Finishing here reports nothing, so the callback registered under this index stays in
			// the PermissionUtils map.
			closeActivity();
			return;
		}
		
		// 大于等于 23 才能使用该功能
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions, RequestCode);
		}
		else {
			closeActivity();
		}
	};
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (RequestCode != requestCode) { // 不是本请求 
			return;
		}
		
		// 检查参数
		if (null == permissions || null == grantResults) {
			log("onRequestPermissionsResult permissions or grantResults is null!");
			closeActivity();
			return;
		}
		
		// 长度必须相等
		if (permissions.length != grantResults.length) {
			log("onRequestPermissionsResult permissions and grantResults is different length!");
			closeActivity();
			return;
		}
		
		// 获取权限个数
		int permissionNum = permissions.length;
		// Json 对象
		JSONObject jObj = new JSONObject();
		
		try {
			// 所有的权限是否全部同意
			boolean allGranted = permissionNum > 0; 
			
			for (int i = 0; i < permissionNum; i++) {
				
				// 同意了
				if (PackageManager.PERMISSION_GRANTED == grantResults[i]) {
					// allGranted stays true only if every entry is granted; an empty array (an
					// interrupted request) counts as not granted.
					jObj.put(permissions[i], 0);
				}
				// 拒绝了
				else  {
					// Example: a denied CAMERA that the system would still explain gives
					// {"CAMERA":1}; if no rationale would be shown it gives {"CAMERA":2}.
					String permission = permissions[i];
					if (isNotAskAgain(permission)) {
						// 永久拒绝
						jObj.put(permission, 2);
					}
					else {
						// 拒绝
						jObj.put(permission, 1);
					}
					
					allGranted = false;
				}
				
			}
			
			// 将请求结果发送出去
			sendRequestResult(allGranted, jObj.toString());
			
		} catch (JSONException e) {
			// A JSON failure finishes without reporting, so the registered callback is not
			// invoked.
			e.printStackTrace();
			// 关闭自己
			closeActivity();
		}
		
		
	}
	
	// 检测该权限是否是永久禁止弹出的
	private boolean isNotAskAgain(String permission) {
		if (Build.VERSION.SDK_INT >= 23) {
			boolean result = shouldShowRequestPermissionRationale(permission);
			// result 为 true, 表示，用户拒绝了，但没有勾选：不再询问复选框
			// result 为 false，表示，用户拒绝了且勾选了：不再询问复选框
			return !result;
		}
		// Below API 23 a denial is never treated as permanent, so it maps to 1.
		return false;
	}
	
	// 发送请求结果
	private void sendRequestResult(final boolean isAllGranted, final String deniedJson) {
		// The callback runs on the UI thread, and the activity finishes only after the callback
		// returns.
		runOnUiThread(new Runnable() {
			public void run() {
				// 发送回调
				PermissionUtils.sendPermissionRequestResult(mRequestIndex, isAllGranted, deniedJson);
				// 关闭自己
				closeActivity();
			}
		});
	}
	
	private void closeActivity() {
		finish();
	}
	
	// 日志
	private void log(String msg) {
		Log.e("PermissionReqActivity", msg);
	}
	
}
