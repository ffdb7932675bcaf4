// Stand-in for React Native's CatalystInstance (com.facebook.react.bridge): the bridge instance, without a JS engine.
package com.facebook.react.bridge;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * No JS engine runs here: a call on a JavaScriptModule is recorded in {@link #getJSCalls()}
 * (module simple name, method name, arguments), and loaded scripts in {@link #getLoadedScripts()}.
 */
public class CatalystInstance {
    private final Map<Class<? extends NativeModule>, NativeModule> mModules;
    private final List<Object[]> mJSCalls = Collections.synchronizedList(new ArrayList<>());
    private final List<String> mLoadedScripts = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean mDestroyed;

    public CatalystInstance(Map<Class<? extends NativeModule>, NativeModule> modules) {
        mModules = modules;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            mJSCalls.add(new Object[]{jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args});
            return null;
        });
    }

    public List<Object[]> getJSCalls() { return mJSCalls; }

    /**
     * Only the file name is recorded, sourceURL and loadSynchronously are ignored and nothing
     * runs, whereas React Native loads and runs the script.
     */
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        mLoadedScripts.add(fileName);
    }

    public List<String> getLoadedScripts() { return mLoadedScripts; }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return (T) mModules.get(nativeModuleInterface);
    }

    public Collection<NativeModule> getNativeModules() { return mModules.values(); }

    public boolean isDestroyed() { return mDestroyed; }

    public void destroy() {
        mDestroyed = true;
        for (NativeModule m : mModules.values()) {
            m.onCatalystInstanceDestroy();
        }
    }
}
