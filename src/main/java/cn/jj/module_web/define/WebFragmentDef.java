/*
 * Numbers the events passed between a WebFragment and its host from 1 to 8, each value distinct.
 */
package cn.jj.module_web.define;

public class WebFragmentDef {
    public static final int RELOAD_WEB = 1; //WebFragment 重新加载页面
    public static final int OPEN_NEW_ACTIVITY = 2; //由Fragment调用Activity打开新页面
    public static final int RESET_TIME_STAMP = 3; //Fragment同步时间戳
    public static final int SYNC_COOKIE = 4; //Fragment同步cookie
    public static final int COMMON_EVENT = 5; //JSInterface的通用事件处理（接收H5的通知事件）
    public static final int NOTIFY_WEB_INFO = 6; //通知H5登录结果或消息推送
    public static final int NET_WORK_STATE = 7; //网络状态切换
    public static final int UPLOAD_IMG = 8; //图片选择
}
