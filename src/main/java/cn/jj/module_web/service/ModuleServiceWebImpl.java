/*
 * Exposes the web module to the rest of the app through IModuleServiceWeb by forwarding each call
 * to static helpers: cookie calls go to WebCookieManager, fragment and activity control to
 * WebFragmentManager and WebManager, HTTP requests to HttpUtils, dialogs to DialogUtils, and field
 * lookups on a server JSON string to JsonUtils.parseWebParams. It keeps no state of its own, so
 * any shared state lives in those managers. Many methods only return WebDefine message and result
 * codes, which lets callers that see only the interface build or compare the ints that
 * FragmentWebView.onReceiveWebFragmentMsg receives.
 */
package cn.jj.module_web.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseCookie;
import cn.jj.module_base.export.IModuleServiceWeb;
import cn.jj.module_web.JavaScriptInterface;
import cn.jj.module_web.bean.SetCookie;
import cn.jj.module_web.define.WebDefine;
import cn.jj.module_web.listener.DialogCancelCallback;
import cn.jj.module_web.manager.WebCookieManager;
import cn.jj.module_web.manager.WebFragmentManager;
import cn.jj.module_web.manager.WebManager;
import cn.jj.module_web.ui.FragmentWebView;
import cn.jj.module_web.utils.DialogUtils;
import cn.jj.module_web.utils.HttpUtils;
import cn.jj.module_web.utils.JsonUtils;

/**
 * Holds no fields except TAG, so one instance is as good as many; each method reads or changes
 * only state owned by the helpers it calls.
 */
public class ModuleServiceWebImpl implements IModuleServiceWeb {
    public static final String TAG = "ModuleServiceFeedbackImpl";
    @Override
    public boolean isGetCookie(){
        return WebCookieManager.isGetCookie();
    }
    @Override
    public boolean isGettingCookie(){
        return WebCookieManager.isGettingCookie();
    }
    @Override
    public BaseCookie initCookie(String username, String userid, String headimgUrl, String imei,String token){
        // The returned BaseCookie is what syncNoLoginCookie and syncCookie later expect; those two
        // cast it to SetCookie.
        return WebCookieManager.initCookie( username,  userid,  headimgUrl,  imei, token);
    }
    @Override
    public void syncNoLoginCookie(Context cx, String url , BaseCookie cookie){
        // Precondition: cookie must be a SetCookie or null, since any other BaseCookie subtype
        // makes this cast throw ClassCastException.
        WebCookieManager.syncNoLoginCookie(cx, url, (SetCookie) cookie);
    }
    @Override
    public void syncCookie(Context cx, String url , BaseCookie cookie){
        WebCookieManager.syncCookie( cx,  url,  (SetCookie) cookie);
    }

    @Override
    public void initFragmentWeb(String url,int loginMode){
        // loginMode is passed through unchanged; its allowed values match those returned by
        // getLoginMode for the same page.
        WebFragmentManager.initFragmentWeb( url, loginMode);
    }

    @Override
    public void updateFragmentWeb(String url){
        WebFragmentManager.updateFragmentWeb( url);
    }

    @Override
    public void showWebActivity(String url,int loginMode){
        WebManager.showWebActivity( url, loginMode);
    }

    @Override
    public void closeWebActivity(){
        WebManager.closeWebActivity();
    }

    @Override
    public Activity getTopWebActivity(){
        return  WebManager.getTopWebActivity();
    }

    @Override
    public void startLoginWebAndLoadWeb(String url, String result){
        WebManager.startLoginWebAndLoadWeb( url,  result);
    }

    @Override
    public void getCookieForWebView(String userName, int webViewResultCode){
        // webViewResultCode is handed on as-is, and WebManager uses it to route the cookie result
        // back to the waiting web view.
        WebManager.getCookieForWebView( userName,  webViewResultCode);
    }

    @Override
    public boolean isWebRunning(){
        return WebManager.isRunning();
    }

    @Override
    public void resetCookie(boolean isReset){
        WebManager.resetCookie( isReset);
    }

    @Override
    public void notifyWebViewNoInterface(String str){
        WebManager.notifyWebViewNoInterface( str);
    }

    @Override
    public void notifyWebViewToken(String str){
        WebManager.notifyWebViewToken( str);
    }

    @Override
    public void notifyWebViewInfo(String str){
        WebManager.notifyWebViewInfo( str);
    }

    @Override
    public void resetTimeStamp(String ts){
        WebManager.resetTimeStamp( ts);
    }




