/*
 * A plugin service receives its proxy service and plugin entity through attach, and also exposes
 * onCreate.
 */
package plugin.jj.internal;

import android.app.Service;

import plugin.jj.JJPluginEntity;

/**
 * 插件Service实现的接口，由代理Service关联后调用。
 */
public interface JJPluginServiceInterface {
    void attach(Service proxyService, JJPluginEntity pluginEntity);

    void onCreate();
}
