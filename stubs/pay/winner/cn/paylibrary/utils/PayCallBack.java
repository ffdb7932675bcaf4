// Stand-in for the UnionPay game pay library pay callback (not served by the registry).
package pay.winner.cn.paylibrary.utils;

public interface PayCallBack {
    void PaySucceed();

    void PayFailure();
}
