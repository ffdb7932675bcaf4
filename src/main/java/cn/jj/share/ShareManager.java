/*
 * Singleton facade that forwards platform setup and share requests to one ShareManagerImpl built
 * from the first context it receives.
 */
package cn.jj.share;

import android.content.Context;

import cn.jj.share.shareobject.TKShareMessageObject;

public class ShareManager {

    public Context context;
    public ShareManagerImpl shareMgr;
    public static ShareManager instance = null;

    /**
     * 获取单实例
     */
    public static ShareManager getInstance(Context ctx) {
        // Only the first call's ctx is kept; later calls return the existing instance and ignore
        // their argument.
        if (null == instance) {
            instance = new ShareManager(ctx);
        }

        return instance;
    }

    /**
     * 构造函数
     */
    public ShareManager(Context ctx) {
        // Each instance builds its own ShareManagerImpl, so an object made with the public
        // constructor does not share platform setup with the singleton.
        this.context = ctx;
        shareMgr = new ShareManagerImpl(context);
    }

    /***
     * 初始化平台
     */
    public boolean setPlatform(int platformType, String appid) {
        return shareMgr.setPlatform(platformType, appid);

    }

    /***
     * 进行转发
     * @param platformType 转发平台
     * @param shareObj 转发内容
     * @param callback 转发结果回调
     * @return 结果码
     */
    public int share(int platformType, TKShareMessageObject shareObj, ITKShareCallback callback) {
        return shareMgr.share(platformType, shareObj, callback);
    }

}
