/*
 * Routes share requests to per-platform managers by platform type. setPlatform must run first for
 * a platform: it checks the appid and type, fetches that platform's singleton manager, initializes
 * it with the context and appid, and keeps it in a field. share then picks the manager by type and
 * passes 1 or 2 to tell WeChat friend from timeline, or QQ from Qzone. It returns that manager's
 * code unchanged. A type whose manager was never initialized gets a fixed error code instead of a
 * call.
 */
package cn.jj.share;

import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.module.ModuleShareFactory;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.sinawb.SinaWbManager;
import cn.jj.share.tencent.QQShareManager;
import cn.jj.share.tencent.WXShareManager;

public class ShareManagerImpl {
    public Context context;
	public static final String TAG = "ShareMgrImpl";

	public SinaWbManager sinaWbShare = null;
	public QQShareManager qqShare = null;
	public WXShareManager wechatShare = null;
    public ModuleShareFactory shareStore = null;

	public ShareManagerImpl(Context ctx) {
        this.context = ctx;
        shareStore = new ModuleShareFactory(context);
	}

	/***
	 * 初始化平台
	 * @param platformType 转发平台
	 * @param appid 平台的 appid
	 * @return 是否初始化成功
	 */
	public boolean setPlatform(int platformType, String appid){
		if (StringUtils.isEmptyString(appid)) {
			LogUtils.logE(TAG, "setPlatform---appid is empty!");
			return false;
		}
		
		// Relies on the platform constants running consecutively from Sina (1) to Qzone (5); 0 or
		// 6 is rejected here.
		if (!(TKShareConst.TKSharePlatformType_Sina <= platformType 
				&& TKShareConst.TKSharePlatformType_Qzone >= platformType)) {
			LogUtils.logE(TAG, "setPlatform---platformType is not support!");
			return false;
		}
        boolean bRet = false;
        switch (platformType) {
            case TKShareConst.TKSharePlatformType_Sina:
                sinaWbShare = SinaWbManager.getInstance();
                bRet = sinaWbShare.init(context, appid);
                break;
            // Both WeChat targets use one manager, so initializing either one enables sharing to
            // both.
            case TKShareConst.TKSharePlatformType_WechatSession:
            case TKShareConst.TKSharePlatformType_WechatTimeLine:
                wechatShare = WXShareManager.getInstance();
                bRet = wechatShare.init(context, appid);
                break;
            // Likewise, QQ and Qzone share one manager and a single init.
            case TKShareConst.TKSharePlatformType_QQ:
            case TKShareConst.TKSharePlatformType_Qzone:
                qqShare = QQShareManager.getInstance();
                bRet = qqShare.init(context, appid);
                break;
        }

		return bRet;
	}
	

	/***
	 * 进行转发
	 * @param platformType 转发平台
	 * @param shareObj 转发内容
	 * @param callback 转发结果回调
	 * @return 结果码
	 */
	public int share(int platformType, TKShareMessageObject shareObj, ITKShareCallback callback){
		if (null == shareObj || null == callback) {
			// A null message or a null callback returns the image-error code (5) without
			// contacting any platform.
			return ITKShareCallback.ITKShareCallback_Code_ImageError;
		}
		
		// 对应平台未初始化时返回该值
		int resultErrorCode = ITKShareCallback.ITKShareCallback_Code_UserCancel;
		// Example: sharing to WechatTimeLine before any WeChat setPlatform leaves the code at
		// UserCancel (2); after init the method returns whatever wechatShare.share(2, ...)
		// reports.
		switch (platformType) {
		case TKShareConst.TKSharePlatformType_Sina:
            {
                if (null != sinaWbShare) {
                    resultErrorCode = sinaWbShare.share(shareObj, callback);
                }
            }
            break;
        case TKShareConst.TKSharePlatformType_WechatSession:
            {
                if (null != wechatShare) {
                    resultErrorCode = wechatShare.share(1, shareObj, callback);
                }
            }
            break;
        case TKShareConst.TKSharePlatformType_WechatTimeLine:
            {
                if (null != wechatShare) {
                    resultErrorCode = wechatShare.share(2, shareObj, callback);
                }
            }
            break;
        case TKShareConst.TKSharePlatformType_QQ:
            {
                if (null != qqShare) {
                    resultErrorCode = qqShare.share(1, shareObj, callback);
                }
            }
            break;
        case TKShareConst.TKSharePlatformType_Qzone:
            {
                if (null != qqShare) {
                    resultErrorCode = qqShare.share(2, shareObj, callback);
                }
            }
            break;
        default:
            // Types outside 1 to 5 return Unknown (1).
            resultErrorCode = ITKShareCallback.ITKShareCallback_Code_Unknown;
			break;
		}
		
		return resultErrorCode;
	}

}
