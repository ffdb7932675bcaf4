/*
 * Lets a proxy service receive the plugin's service object along with the plugin manager.
 */
package plugin.jj.internal;

import plugin.jj.JJPluginManager;

/**
 * 代理Service实现的接口，接收加载好的插件Service。
 */
public interface JJPluginServiceAttachable {
    void attach(JJPluginServiceInterface remoteService, JJPluginManager pluginManager);
}
