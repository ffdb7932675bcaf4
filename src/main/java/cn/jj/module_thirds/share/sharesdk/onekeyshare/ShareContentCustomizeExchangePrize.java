package cn.jj.module_thirds.share.sharesdk.onekeyshare;

/**
 * 兑换奖品：与设置分享内容相同
 */
public class ShareContentCustomizeExchangePrize extends ShareContentCustomizeSetting {
}
