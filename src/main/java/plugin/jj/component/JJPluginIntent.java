/*
 * Intent that carries the target plugin's package and component class; JJPluginManager uses the
 * package to find the plugin and copies both into extras.
 */
package plugin.jj.component;

import android.content.Intent;

/**
 * 启动插件组件的Intent：插件包名和组件类名。
 */
public class JJPluginIntent extends Intent {
    /**
     * These are plain fields, not extras, so they are lost when the intent is copied or parceled.
     */
    public String mPluginPackage;
    public String mPluginClass;

    public JJPluginIntent(String pluginPackage, String pluginClass) {
        mPluginPackage = pluginPackage;
        mPluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return mPluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        mPluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return mPluginClass;
    }
}
