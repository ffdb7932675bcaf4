package sdk.config;

import cn.jj.router.GlobalCallback;

/**
 * ConfigManagerImpl calls these from its handlers for ids 10002, 10003 and 10001.
 */
public interface ConfigListener extends GlobalCallback {

    /**
     * 刷新参数回调
     */
    void onRefresh();

    /**
     * 注销回调
     */
    void onLogout();

    /**
     * 初始化完毕回调
     */
    void onReady();
}
