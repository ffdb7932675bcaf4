/*
 * Static registry that maps plugin names to module service objects. Modules add themselves with
 * setModuleInterface, and callers fetch them through typed getters keyed by fixed names: "base",
 * "reactnative", "thirds", "qrcode", "feedback", "web", "tab" and "ui". Every getter except the
 * base one returns a fresh default implementation when nothing is registered, so callers can use
 * the result without a null check. registerModule passes lifecycle listeners on to
 * ModuleLifeCycleManager, which BaseActivity feeds with activity callbacks.
 */
package cn.jj.module_base;

import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_base.export.IModuleServiceFeedback;
import cn.jj.module_base.export.IModuleServiceQrcode;
import cn.jj.module_base.export.IModuleServiceReactNative;
import cn.jj.module_base.export.IModuleServiceTab;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_base.export.ModuleServiceImplDefaultFeedback;
import cn.jj.module_base.export.ModuleServiceImplDefaultQrcode;
import cn.jj.module_base.export.ModuleServiceImplDefaultReactNative;
import cn.jj.module_base.export.ModuleServiceImplDefaultTab;
import cn.jj.module_base.export.ModuleServiceImplDefaultThirds;
import cn.jj.module_base.export.ModuleServiceImplDefaultUI;
import cn.jj.module_base.export.ModuleServiceImplDefaultWeb;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.service.IModuleService;

import java.util.HashMap;
import java.util.Map;

public class Modularization {

    /**
     * Raw map from plugin name to IModuleService. It is public and static, so the whole process
     * shares one registry. It is a plain HashMap with no locking.
     */
    public static Map moduleInterfaceList = new HashMap();

    public static void setModuleInterface(String pluginName, IModuleService moduleService) {
        if(moduleInterfaceList ==null){
            moduleInterfaceList = new HashMap();
        }
        // Registering a name again replaces the earlier service.
        moduleInterfaceList.put(pluginName, moduleService);
    }

    public static IModuleService getModuleInterface(String pluginName){
        // Returns null for an unknown name. The cast throws ClassCastException if a value that is
        // not an IModuleService was put into the public map directly.
        return (IModuleService)moduleInterfaceList.get(pluginName);
    }

    /**
     *
     * @return 基础服务
     */
    public static IModuleServiceBase getModuleInterfaceBase(){
        // Unlike the other getters, this one has no default fallback. It returns null when "base"
        // is not registered, and the cast throws ClassCastException if the object under "base"
        // does not implement IModuleServiceBase.
        return (IModuleServiceBase) getModuleInterface("base");
    }

    /**
     *
     * @return rn服务
     */
    public static IModuleServiceReactNative getModuleInterfaceReactnative(){
        // Each typed getter relies on the object under its key implementing the matching
        // interface; a mismatch throws ClassCastException at the cast.
        IModuleServiceReactNative iModuleServiceReactNative = (IModuleServiceReactNative) getModuleInterface("reactnative");
        if(iModuleServiceReactNative ==null){
            // While "reactnative" is unregistered, every call builds a new default instance, so
            // defaults are neither shared nor cached.
            return new ModuleServiceImplDefaultReactNative();
        }else {
            return iModuleServiceReactNative;
        }
    }

    /**
     *
     * @return 第三方服务
     */
    public static IModuleServiceThirds getModuleInterfaceThirds(){
        IModuleServiceThirds iModuleServiceThirds  = (IModuleServiceThirds) getModuleInterface("thirds");
        if(iModuleServiceThirds ==null){
            return new ModuleServiceImplDefaultThirds();
        }else {
            return iModuleServiceThirds;
        }
    }

    /**
     *
     * @return qrcode服务
     */
    public static IModuleServiceQrcode getModuleInterfaceQrcode(){
        IModuleServiceQrcode iModuleServiceQrcode = (IModuleServiceQrcode) getModuleInterface("qrcode");
        if(iModuleServiceQrcode == null){
            return new ModuleServiceImplDefaultQrcode();
        }else {
            return iModuleServiceQrcode;
        }
    }

    /**
     *
     * @return 反馈服务
     */
    public static IModuleServiceFeedback getModuleInterfaceFeedback(){
        IModuleServiceFeedback iModuleServiceFeedback = (IModuleServiceFeedback) getModuleInterface("feedback");
        if(iModuleServiceFeedback == null){
            return new ModuleServiceImplDefaultFeedback();
        }else {
            return iModuleServiceFeedback;
        }
    }

    /**
     *
     * @return web服务
     */
    public static IModuleServiceWeb getModuleInterfaceWeb(){
        IModuleServiceWeb iModuleServiceWeb = (IModuleServiceWeb) getModuleInterface("web");
        if(iModuleServiceWeb == null){
            return new ModuleServiceImplDefaultWeb();
        }else {
            return iModuleServiceWeb;
        }
    }

    /**
     *
     * @return Tab服务
     */
    public static IModuleServiceTab getModuleInterfaceTab(){

        IModuleServiceTab iModuleServiceTab = (IModuleServiceTab) getModuleInterface("tab");
        if(iModuleServiceTab == null){
            return new ModuleServiceImplDefaultTab();
        }else {
            return iModuleServiceTab;
        }
    }

    /**
     *
     * @return UI服务
     */
    public static IModuleServiceUI getModuleInterfaceUI(){
        IModuleServiceUI iModuleServiceUI = (IModuleServiceUI) getModuleInterface("ui");
        if(iModuleServiceUI == null){
            return new ModuleServiceImplDefaultUI();
        }else {
            return iModuleServiceUI;
        }
    }

    ///----------------------------------------------注册模块生命周期--------------------------------------------//
    public static void registerModule(IModuleLifeCycle iModuleLifeCycle){
        ModuleLifeCycleManager.registerModuleLifeCycle(iModuleLifeCycle);
    }
}
