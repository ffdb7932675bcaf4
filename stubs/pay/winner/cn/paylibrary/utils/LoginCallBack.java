// Stand-in for the UnionPay game pay library login callback (not served by the registry).
package pay.winner.cn.paylibrary.utils;

public interface LoginCallBack {
    void LoginSucceed(String data);

    void LoginFailure();

    void LoginSwitch();
}
