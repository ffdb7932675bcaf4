package cn.jj.jlicht;

/**
 * 截屏工具类。
 */
public class JLScreenCapture {
    /**
     * 截取屏幕
     */
    public native void captureScreenData();
}
