package cn.jj.common.base;

/**
 * 通用回调，结果以字符串返回。
 */
public interface CommonCallback {
    void execute(String result);
}
