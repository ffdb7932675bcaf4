/*
 * Collects share parameters in one ShareParams object, then either shares straight to a preset
 * platform or lists four fixed platforms plus an optional custom entry in a dialog. Each share
 * records the platform name with ShareBridge and lets an optional customize callback edit the
 * parameters. It then attaches a listener that turns complete, error and cancel into an error code
 * and message. resultToLua packs these with the current platform and tag into JSON and queues them
 * to the Lua callback on the GL thread, doing nothing when no callback id is registered.
 */
package cn.jj.module_thirds.share.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;
import cn.jj.module_thirds.share.ShareBridge;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 一键分享：指定平台时直接分享，否则弹出平台面板；结果经ShareBridge的分享回调回传给Lua
 */
public class OnekeyShare {
    private static final String TAG = "OnekeyShare";
    /**
     * PLATFORMS and PLATFORM_NAMES are parallel arrays: one dialog index picks both the label and
     * the platform name, so both must keep the same order and length.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ", "新浪微博"};

    // 分享面板显示中
    private static boolean oksActivityShowFlag = false;

    /**
     * One parameter object per instance: setters write into it and every share reuses it, so edits
     * made by the customize callback stay in place for later shares from the same instance.
     */
    private final Platform.ShareParams params = new Platform.ShareParams();
    /**
     * When non-null, show() skips the dialog and shares at once.
     */
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private String customerLabel;
    private View.OnClickListener customerListener;

    public static boolean getOksActivityShowFlag() {
        return oksActivityShowFlag;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setFilePath(String filePath) {
        params.setFilePath(filePath);
    }

    // 无编辑页，静默与否都直接分享
    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode(boolean dialogMode) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * The bitmap is not kept; only the label and listener are stored, and a non-null label adds
     * one extra dialog item.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLabel = label;
        customerListener = listener;
    }

    public void show(Context context) {
        if (platform != null) {
            share(platform);
            return;
        }
        // Example: with a custom label, count is 4 + 1 = 5, items 0 to 3 come from PLATFORM_NAMES
        // and item 4 is the label; without one the array holds just the four names.
        int count = PLATFORMS.length + (customerLabel != null ? 1 : 0);
        String[] items = new String[count];
        System.arraycopy(PLATFORM_NAMES, 0, items, 0, PLATFORMS.length);
        if (customerLabel != null) {
            items[count - 1] = customerLabel;
        }
        // Raised just before the dialog appears and lowered only by the dismiss listener, so
        // getOksActivityShowFlag reports true while the list is on screen; the direct-platform
        // path never touches it.
        oksActivityShowFlag = true;
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    // Any index past the platform range can only be the custom item, since that is
                    // the sole extra entry.
                    if (which < PLATFORMS.length) {
                        share(PLATFORMS[which]);
                    } else {
                        customerListener.onClick(null);
                    }
                })
                .setOnDismissListener(dialog -> oksActivityShowFlag = false)
                .show();
    }

    private void share(String name) {
        JJLog.i(TAG, "share platform = " + name);
        Platform plat = ShareSDK.getPlatform(name);
        // Stored before sharing so resultToLua can report which platform the result belongs to.
        ShareBridge.setCurSharePlatform(name);
        // Runs after the platform is resolved and before the listener and share call, so the
        // callback can tailor params per platform, as the Diploma and Setting callbacks do.
        if (customizeCallback != null) {
            customizeCallback.onShare(plat, params);
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                resultToLua(ShareBridge.ERR_OK, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                resultToLua(ShareBridge.ERR_USER_FAIL, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                resultToLua(ShareBridge.ERR_USER_CANCEL, "分享取消");
            }
        });
        plat.share(params);
    }

    private static void resultToLua(int errCode, String errStr) {
        int callback = ShareBridge.getShareForLuaCallBack();
        // Zero means no Lua callback is registered, so no JSON is built or dispatched.
        if (callback == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", errCode);
            json.put("errStr", errStr);
            json.put("platform", ShareBridge.getCurSharePlatform());
            json.put("tag", ShareBridge.getCurShareTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback id and JSON text go to runOnGLThread, so the result reaches Lua through the
        // GL thread.
        Modularization.getModuleInterfaceBase().runOnGLThread(callback, json.toString());
    }
}
