/*
 * Turns JSON share requests from the Lua side into ShareSDK shares, either through the OnekeyShare
 * panel or by sending Platform.ShareParams straight to WeChat (mini program), Douyin or Kuaishou.
 * Each entry point logs the request with the appSecret masked, initialises MobSDK with the JSON's
 * appKey/appSecret or with ShareAppKey's values, and then builds the share. The panel paths share
 * mutable static fields: resetInputParams clears them, getInputParams fills them from the JSON,
 * and showShare, startSingleShare and startSingleWechatShare read them, so the calls must run in
 * that order. setContext must run first, because the stored Activity is used to post work to the
 * UI thread, to initialise the SDK and to reach files and resources. Douyin and Kuaishou results
 * go back to Lua as JSON through runOnGLThread, using the callback index saved for the request.
 */
package cn.jj.module_thirds.share

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

import cn.jj.common.log.JJLog
import cn.jj.common.utils.DeviceUtil
import cn.jj.module_base.Modularization
import cn.jj.module_thirds.R
import cn.jj.module_thirds.share.sharesdk.onekeyshare.OnekeyShare
import cn.jj.module_thirds.share.sharesdk.onekeyshare.ShareContentCustomizeDiploma
import cn.jj.module_thirds.share.sharesdk.onekeyshare.ShareContentCustomizeExchangePrize
import cn.jj.module_thirds.share.sharesdk.onekeyshare.ShareContentCustomizeSetting
import cn.sharesdk.douyin.Douyin
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.kuaishou.Kuaishou
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.mob.MobSDK

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ShareBridge {
    /**
     * Set only by setContext. While it is null, the `?.runOnUiThread` calls in the panel entry
     * points skip the whole request without logging anything.
     */
    private var m_Context: Activity? = null

    const val TAG = "ShareBridge"
    /**
     * Values sent as "errCode" by resultJsonToLua: 0 when the Douyin/Kuaishou share completes, -1
     * on error, -2 on cancel.
     */
    const val ERR_OK = 0
    // 用户错误
    const val ERR_USER_FAIL = -1
    // 用户取消
    const val ERR_USER_CANCEL = -2

    /**
     * Keys read by getInputParams from the request JSON. Each string must match the key the caller
     * sends exactly, spelling included, or the value is silently left at its reset default.
     */
    const val TAG_DESTRIPTION = "destription"
    const val TAG_IMAGEPATH = "imagepath"
    const val TAG_URL = "url"
    const val TAG_TITLE = "title"
    // QQ 标题链接
    const val TAG_TITLE_URL = "titleurl"
    // 要分享图的网络地址，如果分享图和imagepath同时存在，则优先从网络取图
    const val TAG_IMAGE_URL = "imageurl"
    // 微信分享类型
    const val TAG_WECHAT_TYPE = "wechattype"
    // 要分享的文件的path路径，目前只对微信有效
    const val TAG_FILEPATH = "filePath"
    // item:1/4 庆贺图
    // item:2 兑换奖品
    // item:3 设置分享内容
    const val TAG_ITEMMARK = "itemmark"
    // 拉风标识，配合item:1 显示荣誉室按钮
    const val TAG_ROARFLAG = "roarflag"
    // type:0	含图片分享,功能与旧接口基本一致
    //type:1	微信单分享
    //type:2	朋友圈单分享
    //type:3	qq单分享
    //type:4	新浪微博单分享
    const val TAG_TYPE = "type"
    // silent:0/1=无UI直接分享
    const val TAG_SILENT = "silent"
    // sso:0=关闭SSO
    const val TAG_SSO = "sso"
    // dialogmode:0/1=单分享启动游戏分享面板
    const val TAG_DIALOGMODE = "dialogmode"

    /**
     * Compared with nShareType_ (the "type" key) in startSingleShare. Any other value makes it log
     * a platform error and show nothing, and in startShowShareJson a 0 routes to the panel
     * instead.
     */
    const val SHARE_TYPE_WECHAT = 1
    const val SHARE_TYPE_WECHATMOMENTS = 2
    const val SHARE_TYPE_QQ = 3
    const val SHARE_TYPE_SINAWEIBO = 4

    /**
     * Keys of the JSON sent to Lua when the custom logo in showShare is clicked, giving
     * {"item1":1,"item2":"CLICKED"}.
     */
    const val TAG_ITEM_1 = "item1"
    const val TAG_ITEM_2 = "item2"

    /**
     * Item marks chosen by the "itemmark" key. In showShare they decide whether the URL is set and
     * which ShareContentCustomize callback is used; 1 and 4 behave the same.
     */
    const val TAG_ITEM_MARK_1 = 1
    const val TAG_ITEM_MARK_2 = 2
    const val TAG_ITEM_MARK_3 = 3
    const val TAG_ITEM_MARK_4 = 4

    /**
     * Values of the "shareType" key in startDouyinShare, each requiring its own path key
     * (imagePath, imagePaths, videoPath, videoPaths).
     */
    const val SINGLE_IMAGE_TYPE: Int = 1
    const val MULTI_IMAGES_TYPE: Int = 2
    const val SINGLE_VIDEO_TYPE: Int = 3
    const val MULTI_VIDEOS_TYPE: Int = 4

    /**
     * File name of the fallback logo that initLogoImagePath writes under filesDir/shareicon.
     */
    const val SHARE_FILE_NAME = "icon.png"
    /**
     * Absolute path of the fallback logo, used as the image path when the request gives neither
     * imageurl nor imagepath. It is null before initLogoImagePath first runs or after it failed.
     */
    @JvmField
    var sImageLogo_: String? = null

    /**
	 * 要分享的内容
	 */
    @JvmField
    var SHARE_DESCRIPTION: String? = null
    /**
	 * 要分享的内容图片资源路径
	 */
    @JvmField
    var SHARE_IMAGE_PATH: String? = null
    /**
	 * 要分享的内容链接
	 */
    @JvmField
    var SHARE_URL: String? = null
    /**
	 * 要分享的标题
	 */
    @JvmField
    var SHARE_TITLE: String? = null
    /**
	 * 应用名称
	 */
    @JvmField
    var SHARE_APP_NAME: String = ""
    /**
	 * 当前分享的平台
	 */
    private var curSharePlatform_: String = ""
    /**
	 * 抖音/快手分享结果回调的lua函数的索引号
	 */
    private var shareForLuaCallback: Int = 0
    /**
     * Only read and written through getCurShareTag/setCurShareTag; no share path in this object
     * uses it.
     */
    private var curShareTag_: String = ""
    /**
     * Title link from "titleurl", applied only by the QQ branch of startSingleShare.
     */
    var sTitleUrl_: String? = null
    // 要分享图的网络地址，如果分享图和imagepath同时存在，则优先从网络取图
    var sImageUrl_: String? = null
    // 微信分享类型
    var nWeChatType_: Int = 0
    // 获取文件的路径path
    var sFilePath_: String? = null
    // 分享项标识
    var nItemMark_: Int = 0
    // 拉风标识
    var bRoarFlag_: Boolean = false
    // 直接提交模式:0/1=关闭弹出
    var bSilent_: Boolean = false
    // 是否使用SSO
    var bSso_: Boolean = false
    // 单分享参数:0/1=启动游戏分享面板
    var bDialogMode_: Boolean = false
    /**
     * OnekeyShare built by the latest showShare or startSingleShare call. Each call replaces it
     * with a fresh instance, so settings such as dialog mode never carry over.
     */
    private var oks: OnekeyShare? = null
    /**
     * Read from "type": 0 means the image panel in startShowShareJson, 1–4 pick a single platform
     * in startSingleShare.
     */
    @JvmField
    var nShareType_: Int = 0
    /**
     * Separate from shareForLuaCallback. This index is only stored and returned by the
     * get/setShareForLuaCallBack pair, while resultJsonToLua reads the other field.
     */
    private var shareForLuaCallBack_: Int = 0
    /**
     * 设置上下文
     * @param context_
     */
    @JvmStatic
    fun setContext(context_: Activity) {
        // Must be called before any share entry point. The same Activity later serves as the
        // ShareSDK/MobSDK context, the source of filesDir and resources, and the thread target for
        // runOnUiThread.
        JJLog.i(TAG, "setContext IN, context_ = $context_")
        m_Context = context_
    }

    /**
     * @category 方法：开始逻辑处理
     * @param a_strJson 分享时传递的字符串参数
     */
    @JvmStatic
    fun startShowShareJson(userid: Int, a_strJson: String) {
        // The JSON passes through maskSecret so the appSecret value is never written to the log.
        JJLog.i(TAG, "startShowShareNew IN, a_strJson = ${maskSecret(a_strJson)}")
        // While OnekeyShare reports its panel activity as shown, a new request is dropped instead
        // of building a second panel over it.
        if (OnekeyShare.getOksActivityShowFlag()) {
            JJLog.i(TAG, "startShowShareNew IN, return")
            return
        }
        // Runs on the UI thread because OnekeyShare opens UI. The fields are reset before parsing
        // so that values left by an earlier request cannot leak in; for example, an old imageurl
        // would otherwise keep overriding this request's imagepath.
        m_Context?.runOnUiThread {
            resetInputParams()
            getInputParams(a_strJson)
            JJLog.i(TAG, "startShowShare IN, SHARE_DESCRIPTION = $SHARE_DESCRIPTION, SHARE_IMAGE_PATH = $SHARE_IMAGE_PATH, SHARE_URL = $SHARE_URL")
            // The parse here only decides the branch. startSingleShare checks the panel flag
            // again, posts its own runnable, and resets and parses the same JSON again, with Lua
            // callback index 0.
            if (0 == nShareType_) {
                // MULTI_IMAGES_TYPE is passed as the item mark. Its value 2 equals
                // TAG_ITEM_MARK_2, so showShare sets the URL and uses
                // ShareContentCustomizeExchangePrize.
                showShare(a_strJson, false, null, MULTI_IMAGES_TYPE, 0)
            } else {
                startSingleShare(a_strJson, 0)
            }
        }
    }

    /**
     * @category 方法：开始逻辑处理
     * @param a_strJson 分享时传递的字符串参数
     * @param luaCallbackFunction 处理拉风或兑换奖品时的回掉的lua端的函数的索引号
     */
    @JvmStatic
    fun startShowShare(a_strJson: String, luaCallbackFunction: Int) {
        // Always opens the panel; the "type" key is parsed but ignored here. The item mark comes
        // from "itemmark", and luaCallbackFunction is passed on for the custom logo click in
        // showShare.
        JJLog.i(TAG, "startShowShare IN, a_strJson = ${maskSecret(a_strJson)}")
        if (OnekeyShare.getOksActivityShowFlag()) {
            JJLog.i(TAG, "startShowShare IN, return")
            return
        }
        m_Context?.runOnUiThread {
            resetInputParams()
            getInputParams(a_strJson)
            JJLog.i(TAG, "startShowShare IN, SHARE_DESCRIPTION = $SHARE_DESCRIPTION, SHARE_IMAGE_PATH= $SHARE_IMAGE_PATH, SHARE_URL = $SHARE_URL")
            showShare(a_strJson, false, null, nItemMark_, luaCallbackFunction)
        }
    }

    /**
     * @category 方法：开始单分享
     * @param a_strJson 分享时传递的字符串参数
     * @param luaCallbackFunction 处理拉风或兑换奖品时的回掉的lua端的函数的索引号
     */
    @JvmStatic
    fun startSingleShare(a_strJson: String, luaCallbackFunction: Int) {
        JJLog.i(TAG, "startSingleShare IN, a_strJson=${maskSecret(a_strJson)}")
        if (OnekeyShare.getOksActivityShowFlag()) {
            JJLog.i(TAG, "startSingleShare IN, return")
            return
        }
        m_Context?.runOnUiThread {
            // Keys from the JSON are used only when both appKey and appSecret are present;
            // otherwise ShareAppKey supplies both. The privacy grant is submitted as true before
            // any share is built.
            try {
                val jsonObject = JSONObject(a_strJson)
                if (jsonObject.has("appKey") && jsonObject.has("appSecret")) {
                    MobSDK.init(m_Context, jsonObject.getString("appKey"), jsonObject.getString("appSecret"))
                } else {
                    MobSDK.init(m_Context, ShareAppKey.getAppKey(m_Context), ShareAppKey.getAppSecret(m_Context))
                }
                // 提交用户隐私授权结果
                MobSDK.submitPolicyGrantResult(true, null)
            } catch (e: JSONException) {
                // Malformed JSON is only logged and execution continues. getInputParams then fails
                // the same way, leaving nShareType_ at 0, so the else branch below logs a platform
                // error and nothing is shown.
                e.printStackTrace()
            }
            // The fallback logo file and the app name are refreshed on every single share, before
            // any field is read.
            initLogoImagePath()
            setAppName()
            resetInputParams()
            getInputParams(a_strJson)
            JJLog.i(TAG, "startSingleShare IN, SHARE_DESCRIPTION = $SHARE_DESCRIPTION, SHARE_IMAGE_PATH = $SHARE_IMAGE_PATH, SHARE_URL = $SHARE_URL")
            oks = OnekeyShare()
            var platform: String? = null
            // WeChat friends and Moments get identical content from startSingleWechatShare and
            // differ only in the platform name passed to setPlatform.
            when (this.nShareType_) {
                ShareBridge.SHARE_TYPE_WECHAT -> {	// 微信好友
                    startSingleWechatShare(oks)
                    platform = Wechat.NAME
                }
                ShareBridge.SHARE_TYPE_WECHATMOMENTS -> {	// 朋友圈
                    startSingleWechatShare(oks)
                    platform = WechatMoments.NAME
                }
                // QQ gets a title, a title link and text. A network image URL wins over a local
                // path, and the path falls back to the logo; if both are null, setImagePath
                // receives null.
                ShareBridge.SHARE_TYPE_QQ -> {	// qq
                    oks?.setTitle(SHARE_TITLE)
                    oks?.setTitleUrl(sTitleUrl_)
                    oks?.setText(SHARE_DESCRIPTION)
                    if (null != sImageUrl_) {
                        oks?.setImageUrl(sImageUrl_)
                    } else {
                        JJLog.i(TAG, "startSingleShare QQ IN, SHARE_IMAGE_PATH = $SHARE_IMAGE_PATH, sImageLogo_ = $sImageLogo_")
                        oks?.setImagePath(SHARE_IMAGE_PATH ?: sImageLogo_)
                    }
                    platform = QQ.NAME
                }
                // Weibo gets only text and an image, with the same URL-over-path preference; title
                // and link fields are not set.
                ShareBridge.SHARE_TYPE_SINAWEIBO -> {	// 新浪微博
                    oks?.setText(SHARE_DESCRIPTION)
                    if (null != sImageUrl_) {
                        oks?.setImageUrl(sImageUrl_)
                    } else {
                        JJLog.i(TAG, "startSingleShare sina IN, SHARE_IMAGE_PATH = $SHARE_IMAGE_PATH, sImageLogo_ = $sImageLogo_")
                        oks?.setImagePath(SHARE_IMAGE_PATH ?: sImageLogo_)
                    }
                    platform = SinaWeibo.NAME
                }
                else -> {
                    JJLog.i(TAG, "startSingleShare platform error!!!")
                    platform = null
                }
            }
            JJLog.i(TAG, "startSingleShare IN, bSilent_ = $bSilent_, bDialogMode_ = $bDialogMode_, platform = $platform")
            // A null platform means the type was not 1–4, so no panel is opened.
            if (null != platform) {
                oks?.setSilent(bSilent_)
                oks?.setPlatform(platform)

                // Dialog mode is only switched on here. Since oks is a new instance on each call,
                // a request without dialogmode=1 keeps the OnekeyShare default.
                if (bDialogMode_) {
                    oks?.setDialogMode(true)
                }
                // 修改SSO逻辑适应X86环境自动关闭SSO
                val procName = DeviceUtil.getProcessor()
                if (procName.contains("Intel") || !bSso_) {
                    oks?.disableSSOWhenAuthorize()
                }
                oks?.show(m_Context)
            }
        }
    }

    /**
     * 分享小程序
     */
    @JvmStatic
    fun startMinProgramShare(strJson: String?) {
        // Unlike the panel paths, this runs on the caller's thread and does not check the
        // OnekeyShare panel flag. A null string returns without logging a failure.
        JJLog.i(TAG, "StartMinProgramShare params = ${maskSecret(strJson)}")
        if (null == strJson) {
            return
        }

        try {
            // 获取必要的几个属性
            val json = JSONObject(strJson)
            if (json.has("appKey") && json.has("appSecret")) {
                MobSDK.init(m_Context, json.getString("appKey"), json.getString("appSecret"))
            } else {
                MobSDK.init(m_Context, ShareAppKey.getAppKey(m_Context), ShareAppKey.getAppSecret(m_Context))
            }


            // Defaults used for each key the JSON lacks; every present key (title, description,
            // imgUrl, url, wxPath, usrName) replaces its default.
            var title = "来星河斗地主，赢得畅快~"
            var describe = "来星河斗地主，赢得畅快~"
            var ImageUrl = "https://img.share.example/hall/249e477675c3c0e5e51197c40b7d0593.jpg"
            var shareUrl = "http://www.share.example/"
            var wxPath = "pages/index/index"
            var usrName = "YOUR_MINI_PROGRAM_USERNAME"

            if (json.has("title")) {
                title = json.getString("title")
            }
            if (json.has("description")) {
                describe = json.getString("description")
            }
            if (json.has("imgUrl")) {
                ImageUrl = json.getString("imgUrl")
            }
            if (json.has("url")) {
                shareUrl = json.getString("url")
            }
            if (json.has("wxPath")) {
                wxPath = json.getString("wxPath")
            }
            if (json.has("usrName")) {
                usrName = json.getString("usrName")
            }

            // 分享参数Builder
            val sp = Platform.ShareParams()
            // Builds the parameters directly for ShareSDK, bypassing OnekeyShare and the fields
            // that getInputParams fills. The mini program type is set to release and a share
            // ticket is requested.
            sp.setTitle(title)
            sp.setText(describe)
            sp.setUrl(shareUrl)
            sp.setImageUrl(ImageUrl)
            sp.setWxMiniProgramType(Platform.WXMINIPROGRAM_TYPE_RELEASE)
            sp.wxPath = wxPath	// 小程序路径
            sp.wxUserName = usrName// 小程序原始ID
            sp.setWxWithShareTicket(true)		// 是否使用带shareTicket的分享
            // 设置分享类型
            sp.shareType = Platform.SHARE_WXMINIPROGRAM
            JJLog.i(TAG, "ShareSDK sp =" + sp.toMap().toString())

            // 小程序微信分享
            val weChat = ShareSDK.getPlatform(Wechat.NAME)
            // 回调信息，可以在这里获取详细的分享结果信息
            weChat.platformActionListener = object : PlatformActionListener {
                // All three callbacks only log, so no result of a mini program share reaches Lua.
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    JJLog.i(TAG, "startMinProgramShare onComplete.")
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    JJLog.i(TAG, "startMinProgramShare onError. errStr: " + throwable.message)
                }

                override fun onCancel(platform: Platform, i: Int) {
                    JJLog.i(TAG, "startMinProgramShare onCancel.")
                }
            }
            // 执行图文分享
            weChat.share(sp)
        } catch (e: JSONException) {
            // A malformed JSON string ends the call here with nothing shared; MobSDK may not have
            // been initialised.
            e.printStackTrace()
            JJLog.i(TAG, "StartMinProgramShare fail!")
        }
    }

    /**
     * 抖音分享
     */
    @JvmStatic
    fun startDouyinShare(strJson: String?, callback: Int) {
        JJLog.i(TAG, "startDouyinShare strJson = ${maskSecret(strJson)}, callback = $callback")
        if (null == strJson) {
            return
        }

        try {
            // Stored before parsing so that every later result of this request is reported under
            // this index. A value of 0 turns reporting off, because resultJsonToLua skips it.
            // startKuaishouShare writes the same field, so a newer request replaces the index an
            // older pending share will report to.
            shareForLuaCallback = callback
            // 获取必要的几个属性
            val json = JSONObject(strJson)
            // shareType is mandatory. Without it the call returns before MobSDK init, and no
            // result is sent to Lua.
            val shareType = if (json.has("shareType")) {
                json.getInt("shareType")
            } else {
                JJLog.e(TAG, "startDouyinShare fail!")
                return
            }

            if (json.has("appKey") && json.has("appSecret")) {
                MobSDK.init(m_Context, json.getString("appKey"), json.getString("appSecret"))
            } else {
                MobSDK.init(m_Context, ShareAppKey.getAppKey(m_Context), ShareAppKey.getAppSecret(m_Context))
            }
            // 提交用户隐私授权结果
            MobSDK.submitPolicyGrantResult(true, null)

            // 分享参数Builder
            val sp = Platform.ShareParams()
            // Each share type needs its own path key. When the key is missing, the call logs and
            // returns without any Lua callback.
            if (SINGLE_IMAGE_TYPE == shareType) {
                if (json.has("imagePath")) {
                    val imagePath = json.getString("imagePath")
                    sp.imagePath = imagePath
                    // 设置分享类型
                    sp.shareType = Platform.SHARE_IMAGE
                } else {
                    JJLog.e(TAG, "startDouyinShare has not imagePath!")
                    return
                }
            } else if (MULTI_IMAGES_TYPE == shareType) {
                // Each array element is converted with toString, so ["a.png","b.png"] becomes a
                // two-element String array used as the image list.
                if (json.has("imagePaths")) {
                    val ja: JSONArray = json.getJSONArray("imagePaths")
                    // 获取JSONArray大小
                    val jaSize = ja.length()
                    val strArray = arrayOfNulls<String>(jaSize)
                    for (i in 0 until jaSize) {
                        val str = ja.get(i)
                        strArray[i] = str.toString()
                    }
                    sp.imageArray = strArray
                    // 设置分享类型
                    sp.shareType = Platform.SHARE_IMAGE
                } else {
                    JJLog.e(TAG, "startDouyinShare has not imagePaths!")
                    return
                }
            } else if (SINGLE_VIDEO_TYPE == shareType) {
                if (json.has("videoPath")) {
                    sp.filePath = json.getString("videoPath")
                    // 设置分享类型
                    sp.shareType = Platform.SHARE_VIDEO
                } else {
                    JJLog.e(TAG, "startDouyinShare has not videoPath!")
                    return
                }
            } else if (MULTI_VIDEOS_TYPE == shareType) {
                // The video paths are copied the same way; the params hold the array reference, so
                // once the loop ends they see every copied path.
                if (json.has("videoPaths")) {
                    val ja: JSONArray = json.getJSONArray("videoPaths")
                    val jaSize = ja.length()
                    val strArray = arrayOfNulls<String>(jaSize)
                    for (i in 0 until jaSize) {
                        val str = ja.get(i)
                        strArray[i] = str.toString()
                        sp.setVideoPathArray(strArray)
                        // 设置分享类型
                        sp.shareType = Platform.SHARE_VIDEO
                    }
                } else {
                    JJLog.e(TAG, "startDouyinShare has not videoPaths!")
                    return
                }
            }

            // The stored Activity is attached to the params before the platform share starts.
            sp.setActivity(m_Context)

            // 回调信息，可以在这里获取详细的分享结果信息
            val dy = ShareSDK.getPlatform(Douyin.NAME)
            // errCode starts at ERR_OK, so onComplete reports 0 with the success text, onError
            // reports -1 and onCancel reports -2. For example, a cancel sends
            // {"errCode":-2,"errStr":"分享取消"} to the index saved in shareForLuaCallback.
            dy.platformActionListener = object : PlatformActionListener {
                var errCode: Int = ERR_OK
                var errStr: String = ""
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    JJLog.i(TAG, "startDouyinShare onComplete")
                    errStr = "分享成功"
                    resultJsonToLua(errCode, errStr)
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    JJLog.i(TAG, "startDouyinShare onError " + throwable.stackTrace.toString() + ", " + throwable.message)
                    errCode = ShareBridge.ERR_USER_FAIL
                    errStr = "分享失败"
                    resultJsonToLua(errCode, errStr)
                }

                override fun onCancel(platform: Platform, i: Int) {
                    JJLog.i(TAG, "startDouyinShare onCancel")
                    errCode = ShareBridge.ERR_USER_CANCEL
                    errStr = "分享取消"
                    resultJsonToLua(errCode, errStr)
                }
            }
            // 执行图文分享
            dy.share(sp)
        } catch (e: JSONException) {
            e.printStackTrace()
            JJLog.e(TAG, "startDouyinShare fail!")
        }
    }

    /**
     * 快手分享
     */
    @JvmStatic
    fun startKuaishouShare(strJson: String?, callback: Int) {
        // Kuaishou supports only one local image. It reuses shareForLuaCallback, so the same index
        // rules as Douyin apply.
        JJLog.i(TAG, "startKuaishouShare strJson = ${maskSecret(strJson)}, callback = $callback")
        if (null == strJson) {
            return
        }

        try {
            shareForLuaCallback = callback
            // 获取必要的几个属性
            val json = JSONObject(strJson)
            if (json.has("appKey") && json.has("appSecret")) {
                MobSDK.init(m_Context, json.getString("appKey"), json.getString("appSecret"))
            } else {
                MobSDK.init(m_Context, ShareAppKey.getAppKey(m_Context), ShareAppKey.getAppSecret(m_Context))
            }
            // 分享参数Builder
            val sp = Platform.ShareParams()
            // imagePath is mandatory. Without it the call logs and returns after MobSDK init, with
            // no Lua callback.
            if (json.has("imagePath")) {
                val imagePath = json.getString("imagePath")
                sp.imagePath = imagePath
                // 设置分享类型
                sp.shareType = Platform.SHARE_IMAGE
            } else {
                JJLog.e(TAG, "startKuaishouShare has not imagePath!")
                return
            }
            sp.setActivity(m_Context)

            // 回调信息，可以在这里获取详细的分享结果信息
            val ks = ShareSDK.getPlatform(Kuaishou.NAME)
            // Same result mapping as the Douyin listener: 0 on complete, -1 on error, -2 on
            // cancel, each sent through resultJsonToLua.
            ks.platformActionListener = object : PlatformActionListener {
                var errCode: Int = ERR_OK
                var errStr: String = ""
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    JJLog.i(TAG, "startKuaishouShare onComplete")
                    errStr = "分享成功"
                    resultJsonToLua(errCode, errStr)
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    JJLog.i(TAG, "startKuaishouShare onError " + throwable.stackTrace.toString() + ", " + throwable.message)
                    errCode = ShareBridge.ERR_USER_FAIL
                    errStr = "分享失败"
                    resultJsonToLua(errCode, errStr)
                }

                override fun onCancel(platform: Platform, i: Int) {
                    JJLog.i(TAG, "startKuaishouShare onCancel")
                    errCode = ShareBridge.ERR_USER_CANCEL
                    errStr = "分享取消"
                    resultJsonToLua(errCode, errStr)
                }
            }
            // 执行图文分享
            ks.share(sp)
        } catch (e: JSONException) {
            e.printStackTrace()
            JJLog.e(TAG, "startKuaishouShare fail!")
        }
    }

    /**
     * 日志输出前隐去参数中的appSecret
     */
    private fun maskSecret(strJson: String?): String? {
        // Group 1 keeps the quoted "appSecret" key, the optional spaces and the colon, and the
        // quoted value is replaced by ***. For example, {"appSecret" : "abc"} becomes {"appSecret"
        // : "***"}. A null input returns null.
        return strJson?.replace(Regex("(\"appSecret\"\\s*:\\s*\")[^\"]*\""), "\$1***\"")
    }

    /**
     * 分享结果回传给Lua
     */
    private fun resultJsonToLua(errCode: Int, errStr: String?) {
        // Index 0 means no Lua listener, so nothing is built or sent. Otherwise the code and text
        // go out as a JSON string together with the index through runOnGLThread of the module
        // interface.
        if (0 != shareForLuaCallback) {
            var jsonObj: JSONObject? = null
            try {
                jsonObj = JSONObject()
                jsonObj.put("errCode", errCode)
                jsonObj.put("errStr", errStr)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // jsonObj stays null only if building it threw, in which case nothing is sent.
            jsonObj?.let {
                val jsonStr = it.toString()
                JJLog.i(TAG, "resultJsonTo LuajsonStr = $jsonStr")
                Modularization.getModuleInterfaceBase().runOnGLThread(shareForLuaCallback, jsonStr)
            }
        }
    }

    /**
     * 启动单微信分享
     * @param oks
     */
    fun startSingleWechatShare(oks: OnekeyShare?) {
        // Needs a non-null oks; the !! throws otherwise. nWeChatType_ is only logged, never
        // applied. The image URL is preferred over the path, and the path falls back to the logo.
        // URL and file path are set even when null.
        JJLog.i(TAG, "startSingleWechatShare IN, nWeChatType_= $nWeChatType_")
        oks!!.setTitle(SHARE_TITLE)
        oks.setText(SHARE_DESCRIPTION)
        if (null != sImageUrl_) {
            oks.setImageUrl(sImageUrl_)
        } else {
            oks.setImagePath(SHARE_IMAGE_PATH ?: sImageLogo_)
        }
        oks.setUrl(SHARE_URL)
        oks.setFilePath(sFilePath_)
    }

    /**
     * 初始化输入参数值
     */
    fun resetInputParams() {
        // Must run before getInputParams, which only assigns keys present in the JSON. bSso_ is
        // the only flag that defaults to true, so SSO stays enabled unless the request sends sso
        // other than 1.
        SHARE_DESCRIPTION = null
        SHARE_IMAGE_PATH = null
        SHARE_URL = null
        SHARE_TITLE = null
        sTitleUrl_ = null
        sImageUrl_ = null
        nWeChatType_ = 0
        sFilePath_ = null
        nItemMark_ = 0
        bRoarFlag_ = false
        nShareType_ = 0
        bSilent_ = false
        bSso_ = true
        bDialogMode_ = false
    }

    /**
     * 获取输入的各项参数
     * @param str_jsonData
     */
    fun getInputParams(str_jsonData: String?) {
        try {
            // Keys are read in order, and a JSONException stops at the first bad key. For example,
            // {"title":"t","type":"x"} sets SHARE_TITLE but throws on getInt("type"), so
            // nShareType_ keeps its reset value 0. A malformed string leaves every field
            // untouched.
            val jsonObject = JSONObject(str_jsonData)
            if (jsonObject.has(TAG_DESTRIPTION)) {
                SHARE_DESCRIPTION = jsonObject.getString(TAG_DESTRIPTION)
            }
            if (jsonObject.has(TAG_IMAGEPATH)) {
                SHARE_IMAGE_PATH = jsonObject.getString(TAG_IMAGEPATH)
            }
            if (jsonObject.has(TAG_URL)) {
                SHARE_URL = jsonObject.getString(TAG_URL)
            }
            if (jsonObject.has(TAG_TITLE)) {
                SHARE_TITLE = jsonObject.getString(TAG_TITLE)
            }
            if (jsonObject.has(TAG_TITLE_URL)) {
                sTitleUrl_ = jsonObject.getString(TAG_TITLE_URL)
            }
            if (jsonObject.has(TAG_IMAGE_URL)) {
                sImageUrl_ = jsonObject.getString(TAG_IMAGE_URL)
            }
            if (jsonObject.has(TAG_WECHAT_TYPE)) {
                nWeChatType_ = jsonObject.getInt(TAG_WECHAT_TYPE)
            }
            if (jsonObject.has(TAG_FILEPATH)) {
                sFilePath_ = jsonObject.getString(TAG_FILEPATH)
            }
            if (jsonObject.has(TAG_ITEMMARK)) {
                nItemMark_ = jsonObject.getInt(TAG_ITEMMARK)
            }
            // 拉风标识始终关闭
            if (jsonObject.has(TAG_ROARFLAG)) {
                bRoarFlag_ = false
            }
            if (jsonObject.has(TAG_TYPE)) {
                nShareType_ = jsonObject.getInt(TAG_TYPE)
            }
            // 控制直接提交模式
            if (jsonObject.has(TAG_SILENT)) {
                // These three flags become true only for the exact value 1; 0, 2 or any other
                // number makes them false.
                bSilent_ = 1 == jsonObject.getInt(TAG_SILENT)
            }
            // 控制是否关闭SSO模式
            if (jsonObject.has(TAG_SSO)) {
                bSso_ = 1 == jsonObject.getInt(TAG_SSO)
            }
            // 控制单分享的弹框模式
            if (jsonObject.has(TAG_DIALOGMODE)) {
                bDialogMode_ = 1 == jsonObject.getInt(TAG_DIALOGMODE)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * 具体分享方法
     * @param a_strJson 分享时传递的字符串参数，必需项，其中还包含了appkey等信息
     * @param silent 无UI直接分享
     * @param platform 指分享平台，WECHAT,WECHATMOMENTS,QQ，SINAWEIBO
     * @param a_ItemMark 分享项标识
     * @param luaCallbackFunction 处理拉风或兑换奖品时的回掉的lua端的函数的索引号
     */
    private fun showShare(a_strJson: String, silent: Boolean, platform: String?, a_ItemMark: Int, luaCallbackFunction: Int) {
        // MobSDK is initialised the same way as in startSingleShare. On malformed JSON, only the
        // init is skipped and the panel is still built from the fields already parsed.
        JJLog.i(TAG, "showShare IN, silent=$silent, platform=$platform, a_ItemMark=$a_ItemMark")
        try {
            val jsonObject = JSONObject(a_strJson)
            if (jsonObject.has("appKey") && jsonObject.has("appSecret")) {
                MobSDK.init(m_Context, jsonObject.getString("appKey"), jsonObject.getString("appSecret"))
            } else {
                MobSDK.init(m_Context, ShareAppKey.getAppKey(m_Context), ShareAppKey.getAppSecret(m_Context))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The logo must exist before the image fallback below reads sImageLogo_.
        initLogoImagePath()
        setAppName()
        oks = OnekeyShare()
        //分享编辑框内容
        oks?.setText(SHARE_DESCRIPTION)
        if (null != sImageUrl_) {		// 要分享图的网络地址，如果分享图和imagepath同时存在，则优先从网络取图
            oks?.setImageUrl(sImageUrl_)
        } else {
            oks?.setImagePath(SHARE_IMAGE_PATH ?: sImageLogo_)
        }
        // Marks 1 and 4 leave the URL unset. Every other mark, including 0, calls setUrl with
        // SHARE_URL even when it is null.
        if ((TAG_ITEM_MARK_1 == a_ItemMark || ShareBridge.TAG_ITEM_MARK_4 == a_ItemMark)) {		// 庆贺图则不需要链接

        } else {		// 其他项需要链接
            oks?.setUrl(SHARE_URL)
        }

        // 设置静默模式
        oks?.setSilent(silent)
        if (null != platform) {
            oks?.setPlatform(platform)
        }

        //自定义分享内容
        if ((TAG_ITEM_MARK_1 == a_ItemMark || ShareBridge.TAG_ITEM_MARK_4 == a_ItemMark)) {
            // Marks 1 and 4 share the diploma callback, and mark 2 gets the exchange-prize
            // callback. Mark 3 and every other value (for example 0) get
            // ShareContentCustomizeSetting.
            oks?.setShareContentCustomizeCallback(ShareContentCustomizeDiploma())		// 庆贺图
        } else if (ShareBridge.TAG_ITEM_MARK_2 == a_ItemMark) {
            oks?.setShareContentCustomizeCallback(ShareContentCustomizeExchangePrize())	// 兑换奖品
        } else if (ShareBridge.TAG_ITEM_MARK_3 == a_ItemMark) {
            oks?.setShareContentCustomizeCallback(ShareContentCustomizeSetting())// 设置分享内容
        } else {		// 其他项
            oks?.setShareContentCustomizeCallback(ShareContentCustomizeSetting())
        }

        //自定义GridView某一个Item的单击事件
        if (TAG_ITEM_MARK_1 == a_ItemMark && bRoarFlag_) {
            val ogo = BitmapFactory.decodeResource(m_Context!!.resources, R.drawable.logo_honor)
            oks?.setCustomerLogo(ogo, "荣誉室", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val jo = JSONObject()
                    try {
                        jo.put(TAG_ITEM_1, TAG_ITEM_MARK_1)
                        jo.put(TAG_ITEM_2, "CLICKED")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Modularization.getModuleInterfaceBase().runOnGLThread(luaCallbackFunction, jo.toString())
                }
            })
        }

        //修改SSO逻辑
        val procName = DeviceUtil.getProcessor()
        // Here only the processor check disables SSO; the request's sso key has no effect on the
        // panel path.
        if (procName.contains("Intel")) {
            oks?.disableSSOWhenAuthorize()
        }

        // 启动分享GUI
        oks?.show(m_Context)
    }

    // 初始化Logo路径
    private fun initLogoImagePath() {
        // 定义本地路径
        JJLog.i(TAG, "initImagePath in, TEST_IMAGE=$sImageLogo_")
        // Builds filesDir/shareicon/icon.png, creating the directory if needed. The PNG is
        // generated only when the file is absent, so after the first run it is reused and later
        // changes to R.drawable.icon do not reach it until the file is removed. Any Throwable,
        // including the NPE from a null m_Context, leaves sImageLogo_ null.
        try {
            // 获取应用私有目录路径
            val separator = File.separator
            val path = m_Context!!.filesDir.toString() + separator + "shareicon"
            // 判断文件是否存在，不存在则创建该目录
            val filePath = File(path)
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
            // 准备测试图
            sImageLogo_ = path + separator + SHARE_FILE_NAME
            val file = File(sImageLogo_)
            if (!file.exists()) {
                // 避免缺省分享图找不到
                val bitmap = BufferedInputStream(m_Context!!.resources.openRawResource(R.drawable.icon)).use { BitmapFactory.decodeStream(it) }
                // The icon is drawn over a white ARGB_8888 canvas of the same size, so transparent
                // pixels come out white in the saved PNG.
                val aBitmap1 = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(aBitmap1)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                // The save/restore pair leaves the canvas state as it was, so it has no effect on
                // the pixels already drawn.
                canvas.save()
                canvas.restore()
                // `use` closes the stream even when compress or flush throws.
                FileOutputStream(file).use { out2 ->
                    aBitmap1?.compress(Bitmap.CompressFormat.PNG, 100, out2)
                    out2.flush()
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            sImageLogo_ = null
        }
        JJLog.i(TAG, "showShare outer, TEST_IMAGE = $sImageLogo_")
    }

    /**
     * 设置应用名称
     * 分享SDK将此设置项作为第三方平台调用应用的名称展示
     */
    private fun setAppName() {
        // 获取应用名称
        SHARE_APP_NAME = applicationName
        // SHARE_APP_NAME is overwritten with the package label each time showShare or
        // startSingleShare runs.
        JJLog.i(TAG, "setAppName outer, SHARE_APP_NAME = $SHARE_APP_NAME")
    }

    /**
     * 由Android端App中获取信息
     * @return
     */
    private val applicationName: String
        get() {
            // Looks up this app's own package in PackageManager and casts the label it returns to
            // String.
            var info: ApplicationInfo? = null
            var packageManager: PackageManager? = null
            try {
                packageManager = m_Context!!.packageManager
                info = packageManager!!.getApplicationInfo(m_Context!!.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return packageManager!!.getApplicationLabel(info!!) as String
        }

    @JvmStatic
    fun directFinish() {
        // Only logs whether a panel has been built; no panel or SDK state is changed.
        JJLog.i(TAG, "directFinish IN")
        if (null != oks) {
            JJLog.i(TAG, "directFinish IN oks != null")
        }
    }


    @JvmStatic
    fun stopSDK() {
        // Only logs.
        JJLog.i(TAG, "stopSDK IN")
    }

    /**
     * 当前分享的平台
     */
    @JvmStatic
    fun getCurSharePlatform(): String {
        // No share path in this object updates curSharePlatform_, so this returns "" until
        // setCurSharePlatform is called.
        JJLog.i(TAG, "getCurSharePlatform IN curSharePlatform_ = $curSharePlatform_")
        return curSharePlatform_
    }

    @JvmStatic
    fun setCurSharePlatform(platform:String) {
        JJLog.i(TAG, "setCurSharePlatform IN platform = $platform")
        // Only stored; nothing in this object reads it except getCurSharePlatform.
        curSharePlatform_ = platform
    }

    /**
     * @category 方法：得到lua的确认弹出框点回调的lua函数的索引号
     * @return (int)，弹出框点回调的lua函数的索引号
     */
    @JvmStatic
    fun getShareForLuaCallBack(): Int {
        // Returns the index kept by setShareForLuaCallBack, which is not the one used for
        // Douyin/Kuaishou results.
        JJLog.d(TAG, "getShareForLuaCallBack IN, shareForLuaCallBack_ = $shareForLuaCallBack_")
        return shareForLuaCallBack_
    }

    /**
     * @category 方法：设置的lua的确认弹出框点回调的lua函数的索引号
     * @param forLuaCallBack lua的确认弹出框点回调的lua函数的索引号
     */
    @JvmStatic
    fun setShareForLuaCallBack(forLuaCallBack: Int) {
        JJLog.d(TAG, "setShareForLuaCallBack IN, forLuaCallBack = $forLuaCallBack")
        // Only stored for the getter; resultJsonToLua never uses it.
        shareForLuaCallBack_ = forLuaCallBack
    }

    /**
     * 获取当前的分享tag
     */
    @JvmStatic
    fun getCurShareTag(): String {
        // Returns "" until setCurShareTag has been called.
        JJLog.d(TAG, "getCurShareTag IN, curShareTag_ = $curShareTag_")
        return curShareTag_
    }

    /**
     * 设置当前的分享tag
     */
    @JvmStatic
    fun setCurShareTag(curShareTag: String) {
        JJLog.d(TAG, "setCurShareTag IN, curShareTag = $curShareTag")
        // Stored for the getter only; no share behaviour depends on it.
        curShareTag_ = curShareTag
    }

}
