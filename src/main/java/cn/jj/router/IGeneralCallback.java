/*
 * Callback that takes a result code and a result data string; the router uses it throughout.
 */
package cn.jj.router;

/**
 * 通用回调: 结果码与结果数据
 */
public interface IGeneralCallback {
    void onMsgResp(int code, String data);
}
