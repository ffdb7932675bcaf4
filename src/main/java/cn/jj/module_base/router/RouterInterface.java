/*
 * Two outward calls: one takes an android.os.Message, the other a string for sub-modules.
 */
package cn.jj.module_base.router;

import android.os.Message;

/**
 * 路由（java）到主应用的接口
 */
public interface RouterInterface
{
    void sendMessage(Message msg);

    void notifySubModules(String strData);
}
