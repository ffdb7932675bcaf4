package sdk.config;

import cn.jj.router.GlobalCallback;

/**
 * ConfigManagerImpl calls these from its handlers for ids 10002, 10003 and 10001.
 */
public interface ConfigListener extends GlobalCallback {

    /**
     * Called when connecting to the service failed after every retry.
     */
    void onConnectFailed();

    /**
     * Called when the connection to the service is lost.
     */
    void onDisconnected();

    /**
     * 初始化完毕回调
     */
    void onReady();
}
