/*
 * Callback that receives a byte array, as used by RNLobbyInterface.glCapture.
 */
package cn.jj.rn.common;

public interface CommonBytesCallback {

    /**
     * 回调byteArray.
     */
    void execute ( byte[] value );

}
