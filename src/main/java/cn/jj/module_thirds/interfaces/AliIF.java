/*
 * Both static entry points have empty bodies, so their arguments are ignored.
 */
package cn.jj.module_thirds.interfaces;

public class AliIF {

    public static void sendAlipayAuthReq(String authAction, int callBack) {
    }

    public static void hasAlipay(int requestId) {
    }
}
