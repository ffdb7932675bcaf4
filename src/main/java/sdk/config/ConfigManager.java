package sdk.config;

import android.content.Context;

/**
 * 配置管理类
 * 实现参数存储，刷新及获取
 */
public class ConfigManager {

    /**
     * This is a separate singleton from ConfigManagerImpl.instance, and each one is cleared by its
     * own release.
     */
    public static ConfigManager instance = null;
    public ConfigManagerImpl impl = null;

    public ConfigManager(Context context) {
        // If context is null and no ConfigManagerImpl exists yet, impl stays null.
        impl = ConfigManagerImpl.getInstance(context);
    }

    /**
     * 获取ConfigManager实例
     *
     * @param context 不可为null
     * @return ConfigManager实例
     */
    public static ConfigManager getInstance(Context context) {
        // The context is used only on the first call. Later calls return the cached instance
        // whatever is passed.
        if (null == instance) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @return 错误码
     */
    public int init(int appid) {
        return impl.init(appid);
    }

    /**
     * 注册监听Callback对象
     *
     * @param l
     * @return 错误码
     */
    public int setListener(ConfigListener l) {
        return impl.setListener(l);
    }

    /**
     * Sets the SAS address and port.
     */
    public void setSasAddr(String addr, short port) {
        impl.setSasAddr(addr, port);
    }

    /**
     * Sets the server address and port, and returns the core's result code.
     */
    public int setServerAddress(String addr, short port) {
        return impl.setServerAddress(addr, port);
    }

    public int openKernel() {
        return impl.openKernel();
    }

    /**
     * 获取刷新的参数
     */
    public String getConfigJson() {
        return impl.getConfigJson();
    }

    public String getByteDanceAdChannel() {
        return impl.getByteDanceAdChannel();
    }

    public boolean isKernelOpen() {
        return impl.isKernelOpen();
    }

    public void closeKernel() {
        impl.closeKernel();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Both singletons are cleared, so the next getInstance builds a new impl, which registers
        // its Router callbacks again.
        impl.release();
        instance = null;
    }

    /**
     * @param type
     */
    public void setServerType(int type) {
        impl.setServerType(type);
    }
}
