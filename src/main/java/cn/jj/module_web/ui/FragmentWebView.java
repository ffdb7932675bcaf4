/*
 * Hosts a WebView obtained from WebFragmentManager inside a fragment and loads the configured page
 * once a login cookie is ready; otherwise it shows an error overlay with a reload button. onCreate
 * reads the callback id, URL, params and cookie data; onAttach needs a host that implements
 * OnBackPressedListener; onCreateView builds the layouts; onViewCreated wires the WebView,
 * WebHandler, JavaScript bridge, error view and network observer, in that order. Lifecycle,
 * network, back-key and album events reach the page as javascript: URLs. The static sHandler,
 * sCreateWeb and mIsReconnect are shared with the nested listener and across instances.
 */
package cn.jj.module_web.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jj.common.album.AlbumUtil;
import cn.jj.common.album.ImConstant;
import cn.jj.common.album.PhotoItem;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.ImageUtils;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.listener.OnBackPressedListener;
import cn.jj.module_web.JavaScriptInterface;
import cn.jj.module_web.R;
import cn.jj.module_web.bean.ReloadWebParams;
import cn.jj.module_web.bean.SetCookie;
import cn.jj.module_web.bean.WebParams;
import cn.jj.module_web.define.WebDefine;
import cn.jj.module_web.define.WebFragmentDef;
import cn.jj.module_web.listener.DialogClickCallback;
import cn.jj.module_web.listener.IFragmentView;
import cn.jj.module_web.listener.ProgressListener;
import cn.jj.module_web.manager.WebCookieManager;
import cn.jj.module_web.manager.WebFragmentManager;
import cn.jj.module_web.manager.WebHandler;
import cn.jj.module_web.manager.WebManager;
import cn.jj.module_web.utils.DialogUtils;
import cn.jj.module_web.utils.HttpUtils;
import cn.jj.module_web.utils.JsonUtils;

