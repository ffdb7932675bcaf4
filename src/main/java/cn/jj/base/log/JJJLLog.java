/*
 * Adapter that lets the jlicht engine log through JJLog: info, debug and error calls go to
 * JJLog.i, d and e with the tag and message unchanged.
 */
package cn.jj.base.log;

import cn.jj.common.log.JJLog;
import cn.jj.jlicht.IJLLog;

/**
 * 引擎（jlicht）日志输出到 JJLog
 */
public class JJJLLog implements IJLLog {
    public static JJJLLog m_Instance = null;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static JJJLLog getInstance() {
        if (null == m_Instance) {
            m_Instance = new JJJLLog();
        }
        return m_Instance;
    }

    @Override
    public void outInfo(String tag, String msg) {
        JJLog.i(tag, msg);
    }

    @Override
    public void outDebug(String tag, String msg) {
        JJLog.d(tag, msg);
    }

    @Override
    public void outError(String tag, String msg) {
        JJLog.e(tag, msg);
    }
}
