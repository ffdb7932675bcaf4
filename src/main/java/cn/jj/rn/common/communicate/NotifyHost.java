package cn.jj.rn.common.communicate;

/**
 * 回传给宿主(大厅)的消息通道，参数为 json 字符串
 */
public interface NotifyHost {
    void notify(String msg);
}
