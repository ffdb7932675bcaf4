package com.brilanor.supercleaner.util;

import com.brilanor.supercleaner.CleanModule;

/**
 * 清理模块的使用统计 (写入调试日志). 进程重建后 CleanModule 未初始化时, 模块数据已丢失, 页面需从启动页重新开始.
 */
public class AnalyticsManager {
    public static AnalyticsManager instance;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) instance = new AnalyticsManager();
        return instance;
    }

    /**
     * 记录一次事件 (1: 打开清理); 在 CleanModule.init 之前也可调用
     */
    public void trackEvent(int event) {
        LogUtil.d("trackEvent " + event);
    }

    public boolean shouldRestartFromLauncher() {
        return CleanModule.getAppContext() == null;
    }

    /**
     * 模块未初始化 (数据不可用) 时为 true
     */
    public boolean isDisabled() {
        return CleanModule.getAppContext() == null;
    }
}
