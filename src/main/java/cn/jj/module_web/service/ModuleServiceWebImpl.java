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
import cn.jj.module_web.listener.DialogCancelCallback;
import cn.jj.module_web.manager.WebCookieManager;
import cn.jj.module_web.manager.WebFragmentManager;
import cn.jj.module_web.manager.WebManager;
import cn.jj.module_web.ui.FragmentWebView;
import cn.jj.module_web.utils.DialogUtils;
import cn.jj.module_web.utils.HttpUtils;
import cn.jj.module_web.utils.JsonUtils;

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
        return WebCookieManager.initCookie( username,  userid,  headimgUrl,  imei, token);
    }
    @Override
    public void syncNoLoginCookie(Context cx, String url , BaseCookie cookie){
        WebCookieManager.syncNoLoginCookie(cx, url, (SetCookie) cookie);
    }
    @Override
    public void syncCookie(Context cx, String url , BaseCookie cookie){
        WebCookieManager.syncCookie( cx,  url,  (SetCookie) cookie);
    }

    @Override
    public void initFragmentWeb(String url,int loginMode){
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
        return FragmentWebView.class;
    }

    @Override
    public boolean isWebFragment(Fragment fragment){
        return fragment instanceof FragmentWebView;
    }

    @Override
    public void onReceiveWebFragmentMsg(Fragment fragment, int msg , String content){
        if(fragment != null && fragment instanceof FragmentWebView){
            ((FragmentWebView)fragment).onReceiveWebFragmentMsg( msg,  content);
        }
    }

    @Override
    public void onBackPressed(Fragment fragment){
        if(fragment != null){
            ((FragmentWebView)fragment).onBackPressed();
        }
    }

    @Override
    public void onFragmentActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data){
        if(fragment != null){
            ((FragmentWebView)fragment).onFragmentActivityResult( requestCode,  resultCode,  data);
        }
    }

    @Override
    public void addJavascriptInterface(WebView webView, Handler handler){
        if(webView != null){
            webView.addJavascriptInterface(new JavaScriptInterface(CommonUtil.getActivity(), handler),"JavaScriptInterface");
        }
    }

    @Override
    public int getLoginMode(String serverData){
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
        return "" + JsonUtils.parseWebParams(serverData).getAppId();
    }


    @Override
    public int getMsgOnbackPressed() {return 1;}
    @Override
    public int getMsgLoadUrl() { return 2;}
    @Override
    public int getMsgSetTitle() {return 3;}
    @Override
    public int getMsgSetBgColor() { return 103;}
    @Override
    public int getMsgSetTitleColor() {return 104;}
    @Override
    public int getMsgHideBack() {return 105;}
    @Override
    public int getMsgFinishLoadUrl() {return 106;}
    @Override
    public int getMsgNetWorkDialog() { return 107;}
    @Override
    public int getMsgSyncCookieLoadUrl() { return 1011;}
    @Override
    public int getMsgSetUsername() { return 1007;}
    @Override
    public int getMsgLoginLoadWeb() { return 1006;}

    @Override
    public int getMsgReGetSso() {return 1005;}

    @Override
    public int getMsgSetHeadimg() {return 1000;}

    @Override
    public int getMsgCall() {return 1004;}

    @Override
    public int getMsgGetCookieLoadUrl() {return 1008;}


    @Override
    public int getMsgShareJsonOld() {return 1012;}

    @Override
    public int getMsgCloseWeb() {return 1010;}

    @Override
    public int getMsgGotoLobby() {return 1015;}

    @Override
    public int getMsgShowErrInfo() { return 1014;}
    @Override
    public int getMsgShareJson() { return 1013;}


    @Override
    public int getMsgOpenNewWeb() {return 1019;}
    @Override
    public int getMsgNotifyWebLoadUrl() { return 1020;}
    @Override
    public int getMsgOnWebBackJson() { return 1021;}
    @Override
    public int getMsgDisabledWebScroll() { return 1022;}
    @Override
    public int getMsgScreenOrientation() { return 1023;}
    @Override
    public int getMsgOpenCamera() { return 1017;}
    @Override
    public int getMsgOpenGallery() { return 1016;}
    @Override
    public int getMsgReloadWeb() { return 1018;}
    @Override
    public int getMsgSetTab() { return 108;}


    @Override
    public int getTypeFail() {return 0x2;}
    @Override
    public int getTypeSuccess() {return 0x1;}
    @Override
    public int getTypeUserEvent() {return 0x4;}
    @Override
    public int getTypeSetPage() {return 0x3;}




    @Override
    public String getTimeStamp(String serverData){
        return JsonUtils.parseWebParams(serverData).getTimeStamp();
    }


    @Override
    public Dialog createCommonDialog(Context context, int typeDialog, CommonCallback callback){
        DialogCancelCallback cancelCallback = new DialogCancelCallback() {
            @Override
            public void onCancelDialog() {
                if(callback != null){
                    callback.execute("");
                }
            }
        };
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
        return WebManager.isShare;
    }


}