import java.io.File;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWebView extends Fragment implements IFragmentView {
    public static final String TAG = "FragmentWebView";

    /**
     * Outer container returned by onCreateView; it carries the themed background and holds both
     * mRootLayout and the error overlay.
     */
    public FrameLayout mFragmentLayout = null;

    public Activity mActivity = null;

    /**
     * The attached host activity, cast in onAttach; used to leave the fragment from the SSL
     * dialogs and onFragmentBackPressed.
     */
    public OnBackPressedListener mOnBackPressedListener = null;

    public WebView mWebView = null;

    /**
     * Page options from WebFragmentManager. initWebView reads it without a null check, so it must
     * be set before onViewCreated runs.
     */
    public WebParams mWebParams = null;

    public Dialog mUploadDialog = null;

    /**
     * Cookie fields for the non-SSO sync path; RELOAD_WEB writes the app id into it, so it must be
     * non-null when that message arrives.
     */
    public SetCookie setCookie = null;

    /**
     * Holds the WebView, and is also the view passed to attachFragment on the module interface.
     */
    public FrameLayout mRootLayout = null;

    public Dialog mProgressDialog = null;

    public RelativeLayout mErrRLayout = null;

    /**
     * Static so the static ImageProgressListener and the upload thread can post SUCCESS or FAIL to
     * it; replaced by each onViewCreated and detached in onDestroyView.
     */
    public static WebHandler sHandler = null;

    public NetworkUtil.NetStateChangeObserver mNetStateChangeObserver = null;

    /**
     * Set to true by COMMON_EVENT event types 5 or 6; nothing in this class resets it to false.
     */
    public static boolean mIsReconnect = false;

    /**
     * Pressed-state drawable for the reload button, loaded lazily on the first ACTION_DOWN.
     */
    public Drawable mReloadBtnDP = null;

    public Drawable mReloadBtnDN = null;

    public Button mReloadBtn = null;

    public String mResDir = null;

    /**
     * Host callback id used with runOnGLThread; 0 means there is no callback, so no cookie request
     * or crop URL request is sent.
     */
    public int mWebViewCallback = 0;

    public String mWebViewUrl = "";

    public String mCookieUrl = "";

    public Dialog mNetworkDialog = null;

    /**
     * True from onViewCreated until a cookie-backed load starts; while true, showing the fragment
     * again or a SYNC_COOKIE message triggers a fresh load.
     */
    public static boolean sCreateWeb = false;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * initialises this class; used for the 5000 ms cookie wait.
     */
    public static Handler mDelayHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCreate");
        }
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being recreated from saved state; on every brand
        // but the one checked, the app relaunches with CLEAR_TOP and then ends its own process.
        if (savedInstanceState != null) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onCreate, " + savedInstanceState.toString());
            }
            // 非酷派机型：重新启动应用并结束当前进程
            if (!"coolpad".equals(DeviceUtil.getDeviceBrand().toLowerCase())){
                Intent intent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }
        // Copies the shared configuration into fields now; onHiddenChanged reads it again only
        // after an account switch.
        mWebViewCallback = WebFragmentManager.getWebFragmentCallback();
        mWebViewUrl = WebFragmentManager.getWebFragmentUrl();
        mWebParams = WebFragmentManager.getWebParams();
        setCookie = WebFragmentManager.getSetCookie();
        // With no params mResDir becomes "", so getResDir("") later builds
        // "module//res/img//webview/".
        mResDir = (mWebParams != null) ? mWebParams.getResDir() : "";
        mCookieUrl = WebCookieManager.getCookieUrl();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onAttach");
        }
        super.onAttach(context);
        // Both casts throw ClassCastException if the host context is not an Activity implementing
        // OnBackPressedListener.
        mOnBackPressedListener = (OnBackPressedListener) context;
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCreateView");
        }
        mFragmentLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFragmentLayout.setLayoutParams(layoutParams);

        // Theme and day/night mode are packed as themeId*10 + mode, e.g. theme 2 with mode 1 gives
        // "21" and the background file "bg_21.jpg".
        String themeAndDayNightMode = String.valueOf(Modularization.getModuleInterfaceBase().getThemeId() * 10 + Modularization.getModuleInterfaceBase().getDayNightMode());
        String bgPath = null;
        if (!TextUtils.isEmpty(themeAndDayNightMode)) {
            bgPath = "bg_" + themeAndDayNightMode + ".jpg";
        } else {
            bgPath = "bg.jpg";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onCreateView, bgPath = " + bgPath);
        }
        // The background comes from the module's resource directory, falling back to the common
        // directory inside getDrawable; it may be null if neither file exists.
        Drawable drawable = getDrawable(getResDir(mResDir), bgPath);
        mFragmentLayout.setBackground(drawable);

        mRootLayout = new FrameLayout(mActivity);
        mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mFragmentLayout.addView(mRootLayout);
        return mFragmentLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onViewCreated");
        }
        // Marks a freshly created web page so that a later SYNC_COOKIE or re-show performs the
        // first cookie-backed load.
        sCreateWeb = true;

        // This progress dialog's callback dismisses it and clears the field, so
        // showProgressDialog(true) can create a new one later.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createCommonDialog(mActivity,
                    1, () -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            });
        }
        // Must run before initErrorView; any showErrorInfo call made while loading now finds
        // mErrRLayout null and only hides the WebView.
        initCommonWebEvent();
        initErrorView();

        // Tells the page about connectivity through network_status_change(true/false); on
        // reconnect it also closes the no-network dialog.
        mNetStateChangeObserver = new NetworkUtil.NetStateChangeObserver() {
            @Override
            public void onNetDisconnected() {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:network_status_change(false)");
                }
            }

            @Override
            public void onNetConnected() {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:network_status_change(true)");
                }
                if (mNetworkDialog != null) {
                    mNetworkDialog.dismiss();
                    mNetworkDialog = null;
                }
            }
        };
        NetworkUtil.registerNetStateChangeObserver(mNetStateChangeObserver);
        Modularization.getModuleInterfaceBase().attachFragment(mActivity,
                mRootLayout);
    }

    /**
     * Back handling is delegated to the page's web_gotopage() script; nothing else is done here.
     */
    public void onBackPressed() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:web_gotopage()");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // sHandler is static, so this detaches whichever handler the latest onViewCreated
        // installed.
        sHandler.detachView();
        if (mNetStateChangeObserver != null) {
            NetworkUtil.unRegisterNetStateChangeObserver(mNetStateChangeObserver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onHiddenChanged, hidden = " + hidden + ", sCreateWeb = "
                    + sCreateWeb + ", getIsSwitchAccount = "
                    + WebFragmentManager.getIsSwitchAccount());
        }
        super.onHiddenChanged(hidden);
        // When shown, the page is reloaded either with fresh configuration after an account switch
        // or as a first load while sCreateWeb is still true; otherwise it is left as it was.
        if (!hidden) {
            ScreenUtils.requestPortrait();
            if (WebFragmentManager.getIsSwitchAccount()) {
                // An account switch may change the callback, URL, params and cookie, so they are
                // re-read before the new cookie request.
                mWebViewCallback = WebFragmentManager.getWebFragmentCallback();
                mWebViewUrl = WebFragmentManager.getWebFragmentUrl();
                mWebParams = WebFragmentManager.getWebParams();
                setCookie = WebFragmentManager.getSetCookie();
                if (mWebView != null) {
                    mWebView.clearView();
                }
                showProgressDialog(true);
                checkCookie();
                loadFragmentWeb();
            } else if (sCreateWeb) {
                if (mWebView != null) {
                    mWebView.clearView();
                }
                showProgressDialog(true);
                checkCookie();
                loadFragmentWeb();
            }
            // show_web_tab() is sent every time the fragment becomes visible, whether or not a
            // reload happened.
            if (mWebView != null) {
                mWebView.loadUrl("javascript:show_web_tab()");
            }
            Modularization.getModuleInterfaceBase().attachFragment(mActivity,
                    mRootLayout);
        } else {
            // On hide, the fragment detaches from the module interface and drops the progress
            // dialog, so a later show creates a new one.
            Modularization.getModuleInterfaceBase().resumeObserverView();
            Modularization.getModuleInterfaceBase().detachFragment();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // The page receives on_pause/on_resume right after the WebView's own pause/resume.
            mWebView.loadUrl("javascript:webview.on_pause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.loadUrl("javascript:webview.on_resume()");
        }
    }

    /**
     * 收到外部发来的信息
     */
    public void onReceiveWebFragmentMsg(int msgType, String params) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onReceiveWebFragmentMsg, msgType = "
                    + msgType + ", params = " + params);
        }
        Message msg = null;
        switch (msgType) {
            // Stores the new app id and cookie URL, then asks sHandler to run the login load
            // (USER_EVENT / MSG_LOGIN_LOAD_WEB, obj true).
            case WebFragmentDef.RELOAD_WEB: // reload web
                ReloadWebParams reloadWebParams = JsonUtils.parseReloadWebParams(params);
                int appId = reloadWebParams.getAppId();
                setCookie.setAppID(String.valueOf(appId));
                mCookieUrl = reloadWebParams.getUrl();
                WebCookieManager.setCookieUrl(mCookieUrl);
                msg = sHandler.obtainMessage();
                msg.what = WebDefine.USER_EVENT;
                msg.arg1 = WebDefine.MSG_LOGIN_LOAD_WEB;
                msg.obj = true;
                sHandler.sendMessage(msg);
                break;
            case WebFragmentDef.NOTIFY_WEB_INFO: // load url
                if (mWebView != null) {
                    mWebView.loadUrl(params);
                }
                break;
            // Acts only once the cookie exists and the page still needs its first or post-switch
            // load; both flags are cleared first so repeated SYNC_COOKIE messages load only once.
            case WebFragmentDef.SYNC_COOKIE: // sync cookie
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onReceiveWebFragmentMsg, mIsReconnect = "
                            + mIsReconnect + ", isGetCookie = "
                            + WebCookieManager.isGetCookie());
                    JJLog.i(TAG, "onReceiveWebFragmentMsg, SYNC_COOKIE, sCreateWeb = "
                            + sCreateWeb + ", getIsSwitchAccount = "
                            + WebFragmentManager.getIsSwitchAccount());
                }
                if (WebCookieManager.isGetCookie()
                        && (sCreateWeb || WebFragmentManager.getIsSwitchAccount())) {
                    sCreateWeb = false;
                    WebFragmentManager.setIsSwitchAccount(false);
                    showProgressDialog(true);
                    syncCookie();
                    if (mWebView != null) {
                        mWebView.loadUrl(mWebViewUrl);
                    }
                }
                break;
            case WebFragmentDef.UPLOAD_IMG: // upload image
                uploadImg(params);
                break;
            case WebFragmentDef.COMMON_EVENT: // network event
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // eventType defaults to 1 when the key is missing; only 5 and 6 change state
                    // here, and malformed JSON is logged and ignored.
                    int eventType = 1;
                    if (jsonObject.has("eventType")) {
                        eventType = jsonObject.getInt("eventType");
                    }
                    if (5 == eventType
                            || 6 == eventType) {
                        mIsReconnect = true;
                    }
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onReceiveWebFragmentMsg, eventType = "
                                + eventType + ", mIsReconnect = " + mIsReconnect);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog(boolean isShow) {
        if (isShow) {
            if (mProgressDialog == null && mActivity != null) {
                mProgressDialog = DialogUtils.createCommonDialog(mActivity,
                        1, () -> {
                });
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void dismissUploadDialog() {
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
    }

    @Override
    public void onFragmentBackPressed() {
        mOnBackPressedListener.onFragmentBackPressed();
    }

    @Override
    public void showSSLDialog() {
        // Any open upload dialog is closed first, so upload threads that end in an SSL failure
        // don't leave it showing.
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
        DialogUtils.createSSLDialog(mActivity, false,
                new DialogClickCallback() {
                    @Override
                    public void onClickPositiveButton() {
                    }

                    // Declining leaves the fragment through the host's back handling; accepting
                    // does nothing more.
                    @Override
                    public void onClickNegativeButton() {
                        mOnBackPressedListener.onFragmentBackPressed();
                    }
                });
    }

    @Override
    public void showNoNetWorkDialog() {
        // At most one no-network dialog is kept; onNetConnected or its own callback dismisses it
        // and clears the field.
        if (mNetworkDialog == null) {
            mNetworkDialog = DialogUtils.createCommonDialog(mActivity,
                    3, () -> {
                        if (mNetworkDialog != null) {
                            mNetworkDialog.dismiss();
                            mNetworkDialog = null;
                        }
                    });
        }
    }

    @Override
    public void showFragmentErrorInfo() {
        showErrorInfo();
    }

    /**
     * Called by the host with activity results: gallery and camera picks go to the crop screen or
     * straight into the album map, crops go to handlerCropPic, and app install/uninstall results
     * go to AppUtil.
     */
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onActivityResult resultCode = " + resultCode
                    + " requestCode = " + requestCode + " image1 = "
                    + AlbumUtil.image1);
        }
        Uri albumUri = null;
        AlbumUtil.initMImageCameraUri();
        // Gallery results are handled whatever the result code; without cropping, prepicsdata() is
        // sent only when the album map holds at least one entry.
        if (requestCode == AlbumUtil.REQUEST_GALLERY) {
            if (AlbumUtil.isNeedCut()) {
                AlbumUtil.openCameraCropForWeb(mActivity, AlbumUtil.REQUEST_CROP, Activity.RESULT_CANCELED);
            } else {
                if ((mWebView != null) && (ImConstant.AibumMapList.size() != 0)) {
                    mWebView.loadUrl("javascript:prepicsdata()");
                }
            }
        } else if (requestCode == AlbumUtil.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (AlbumUtil.isNeedCut()) {
                AlbumUtil.openCameraCropForWeb(mActivity, AlbumUtil.REQUEST_CROP, Activity.RESULT_OK);
            } else {
                try {
                    // Without cropping, the camera photo is added under its content URI string as
                    // key, so taking the same URI again replaces the earlier entry.
                    Map<String, PhotoItem> aibumMapList = ImConstant.AibumMapList;
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setImgFile(ImageUtils.getPath(AlbumUtil.mImageCameraUri,
                            mActivity));
                    aibumMapList.put(AlbumUtil.mImageCameraUri.toString(), photoItem);
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:prepicsdata()");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onActivityResult TAKE_PHOTO error");
                    }
                }
            }
            // albumUri is still null here, so the camera URI is always cleared after a camera
            // result.
            AlbumUtil.mImageCameraUri = albumUri;
        } else if (requestCode == AlbumUtil.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            handlerCropPic();
        } else if (requestCode == AppUtil.REQUEST_INSTALL) {
            AppUtil.onAppInstall();
        } else if (requestCode == AppUtil.REQUEST_UNINSTALL) {
            AppUtil.onAppUnInstall();
        }
    }

    /**
     * Sends at most one cookie request at a time: isGettingCookie is set before dispatch, and
     * nothing is sent once a cookie exists or when there is no callback id.
     */
    private void checkCookie() {
        if (!WebCookieManager.isGetCookie()
                && !WebCookieManager.isGettingCookie()
                && (mWebViewCallback != 0)) {
            WebCookieManager.setIsGettingCookie(true);
            // request the cookie through the callback
            try {
                JSONObject jsonObject = new JSONObject();
                // The host receives {"getSSO":true,"isFromWebFragment":true} through
                // runOnGLThread.
                jsonObject.put("getSSO", true);
                jsonObject.put("isFromWebFragment", true);
                Modularization.getModuleInterfaceBase().runOnGLThread(mWebViewCallback, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the shared WebView from WebFragmentManager only once per fragment; later calls only
     * clear its content.
     */
    private void initWebView() {
        if (mWebView == null) {
            mWebView = WebFragmentManager.getWebView();
            mWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mRootLayout.addView(mWebView);
            // When the page asks for permissions, geolocation is enabled and both location
            // permissions are requested.
            if (mWebParams.getIsOpenPermission()) {
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setGeolocationEnabled(true);
                askPermission();
            }
            mWebView.setWebViewClient(new FragmentWebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient() {
                // 网页加载进度
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onProgressChanged, view=" + view
                                + ", progress=" + newProgress);
                    }
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(
                        String origin, GeolocationPermissions.Callback callback) {
                    // Every origin's location request is granted for this request only (retain
                    // false).
                    callback.invoke(origin, true, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
        }
        mWebView.clearView();
    }

    /**
     * Three outcomes: load now if the cookie exists, wait 5000 ms if a request is in flight and
     * show the error view if it still hasn't arrived, or show the error view right away.
     */
    private void loadFragmentWeb() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "loadFragmentWeb, isGetCookie = "
                    + WebCookieManager.isGetCookie() + ", isGettingCookie = "
                    + WebCookieManager.isGettingCookie()
                    + ", cookie = " + setCookie.toString());
        }
        if (WebCookieManager.isGetCookie()) {
            sCreateWeb = false;
            WebFragmentManager.setIsSwitchAccount(false);
            syncCookie();
            if (mWebView != null) {
                mWebView.loadUrl(mWebViewUrl);
            }
        } else if (WebCookieManager.isGettingCookie()) {
            // The delayed check reads WebCookieManager again when it runs, so a cookie that
            // arrived during the 5000 ms wait prevents the error view.
            mDelayHandler.postDelayed(() -> {
                if (!WebCookieManager.isGetCookie()) {
                    WebFragmentManager.setIsSwitchAccount(false);
                    showErrorInfo();
                }
            }, 5000);
        } else {
            showErrorInfo();
        }
    }

    /**
     * SSO pages get the login cookie for the site root from getSSOURL; other pages get the
     * no-login cookie for the full URL. Either way the page URL is then loaded.
     */
    private void syncCookie() {
        boolean isSSO = ((mWebParams != null)
                && mWebParams.getSSO());
        if (isSSO) {
            if (WebCookieManager.isGetCookie()) {
                WebCookieManager.syncCookie(mActivity,
                        getSSOURL(mWebViewUrl),
                        WebFragmentManager.getSetCookie());
                if (mWebView != null) {
                    mWebView.loadUrl(mWebViewUrl);
                }
            } else if (!WebCookieManager.isGettingCookie()) {
                showErrorInfo();
            }
        } else {
            WebCookieManager.syncNoLoginCookie(mActivity, mWebViewUrl,
                    setCookie);
            if (mWebView != null) {
                mWebView.loadUrl(mWebViewUrl);
            }
        }
    }

    private void initErrorView() {
        // Inflated without a parent and added on top of the root layout, so making it VISIBLE
        // covers the WebView.
        mErrRLayout = (RelativeLayout) LayoutInflater.from(mActivity)
                .inflate(R.layout.webview_error_layout, null);
        mErrRLayout.setVisibility(View.GONE);
        mFragmentLayout.addView(mErrRLayout);
        mReloadBtnDN = getDrawable(getResDir(mResDir), "web_reload_n.png");
        mReloadBtn = mErrRLayout.findViewById(R.id.web_view_error_reload);
        mReloadBtn.setBackground(mReloadBtnDN);
        // Reload re-shows the WebView, reloads the current page and hides the overlay.
        mReloadBtn.setOnClickListener((View v) -> {
            if (mWebView != null) {
                mWebView.clearView();
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            }
            if (mErrRLayout != null) {
                mErrRLayout.setVisibility(View.GONE);
            }
        });
        // Swaps between pressed and normal images; returning false keeps the event flowing so the
        // click listener still fires.
        mReloadBtn.setOnTouchListener((View v, MotionEvent event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mReloadBtnDP == null) {
                        mReloadBtnDP = getDrawable(getResDir(mResDir),
                                "web_reload_d.png");
                    }
                    mReloadBtn.setBackground(mReloadBtnDP);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    if (mReloadBtnDN == null) {
                        mReloadBtnDN = getDrawable(getResDir(mResDir),
                                "web_reload_n.png");
                    }
                    mReloadBtn.setBackground(mReloadBtnDN);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Drops the progress dialog, hides the WebView and shows the error overlay; each part is
     * null-checked because this can run before the views exist.
     */
    private void showErrorInfo() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        if (mErrRLayout != null) {
            mErrRLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the WebView from its parent before destroy(), then clears the field so every later
     * null check skips it.
     */
    private void clearWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * The cookie request goes out before the WebView loads; the handler and JavaScript bridge must
     * be attached before loadFragmentWeb so the page can call back as soon as it runs.
     */
    private void initCommonWebEvent() {
        checkCookie();
        initWebView();
        sHandler = new WebHandler(mActivity, mWebView, mWebViewCallback);
        sHandler.attachView(this);
        JavaScriptInterface jsInterface = new JavaScriptInterface(mActivity, sHandler);
        // Page scripts reach the native side through the name "JavaScriptInterface", which
        // forwards to sHandler.
        mWebView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
        loadFragmentWeb();
    }

    /**
     * Coarse and fine location are requested separately, and each denial shows its own toast
     * naming the missing permission.
     */
    private void askPermission() {
        JJPermissionManager.askPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION, (JJPermissionResponseInterface) granted -> {
            if (!granted) {
                String applicationName = AppUtil.getApplicationName();
                Toast.makeText(mActivity, applicationName + "当前没有\"定位权限\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
            }
        });

        JJPermissionManager.askPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, (JJPermissionResponseInterface) granted -> {
            if (!granted) {
                String applicationName = AppUtil.getApplicationName();
                Toast.makeText(mActivity, applicationName + "当前没有\"GPS定位权限\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks in the given directory first, then the common one; e.g. "game" with "bg.jpg" tries
     * module/game/res/img/game/webview/bg.jpg, then module/game/res/img/webview/bg.jpg. A null
     * directory returns null.
     */
    private Drawable getDrawable(String dirname, String fname) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getResDir, dirPath=" + dirname);
        }
        Drawable drawable = null;
        if (dirname != null) {
            String filePath = dirname + fname;
            drawable = DynamicImageManager.getInstance(
                    CommonUtil.getContext()).getDrawable(filePath);
            if (drawable == null) {
                filePath = getResDir("common") + fname;
                drawable = DynamicImageManager.getInstance(
                        CommonUtil.getContext()).getDrawable(filePath);
            }
        }
        return drawable;
    }

    /**
     * Maps a module name to its webview image folder: "common" gives module/game/res/img/webview/,
     * "game" gives module/game/res/img/game/webview/, and null gives null.
     */
    private String getResDir(String dirname) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getResDir, dirname=" + dirname);
        }
        String resDir = null;
        if (dirname != null) {
            if ("common".equals(dirname)) {
                resDir = "module/game/res/img/webview/";
            } else {
                resDir = "module/" + dirname + "/res/img/"
                        + dirname + "/webview/";
            }
        }
        return resDir;
    }

    /**
     * After a successful crop: single-picture or forced-crop modes show the upload dialog and ask
     * the host for an upload URL via {"geturl":"true"}; otherwise the cropped file is added to the
     * album map and the page is told with prepicsdata().
     */
    private void handlerCropPic() {
        if (AlbumUtil.isCropPic()) {
            if (AlbumUtil.isSinglePic || (AlbumUtil.needCut > -1)) {
                if (mUploadDialog == null) {
                    mUploadDialog = DialogUtils.createCommonDialog(mActivity,
                            2, () -> {
                            });
                }
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onActivityResult 1");
                }
                if (mWebViewCallback != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("geturl", "true");
                        Modularization.getModuleInterfaceBase().runOnGLThread(mWebViewCallback, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Map<String, PhotoItem> aibumMapList = ImConstant.AibumMapList;
                PhotoItem photoItem = new PhotoItem();
                photoItem.setImgFile(AlbumUtil.image2);
                // The key is the file: URI of the cropped image path, the same form other entries
                // use as URI strings.
                aibumMapList.put(Uri.fromFile(new File(AlbumUtil.image2)).toString(),
                        photoItem);
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:prepicsdata()");
                }

            }
        }
    }

    /**
     * Runs the upload on a new thread; every UI change is posted back with runOnUiThread, and
     * results reach sHandler either from ImageProgressListener or from the failure branch below.
     */
    private void uploadImg(final String url) {
        new Thread() {
            public void run() {
                try {
                    File file = new File(AlbumUtil.image2);
                    long fileSize = file.length();
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onActivityResult MediaUtil.image2 = "
                                + AlbumUtil.image2 + " size = " + fileSize);
                    }
                    // The query suffix appends the byte count, e.g. url "u?a=1" and a 2048-byte
                    // file give "u?a=1&&from=mobile&countent_length=2048".
                    String from = "&&from=mobile" + "&countent_length="
                            + fileSize;
                    String isUploadUrl = url + from;
                    HttpUtils
                            .postimg(
                                    WebManager.userid,
                                    new String[]{AlbumUtil.image2},
                                    WebCookieManager.getCookies(),
                                    fileSize,
                                    new ImageProgressListener(),
                                    isUploadUrl);
                } catch (SSLHandshakeException ssle) {
                    // Both SSL failures show the SSL dialog, which also closes the upload dialog;
                    // no FAIL message is sent for them.
                    mActivity.runOnUiThread(() -> showSSLDialog());
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "SSLHandshakeException isupload error!");
                    }
                } catch (SSLPeerUnverifiedException ssl) {
                    mActivity.runOnUiThread(() -> showSSLDialog());
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "SSLPeerUnverifiedException isupload error!");
                    }
                } catch (Exception e) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onActivityResult isupload error!");
                    }
                    // Any other failure closes the upload dialog and posts FAIL so the handler can
                    // report it.
                    mActivity.runOnUiThread(() -> dismissUploadDialog());
                    Message msg = new Message();
                    msg.what = WebDefine.FAIL;
                    sHandler.sendMessage(msg);
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "upload exception : " + e.getMessage());
                    }
                    e.printStackTrace();
                }
            }

        }.start();

    }

    private String getSSOURL(String url) {
        String ssoURL = url;
        if (url != null) {
            int len = url.length();
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "_getSSOURL url=" + url + "len=" + len);
            }
            if (len > 0) {
                int n = 0;
                n = url.indexOf("//");
                n += 2;
                n = url.indexOf('/', n);
                if (n >= 0 && n < len) {
                    if (++n <= len) {
                        ssoURL = url.substring(0, n);
                    }
                }
            }
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "_getSSOURL ssoURL=" + ssoURL);
        }
        return ssoURL;
    }

    /**
     * Blocks network images while a page loads, swaps the WebView for the error overlay on load
     * errors, and handles SSL errors either by refusing or by asking the user.
     */
    public class FragmentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onPageStarted IN, view=" + view + ", url=" + url);
            }
            super.onPageStarted(view, url, favicon);
            if (mWebView != null) {
                // Images are held back until onPageFinished, so the page text arrives first.
                mWebView.getSettings().setBlockNetworkImage(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onPageFinished IN, view=" + view + ", url=" + url);
            }
            super.onPageFinished(view, url);
            if (mWebView != null) {
                mWebView.getSettings().setBlockNetworkImage(false);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "shouldOverrideKeyEvent, event = " + event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onReceivedError, errorCode = "
                        + errorCode + ", description = " + description);
            }
            // Any reported load error clears the page and shows the error overlay; the reload
            // button then retries.
            if (mWebView != null) {
                mWebView.clearView();
            }
            showErrorInfo();
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler,
                                       SslError error) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onReceivedError IN, onReceivedSslError = "
                        + error);
            }
            // An SSL_INVALID error is refused with no prompt; any other SSL error lets the user
            // proceed or leave the fragment.
            if (error.hasError(SslError.SSL_INVALID)) {
                handler.cancel();
                if (mWebView != null) {
                    mWebView.clearView();
                }
                showErrorInfo();
            } else {
                DialogUtils.createSSLDialog(mActivity, true,
                        new DialogClickCallback() {
                            @Override
                            public void onClickPositiveButton() {
                                handler.proceed();
                            }

                            @Override
                            public void onClickNegativeButton() {
                                handler.cancel();
                                mOnBackPressedListener.onFragmentBackPressed();
                            }
                        });
            }
        }

    }

    /**
     * Static, so it holds no fragment reference; it reports upload results through the static
     * sHandler, which must already be set by initCommonWebEvent.
     */
    public static class ImageProgressListener implements ProgressListener {
        public ImageProgressListener() {
        }

        @Override
        public void transferred(long num) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "ImageProgressListener transferred");
            }
        }

        @Override
        public void transferFinished(String result, String params) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "ImageProgressListener transferFinished");
            }
            // A new Message with only what set is posted; SUCCESS and FAIL carry no result data.
            Message msg = new Message();
            msg.what = WebDefine.SUCCESS;
            sHandler.sendMessage(msg);
        }

        @Override
        public void transferFailed(String result, String params) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "ImageProgressListener transferFailed");
            }
            Message msg = new Message();
            msg.what = WebDefine.FAIL;
            sHandler.sendMessage(msg);
        }

        @Override
        public void transferStarted(String remoteFilePath) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "ImageProgressListener transferStarted");
            }
        }
    }

}
