/*
 * Turns numbered messages from the embedded web page into UI actions and native callbacks, for
 * either a standalone WebActivity or a fragment-hosted WebView. Which host is used depends on the
 * constructor: the WebActivity constructor sets mWebActivity, and the other sets weakly held
 * activity, WebView and a native callback id. The fragment view is added later through attachView.
 * dispatchMessage switches first on msg.what and then on arg1, with obj, arg2 and the data Bundle
 * as arguments. The cookie helpers post follow-up USER_EVENT messages back to this same handler,
 * so their results are handled later by the same switch.
 */
package cn.jj.module_web.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import cn.jj.common.album.AlbumUtil;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.SystemUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_web.define.WebDefine;
import cn.jj.module_web.listener.AfterCookieResultCallback;
import cn.jj.module_web.listener.IFragmentView;
import cn.jj.module_web.ui.WebActivity;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides dispatchMessage instead of handleMessage, so every message, including any posted
 * Runnable, goes through the switch below and the Handler's default callback routing is not
 * invoked.
 */
public class WebHandler extends Handler {
    public static final String TAG = "WebHandler";

    /**
     * Null until attachView and reset to null by detachView; many cases below test it to choose
     * the fragment path over the WebActivity path.
     */
    public Reference<IFragmentView> mView;
    /**
     * The activity, WebView and fragment view are held weakly so this handler does not keep them
     * alive; get() can therefore return null once they are collected.
     */
    public Reference<Activity> mActivity;
    public Reference<WebView> mWebView;
    /**
     * Native callback id for runOnGLThread; zero means none is registered, and every forward to
     * native code is skipped in that case.
     */
    public int mCallback;
    /**
     * Strong reference, set only by the single-argument constructor; when non-null, most cases
     * delegate to the activity instead of acting on the WebView directly.
     */
    public WebActivity mWebActivity;

    /**
     * Fragment mode: mWebActivity stays null, and mView stays null until attachView is called.
     */
    public WebHandler(Activity activity,
                      WebView webView,
                      int callback) {
        mActivity = new WeakReference<>(activity);
        mWebView = new WeakReference<>(webView);
        mCallback = callback;
    }

    /**
     * Activity mode leaves mActivity, mWebView and mCallback unset, so loadUrl does nothing until
     * setWebView is called, and native forwards are skipped while mCallback stays 0.
     */
    public WebHandler(WebActivity webActivity) {
        mWebActivity = webActivity;
    }

    public void setWebView(WebView webView) {
        mWebView = new WeakReference<>(webView);
    }

    public void setCallback(int callback) {
        mCallback = callback;
    }

