/*
 * Forwards QR code scan, close and create requests by reflection to a separate scanning class.
 */
package cn.jj.module_thirds.interfaces;

import cn.jj.common.reflection.ReflectionManager;

public class ScanIF {
	// 内部定义的类名
	private static final String CLASSNAME = "cn.jj.huawei_scan.JJHuaWeiScan";

	/**
	 * 打开扫码界面
	 * @param activCode - 扫码之后识别请求的activcode
	 * @param title - 扫码界面上的标题
	 */
	public static void openQRCode(int activCode, String title) {
		// Checking for the class first turns each call into a silent no-op when the scan module is
		// not packaged. The void methods give the caller no sign of which case happened.
		if (ReflectionManager.checkClassExist(CLASSNAME)) {
			ReflectionManager.callStaticMethod(CLASSNAME, "openQRCode", activCode, title);
		}
	}

	/**
	 * 关闭扫码界面
	 */
	public static void closeQRCode() {
		if (ReflectionManager.checkClassExist(CLASSNAME)) {
			ReflectionManager.callStaticMethod(CLASSNAME, "closeQRCode");
		}
	}

	/**
	 * 创建二维码
	 * @param activCode - 请求的activcode
	 * @param msg - 要转化为二维码的内容
	 */
	public static void createQRCode(int activCode, String msg) {
		if (ReflectionManager.checkClassExist(CLASSNAME)) {
			ReflectionManager.callStaticMethod(CLASSNAME, "createQRCode", activCode, msg);
		}
	}
}
