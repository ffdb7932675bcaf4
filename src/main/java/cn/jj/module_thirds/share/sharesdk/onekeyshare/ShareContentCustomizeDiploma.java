/*
 * Makes every platform share the image alone by clearing the URL and setting the image share type.
 */
package cn.jj.module_thirds.share.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 庆贺图：只分享图片，不带链接
 */
public class ShareContentCustomizeDiploma implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        paramsToShare.setUrl(null);
        paramsToShare.setShareType(Platform.SHARE_IMAGE);
    }
}
