/*
 * Process-wide flag; once useTestEnvironment has been called, nothing here resets it.
 */
package cn.jj.sdkcomcore.utils;

/**
 * 验证码环境: 测试服务器时使用测试环境
 */
public class CaptchaConfig {
    public static boolean testEnvironment = false;

    public static void useTestEnvironment() {
        testEnvironment = true;
    }
}
