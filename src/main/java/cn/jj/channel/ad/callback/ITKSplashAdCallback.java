package cn.jj.channel.ad.callback;

/**
 * Adds an onAdShow overload with extra text. TKAdAbstract can fire either form.
 */
public interface ITKSplashAdCallback extends ITKBaseAdCallback {

    /**
     * 开屏广告展现
     * @param isPartAd 附加信息
     */
    public void onAdShow(String isPartAd);

    /**
     * 开屏广告消失
     */
    public void onAdDismissed();
}
