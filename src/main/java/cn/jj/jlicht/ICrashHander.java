/*
 * Implementations receive the engine init result as a boolean; the upload call takes no arguments
 * and returns nothing.
 */
package cn.jj.jlicht;

/**
 * 引擎崩溃处理接口：记录引擎是否初始化成功，并在需要时上传 native dump
 */
public interface ICrashHander {
    void writeNativeDumpConfigFile(boolean isEngineInitOk);

    void uploadNativeDumpIfNeeded();
}
