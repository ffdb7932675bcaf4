// Stand-in for the Nubia game SDK callback (not served by the registry).
package cn.nubia.nbgame.sdk.interfaces;

public interface CallbackListener<T> {
    void callback(int code, T data);
}
