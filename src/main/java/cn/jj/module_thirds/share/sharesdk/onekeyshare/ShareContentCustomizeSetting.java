/*
 * Leaves QQ, Weibo and any other platform untouched; only the two WeChat platforms get their share
 * type changed.
 */
package cn.jj.module_thirds.share.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 设置分享内容：微信带链接时分享网页，否则分享图片
 */
public class ShareContentCustomizeSetting implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
            // The choice is made from the URL present at share time, so calling setUrl(null) on
            // the OnekeyShare makes this pick the image type.
            paramsToShare.setShareType(paramsToShare.getUrl() != null ? Platform.SHARE_WEBPAGE : Platform.SHARE_IMAGE);
        }
    }
}
