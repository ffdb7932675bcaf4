// Stand-in for the Gamedog SDK listener OnPayListener (not served by the registry).
package gamedog.sdk.listen;

public interface OnPayListener {
    void onPaySuccess();
    
    void onPayFail(String code, String msg);
}
