/*
 * Callback told whether the network is connected after a change.
 */
package cn.jj.rn.jjlive.base;

public interface INetWorkListener {
    void onNetChange(boolean connected);
}
