/*
 * Three methods, one per level (info, debug, error), each given a tag and a message.
 */
package cn.jj.jlicht;

/**
 * 引擎日志输出接口，JLLog 打开后由它输出
 */
public interface IJLLog {
    void outInfo(String tag, String msg);

    void outDebug(String tag, String msg);

    void outError(String tag, String msg);
}
