/*
 * Holds the integer codes used for Java-side results and events and for the messages the H5 page
 * sends through JavaScript to Java.
 */
package cn.jj.module_web.define;

public class WebDefine {
    //Java代码常量
    public static final int FAIL = 2;
    public static final int SUCCESS = 1;
    public static final int MSG_FINISH_LOAD_URL = 106;
    public static final int MSG_OPEN_CAMERA =1017;//打开相机

    //Javascript通讯到Java常量，H5传来
    public static final int MSG_ONBACK_PRESSED=1;
    public static final int MSG_LOAD_URL=2;
    public static final int SET_PAGE=3;
    public static final int MSG_SET_TITLE = 3;
    public static final int USER_EVENT=4;
    public static final int MSG_SET_BG_COLOR = 103;
    public static final int MSG_SET_TITLE_COLOR = 104;
    public static final int MSG_HIDE_BACK = 105;
    public static final int MSG_NET_WORK_DIALOG = 107;
    public static final int MSG_SET_TAB = 108;
    public static final int MSG_SET_HEADIMG=1000;//处理图片，和上传
    public static final int MSG_CALL=1004;
    public static final int MSG_RE_GET_SSO=1005;//重新获取sso
    public static final int MSG_LOGIN_LOAD_WEB=1006;//加载h5登陆地址
    public static final int MSG_SET_USERNAME=1007;//设置昵称
    public static final int MSG_GET_COOKIE_LOAD_URL = 1008;//获取cookie后加载URL
    public static final int MSG_CLOSE_WEB = 1010;
    public static final int MSG_SYNC_COOKIE_LOAD_URL = 1011;
    public static final int MSG_SHARE_JSON_OLD = 1012;//分享功能URL,老的
    public static final int MSG_SHARE_JSON=1013;//新的分享功能
    public static final int MSG_SHOW_ERR_INFO=1014;//显示服务协议等界面
    public static final int MSG_GOTO_LOBBY = 1015;//返回大厅
    public static final int MSG_OPEN_GALLERY = 1016;//打开相册
    public static final int MSG_RELOAD_WEB = 1018;//web重新加载
    public static final int MSG_OPEN_NEW_WEB = 1019;//打开二级界面，由h5传来
    public static final int MSG_NOTIFY_WEB_LOAD_URL = 1020; //让WebFragment加载URL
    public static final int MSG_ON_WEB_BACK_JSON = 1021; //对预加载的返回事件进行处理
    public static final int MSG_DISABLED_WEB_SCROLL = 1022; //禁用web页面回弹功能
    public static final int MSG_SCREEN_ORIENTATION = 1023; //修改屏幕方向
}
