/*
 * Receives results whose message number has no registered callback in JJRouter.
 */
package cn.jj.router;

/**
 * 全局回调: 收到没有注册回调的消息
 */
public interface GlobalCallback {
    void onResult(int cmd, int errCode, String data);
}
