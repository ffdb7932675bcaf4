/*
 * Registers the discovery feature's native modules with React Native and supplies no JavaScript
 * modules or view managers. createNativeModules saves the context in the static ReactContext field
 * and builds the module list.
 */
package cn.jj.rn.discovery;

import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.discovery.rnmodule.RNCommonModule;
import cn.jj.rn.discovery.rnmodule.RNDiscoveryDestroyModule;
import cn.jj.rn.discovery.rnmodule.RNGroupModule;
import cn.jj.rn.discovery.rnmodule.RNLobbyModule;
import cn.jj.rn.discovery.rnmodule.RNMessageModule;
import cn.jj.rn.discovery.rnmodule.RNRosterModule;
import cn.jj.rn.discovery.rnmodule.RNSessionModule;
import cn.jj.rn.discovery.rnmodule.RNShareModule;
import cn.jj.rn.discovery.rnmodule.RNStatisticsModule;
import cn.jj.rn.discovery.rnmodule.RNTeamModule;
import cn.jj.rn.discovery.rnmodule.RNUserModule;
import cn.jj.rn.discovery.util.KernelUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CxxModuleWrapper;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoveryRNPackage implements ReactPackage {
  /**
   * Holds the context from the most recent createNativeModules call, and is null until that call
   * happens.
   */
  public static ReactApplicationContext ReactContext = null;

  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    ReactContext = reactContext;
      List<NativeModule> list = new ArrayList<>();
      // The C++ module, loaded from the kernel library named by KernelUtils, is added first and
      // only when RNUtil reports support; the eleven Java modules are added in every case.
      if (RNUtil.isRnSupportDiscovery()) {
          list.add(CxxModuleWrapper.makeDso(KernelUtils.getKernelName(), "JsCxxModule"));
      }
      list.add(new RNCommonModule(reactContext));
      list.add(new RNGroupModule(reactContext));
      list.add(new RNLobbyModule(reactContext));
      list.add(new RNMessageModule(reactContext));
      list.add(new RNRosterModule(reactContext));
      list.add(new RNSessionModule(reactContext));
      list.add(new RNShareModule(reactContext));
      list.add(new RNStatisticsModule(reactContext));
      list.add(new RNTeamModule(reactContext));
      list.add(new RNUserModule(reactContext));
      list.add(new RNDiscoveryDestroyModule(reactContext));
      return list;
  }
}
