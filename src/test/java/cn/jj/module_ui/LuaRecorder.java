package cn.jj.module_ui;

import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;
import cn.jj.module_tab.lifecycle.ModuleLifeCycleTab;
import cn.jj.module_tab.service.ModuleServiceTabImpl;
import cn.jj.module_ui.lifecycle.ModuleLifeCycleUI;
import cn.jj.module_ui.service.ModuleServiceUIImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers tab and ui as JJApplication does, and puts a base service in front of the real one
 * that records what goes back to Lua through runOnGLThread ("cbId json").
 */
public class LuaRecorder {
    public static final List<String> sent = new ArrayList<>();

    public static void install() {
        sent.clear();
        Modularization.setModuleInterface("tab", new ModuleServiceTabImpl());
        Modularization.registerModule(new ModuleLifeCycleTab());
        Modularization.setModuleInterface("ui", new ModuleServiceUIImpl());
        Modularization.registerModule(new ModuleLifeCycleUI());
        IModuleServiceBase real = ModuleServiceBaseImpl.getInstance();
        Modularization.setModuleInterface("base", (IModuleServiceBase) Proxy.newProxyInstance(
                LuaRecorder.class.getClassLoader(), new Class<?>[]{IModuleServiceBase.class}, (p, m, a) -> {
                    if (m.getName().equals("runOnGLThread")) {
                        sent.add(a[0] + " " + a[1]);
                        return null;
                    }
                    return m.invoke(real, a);
                }));
    }

    public static String last() {
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
