/*
 * Declares the web module contract: web fragments and activities, cookie creation and sync with
 * and without login, SSO url checks, JavaScript interface wiring, and helpers that turn a string
 * into a login mode, scale, timestamp, id or url. A large group of getMsg and getType methods
 * returns int codes, so callers obtain message codes through this contract instead of their own
 * constants.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.base.BaseCookie;
import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceWeb extends IModuleService {

    Class getFragment();

    void notifyWebViewToken(String gData);

    boolean isSupportShare();

    boolean isShare(String url);

    void notifyWebViewShareResult(int resultCode, String platform);

    void notifyWebViewInfo(String url);

    void resetTimeStamp(String milStr);

    void showWebActivity(String params, int key);

    void syncCookie(Context context, String url, BaseCookie baseCookie);

    void syncNoLoginCookie(Context context, String url, BaseCookie baseCookie);

    /**
     * Builds a BaseCookie from five strings. This is the type that syncCookie and
     * syncNoLoginCookie take along with a Context and a url.
     */
    BaseCookie initCookie(String name, String value, String domain, String path, String expires);

    /**
     * A boolean check on a url, alongside getSSOUrl, which maps a url to another string.
     */
    boolean needSSO(String url);

    String getSSOUrl(String url);

    void startHttpRequest(String url, int key);

    void resetCookie(boolean isWebView);

    void getCookieAndTodo(String cookie, int msgForSso);

    void getCookieForWebView(String cookie, int param);

    boolean isGetCookie();

    boolean isGettingCookie();

    /**
     * From here on, each getMsg method returns one message code as an int. Comparing a received
     * code against these returned values keeps callers in step with the implementation.
     */
    int getMsgSetTab();

    int getMsgCloseWeb();

    void closeWebActivity();

    Dialog createCommonDialog(Context context, int channel, CommonCallback callback);

    Activity getTopWebActivity();

    boolean isWebRunning();

    void uploadImg(String fileName);

    void onReceiveWebFragmentMsg(Fragment fragment, int code, String param);

    /**
     * A caller can test a Fragment with this method before handing it to onReceiveWebFragmentMsg
     * or onBackPressed(Fragment), both of which take a Fragment.
     */
    boolean isWebFragment(Fragment fragment);

    void notifyWebViewNoInterface(String parameter);

    int getMsgCall();

    int getLoginMode(String userToken);

    String getGoUrl(String goUrl);

    String getAppId(String appid);

    double getScale(String s);

    String getTimeStamp(String s);

    String getMd5TimeStr(String s);

    int getMsgLoadUrl();

    /**
     * getTypeFail, getTypeSuccess, getTypeSetPage and getTypeUserEvent form a second group of int
     * codes, apart from the getMsg group.
     */
    int getTypeFail();

    int getTypeSuccess();

    int getTypeSetPage();

    int getMsgOnbackPressed();

    //初始化webFragment
    void initFragmentWeb(String msgType, int url);

    int getOrientation(String clientParams);

    void onFragmentActivityResult(Fragment fragmentWeak, int requestCode, int resultCode, Intent intent);

    int getPromoterID(String url);

    void updateFragmentWeb(String msgType);

    int getTypeUserEvent();

    int getMsgOnWebBackJson();

    void addJavascriptInterface(WebView view, Handler mHandler);

    void openNewWebActivity(String clientParams);

    int getMsgGetCookieLoadUrl();

    int getMsgSyncCookieLoadUrl();

    int getMsgNotifyWebLoadUrl();

    int getMsgFinishLoadUrl();

    int getMsgScreenOrientation();

    int getMsgNetWorkDialog();

    int getMsgSetTitle();

    int getMsgSetTitleColor();

    void onBackPressed(Fragment fragment);

    int getMsgOpenCamera();

    int getMsgLoginLoadWeb();

    int getMsgReGetSso();

    int getMsgHideBack();

    int getMsgDisabledWebScroll();

    int getMsgSetUsername();

    int getMsgReloadWeb();

    int getMsgShareJson();

    int getMsgShareJsonOld();

    int getMsgSetHeadimg();

    int getMsgOpenGallery();

    int getMsgSetBgColor();

    int getMsgOpenNewWeb();

    int getMsgGotoLobby();

    int getMsgShowErrInfo();

    void startLoginWebAndLoadWeb(String getCookieUrl, String url);
}
