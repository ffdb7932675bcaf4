/*
 * React Native module "RNDiscoveryDestroyModule" through which JS frees discovery page memory. It
 * can tear down the child fragment of the FragmentDiscoveryParent instance, and it can clear the
 * image cache in the project ImageUtil and in React Native's ImageUtil.
 */
package cn.jj.rn.discovery.rnmodule;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.ImageUtil;
import cn.jj.rn.discovery.view.FragmentDiscoveryParent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 内存优化-清除发现页资源
 */
public class RNDiscoveryDestroyModule extends ReactContextBaseJavaModule {

    public RNDiscoveryDestroyModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ContextHolder.context = reactContext;
    }

    @Override
    public String getName() {
        return "RNDiscoveryDestroyModule";
    }

    /**
     * 销毁RNFragment内容
     */
    @ReactMethod
    public void destoryFragmentDiscovery() {
        // If there is no FragmentDiscoveryParent instance, the call does nothing.
        if (FragmentDiscoveryParent.getInstance() != null){
            FragmentDiscoveryParent.getInstance().destroyChildFragment();
        }
    }

    @ReactMethod
    public void destroyFrescoCache(){
        ImageUtil.clearFrescoCache();
    }

    @ReactMethod
    public void destroyImageUtilCache(){
        // Uses the fully qualified name because the imported cn.jj.rn.common.util.ImageUtil has
        // the same simple name.
        com.facebook.react.util.ImageUtil.clearCache();
    }
}
