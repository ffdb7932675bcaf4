/*
 * Callback contract for payment results: a string-coded onResult, and an onError that takes an int
 * code and returns a boolean.
 */
package cn.jj.module_thirds.interfaces;

/**
 * 支付结果回调
 */
public interface UpWellInterface {
    /**
     * 支付结果回调
     *
     * @param payResultCode
     * @param payResultMessage
     */
    public void onResult(String payResultCode, String payResultMessage);
    public boolean onError(int payResultCode, String payResultMessage);
}
