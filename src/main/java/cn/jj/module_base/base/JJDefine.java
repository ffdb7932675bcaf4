/*
 * Shared constants. The strings are keys for reading and writing parameters in bundles or JSON
 * payloads passed between modules. The integers are message and request codes. Key strings are
 * matched exactly, so both senders and readers should use these constants rather than literals.
 */
package cn.jj.module_base.base;

public class JJDefine {
    public static final String TAG_RES_DIR = "resDir";        //     小包目录
    public static final String TAG_PACKAGE_NAME = "packagename";    //   app 名前
    /**
     * TAG_CALLBACK and TAG_CALL_BACK hold the same string "callback", so either one reads the same
     * entry.
     */
    public static final String TAG_CALLBACK = "callback";
    public static final String TAG_JSONDATA = "jsondata";
    public static final String TAG_PLUGIN_DATA = "plugindata";
    public static final String TAG_PLUGIN_NAME = "pluginname";
    public static final String TAG_SCAN_TIP = "tip";
    public static final String TAG_TITLE = "title";
    // key
    public static final String TAG_APPID = "appId";
    public static final String TAG_TOKEN = "token";
    public static final String TAG_CALL_BACK = "callback";
    public static final String TAG_TAG = "tag";
    public static final String TAG_SSOURL = "ssoURL";
    public static final String TAG_CUSTOMVIEW_URL = "coustomViewURL";
    public static final String TAG_DISMISSCB = "dismissCB";        // 取消蒙层cb
    public static final String TAG_NATIVE_MASK_PARAM = "nativeMaskParams";    // 原生蒙层参数

    /**
     * MSG_REFRESH_BY_GL and TAKE_PHOTO_WITH_PARAM are both 5, so a handler that receives both
     * kinds of code cannot tell them apart by value.
     */
    public static final int MSG_REFRESH_BY_GL = 5;
    public static final int UNINSTALL_APP_RETUREN = 13;
    public static final int MSG_START_JJPLUGIN = 54;
    public static final int TAKE_LOCAL_MULTI_GALLERY = 4;
    public static final int INSTALL_APP_RETUREN = 3;

    public static final int TAKE_PHOTO_WITH_PARAM = 5;
    public static final int CROP_FROM_CAMERA_WITH_PARAM = 6;
    public static final int SCREEN_PASSWORD_WITH_PARAM = 7;
    public static final int MSG_SHOW_NATIVE_MASK = 82;

    public static final String TAG_DEVICE_INFO = "deviceinfo";

}
