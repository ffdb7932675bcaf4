package cn.jj.module_thirds.interfaces;

import cn.jj.common.reflection.ReflectionManager;

/**
 * Forwards to cn.jj.clean.JJClean by reflection. Method names and argument order must match that
 * class, since nothing checks them at compile time.
 */
public class JJCleanIF {
	// 内部定义的类名
	private static final String CLASSNAME = "cn.jj.clean.JJClean";

	/**
	 * 扫描
	 * @param level - 扫描的深度
	 */
	public static void scan(int level) {
		ReflectionManager.callStaticMethod(CLASSNAME, "scan", level);
	}
	
	/**
	 * 快速清理
	 * @param level - 扫描深度
	 */
	public static void quickClean(int level) {
		ReflectionManager.callStaticMethod(CLASSNAME, "quickClean", level);
	}
	
	/**
	 * 打开清理界面
	 * @param classname - String类型
	 * @param level - 扫描的深度
	 */
	public static void gotoClean(String classname, int level) {
		ReflectionManager.callStaticMethod(CLASSNAME, "gotoClean", classname, level);
	}
}