    @Override
    public void openNewWebActivity(String url){
        WebManager.openNewWebActivity( url);
    }

    @Override
    public void uploadImg(String url){
        WebManager.uploadImg( url);
    }

    @Override
    public void getCookieAndTodo(String jsonStr, int webViewResultCode){
        WebManager.getCookieAndTodo( jsonStr, webViewResultCode);
    }

    @Override
    public void startHttpRequest(final String params, final int callBack){
        // The request is posted to the main thread, and HttpUtils then fills its static request
        // fields and reads them back within that one run, so the Runnable must call
        // startHttpRequest with exactly these params and callBack.
        Modularization.getModuleInterfaceBase().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.startHttpRequest( params,  callBack);
            }
        });
    }

    @Override
    public void notifyWebViewShareResult(int result,String jsonStr){
        WebManager.notifyWebViewShareResult( result, jsonStr);
    }

    @Override
    public Class getFragment(){
        // Returns the class, not an instance, so the caller creates the fragment itself;
        // isWebFragment checks against the same class.
        return FragmentWebView.class;
    }

    @Override
    public boolean isWebFragment(Fragment fragment){
        return fragment instanceof FragmentWebView;
    }

    @Override
    public void onReceiveWebFragmentMsg(Fragment fragment, int msg , String content){
        // Messages aimed at any fragment that is not a FragmentWebView, or at null, are dropped
        // without error.
        if(fragment != null && fragment instanceof FragmentWebView){
            ((FragmentWebView)fragment).onReceiveWebFragmentMsg( msg,  content);
        }
    }

    @Override
    public void onBackPressed(Fragment fragment){
        // Only null is checked here, so fragment must be a FragmentWebView; any other type throws
        // ClassCastException on this cast.
        if(fragment != null){
            ((FragmentWebView)fragment).onBackPressed();
        }
    }

    @Override
    public void onFragmentActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data){
        // Same precondition as onBackPressed: a non-null fragment that is not a FragmentWebView
        // makes this cast fail.
        if(fragment != null){
            ((FragmentWebView)fragment).onFragmentActivityResult( requestCode,  resultCode,  data);
        }
    }

    @Override
    public void addJavascriptInterface(WebView webView, Handler handler){
        if(webView != null){
            // Page scripts reach the bridge under the global name JavaScriptInterface; it is bound
            // to whatever activity CommonUtil.getActivity returns at this moment, and a null
            // webView is skipped.
            webView.addJavascriptInterface(new JavaScriptInterface(CommonUtil.getActivity(), handler),"JavaScriptInterface");
        }
    }

    @Override
    public int getLoginMode(String serverData){
        // Each getter of this kind parses serverData from scratch, so reading login mode,
        // orientation and scale for one page parses the same string three times.
        return JsonUtils.parseWebParams(serverData).getLoginMode();
    }

    @Override
    public int getOrientation(String serverData){
        return JsonUtils.parseWebParams(serverData).getOrientation();
    }

    @Override
    public boolean isShare(String serverData){
        return JsonUtils.parseWebParams(serverData).getIsShare();
    }

    @Override
    public double getScale(String serverData){
        return JsonUtils.parseWebParams(serverData).getScale();
    }

    @Override
    public int getPromoterID(String serverData){
        return JsonUtils.parseWebParams(serverData).getPromoterId();
    }

    @Override
    public String getAppId(String serverData){
        // String concatenation turns whatever getAppId returns into text, for example an id of 5
        // becomes "5".
        return "" + JsonUtils.parseWebParams(serverData).getAppId();
    }


    /**
     * Each getMsg method below returns one WebDefine constant unchanged; callers use these values
     * as the msg argument of onReceiveWebFragmentMsg.
     */
    @Override
    public int getMsgOnbackPressed() {return WebDefine.MSG_ONBACK_PRESSED;}
    @Override
    public int getMsgLoadUrl() { return WebDefine.MSG_LOAD_URL;}
    @Override
    public int getMsgSetTitle() {return WebDefine.MSG_SET_TITLE;}
    @Override
    public int getMsgSetBgColor() { return WebDefine.MSG_SET_BG_COLOR;}
    @Override
    public int getMsgSetTitleColor() {return WebDefine.MSG_SET_TITLE_COLOR;}
    @Override
    public int getMsgHideBack() {return WebDefine.MSG_HIDE_BACK;}
    @Override
    public int getMsgFinishLoadUrl() {return WebDefine.MSG_FINISH_LOAD_URL;}
    @Override
    public int getMsgNetWorkDialog() { return WebDefine.MSG_NET_WORK_DIALOG;}
    @Override
    public int getMsgSyncCookieLoadUrl() { return WebDefine.MSG_SYNC_COOKIE_LOAD_URL;}
    @Override
    public int getMsgSetUsername() { return WebDefine.MSG_SET_USERNAME;}
    @Override
    public int getMsgLoginLoadWeb() { return WebDefine.MSG_LOGIN_LOAD_WEB;}

    @Override
    public int getMsgReGetSso() {return WebDefine.MSG_RE_GET_SSO;}

    @Override
    public int getMsgSetHeadimg() {return WebDefine.MSG_SET_HEADIMG;}

    @Override
    public int getMsgCall() {return WebDefine.MSG_CALL;}

    @Override
    public int getMsgGetCookieLoadUrl() {return WebDefine.MSG_GET_COOKIE_LOAD_URL;}


    @Override
    public int getMsgShareJsonOld() {return WebDefine.MSG_SHARE_JSON_OLD;}

    @Override
    public int getMsgCloseWeb() {return WebDefine.MSG_CLOSE_WEB;}

    @Override
    public int getMsgGotoLobby() {return WebDefine.MSG_GOTO_LOBBY;}

    @Override
    public int getMsgShowErrInfo() { return WebDefine.MSG_SHOW_ERR_INFO;}
    @Override
    public int getMsgShareJson() { return WebDefine.MSG_SHARE_JSON;}


    @Override
    public int getMsgOpenNewWeb() {return WebDefine.MSG_OPEN_NEW_WEB;}
    @Override
    public int getMsgNotifyWebLoadUrl() { return WebDefine.MSG_NOTIFY_WEB_LOAD_URL;}
    @Override
    public int getMsgOnWebBackJson() { return WebDefine.MSG_ON_WEB_BACK_JSON;}
    @Override
    public int getMsgDisabledWebScroll() { return WebDefine.MSG_DISABLED_WEB_SCROLL;}
    @Override
    public int getMsgScreenOrientation() { return WebDefine.MSG_SCREEN_ORIENTATION;}
    @Override
    public int getMsgOpenCamera() { return WebDefine.MSG_OPEN_CAMERA;}
    @Override
    public int getMsgOpenGallery() { return WebDefine.MSG_OPEN_GALLERY;}
    @Override
    public int getMsgReloadWeb() { return WebDefine.MSG_RELOAD_WEB;}
    @Override
    public int getMsgSetTab() { return WebDefine.MSG_SET_TAB;}


    /**
     * These four return WebDefine result and event type codes, again unchanged.
     */
    @Override
    public int getTypeFail() {return WebDefine.FAIL;}
    @Override
    public int getTypeSuccess() {return WebDefine.SUCCESS;}
    @Override
    public int getTypeUserEvent() {return WebDefine.USER_EVENT;}
    @Override
    public int getTypeSetPage() {return WebDefine.SET_PAGE;}




    @Override
    public String getTimeStamp(String serverData){
        return JsonUtils.parseWebParams(serverData).getTimeStamp();
    }


    @Override
    public Dialog createCommonDialog(Context context, int typeDialog, CommonCallback callback){
        // Adapts DialogUtils' cancel listener to the caller's CommonCallback, which receives an
        // empty string when the dialog is cancelled; a null callback means the cancel is ignored.
        DialogCancelCallback cancelCallback = new DialogCancelCallback() {
            @Override
            public void onCancelDialog() {
                if(callback != null){
                    callback.execute("");
                }
            }
        };
        // typeDialog must be one of DialogUtils.WEB_PROGRESS_DIALOG, WEB_UPLOAD_DIALOG or
        // WEB_NETWORK_DIALOG (1, 2 or 3); any other value returns null.
        return DialogUtils.createCommonDialog( context,  typeDialog, cancelCallback);
    }


    @Override
    public String getSSOUrl(String serverData){
        return JsonUtils.parseWebParams(serverData).getSSOUrl();
    }

    @Override
    public String getGoUrl(String serverData){
        return JsonUtils.parseWebParams(serverData).getGoUrl();
    }

    @Override
    public String getMd5TimeStr(String serverData){
        return JsonUtils.parseWebParams(serverData).getMD5TimeStr();
    }

    @Override
    public boolean needSSO(String serverData) {
        return JsonUtils.parseWebParams(serverData).getSSO();
    }

    @Override
    public boolean isSupportShare(){
        // Reads the static WebManager.isShare flag at call time, so the answer follows whatever
        // WebManager last stored there.
        return WebManager.isShare;
    }


}
