/*
 * Posts Messages to the host router and broadcasts a string to submodules.
 */
package cn.jj.rn.common.communicate;

import android.os.Message;

/**
 * RN 子模块与宿主路由之间的接口
 */
public interface RNRouterInterface {
    void sendMessage(Message message);

    void notifySubModules(String param);
}