    public void attachView(IFragmentView view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Clearing and nulling the reference makes later mView checks fall through to the WebActivity
     * branch, or skip the action.
     */
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    /**
     * msg.what selects the group, and arg1 selects the action within SET_PAGE and USER_EVENT. obj
     * carries a String or Boolean argument, arg2 an int, and getData a Bundle.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "handler msg.what = " + msg.what + " msg.arg1 = " + msg.arg1 + " msg.arg2 = " + msg.arg2 + " msg.obj = " + msg.obj);
        }

        switch (msg.what) {
            // Upload finished: close the upload dialog on whichever host exists, tell the page,
            // then delete the temporary image files.
            case WebDefine.SUCCESS: {// 文件上传成功
                if (mView != null) {
                    getView().dismissUploadDialog();
                } else {
                    if (mWebActivity != null) {
                        mWebActivity.dismissUploadDialog();
                    }
                }
                // A javascript: URL runs modify_result inside the current page instead of
                // navigating; it goes through loadUrl, so it only runs while a WebView is set and
                // still alive.
                loadUrl("javascript:modify_result(true)");

                AlbumUtil.clearImageFiles();
            }
            break;

            case WebDefine.FAIL: {// 文件上传失败
                if (mView != null) {
                    getView().dismissUploadDialog();
                } else {
                    if (mWebActivity != null) {
                        mWebActivity.dismissUploadDialog();
                    }
                }
                loadUrl("javascript:modify_result(false)");
                // The image files are cleared on failure as well, so a retry starts from a new
                // pick.
                AlbumUtil.clearImageFiles();
            }
            break;

            // For SET_PAGE, arg1 picks the page action and obj is its string argument: a URL, a
            // title, a color value or a boolean string.
            case WebDefine.SET_PAGE: {// 设置页面
                int page = msg.arg1;
                String pString = (String) msg.obj;
                switch (page) {
                    // The fragment view takes priority. In activity mode, setIsBack(true) is set
                    // before onBackPressed so the activity can tell this back step came from the
                    // page.
                    case 1: {// 返回上一页
                        if (mView != null) {
                            getView().onFragmentBackPressed();
                        } else {
                            if (mWebActivity != null) {
                                mWebActivity.setIsBack(true);
                                mWebActivity.onBackPressed();
                            }
                        }
                    }
                    break;

                    case 2: {// 加载 pString 的url
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "2 WebDefine.SET_PAGE = ");
                        }

                        // Marks the navigation as forward and shows the top-left button before the
                        // new URL is loaded.
                        if (mWebActivity != null) {
                            mWebActivity.setIsBack(false);
                            mWebActivity.setTopLeftBtn(true);
                        }
                        loadUrl(pString);
                    }
                    break;

                    case 3: {// 设置顶部栏目标题为 pString
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "3 WebDefine.SET_PAGE = ");
                        }

                        if (mWebActivity != null) {
                            mWebActivity.setIsBack(false);
                            mWebActivity.setTitle(pString);
                        }
                    }
                    break;

                    case 103: {// 设置头部栏目的底色，pString 为颜色
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, " 103 WebDefine.SET_PAGE p = " + pString);
                        }
                        if (mWebActivity != null) {
                            mWebActivity.setTopBgColor(pString);
                        }
                    }
                    break;

                    case 104: {// 设置头部栏目的文字色值，pString 为色值
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, " 104 WebDefine.SET_PAGE p = " + pString);
                        }
                        if (mWebActivity != null) {
                            mWebActivity.setTitleColor(pString);
                        }
                    }
                    break;

                    // Flags that the HTTP callback arrived before showing the page content, with
                    // showWebViewInfo(false).
                    case 105: {// HTTP回调后显示页面信息
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "showWebViewInfo 105 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.setIsHttpCallback(true);
                            mWebActivity.showWebViewInfo(false);
                        }
                    }
                    break;

                    case 106: {// 显示加载框
                        // The fragment's showProgressDialog takes false here, while loadUrl passes
                        // true.
                        if (mView != null) {
                            getView().showProgressDialog(false);
                        } else {
                            if (mWebActivity != null) {
                                mWebActivity.showProgressDialog();
                            }
                        }
                    }
                    break;

                    case 107: {// 显示无网络
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "showNoNetworkDialog 107 =");
                        }
                        // Unlike most cases, the activity is checked first here; the fragment path
                        // also needs a WebView to have been set.
                        if (mWebActivity != null) {
                            mWebActivity.showNoNetWorkDialog();
                        } else {
                            if (mWebView != null && getView() != null) {
                                getView().showNoNetWorkDialog();
                            }
                        }
                    }
                    break;

                    case 108: {// setTabHost 显示隐藏
                        // parseBoolean returns true only for "true" in any letter case; for
                        // example "TRUE" shows the tab host, while "1", "yes" or a null obj hide
                        // it.
                        boolean bVisible = Boolean.parseBoolean(pString);
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "MSG_SET_TAB, bVisible = " + bVisible);
                        }

                        Modularization.getModuleInterfaceBase().setTabHostVisibility(bVisible, "1");
                    }
                    break;

                    default:
                        break;
                }
            }
            break;

            // For USER_EVENT, arg1 is the event code and arg2 a numeric argument. The data Bundle
            // is read for the web-view, camera and gallery events.
            case WebDefine.USER_EVENT: {
                int event = msg.arg1;
                int pNumber = msg.arg2;
                Bundle bundle = msg.getData();
                switch (event) {
                    // The avatar index from arg2 goes to native code as JSON; for example arg2 = 3
                    // sends {"headImg":3} on the GL thread.
                    case WebDefine.MSG_SET_HEADIMG: {// 回传头像
                        if (mCallback != 0) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("headImg", pNumber);
                                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                    case WebDefine.MSG_GOTO_LOBBY: {// 返回大厅
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1015 = ");
                        }
                        // The flag passed to gotoLobbyHandler is true only in fragment mode, so
                        // native code can tell which host asked.
                        String pString = (String) msg.obj;
                        if (mWebActivity != null) {
                            gotoLobbyHandler(pString, false);
                        } else {
                            gotoLobbyHandler(pString, true);
                        }
                    }
                    break;

                    case WebDefine.MSG_RE_GET_SSO: {// 重新获取SSO
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1005 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.retGetSSO();
                        } else {
                            // Fragment mode resets the cookie itself and then asks native code for
                            // a new SSO. The value of "reGetSSO" is the string "true", not a
                            // boolean.
                            WebManager.resetCookie(false);
                            if (mCallback != 0) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("reGetSSO", "true");
                                    json.put("isFromWebFragment", true);
                                    Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;

                    case WebDefine.MSG_LOGIN_LOAD_WEB: {// 获取并同步cookie
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1006 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.getAndSyncCookie();
                        } else {
                            // In fragment mode obj must be a non-null Boolean, since it is cast
                            // and unboxed. It decides whether the result reloads the page or loads
                            // the fragment URL.
                            getAndSyncCookie((Boolean) msg.obj);
                        }
                    }
                    break;

                    case WebDefine.MSG_SYNC_COOKIE_LOAD_URL: {// 同步cookie并加载url
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1011 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.syncCookieAndLoadUrlHandler();
                        } else {
                            syncCookieAndLoadUrlHandler();
                        }
                    }
                    break;

                    case WebDefine.MSG_GET_COOKIE_LOAD_URL: {// 获取cookie后加载url
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1008 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.getCookieLoadUrl();
                        } else {
                            // Fragment mode loads the fragment's stored URL directly, without the
                            // cookie step.
                            loadUrl(WebFragmentManager.getWebFragmentUrl());
                        }
                    }
                    break;

                    case WebDefine.MSG_CLOSE_WEB: {// 关闭页面
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1010 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.close();
                        } else {
                            if (mView != null) {
                                getView().onFragmentBackPressed();
                            }
                        }
                    }
                    break;

                    case WebDefine.MSG_SHOW_ERR_INFO: {// 设置请求错误提示
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1014 = ");
                        }
                        // The two checks are independent, so both hosts are told when both exist.
                        if (mView != null) {
                            getView().showFragmentErrorInfo();
                        }
                        if (mWebActivity != null) {
                            mWebActivity.showErrorInfo();
                        }
                    }
                    break;

                    case WebDefine.MSG_SHARE_JSON: {// 分享
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1013 = ");
                        }

                        // When sharing is off, the user gets a prompt and dispatchMessage returns
                        // at once.
                        if (!WebManager.isShare) {
                            CommonUtil.prompt("该功能暂时不支持哦 -_-");
                            return;
                        }

                        String pString = (String) msg.obj;
                        // The share tag is set before the share starts; arg2 and the obj string
                        // are passed through unchanged.
                        Modularization.getModuleInterfaceThirds().setCurShareTag("webview");
                        Modularization.getModuleInterfaceThirds().startShowShareJson(pNumber, pString);
                    }
                    break;

                    case WebDefine.MSG_CALL: {// 拨打电话
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1004 = ");
                        }
                        SystemUtil.call((String) msg.obj);
                    }
                    break;

                    case WebDefine.MSG_ON_WEB_BACK_JSON: {// 游戏内WebView返回json串
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1021 = ");
                        }
                        // The Bundle's "param" string is forwarded to native code without being
                        // parsed here.
                        onWebBackJsonHandler(bundle.getString("param"));
                    }
                    break;

                    case WebDefine.MSG_NOTIFY_WEB_LOAD_URL: {// 游戏内加载新的页面
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1020 = ");
                        }
                        // The new page URL comes from the Bundle's "loadUrl" key rather than from
                        // obj.
                        loadUrl(bundle.getString("loadUrl"));
                    }
                    break;

                    case WebDefine.MSG_OPEN_NEW_WEB: {// 打开新的webView
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1019 = ");
                        }
                        if (mWebActivity != null) {
                            openNewWebView(bundle, false);
                        } else {
                            openNewWebView(bundle, true);
                        }
                    }
                    break;

                    case WebDefine.MSG_RELOAD_WEB: {// 重新加载webview
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1018 = ");
                        }
                        if (mWebActivity != null) {
                            mWebActivity.reloadWebView();
                        } else {
                            reloadWebView();
                        }
                    }
                    break;

                    case WebDefine.MSG_OPEN_CAMERA: {
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1017 openCamera = ");
                        }
                        if (mWebActivity != null) {
                            AlbumUtil.openCameraForWeb(mWebActivity, bundle);
                        } else {
                            // Fragment mode passes the weakly held activity, which may already be
                            // null if it was collected.
                            AlbumUtil.openCameraForWeb(mActivity.get(), bundle);
                        }
                    }
                    break;

                    case WebDefine.MSG_OPEN_GALLERY: {
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1016 openDcimGallery = ");
                        }
                        if (mWebActivity != null) {
                            AlbumUtil.openGalleryForWeb(mWebActivity, bundle);
                        } else {
                            AlbumUtil.openGalleryForWeb(mActivity.get(), bundle);
                        }
                    }
                    break;

                    case WebDefine.MSG_SCREEN_ORIENTATION: {// H5改变手机方向
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1023 = ");
                        }
                        if (mWebActivity != null) {
                            try {
                                // obj must be a numeric string; if parsing fails, the error is
                                // logged and the orientation is left as it was.
                                int screenOrientation = Integer.parseInt((String) msg.obj);
                                mWebActivity.requestScreenOrientation(screenOrientation);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                    case WebDefine.MSG_DISABLED_WEB_SCROLL: {// 滑到顶部
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "USER_EVENT 1022 = ");
                        }

                        // Scrolls the page back to its top-left corner.
                        if (mWebView != null) {
                            mWebView.get().scrollTo(0, 0);
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 获取并同步cookie
     */
    private void getAndSyncCookie(boolean reLoad) {
        // Fetches the cookie asynchronously. On a result, it syncs the cookie for the root of the
        // fragment URL, found with getSSOURL, and posts a USER_EVENT back to this handler. With
        // reLoad true that event is MSG_RELOAD_WEB; with false it is MSG_GET_COOKIE_LOAD_URL, and
        // when no cookie was obtained it is MSG_SHOW_ERR_INFO.
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getAndSyncCookie, bReload = " + reLoad);
        }
        WebCookieManager.sendGetCookieForWebView(WebCookieManager.getCookieUrl(), 0, new AfterCookieResultCallback() {
            @Override
            public void onAfterCookieResult() {
                // obtainMessage sets this handler as the target, so the follow-up runs through
                // dispatchMessage on the handler's own looper, not on the callback's thread.
                Message msg = WebHandler.this.obtainMessage();
                msg.what = WebDefine.USER_EVENT;
                if (WebCookieManager.isGetCookie()) {
                    WebCookieManager.syncCookie(mActivity.get(), getSSOURL(WebFragmentManager.getWebFragmentUrl()), WebFragmentManager.getSetCookie());

                    if (reLoad) {
                        msg.arg1 = WebDefine.MSG_RELOAD_WEB;
                    } else {
                        msg.arg1 = WebDefine.MSG_GET_COOKIE_LOAD_URL;
                    }
                    WebHandler.this.sendMessage(msg);
                } else {
                    msg.arg1 = WebDefine.MSG_SHOW_ERR_INFO;
                    WebHandler.this.sendMessage(msg);
                }
            }

            @Override
            public void onAfterCookieException(IOException e) {
                if (mView != null) {
                    getView().showSSLDialog();
                }
            }
        });
    }

