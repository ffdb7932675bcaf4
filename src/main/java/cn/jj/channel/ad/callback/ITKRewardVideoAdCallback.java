package cn.jj.channel.ad.callback;

/**
 * Events for reward video ads, usually delivered through the TKAdAbstract forwarders. This does
 * not extend ITKBaseAdCallback, so onAdFailed carries only a message and no code.
 */
public interface ITKRewardVideoAdCallback {

    /**
     * 激励视频广告请求成功
     * @param adCount 激励视频广告返回条数
     */
    public void onAdSuccess(int adCount);

    /**
     * 激励视频广告请求失败
     * @param adError 错误信息
     */
    public void onAdFailed(String adError);

    /**
     * 激励视频广告需要重新加载
     */
    public void onAdNeedReload();

    /**
     * 激励视频广告播放完成
     */
    public void onVideoPlayComplete();

    /**
     * 激励视频广告播放开始
     */
    public void onVideoPlayStart();

    /**
     * 激励视频广告播放错误
     * @param errMsg 错误信息
     */
    public void onVideoPlayError(String errMsg);

    /**
     * 激励视频广告被关闭
     */
    public void onVideoPlayClose(long playTime);

    /**
     * 激励视频广告被点击
     */
    public void onAdClick(long playTime);

    /**
     * 视频广告落地页被打开
     */
    public void onLandingPageOpen();

    /**
     * 视频广告落地页被关闭
     */
    public void onLandingPageClose();

    /**
     * 视频广告缓存成功
     */
    public void onVideoCached();

    /**
     * 给用户发放奖励
     */
    public void onReward();
}
