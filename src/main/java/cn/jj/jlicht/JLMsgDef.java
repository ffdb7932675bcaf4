/*
 * Integer message codes that request landscape or portrait orientation, or keeping the screen on.
 */
package cn.jj.jlicht;

public class JLMsgDef {
    //请求横屏
    public static final int JLICHT_REQUEST_LANDSCAPE = 50000;

    //请求竖屏
    public static final int JLICHT_REQUEST_PORTRAIT = 50001;

    //请求保持开屏
    public static final int JLICHT_KEEP_SCREEN_ON = 50002;
}