    /**
     * 同步cookie并加载URL
     */
    private void syncCookieAndLoadUrlHandler() {
        // Synchronous version of the cookie step. Unlike getAndSyncCookie, it syncs the cookie
        // against the full fragment URL rather than its root, then loads that URL.
        if (WebCookieManager.isGetCookie()) {
            WebCookieManager.syncCookie(mActivity.get(), WebFragmentManager.getWebFragmentUrl(), WebFragmentManager.getSetCookie());
            loadUrl(WebFragmentManager.getWebFragmentUrl());
        } else {
            if (mView != null) {
                getView().showFragmentErrorInfo();
            }
        }
    }

    /**
     * 获取主Url域名地址，如http://www.site.example/abc/test.aspx --> http://www.site.example/
     */
    private String getSSOURL(String url) {
        String ssoURL = null;
        if (url != null) {
            int nLen = url.length();
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "_getSSOURL url=" + url + "len=" + nLen);
            }
            if (nLen > 0) {
                // When there is no "//", indexOf returns -1, so the search starts at index 1; for
                // example "abc/def" gives "abc/".
                int nPos = url.indexOf('/', url.indexOf("//") + 2);
                if (nPos >= 0 && nPos < nLen) {
                    if (++nPos <= nLen) {
                        ssoURL = url.substring(0, nPos);
                    }
                }
                if (ssoURL == null) {
                    ssoURL = url;
                }
            }
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "_getSSOURL ssoURL=" + ssoURL);
        }
        return ssoURL;
    }

    /**
     * gotolobby处理返回大厅
     */
    private void gotoLobbyHandler(String paramJson, boolean isFromWebFragment) {
        // Parses the page's JSON, marks it with "gotolobby", and copies "url" into "cburl". For
        // example {"url":"x"} becomes {"url":"x","gotolobby":true,"cburl":"x"}, with
        // "isFromWebFragment" added in fragment mode.
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "gotoLobbyHandler, paramJson = " + paramJson);
        }
        if (mCallback != 0) {
            JSONObject jsonContent = null;
            try {
                jsonContent = new JSONObject(paramJson);
                jsonContent.put("gotolobby", true);
                if (isFromWebFragment) {
                    jsonContent.put("isFromWebFragment", true);
                }
                if (jsonContent.has("url")) {
                    jsonContent.put("cburl", jsonContent.get("url"));
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, jsonContent.get("url").toString());
                    }
                }
            } catch (JSONException e) {
                // If parsing fails, jsonContent stays null because the constructor threw before
                // assignment, so nothing is sent to native code.
                e.printStackTrace();
            }

            if (jsonContent != null) {
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, jsonContent.toString());
            }
        }
    }

    /**
     * Builds an "opennewwebview" request from the Bundle. getString returns null for a missing
     * key, and org.json's put removes a key whose value is null, so a missing url or title is
     * simply left out. A missing "hideBack" reads as false.
     */
    private void openNewWebView(Bundle bundle, boolean isFromWebFragment) {
        if (mCallback != 0) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("opennewwebview", true);
                json.put("url", bundle.getString("url"));
                json.put("title", bundle.getString("title"));
                json.put("hideBack", bundle.getBoolean("hideBack"));

                if (isFromWebFragment) {
                    json.put("isFromWebFragment", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null) {
                if (JJLog.isDebugOn()) {
                    JJLog.d("opennewwebview", json.toString());
                }
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        }
    }

    /**
     * webView重新加载
     */
    private void reloadWebView() {
        // Asks the page to reload itself through its own web_url_reload function instead of
        // calling WebView.reload.
        loadUrl("javascript:web_url_reload()");
    }

    /**
     * 返回json信息给H5
     */
    private void onWebBackJsonHandler(String paramJson) {
        // Wraps the page's string as a JSON string value. For example, the param {"a":1} is sent
        // as {"onWebBackJson":true,"param":"{\"a\":1}"}.
        if (mCallback != 0) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("onWebBackJson", true);
                json.put("param", paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null) {
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        }
    }

    /**
     * 加载url
     */
    private void loadUrl(String url) {
        // Used both for navigation and for the javascript: calls above. It does nothing when no
        // WebView is set or it has been collected, and in fragment mode it shows the progress
        // dialog before loading.
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "loadUrl, url = " + url);
        }
        if (mWebView != null && mWebView.get() != null) {
            if (null != mView) {
                getView().showProgressDialog(true);
            }
            mWebView.get().loadUrl(url);
        }
    }

    /**
     * Returns null after detachView or once the fragment view is collected; callers that only
     * check mView can still receive null here.
     */
    private IFragmentView getView() {
        if (mView != null) {
            return mView.get();
        }
        return null;
    }
}
