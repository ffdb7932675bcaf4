package cn.jj.sdkcomtools.utils.permission;

public interface PermissionRequestCallback {
	
	/**
	 * 权限请求结果
	 * @param requestIndex 请求索引
	 * @param isAllGranted 是否权限全部同意
	 * @param deniedJson 各权限的请求结果（Json）
	 */
	void onResult(int requestIndex, boolean isAllGranted, String deniedJson);
}
