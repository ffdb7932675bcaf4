/*
 * Implemented by plugin activities to receive their proxy activity and plugin entity.
 */
package plugin.jj.internal;

import android.app.Activity;

import plugin.jj.JJPluginEntity;

/**
 * 插件Activity与代理Activity关联的接口。
 */
public interface JJPlugin {
    void attach(Activity proxyActivity, JJPluginEntity pluginEntity);
}
