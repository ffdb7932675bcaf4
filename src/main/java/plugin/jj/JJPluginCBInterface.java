package plugin.jj;

/**
 * 插件回调宿主的接口。
 */
public interface JJPluginCBInterface {
    /**
     * 异步操作（拷贝、加载）完成，result 为 "true" 或 "false"。
     */
    void onComplete(String pluginName, String result);

    /**
     * 插件主动通知宿主。
     */
    void notifyHost(String pluginName, String callback);
}
