/*
 * Static message router, with all shared maps guarded by the class lock: results are looked up by
 * message number, notifications go to filters in insertion order, and one-shot callbacks are
 * resolved by string key. Callbacks are invoked after the lock is released, so a slow callback
 * does not block other threads that use the router.
 */
package cn.jj.router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息路由: 按消息号分发结果给注册的回调, 没有回调的交给全局回调;
 * 模块间通知交给过滤器, 结果按key回给等待的回调.
 */
public class JJRouter {
    /**
     * Each code maps to a list of {callback, once flag} entries, and the callbacks for a code are
     * called in registration order.
     */
    private static final Map<Integer, List<Object[]>> callbacks = new HashMap<>();
    private static final Map<String, MessageFilter> filters = new LinkedHashMap<>();
    private static final Map<String, IGeneralCallback> pending = new HashMap<>();
    private static GlobalCallback globalCallback = null;

    /**
     * @param once true 表示收到一次后移除
     */
    public static synchronized void addCallback(int code, IGeneralCallback cb, boolean once) {
        if (cb == null) return;
        List<Object[]> list = callbacks.get(code);
        if (list == null) callbacks.put(code, list = new ArrayList<>());
        list.add(new Object[]{cb, once});
    }

    public static synchronized void setGlobalCallback(GlobalCallback cb) {
        globalCallback = cb;
    }

    public static void dispatchResponse(int code, int err, String data) {
        List<IGeneralCallback> targets = new ArrayList<>();
        GlobalCallback global;
        synchronized (JJRouter.class) {
            List<Object[]> list = callbacks.get(code);
            if (list != null) {
                // Loops over a copy so that one-shot entries can be removed from the live list
                // during the loop.
                for (Object[] e : new ArrayList<>(list)) {
                    targets.add((IGeneralCallback) e[0]);
                    if ((Boolean) e[1]) list.remove(e);
                }
            }
            global = globalCallback;
        }
        for (IGeneralCallback cb : targets) cb.onMsgResp(err, data);
        // The global callback gets the result only when no callback matched; e.g. once the
        // one-shot entries for a code are used up, the next result for that code goes to the
        // global callback.
        if (targets.isEmpty() && global != null) global.onResult(code, err, data);
    }

    public static synchronized void addFilter(String tag, MessageFilter filter) {
        filters.put(tag, filter);
    }

    /**
     * @return 有过滤器处理了该通知时为true
     */
    public static boolean sendModulesNotify(int cmd, int result, String info) {
        List<MessageFilter> list;
        synchronized (JJRouter.class) {
            list = new ArrayList<>(filters.values());
        }
        for (MessageFilter f : list) {
            // The first filter that returns true stops the chain, so later filters never see the
            // notification.
            if (f.filter(cmd, result, info)) return true;
        }
        return false;
    }

    public static synchronized void registerCallback(String key, IGeneralCallback cb) {
        pending.put(key, cb);
    }

    public static void resolvePendingCallback(String key, int code, String info) {
        IGeneralCallback cb;
        synchronized (JJRouter.class) {
            // remove makes each key fire at most once; an unknown or already resolved key is
            // ignored.
            cb = pending.remove(key);
        }
        if (cb != null) cb.onMsgResp(code, info);
    }
}
