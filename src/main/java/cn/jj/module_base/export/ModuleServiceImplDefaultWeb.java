/*
 * Implements IModuleServiceWeb with no behaviour. Each void method has an empty body, and each
 * other method returns its type's zero value: null for objects, false for booleans and 0 for
 * numbers. Nothing is stored, so repeated calls with any arguments, null included, give the same
 * result, and no call depends on an earlier one. A caller holding this implementation gets no web
 * page, dialog, cookie or fragment, and must handle the null results itself.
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

public class ModuleServiceImplDefaultWeb implements IModuleServiceWeb {
    @Override
    public void showWebActivity(String url, int mode) {

    }

    @Override
    public void closeWebActivity() {

    }

    @Override
    public Activity getTopWebActivity() {
        // showWebActivity above opens nothing, so there is never an activity to return; callers
        // must null-check the result.
        return null;
    }

    @Override
    public Dialog createCommonDialog(Context context, int type, CommonCallback callback) {
        // Returns null for every type and callback, so calling show() on the result would throw
        // NullPointerException, and the callback is never invoked.
        return null;
    }

    @Override
    public void addJavascriptInterface(WebView webView, Handler handler) {

    }

    @Override
    public boolean isShare(String url) {
        // Returns false for any url, null included.
        return false;
    }

    @Override
    public int getPromoterID(String url) {
        return 0;
    }

    @Override
    public int getOrientation(String url) {
        return 0;
    }

    @Override
    public double getScale(String url) {
        // Returns 0.0, so a caller multiplying a size by this scale gets 0; for example, 1080 *
        // 0.0 = 0.
        return 0;
    }

    @Override
    public int getTypeUserEvent() {
        // Every getType getter here returns 0, so the success, fail, user-event and set-page codes
        // are equal and a comparison cannot tell one from another.
        return 0;
    }

    @Override
    public int getTypeSuccess() {
        return 0;
    }

    @Override
    public int getTypeFail() {
        return 0;
    }

    @Override
    public int getTypeSetPage() {
        return 0;
    }

    @Override
    public String getTimeStamp(String type) {
        // Returns null for any type; resetTimeStamp does nothing, so no later call changes this.
        return null;
    }

    @Override
    public void resetTimeStamp(String type) {

    }

    @Override
    public String getMd5TimeStr(String type) {
        return null;
    }

    @Override
    public void startHttpRequest(String url, int type) {

    }

    @Override
    public int getMsgLoadUrl() {
        // Each getMsg getter in this class returns 0, so all message codes compare equal. A
        // handler checking a message of 0 against getMsgLoadUrl first matches it, whatever was
        // meant.
        return 0;
    }

    @Override
    public int getMsgNotifyWebLoadUrl() {
        return 0;
    }

    @Override
    public int getMsgSyncCookieLoadUrl() {
        return 0;
    }

    @Override
    public int getMsgGetCookieLoadUrl() {
        return 0;
    }

    @Override
    public void getCookieAndTodo(String url, int type) {

    }

    @Override
    public void getCookieForWebView(String url, int type) {

    }

    @Override
    public int getMsgFinishLoadUrl() {
        return 0;
    }

    @Override
    public BaseCookie initCookie(String name, String token, String webtoken, String domain, String path) {
        // Returns null whatever the inputs. Passing the result to syncCookie or syncNoLoginCookie
        // hands them null, which they ignore like every other argument.
        return null;
    }

    @Override
    public void syncCookie(Context activity, String url, BaseCookie baseCookie) {

    }

    @Override
    public void syncNoLoginCookie(Context activity, String url, BaseCookie baseCookie) {

    }

    @Override
    public boolean isGetCookie() {
        // Both cookie flags stay false because resetCookie stores nothing, so isGetCookie and
        // isGettingCookie never report true.
        return false;
    }

    @Override
    public void resetCookie(boolean isGettingCookie) {

    }

    @Override
    public boolean isGettingCookie() {
        return false;
    }

    @Override
    public int getMsgSetTitle() {
        return 0;
    }

    @Override
    public int getMsgShowErrInfo() {
        return 0;
    }

    @Override
    public int getMsgOpenNewWeb() {
        return 0;
    }

    @Override
    public int getMsgCloseWeb() {
        return 0;
    }

    @Override
    public int getMsgOnbackPressed() {
        return 0;
    }

    @Override
    public int getMsgOnWebBackJson() {
        return 0;
    }

    @Override
    public int getMsgDisabledWebScroll() {
        return 0;
    }

    @Override
    public int getMsgReloadWeb() {
        return 0;
    }

    @Override
    public boolean isWebRunning() {
        // Returns false, matching that this class never starts a web activity or fragment.
        return false;
    }

    @Override
    public int getMsgReGetSso() {
        return 0;
    }

    @Override
    public int getMsgSetBgColor() {
        return 0;
    }

    @Override
    public int getMsgSetTitleColor() {
        return 0;
    }

    @Override
    public int getMsgScreenOrientation() {
        return 0;
    }

    @Override
    public int getMsgHideBack() {
        return 0;
    }

    @Override
    public void openNewWebActivity(String url) {

    }

    @Override
    public String getAppId(String url) {
        // getAppId, getSSOUrl and getGoUrl all return null, so calling a String method such as
        // length() on their results throws.
        return null;
    }

    @Override
    public boolean needSSO(String url) {
        return false;
    }

    @Override
    public String getSSOUrl(String url) {
        return null;
    }

    @Override
    public int getMsgSetTab() {
        return 0;
    }

    @Override
    public boolean isSupportShare() {
        return false;
    }

    @Override
    public int getMsgCall() {
        return 0;
    }

    @Override
    public int getMsgShareJson() {
        return 0;
    }

    @Override
    public int getMsgShareJsonOld() {
        return 0;
    }

    @Override
    public String getGoUrl(String url) {
        return null;
    }

    @Override
    public void notifyWebViewShareResult(int result, String msg) {

    }

    @Override
    public void notifyWebViewToken(String url) {

    }

    @Override
    public void notifyWebViewInfo(String msg) {

    }

    @Override
    public void notifyWebViewNoInterface(String url) {

    }

    @Override
    public int getMsgSetUsername() {
        return 0;
    }

    @Override
    public int getMsgSetHeadimg() {
        return 0;
    }

    @Override
    public int getLoginMode(String url) {
        return 0;
    }

    @Override
    public int getMsgNetWorkDialog() {
        return 0;
    }

    @Override
    public void startLoginWebAndLoadWeb(String loadUrl, String type) {

    }

    @Override
    public int getMsgLoginLoadWeb() {
        return 0;
    }

    @Override
    public void uploadImg(String imgData) {

    }

    @Override
    public int getMsgOpenCamera() {
        return 0;
    }

    @Override
    public int getMsgOpenGallery() {
        return 0;
    }

    @Override
    public void initFragmentWeb(String homeUrl, int titleColor) {

    }

    @Override
    public void updateFragmentWeb(String homeUrl) {

    }

    @Override
    public boolean isWebFragment(Fragment fragment) {
        // Returns false for every fragment, null included, so no fragment is ever treated as a web
        // fragment through this class.
        return false;
    }

    @Override
    public Class getFragment() {
        // Returns a null Class; calling newInstance() or getName() on it throws
        // NullPointerException.
        return null;
    }

    @Override
    public void onFragmentActivityResult(Fragment fragment, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onReceiveWebFragmentMsg(Fragment fragment, int arg0, String msg) {

    }

    @Override
    public void onBackPressed(Fragment fragment) {

    }

    @Override
    public int getMsgGotoLobby() {
        return 0;
    }
}
