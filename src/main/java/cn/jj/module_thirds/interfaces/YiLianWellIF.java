package cn.jj.module_thirds.interfaces;

import cn.jj.common.reflection.ReflectionManager;

/**
 * Calls cn.jj.yilianpay.JJYiLianWell by reflection. Method names and parameter order must match
 * that class exactly, because the compiler cannot check them.
 */
public class YiLianWellIF {

	// 内部定义的类名
	private static final String CLASSNAME = "cn.jj.yilianpay.JJYiLianWell";

	/**
	 * 使用易联支付进行支付
	 * @param billNumber - 订单号
	 * @param money - 费用
	 * @param type - 支付类型
	 * @param billAddress - 布尔参数
	 */
	public static void payYiLian(String billNumber, String money, int type, boolean billAddress) {
		ReflectionManager.callStaticMethod(CLASSNAME, "payYiLian", billNumber, money, type, billAddress);
	}
	
	/**
	 * 易联登出接口
	 */
	public static void yiLianLogout() {
		ReflectionManager.callStaticMethod(CLASSNAME, "yiLianLogout");
	}
}
