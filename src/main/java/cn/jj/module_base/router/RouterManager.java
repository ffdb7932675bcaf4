/*
 * A lazily created singleton that passes Java routing calls on to the module base interface from
 * Modularization. initRouterHandler stores a callback handle in the shared static RouterHandler.
 * notifySubModules later hands that handle and the string data to runOnGLThread. sendMessage
 * forwards a Message unchanged, and register only keeps the most recent Activity.
 */
package cn.jj.module_base.router;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.jj.module_base.Modularization;

/**
 * 模块化（C++）和路由（java）中间管理层
 */
public class RouterManager implements RouterInterface
{
    public static RouterManager sInstance;
    public static String TAG = "RouterManager";
    public Activity mActivity = null;
    public static RouterHandler sRouterHandler;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static RouterManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (RouterManager.class)
            {
                if (sInstance == null)
                    sInstance = new RouterManager();
            }
        }
        return sInstance;
    }

    public static void initRouterHandler(int luaCallback)
    {
        Log.i(TAG, "initRouterHandler In, luaCallback : " + luaCallback + ", sRouterHandler : " + sRouterHandler);
        // The handler is created once and then reused, so repeated calls only replace the stored
        // callback handle.
        if (sRouterHandler == null)
        {
            sRouterHandler = new RouterHandler();
        }
        sRouterHandler.setLuaCallback(luaCallback);
    }

    public void init(Context context)
    {
        Log.i(TAG, "init in.");
    }


    /**
     * 注册主应用当前的Activity
     */
    public void register(Activity target)
    {
        Log.i(TAG, "[register in]");
        mActivity = target;
    }

    /**
     * java层回调函数，回调C++
     */
    private void postCB(final int luaCallback, final String data)
    {
        // 回调C++层线程
        Modularization.getModuleInterfaceBase().runOnGLThread(luaCallback, data);
    }

    @Override
    public void sendMessage(Message msg)
    {
        Modularization.getModuleInterfaceBase().sendMessage(msg);
    }

    // 通知子模块
    @Override
    public void notifySubModules(String strData)
    {

        Log.i(TAG, "notifyHost callback IN data : " + strData);

        // Creating the handler here means that a notify before initRouterHandler sends callback
        // handle 0 instead of failing on a null handler.
        if (sRouterHandler == null)
        {
            sRouterHandler = new RouterHandler();
        }
        postCB(sRouterHandler.getLuaCallback(), strData);
    }
}
