/*
 * Lazily creates one NotifyHost that passes each content to the base module's runOnGLThread with
 * luaFunctionId. The id is read at send time, so later setLuaFunctionId calls take effect.
 */
package cn.jj.module_reactnative.rn;

import cn.jj.module_base.Modularization;
import cn.jj.rn.common.communicate.NotifyHost;

public class NotifyHostUtil {
    public static NotifyHost notifyHost;
    public static int luaFunctionId;
    public static NotifyHost getInstance(){
        if(notifyHost == null){
            notifyHost = content -> Modularization.getModuleInterfaceBase().runOnGLThread(luaFunctionId,content);
        }
        return notifyHost;
    }

    public static int getLuaFunctionId() {
        return luaFunctionId;
    }

    public static void setLuaFunctionId(int luaFunctionId) {
        NotifyHostUtil.luaFunctionId = luaFunctionId;
    }
}
