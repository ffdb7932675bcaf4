package cn.jj.channel.ad.callback;

/**
 * Events shared by ad types. The errCode values match the result codes in TKAPIConst.
 */
public interface ITKBaseAdCallback {

    /**
     * 广告失败调用
     * @param errCode 错误码 0 成功， 1 服务器返回错误， 2 sdk未初始化， 3 网络未连接，4 未连接到服务器 5，参数类型转换错误
     * @param errMsg 错误信息
     */
    public void onAdFailed(int errCode, String errMsg);

    /**
     * 广告显示调用
     */
    public void onAdShow();

    /**
     * 广告被点击
     */
    public void onAdClick();
}
