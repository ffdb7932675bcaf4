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
     * 存储数据.
     *
     * @param addr  存储地址
     * @param value 存储的值
     */
    public void setConfigValue(String addr, short value) {
        impl.setConfigValue(addr, value);
    }

    /**
     * 读取一个整型数据
     *
     * @param addr   存储地址
     * @param defult 默认值
     * @return
     */
    public int getConfigValue(String addr, short defult) {
        return impl.getConfigValue(addr, defult);
    }

    public int getStatusCode() {
        return impl.getStatusCode();
    }

    /**
     * 获取刷新的参数
     */
    public String getConfigJson() {
        return impl.getConfigJson();
    }

    public String getConfigString() {
        return impl.getConfigString();
    }

    /**
     * 判断是否可用
     *
     * @return
     */
    public boolean isAvailable() {
        return impl.isAvailable();
    }

    /**
     * 清理数据
     */
    public void clear() {
        impl.clear();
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
     * @param appid
     */
    public void applyId(int appid) {
        impl.applyId(appid);
    }
}
