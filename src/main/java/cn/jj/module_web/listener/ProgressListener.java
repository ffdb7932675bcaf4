/*
 * Upload callbacks for start, transferred count, and finish or failure with result and params.
 */
package cn.jj.module_web.listener;

/** 上传进度 */
public interface ProgressListener {
    void transferred(long num);

    void transferFinished(String result, String params);

    void transferFailed(String result, String params);

    void transferStarted(String remoteFilePath);
}
