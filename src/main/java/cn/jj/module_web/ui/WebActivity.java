/*
 * Hosts a full-screen WebView whose page may need single-sign-on cookies before it can load.
 * onCreate reads the launch bundle, builds the cookie data and lays out the portrait or landscape
 * title bar from image files. It then creates the WebView and either loads goURL at once or leaves
 * loading to a later cookie callback. Work that must touch the WebView from other code is posted
 * as USER_EVENT messages (arg1 carries the action) or SUCCESS/FAIL messages to sHandler, which
 * also backs the JavaScript bridge. Events for the host go out as JSON strings through
 * runOnGLThread with the stored callback id, and album or camera results reach the page through
 * javascript:prepicsdata(). releaseResource undoes all of this on destroy.
 */
package cn.jj.module_web.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.jj.common.album.AlbumManager;
import cn.jj.common.album.AlbumUtil;
import cn.jj.common.album.ImConstant;
import cn.jj.common.album.PhotoItem;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.BarUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.NetworkUtil;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_web.JavaScriptInterface;
import cn.jj.module_web.R;
import cn.jj.module_web.bean.SetCookie;
import cn.jj.module_web.define.WebDefine;
import cn.jj.module_web.listener.AfterCookieResultCallback;
import cn.jj.module_web.listener.DialogClickCallback;
import cn.jj.module_web.listener.ProgressListener;
import cn.jj.module_web.manager.WebCookieManager;
import cn.jj.module_web.manager.WebFragmentManager;
import cn.jj.module_web.manager.WebHandler;
import cn.jj.module_web.manager.WebManager;
import cn.jj.module_web.utils.DialogUtils;
import cn.jj.module_web.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView Activity, 用于显示网页
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "WebActivity";

    /**
     * Dialog kind codes handed to askCreateDialog and DialogUtils.createCommonDialog;
     * askCreateDialog handles the first two, and showNoNetWorkDialog uses the third.
     */
    public final int WEBVIEW_PROGRESS_DIALOG = 1;
    public final int WEBVIEW_UPLOAD_PROGRESS_DIALOG = 2;
    public final int WEBVIEW_NETWORK_DIALOG = 3;

    /**
     * Set to this only when the activity was launched in "newActivity" mode; while non-null at
     * teardown, releaseResource leaves the shared callback id and WebManager.webViewCallBack
     * untouched.
     */
    public Activity new_activity = null;
    /**
     * Host callback id; 0 means none, and every runOnGLThread call made with it is guarded by a
     * non-zero check. It is released through releaseLuaFunction only by the instance that did not
     * inherit it.
     */
    public int f_refreshCustmView = 0;
    /**
     * Callback id passed to reLoadWeb; getAndSyncCookie invokes it with an empty string after
     * posting the reload, and only if it is non-zero.
     */
    public int reloadCB = 0;

    /**
     * goURL is the page loaded once cookies are in place, and ssoURL is the address the cookies
     * are synced against.
     */
    public String goURL = null;
    public String titleName = null;
    public WebView m_WebView = null;
    public WebViewTestClient client = null;
    /**
     * Per-launch login mode and promoter id; initCookie falls back to the WebManager globals when
     * either is 0.
     */
    public int mLoginMode = 0;
    public int mPromoterId = 0;
    public String ssoURL = "";
    public int appId = 0;
    /**
     * Target of the cookie request in getAndSyncCookie; set by startLoginWebAndLoadWeb and
     * reLoadWeb.
     */
    public String getCookieURL = null;
    public boolean needSSO = false;
    /**
     * When true, initWebView turns on geolocation and asks for both location permissions.
     */
    public boolean mIsOpenPermission = true;

    public static final int VISIBLE = View.VISIBLE; // value to show in webview
    public static final int GONE = View.GONE;    // value to hide in webview
    public RelativeLayout web_left = null;
    public RelativeLayout top_bg = null;
    public ImageView leftBtn = null;
    public TextView midBtn = null;
    /**
     * App id written into the cookie; in newActivity mode it is inherited and can be overridden by
     * a non-zero "apppId" extra.
     */
    public String mCookieAppId;
    public RelativeLayout errlayout = null;
    public Button reloadBtn = null;

    /**
     * Reload button images for the pressed and normal states; the pressed one is loaded on the
     * first touch.
     */
    public Drawable drawableReloadBtn_n = null;
    public Drawable drawableReloadBtn_p = null;

    public Dialog dialog = null;
    public Dialog uploadDialog = null;
    public Dialog mNetworkDialog = null;

    /**
     * Nulled in releaseResource, so askCreateDialog creates nothing after teardown and
     * resetTimeStamp then passes null.
     */
    public Context context = this;
    /**
     * Set by reLoadWeb and consumed once by getAndSyncCookie, where it selects MSG_RELOAD_WEB
     * instead of MSG_GET_COOKIE_LOAD_URL.
     */
    public boolean mReloadWeb = false;
    public Drawable drawableBg = null;
    public Drawable drawableTopBg_n = null;
    public Drawable drawableTopBg_p = null;
    public Drawable drawableLeftBtn_n = null;
    public Drawable drawableLeftBtn_p = null;
    /**
     * Color strings for Color.parseColor, filled from "normal-pressed" pairs; an empty title color
     * means white text, and an empty bar color means no tint.
     */
    public String titleColor = "";
    public String titlePressColor = "";
    public String topBgNormalColor = "";
    public String topBgPressColor = "";
    /**
     * softLayer forces a software layer on the WebView, and hideBack keeps the title bar hidden
     * except on the error page and in showWebViewInfo(true).
     */
    public boolean softLayer = false;
    public boolean hideBack = false;
    /**
     * When true, the progress dialog's callback no longer calls showWebViewInfo(true);
     * releaseResource resets it.
     */
    public boolean isHttpCallback = false;

    /**
     * Timestamp and its key go into the cookie through initCookie; resetTimeStamp can replace them
     * later.
     */
    public String timeStamp = "";
    public String md5TimeStr = "";
    public String themeId = "";

    /**
     * isRunning is true from onCreate or onResume until onPause or onDestroy and gates the SSL
     * dialog in showSSLError. mCreateWeb gates the single cookie-sync-and-load; every path that
     * loads goURL clears it, and retGetSSO sets it again.
     */
    public boolean isRunning = false;
    public boolean mCreateWeb = false;
    /**
     * When false, the back key asks the page to navigate through web_gotopage instead of
     * finishing; showErrorInfo sets it back to true.
     */
    public boolean isback = true;

    public SetCookie mSetCookie;
    public NetworkUtil.NetStateChangeObserver mNetStateChangeObserver;
    public static final String SCHEME_REPLACE = "http";
    public static final String SCHEME_OPEN_BROWSER = "jjmobopenbrowser";
    public static final String SCHEME_START_SSO = "jjmobstartwebsso";

    /**
     * Created with the activity; initCommonWebHandlerParams hands it the WebView and the callback
     * id before any message needs them.
     */
    @SuppressLint("HandlerLeak")
    public WebHandler sHandler = new WebHandler(this);

    /**
     * Upload progress sink for uploadImg; only the finish and fail events post to sHandler, as
     * SUCCESS and FAIL, and they run on the upload thread.
     */
    public class ImageProgressListener implements ProgressListener {

        public ImageProgressListener() {
        }

        public void transferred(long num) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "ImageProgressListener transferred");
        }

        public void transferFinished(String path, String localFile) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "ImageProgressListener transferFinished");
            Message msg = new Message();
            msg.what = WebDefine.SUCCESS;
            sHandler.sendMessage(msg);
        }

        public void transferFailed(String path, String localFile) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "ImageProgressListener transferFailed");
            Message msg = new Message();
            msg.what = WebDefine.FAIL;
            sHandler.sendMessage(msg);
        }

        @Override
        public void transferStarted(String arg0) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "ImageProgressListener transferStarted");
        }
    }

    /**
     * Despite the name, it only dismisses and forgets an existing loading dialog and never creates
     * one.
     */
    public void showProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * Lets outside code choose whether back finishes the activity or is handed to the page; see
     * onBackPressed.
     */
    public void setIsBack(boolean isback) {
        this.isback = isback;
    }

    public void setIsHttpCallback(boolean isHttpCallback) {
        this.isHttpCallback = isHttpCallback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the whole setup, and the order matters: bundle fields feed initCookie, the layout
        // must exist before initWebView, and the WebView must exist before
        // initCommonWebHandlerParams.
        if (JJLog.isDebugOn())
            JJLog.d(TAG, " onCreate");
        isRunning = true;
        mCreateWeb = true;

        // Restores the album state saved by onSaveInstanceState; diskCachePath is then reassigned
        // below unless the activity bails out early.
        AlbumUtil.reset();
        if (savedInstanceState != null) {
            AlbumUtil.diskCachePath = savedInstanceState.getString("diskcachepath");
            AlbumUtil.needCut = savedInstanceState.getInt("needCut");
        }


        // Without a resource directory no image can be resolved. super.onCreate is still called,
        // as Android requires, and closing goes through the handler, so no layout or WebView is
        // ever built.
        if (WebManager.resDir == null) {
            super.onCreate(savedInstanceState);
            closeActivity();
            return;
        }

        AlbumUtil.diskCachePath = AlbumUtil.getFileDir(context);
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "onCreate IN, MediaUtil.diskCachePath=" + AlbumUtil.diskCachePath);

        // The loading dialog is created before any page starts; onPageFinished and showErrorInfo
        // dismiss it.
        askCreateDialog(WEBVIEW_PROGRESS_DIALOG);

        Intent intent = getIntent();
        // With no "user" bundle, every launch field keeps its default and the activity is not
        // registered with WebManager.
        Bundle bundle = intent.getBundleExtra("user");
        if (bundle != null) {
            boolean newActivity = bundle.getBoolean("newActivity");
            // 判断是否创建新的的WebActivity
            if (newActivity == false) {
                if (JJLog.isDebugOn())
                    JJLog.d(TAG, " onCreate activity ");
                f_refreshCustmView = bundle.getInt("callback");
                WebManager.webViewCallBack = f_refreshCustmView;
                goURL = bundle.getString("coustomViewURL");
                appId = bundle.getInt("appId");
                titleName = bundle.getString("title");

                ssoURL = bundle.getString("ssoURL");
                needSSO = bundle.getBoolean("needSSO");
                mCookieAppId = String.valueOf(appId);
                softLayer = bundle.getBoolean("softlayer");
                hideBack = bundle.getBoolean("hideBack");
                timeStamp = bundle.getString("timeStamp");
                md5TimeStr = bundle.getString("md5TimeStr");
                themeId = bundle.getString("themeId");
                mIsOpenPermission = bundle.getBoolean("isOpenPermission");

                WebManager.sAppId = appId + "";
                WebManager.sSSOURL = ssoURL;
            } else {
                if (JJLog.isDebugOn())
                    JJLog.d(TAG, " onCreate New activity");

                // Nested launch: the callback and cookie app id come from WebFragmentManager or
                // WebManager, the SSO URL is cut from the target URL by getSSOURL, and SSO is
                // always required.
                boolean isFromWebFragment = bundle.getBoolean("isFromWebFragment");
                f_refreshCustmView = isFromWebFragment ? WebFragmentManager.getWebFragmentCallback() : WebManager.webViewCallBack;
                WebManager.webViewCallBack = f_refreshCustmView;
                new_activity = this;
                mCookieAppId = isFromWebFragment ? String.valueOf(WebFragmentManager.getWebParams().getAppId()) : WebManager.sAppId;


                goURL = bundle.getString("url");
                ssoURL = getSSOURL(goURL);
                titleName = bundle.getString("title");
                timeStamp = bundle.getString("timeStamp");
                hideBack = bundle.getBoolean("hideBack");
                md5TimeStr = bundle.getString("md5TimeStr");
                themeId = bundle.getString("themeId");

                mLoginMode = bundle.getInt("loginMode");
                mPromoterId = bundle.getInt("promoterId");
                mIsOpenPermission = bundle.getBoolean("isOpenPermission");
                needSSO = true;

                int apppId = bundle.getInt("apppId");
                if (JJLog.isDebugOn())
                    JJLog.d(TAG, " apppId = [" + apppId + "]  mLoginMode = " + mLoginMode + " mPromoterId=" + mPromoterId);
                if (apppId != 0) {
                    mCookieAppId = String.valueOf(apppId);
                }


            }
            WebManager.addWebActivity(this);
        }

        // Must follow the bundle parsing because it reads mCookieAppId, mLoginMode, mPromoterId,
        // timeStamp and md5TimeStr.
        initCookie();

        /**
         * 还未getcookie,并且没有正在获取cookie的情况下,获取一次cookie.(异步调用)
         */
        if (!WebCookieManager.isGetCookie() && !WebCookieManager.isGettingCookie() && needSSO && f_refreshCustmView != 0) {
            // The flag is set before the host is asked, so an activity created in the meantime
            // skips this request and, further down, waits instead of showing the error page.
            WebCookieManager.setIsGettingCookie(true);
            try {
                JSONObject extjson = new JSONObject();
                extjson.put("getSSO", "true");
                Modularization.getModuleInterfaceBase().runOnGLThread(f_refreshCustmView, extjson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Orientation 2 selects the landscape layout and ids, and any other value selects
        // portrait; initWebView and releaseResource repeat the same test to find their containers.
        if (WebManager.orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            setContentView(R.layout.web_activity_land);
            initViewLand();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setContentView(R.layout.web_activity);
            initView();
        }

        if (JJLog.isDebugOn())
            JJLog.d(TAG, " onCreate url = [" + goURL + "]  titleName = " + titleName + " softLayer=" + softLayer);

        // The client must exist before initWebView installs it.
        client = new WebViewTestClient();
        initWebView();
        initCommonWebHandlerParams();

        // With SSO and a cookie already held, the page loads now. If a fetch is still running,
        // nothing loads here and syncCookieAndLoadUrlHandler or getAndSyncCookie, both gated by
        // mCreateWeb, can load it later. With neither a cookie nor a fetch, the error page is
        // shown.
        if (needSSO) {

            if (WebCookieManager.isGetCookie() && mCreateWeb) {
                syncCookie();
                mCreateWeb = false;
                if (m_WebView != null) {
                    m_WebView.loadUrl(goURL);
                }
            } else {
                if (!WebCookieManager.isGettingCookie()) {
                    showErrorInfo();
                }
            }

        } else {
            // No login needed: cookies from an earlier login are synced before the page loads.
            syncNoLoginCookie();
            mCreateWeb = false;
            if (m_WebView != null) {
                m_WebView.loadUrl(goURL);
            }
        }


        super.onCreate(savedInstanceState);

        // Translucent status bar on KitKat and later plus full screen, so the page can draw under
        // the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//设置全屏
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A vendor-specific Window method is called by reflection; if it is missing, the exception
        // is printed and startup continues.
        if ("MIUI".equals(ExtraDimenUtil.getManufacturerName())) {
            Window window = getWindow();
            try {
                // MIUI 专有的窗口扩展标志
                Window.class.getMethod("addExtraFlags",
                        int.class).invoke(window, 1792);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AndroidBug5497Workaround.assistActivity(this);

        // Forwards connectivity changes to the page's network_status_change function; a reconnect
        // also closes the no-network dialog. releaseResource unregisters the observer.
        mNetStateChangeObserver = new NetworkUtil.NetStateChangeObserver() {
            @Override
            public void onNetDisconnected() {
                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "onNetDisconnected");
                if (m_WebView != null) {
                    m_WebView.loadUrl("javascript:network_status_change(false)");
                }
            }

            @Override
            public void onNetConnected() {
                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "onNetConnected");
                if (m_WebView != null) {
                    m_WebView.loadUrl("javascript:network_status_change(true)");
                }

                if (mNetworkDialog != null) {
                    mNetworkDialog.dismiss();
                    mNetworkDialog = null;
                }
            }
        };
        NetworkUtil.registerNetStateChangeObserver(mNetStateChangeObserver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves only when a cache path exists; the cut flag is read from AlbumManager.needCut, and
        // onCreate writes it back into AlbumUtil.needCut.
        if (AlbumUtil.diskCachePath != null) {
            outState.putString("diskcachepath", AlbumUtil.diskCachePath);
            outState.putInt("needCut", AlbumManager.needCut);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 沉浸式systembar设置
        if (hasFocus) {
            // Immersive mode is applied again whenever focus returns, and the bar is hidden again
            // if it had been shown.
            BarUtil.setImmersiveModelBar(this);
        }
        if (hideBack && top_bg != null) {
            top_bg.setVisibility(View.GONE);
        }
    }

    private void initCookie() {
        // Non-zero per-activity values win over the globals; for example, mLoginMode 0 with
        // WebManager.loginMode 3 gives login mode "3".
        mSetCookie = new SetCookie();
        mSetCookie.setAppID(mCookieAppId);
        if (mLoginMode != 0) {
            mSetCookie.setLoginMode(String.valueOf(mLoginMode));
        } else {
            mSetCookie.setLoginMode(String.valueOf(WebManager.loginMode));
        }
        if (mPromoterId != 0) {
            mSetCookie.setPromoterID(String.valueOf(mPromoterId));
        } else {
            mSetCookie.setPromoterID(String.valueOf(WebManager.promoteid));
        }
        mSetCookie.setTimeStamp(timeStamp);
        mSetCookie.setMobKey(md5TimeStr);
    }

    private void initView() {
        // Builds the portrait chrome. The colors are cleared first, so only a later setTitleColor
        // or setTopBgColor call can tint the bar.
        titleColor = "";
        titlePressColor = "";
        topBgNormalColor = "";
        topBgPressColor = "";

        errlayout = findViewById(R.id.web_view_error_layout);
        reloadBtn = findViewById(R.id.web_view_error_reload);
        drawableReloadBtn_n = getDrawable(getResDir(WebManager.resDir), "web_reload_n.png");
        reloadBtn.setBackground(drawableReloadBtn_n);
        // Reload hides the error page, shows the WebView again and restores the back button; the
        // title bar stays hidden under hideBack.
        reloadBtn.setOnClickListener(v -> {
            if (m_WebView != null) {
                m_WebView.clearView();
                m_WebView.setVisibility(VISIBLE);
                m_WebView.reload();
            }
            if (hideBack && top_bg != null) {
                top_bg.setVisibility(View.GONE);
            }
            setTopLeftBtn(true);
            if (errlayout != null) {
                errlayout.setVisibility(View.GONE);
            }
        });

        // Swaps the pressed and normal images only and returns false, so the click listener above
        // still fires.
        reloadBtn.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (drawableReloadBtn_p == null) {
                        drawableReloadBtn_p = getDrawable(getResDir(WebManager.resDir), "web_reload_d.png");
                    }
                    reloadBtn.setBackground(drawableReloadBtn_p);
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (drawableReloadBtn_n == null) {
                        drawableReloadBtn_n = getDrawable(getResDir(WebManager.resDir), "web_reload_n.png");
                    }
                    reloadBtn.setBackground(drawableReloadBtn_n);
                }
                break;
                case MotionEvent.ACTION_OUTSIDE: {
                    if (drawableReloadBtn_n == null) {
                        drawableReloadBtn_n = getDrawable(getResDir(WebManager.resDir), "web_reload_n.png");
                    }
                    reloadBtn.setBackground(drawableReloadBtn_n);
                }
                break;
            }
            return false;
        });

        if (errlayout != null) {
            errlayout.setVisibility(View.GONE);
        }

        RelativeLayout root = findViewById(R.id.web_activity);

        String bgFileName;
        // themeId "7" picks "bg_7.jpg"; a null or empty id picks "bg.jpg". Both go through
        // getDrawable's fallback to the common directory.
        if (themeId != null && themeId.length() != 0) {
            bgFileName = "bg_" + themeId + ".jpg";
        } else {
            bgFileName = "bg.jpg";
        }
        drawableBg = getDrawable(getResDir(WebManager.resDir), bgFileName);
        root.setBackground(drawableBg);

        top_bg = findViewById(R.id.web_activity_top_layout);
        // The bar is sized from its image as if the art were drawn for a 720x1280 screen. A
        // 720x100 image on a 1080x1920 display gives a width of 1080*720/720=1080 and a height of
        // 1920*100/1280=150. The bitmap is recycled because only its size was needed.
        String filePath = getResDir(WebManager.resDir) + "title_bg_n.png";
        DynamicImageManager imageManager = DynamicImageManager.getInstance(getApplicationContext());
        Bitmap bitmap = imageManager.getBitmap(filePath);
        if (bitmap != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bg.getLayoutParams();
            params.width = width * bitmap.getWidth() / 720;
            params.height = height * bitmap.getHeight() / 1280;
            top_bg.setLayoutParams(params);
            bitmap.recycle();
        }
        setTopBgNormal();
        leftBtn = findViewById(R.id.web_activity_left_btn);
        midBtn = findViewById(R.id.web_activity_mid_btn);
        // Null when the font asset is missing, in which case the title keeps the default font.
        Typeface typeface = getFontTypeFace();
        if (typeface != null) {
            midBtn.setTypeface(typeface);
        }

        // Pressing the bar switches it and the title to their pressed look, and lifting restores
        // them; returning false leaves the click to onClick.
        top_bg.setOnTouchListener((v, event) -> {
            if (JJLog.isDebugOn())
                JJLog.d(TAG, "top bg event = " + String.valueOf(event));

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    setTopBgPress();
                    setMidBtnPressColor();
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                }
                break;
                case MotionEvent.ACTION_UP: {
                    setTopBgNormal();
                    setMidBtnColor();
                }
                break;
                case MotionEvent.ACTION_OUTSIDE: {
                    setTopBgNormal();
                    setMidBtnColor();
                }
                break;
            }
            return false;
        });

        // The back button image is loaded up front; its pressed image is loaded on the first touch
        // and then kept.
        drawableLeftBtn_n = getDrawable(getResDir(WebManager.resDir), "return_btn_n.png");
        leftBtn.setBackground(drawableLeftBtn_n);
        web_left = findViewById(R.id.web_activity_left_rl);
        web_left.setOnTouchListener((v, event) -> {
            if (JJLog.isDebugOn())
                JJLog.d(TAG, "leftBtn event = " + String.valueOf(event));

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (drawableLeftBtn_p == null) {
                        drawableLeftBtn_p = getDrawable(getResDir(WebManager.resDir), "return_btn_d.png");
                    }
                    leftBtn.setBackground(drawableLeftBtn_p);
                    setMidBtnPressColor();
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (drawableLeftBtn_n == null) {
                        drawableLeftBtn_n = getDrawable(getResDir(WebManager.resDir), "return_btn_n.png");
                    }
                    leftBtn.setBackground(drawableLeftBtn_n);
                    setMidBtnColor();
                }
                break;
                case MotionEvent.ACTION_OUTSIDE: {
                    if (drawableLeftBtn_n == null) {
                        drawableLeftBtn_n = getDrawable(getResDir(WebManager.resDir), "return_btn_n.png");
                    }
                    leftBtn.setBackground(drawableLeftBtn_n);
                    setMidBtnColor();
                }
                break;
            }
            return false;
        });

        if (hideBack && top_bg != null) {
            top_bg.setVisibility(View.GONE);
        }

        // Both the bar and the back area send clicks to onClick, which treats them as back
        // presses.
        if (web_left != null) {
            web_left.setOnClickListener(this);
        }
        if (top_bg != null) {
            top_bg.setOnClickListener(this);
        }
        initMidBtn(0, titleName);
        setTopLeftBtn(true);
    }

    private void initViewLand() {
        // Landscape twin of initView: it uses the landscape ids, a fixed "bg_normal.jpg"
        // background, a 1280x720 base for sizing the bar and the landscape bar images. It sets no
        // custom font.
        errlayout = findViewById(R.id.web_view_error_layout_land);
        if (errlayout != null) {
            errlayout.setVisibility(View.GONE);
        }

        RelativeLayout root = findViewById(R.id.web_activity_land);
        drawableBg = getDrawable(getResDir(WebManager.resDir), "bg_normal.jpg");
        root.setBackground(drawableBg);

        top_bg = findViewById(R.id.web_activity_top_layout_land);
        String filePath = getResDir(WebManager.resDir) + "title_bg_landscape_n.png";
        DynamicImageManager imageManager = DynamicImageManager.getInstance(getApplicationContext());
        Bitmap bitmap = imageManager.getBitmap(filePath);
        if (bitmap != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_bg.getLayoutParams();
            // For example, a 1280x80 image on a 1920x1080 display gives a width of
            // 1920*1280/1280=1920 and a height of 1080*80/720=120.
            params.width = width * bitmap.getWidth() / 1280;
            params.height = height * bitmap.getHeight() / 720;
            top_bg.setLayoutParams(params);
            bitmap.recycle();
        }
        setTopBgNormalLand();
        leftBtn = findViewById(R.id.web_activity_left_btn_land);
        midBtn = findViewById(R.id.web_activity_mid_btn_land);

        top_bg.setOnTouchListener((v, event) -> {
            if (JJLog.isDebugOn())
                JJLog.d(TAG, "top bg event = " + String.valueOf(event));

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    setTopBgPressLand();
                    setMidBtnPressColor();
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                }
                break;
                case MotionEvent.ACTION_UP: {
                    setTopBgNormalLand();
                    setMidBtnColor();
                }
                break;
                case MotionEvent.ACTION_OUTSIDE: {
                    setTopBgNormalLand();
                    setMidBtnColor();
                }
                break;
            }
            return false;
        });
        drawableLeftBtn_n = getDrawable(getResDir(WebManager.resDir), "return_btn_n.png");
        leftBtn.setBackground(drawableLeftBtn_n);
        web_left = findViewById(R.id.web_activity_left_rl_land);
        web_left.setOnTouchListener((v, event) -> {
            if (JJLog.isDebugOn())
                JJLog.d(TAG, "leftBtn event = " + String.valueOf(event));

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (drawableLeftBtn_p == null) {
                        drawableLeftBtn_p = getDrawable(getResDir(WebManager.resDir), "return_btn_d.png");
                    }
                    leftBtn.setBackground(drawableLeftBtn_p);
                    setMidBtnPressColor();
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (drawableLeftBtn_n == null) {
                        drawableLeftBtn_n = getDrawable(getResDir(WebManager.resDir), "return_btn_n.png");
                    }
                    leftBtn.setBackground(drawableLeftBtn_n);
                    setMidBtnColor();
                }
                break;
                case MotionEvent.ACTION_OUTSIDE: {
                    if (drawableLeftBtn_n == null) {
                        drawableLeftBtn_n = getDrawable(getResDir(WebManager.resDir), "return_btn_n.png");
                    }
                    leftBtn.setBackground(drawableLeftBtn_n);
                    setMidBtnColor();
                }
                break;
            }
            return false;
        });

        if (hideBack) {
            top_bg.setVisibility(View.GONE);
        }

        if (web_left != null) {
            web_left.setOnClickListener(this);
        }
        if (top_bg != null) {
            top_bg.setOnClickListener(this);
        }
        initMidBtn(0, titleName);
        setTopLeftBtn(true);
    }


    private void askPermission() {
        // 询问定位权限.
        JJPermissionResponseInterface response = isGranted -> {
            if (!isGranted) {
                Toast.makeText(WebActivity.this, AppUtil.getApplicationName() + "当前没有\"定位权限\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
            }
        };
        JJPermissionManager.askPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, response);
        JJPermissionResponseInterface gpsResponse = isGranted -> {
            if (!isGranted) {
                Toast.makeText(WebActivity.this, AppUtil.getApplicationName() + "当前没有\"GPS定位权限\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
            }
        };
        JJPermissionManager.askPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, gpsResponse);


    }

    //设置WebView的属性
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Only the first call creates and configures the WebView; later calls, such as the one
        // from syncCookieAndLoadUrlHandler, make the existing one visible again, undoing
        // showErrorInfo.
        RelativeLayout layout;
        if (WebManager.orientation == 2) {
            layout = findViewById(R.id.web_activity_view_land);
        } else {
            layout = findViewById(R.id.web_activity_view);
        }
        if (m_WebView == null) {
            m_WebView = new WebView(WebActivity.this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            m_WebView.setLayoutParams(lp);
            layout.addView(m_WebView);

            m_WebView.requestFocusFromTouch();

            m_WebView.getSettings().setDomStorageEnabled(true);
            m_WebView.getSettings().setDatabasePath("/data/data/" + m_WebView.getContext().getPackageName() + "/databases/");
            m_WebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级
            m_WebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);    // 设置缓冲大小，8M
            m_WebView.getSettings().setAllowFileAccess(true);
            m_WebView.getSettings().setAppCacheEnabled(true);
            m_WebView.getSettings().setAppCachePath("/data/data/" + m_WebView.getContext().getPackageName() + "/cache/");  //设置缓存
            m_WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            m_WebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // On API 17 and above, media may autoplay without a tap.
            if (Build.VERSION.SDK_INT >= 17) {
                m_WebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            try {
                if (softLayer) {
                    m_WebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A transparent background lets the activity's themed background show through.
            m_WebView.setBackgroundColor(Color.TRANSPARENT); //透明背景
            m_WebView.getSettings().setJavaScriptEnabled(true);
            // Pages that declare no charset are decoded as GBK, and text zoom is pinned at 100
            // percent.
            m_WebView.getSettings().setDefaultTextEncodingName("gbk");
            m_WebView.getSettings().setTextZoom(100); //设置默认大小

            // 不进行保存密码的操作
            m_WebView.getSettings().setSaveFormData(false);
            m_WebView.getSettings().setSavePassword(false);

            m_WebView.setWebViewClient(client);
            // Geolocation is enabled only together with the runtime permission request.
            if (mIsOpenPermission) {
                m_WebView.getSettings().setGeolocationEnabled(true);

                askPermission();
            }

            WebChromeClient wvcc = new WebChromeClient() {


                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "onProgressChanged IN, view=" + view + ", progress=" + progress);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback
                        callback) {
                    // Every origin asking for location is allowed at once, and the grant is not
                    // retained.
                    callback.invoke(origin, true, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            };
            m_WebView.setWebChromeClient(wvcc);
        } else {
            m_WebView.setVisibility(VISIBLE);
        }
        // Also runs for a reused WebView, so the old content is cleared before the next load.
        m_WebView.clearView();
    }

    private void initCommonWebHandlerParams() {
        // Requires m_WebView to exist. The bridge is exposed to page scripts as
        // "JavaScriptInterface" and shares sHandler with this activity.
        sHandler.setWebView(m_WebView);
        sHandler.setCallback(f_refreshCustmView);
        m_WebView.addJavascriptInterface(new JavaScriptInterface(this, sHandler), "JavaScriptInterface");
    }

    /*
    获取webview的cookie,然后打开登录的activity
    * */
    public void startLoginWebAndLoadWeb(String ssoUrl, String surl) {
        // getCookieURL is where getAndSyncCookie sends its request, and ssoURL is where syncCookie
        // writes; both are set before the message is posted so the handler sees the new values.
        if (JJLog.isDebugOn())
            JJLog.d(TAG, "startLoginWebAndLoadWeb = " + ssoUrl);
        getCookieURL = ssoUrl;
        ssoURL = surl;
        Message msg = new Message();
        msg.what = WebDefine.USER_EVENT;
        msg.arg1 = WebDefine.MSG_LOGIN_LOAD_WEB;
        sHandler.sendMessage(msg);
    }

    public void closeActivity() {
        // Routed through the handler, so it also works in onCreate before any view exists.
        if (JJLog.isDebugOn())
            JJLog.d(TAG, "closeActivity");
        Message msg = new Message();
        msg.what = WebDefine.USER_EVENT;
        msg.arg1 = WebDefine.MSG_CLOSE_WEB;
        sHandler.sendMessage(msg);
    }

    public void close() {
        if (JJLog.isDebugOn())
            JJLog.d(TAG, "close");
        finish();
    }

    public void reLoadWeb(String tag, int refreshBackBtn, String todo, int appId, String param) {
        if (JJLog.isDebugOn())
            JJLog.d(TAG, "reLoadWeb tag = " + tag + " refreshBackBtn = " +
                    refreshBackBtn + " todo = " + todo + " appId = " + appId +
                    " param = " + param);

        Message msg = sHandler.obtainMessage(WebDefine.USER_EVENT);
        msg.what = WebDefine.USER_EVENT;
        msg.arg1 = WebDefine.MSG_LOGIN_LOAD_WEB;
        this.reloadCB = refreshBackBtn;
        this.appId = appId;
        this.getCookieURL = param;
        mReloadWeb = true;
        sHandler.sendMessage(msg);
    }

    /**
     * 当cookie valid验证失败时
     * 重新回调登录接口给游戏 ,游戏方去登录
     */
    public void retGetSSO() {
        // mCreateWeb is set before the cookie reset so the next successful cookie sync reloads the
        // page; the host is then asked with "reGetSSO".
        mCreateWeb = true;
        WebManager.resetCookie(false);
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "USER_EVENT 1005 = ");
        if (f_refreshCustmView != 0) {
            try {
                JSONObject extjson = new JSONObject();
                extjson.put("reGetSSO", "true");
                Modularization.getModuleInterfaceBase().runOnGLThread(f_refreshCustmView, extjson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1.异步getCookie,因为getCookie是耗时操作.
     * 2.根据mCreateWeb判断,getcookie成功后,才setCookie,然后通知加载url.
     */
    public void getAndSyncCookie() {
        // When the cookie is ready and mCreateWeb is set, it syncs once and posts either a reload
        // (then calls reloadCB) or a goURL load. With no cookie it posts the error page. With a
        // cookie but mCreateWeb already cleared it does nothing. The callback only posts messages,
        // and the SSL branch uses runOnUiThread, so it makes no direct view calls.
        if (JJLog.isDebugOn())
            JJLog.d(TAG, "getAndSyncCookie");
        WebCookieManager.sendGetCookieForWebView(getCookieURL, 0, new AfterCookieResultCallback() {

            @Override
            public void onAfterCookieResult() {
                Message msg = sHandler.obtainMessage();
                msg.what = WebDefine.USER_EVENT;
                if (WebCookieManager.isGetCookie() && mCreateWeb) {
                    mCreateWeb = false;
                    syncCookie();
                    if (mReloadWeb) {
                        mReloadWeb = false;
                        msg.arg1 = WebDefine.MSG_RELOAD_WEB;
                        sHandler.sendMessage(msg);
                        if (reloadCB != 0) {
                            Modularization.getModuleInterfaceBase().runOnGLThread(reloadCB, "");
                        }
                    } else {
                        msg.arg1 = WebDefine.MSG_GET_COOKIE_LOAD_URL;
                        sHandler.sendMessage(msg);
                    }
                } else if (!WebCookieManager.isGetCookie()) {
                    msg.arg1 = WebDefine.MSG_SHOW_ERR_INFO;
                    sHandler.sendMessage(msg);
                }
            }

            @Override
            public void onAfterCookieException(IOException ex) {
                // Only TLS handshake failures produce a dialog; any other IOException is dropped
                // here. The positive button does nothing, and the negative one finishes the
                // activity.
                if (ex instanceof SSLHandshakeException) {
                    runOnUiThread(() -> {
                        if (WebManager.isRunning()) {
                            DialogUtils.createSSLDialog(WebActivity.this, false, new DialogClickCallback() {
                                @Override
                                public void onClickPositiveButton() {

                                }

                                @Override
                                public void onClickNegativeButton() {
                                    WebActivity.this.finish();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public void getCookieLoadUrl() {
        loadUrl(goURL);
    }

    /**
     * 如果无须登录,那么需要同步之前的登录cookie.
     */
    private void syncNoLoginCookie() {
        // Reads ssoURL at call time, so a value changed by startLoginWebAndLoadWeb is honored.
        String ssoUrl = ssoURL;
        if (JJLog.isDebugOn())
            JJLog.d(TAG, " syncNoLoginCookie cookie = [" + mSetCookie.toString() + "] ssoURL = " + ssoURL);
        WebCookieManager.syncNoLoginCookie(this, ssoUrl, mSetCookie);
    }

    /**
     * cookie同步
     */
    final void syncCookie() {
        // Package-private and final. It writes mSetCookie for the current ssoURL, so it must run
        // after initCookie and before the page load that needs the cookie.
        String ssoUrl = ssoURL;
        if (JJLog.isDebugOn())
            JJLog.d(TAG, " syncCookie cookie = [" + mSetCookie.toString() + "] ssoURL = " + ssoURL);
        WebCookieManager.syncCookie(this, ssoUrl, mSetCookie);
    }

    @Override
    public void onBackPressed() {
        // isback chooses between handing back to the page and finishing.
        if (JJLog.isDebugOn())
            JJLog.d(TAG, " onBackPressed ");
        if (!isback) {
            loadUrl("javascript:web_gotopage()");
        } else {
            finish();
        }
    }

    private void initMidBtn(int bgRes, String str) {
        // A background id of 0 clears the background; a null title shows as empty text.
        if (midBtn != null) {
            midBtn.setBackgroundResource(bgRes);
            midBtn.setText(str != null ? str : "");
            midBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * WebView加载url
     *
     * @param url 跳转的url
     */
    public void loadUrl(String url) {
        // Does nothing once releaseResource has destroyed and nulled the WebView.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "loadUrl IN, url = " + url);
        if (m_WebView != null) {
            m_WebView.loadUrl(url);
        }
    }

    public void setTopLeftBtn(boolean isTrue) {
        if (leftBtn != null) {
            // Also used by showErrorInfo and the reload button to bring the back button back.
            leftBtn.setVisibility(isTrue ? VISIBLE : GONE);
        }
    }

    public void setTitle(String title) {
        initMidBtn(0, title);
    }

    public void setTitleColor(String color) {
        // Expects "normal-pressed", for example "#FFFFFF-#FFCC00", which gives titleColor
        // "#FFFFFF" and titlePressColor "#FFCC00". Without a dash, reading temp[1] throws; the
        // catch prints it after titleColor was already replaced, and the title is not recolored.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, " setTopBgColor color = " + color);

        if (color != null && !color.equals("")) {
            try {
                String[] temp = color.split("-");
                titleColor = temp[0];
                titlePressColor = temp[1];

                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "setTitleColor titleColor = " + titleColor + " titlePressColor = " + titlePressColor);
                setMidBtnColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setMidBtnColor() {
        // An empty color means white, and an unparsable one leaves the current text color as it
        // is.
        if (midBtn != null) {
            if (!TextUtils.isEmpty(titleColor)) {
                try {
                    midBtn.setTextColor(Color.parseColor(titleColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                midBtn.setTextColor(Color.WHITE);
            }
        }
    }

    private void setMidBtnPressColor() {
        if (midBtn != null) {
            if (!TextUtils.isEmpty(titlePressColor)) {
                try {
                    midBtn.setTextColor(Color.parseColor(titlePressColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                midBtn.setTextColor(Color.WHITE);
            }
        }
    }

    public void setTopBgColor(String color) {
        // Same "normal-pressed" format as setTitleColor. The normal tint is applied at once to the
        // variant for the current orientation, and the pressed tint waits for the next touch.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, " setTopBgColor color = " + color);

        if (TextUtils.isEmpty(color)) {
            return;
        }

        try {
            String[] temp = color.split("-");
            topBgNormalColor = temp[0];
            topBgPressColor = temp[1];

            if (2 == WebManager.orientation) {
                setTopBgNormalLand();
            } else {
                setTopBgNormal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopBgNormal() {
        // The image is cached in drawableTopBg_n. LIGHTEN keeps the brighter of image and tint for
        // each channel on opaque pixels, so a "#FF0000" tint turns red full everywhere. The filter
        // stays on the cached drawable, and an empty color later does not remove it.
        if (top_bg != null) {
            if (drawableTopBg_n == null) {
                drawableTopBg_n = getDrawable(getResDir(WebManager.resDir), "title_bg_n.png");
            }
            if (!TextUtils.isEmpty(topBgNormalColor)) {
                try {
                    drawableTopBg_n.setColorFilter(Color.parseColor(topBgNormalColor), PorterDuff.Mode.LIGHTEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            top_bg.setBackground(drawableTopBg_n);
        }
    }

    private void setTopBgPress() {
        // Pressed counterpart of setTopBgNormal, cached in drawableTopBg_p and tinted with
        // topBgPressColor.
        if (top_bg != null) {
            if (drawableTopBg_p == null) {
                drawableTopBg_p = getDrawable(getResDir(WebManager.resDir), "title_bg_p.png");
            }
            if (!TextUtils.isEmpty(topBgPressColor)) {
                try {
                    drawableTopBg_p.setColorFilter(Color.parseColor(topBgPressColor), PorterDuff.Mode.LIGHTEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            top_bg.setBackground(drawableTopBg_p);
        }
    }

    private void setTopBgNormalLand() {
        // Shares drawableTopBg_n with the portrait version, so whichever variant runs first
        // decides the cached image for the activity's lifetime.
        if (top_bg != null) {
            if (drawableTopBg_n == null) {
                drawableTopBg_n = getDrawable(getResDir(WebManager.resDir), "title_bg_landscape_n.png");
            }
            if (!TextUtils.isEmpty(topBgNormalColor)) {
                try {
                    drawableTopBg_n.setColorFilter(Color.parseColor(topBgNormalColor), PorterDuff.Mode.LIGHTEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            top_bg.setBackground(drawableTopBg_n);
        }
    }

    private void setTopBgPressLand() {
        if (top_bg != null) {
            if (drawableTopBg_p == null) {
                drawableTopBg_p = getDrawable(getResDir(WebManager.resDir), "title_bg_landscape_p.png");
            }
            if (!TextUtils.isEmpty(topBgPressColor)) {
                try {
                    drawableTopBg_p.setColorFilter(Color.parseColor(topBgPressColor), PorterDuff.Mode.LIGHTEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            top_bg.setBackground(drawableTopBg_p);
        }
    }

    @Override
    public void onClick(View v) {
        // Portrait and landscape ids of both the bar and the back area all lead to onBackPressed.
        int id = v.getId();
        if (id == R.id.web_activity_left_rl || id == R.id.web_activity_top_layout
                || id == R.id.web_activity_left_rl_land || id == R.id.web_activity_top_layout_land) {
            this.onBackPressed();
        }
    }

    private void askCreateDialog(int type) {
        // Each dialog kind is created at most once while its field is non-null, and never after
        // context is nulled. The progress dialog's callback shows the bar and back button unless
        // isHttpCallback is set; the upload dialog's callback is empty.
        switch (type) {
            case WEBVIEW_PROGRESS_DIALOG: {
                if (dialog == null) {
                    if (context != null) {
                        dialog = DialogUtils.createCommonDialog(context, type, () -> {
                            if (!isHttpCallback) {
                                showWebViewInfo(true);
                            }
                        });
                    }
                }
            }
            break;
            case WEBVIEW_UPLOAD_PROGRESS_DIALOG: {
                if (uploadDialog == null) {
                    if (context != null) {
                        uploadDialog = DialogUtils.createCommonDialog(context, type, () -> {

                        });
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Runs super first, then releaseResource, then clears isRunning.
        super.onDestroy();
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "onDestroy ");
        releaseResource();
        isRunning = false;
    }

    private void releaseResource() {
        // Dismisses the dialogs, detaches and destroys the WebView, releases the callback only
        // when this instance owns it and unregisters from WebManager. Backgrounds are unset before
        // their bitmaps are recycled, so no view keeps drawing a recycled bitmap.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "releaseResource ");

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }

        context = null;
        isHttpCallback = false;
        if (m_WebView != null) {
            // The WebView is removed from its parent before destroy.
            if (m_WebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) m_WebView.getParent()).removeView(m_WebView);
            }
            m_WebView.destroy();
            m_WebView = null;
        }

        // An inherited callback (newActivity mode) stays alive for the activity that owns it;
        // otherwise the callback is released and the shared id is zeroed.
        if (new_activity != null) {
            new_activity = null;
        } else {
            if (f_refreshCustmView != 0) {
                Modularization.getModuleInterfaceBase().releaseLuaFunction(f_refreshCustmView);
            }
            f_refreshCustmView = 0;
            WebManager.webViewCallBack = 0;
        }

        WebManager.removeWebActivity();
        RelativeLayout layout;
        if (WebManager.orientation == 2) {
            layout = findViewById(R.id.web_activity_land);
        } else {
            layout = findViewById(R.id.web_activity);
        }
        if (layout != null) {
            layout.setBackground(null);
        }
        if (leftBtn != null) {
            leftBtn.setBackground(null);
        }
        if (top_bg != null) {
            top_bg.setBackground(null);
        }
        recycleDrawable(drawableBg);
        recycleDrawable(drawableLeftBtn_n);
        recycleDrawable(drawableLeftBtn_p);
        recycleDrawable(drawableTopBg_n);
        recycleDrawable(drawableTopBg_p);

        if (mNetStateChangeObserver != null) {
            NetworkUtil.unRegisterNetStateChangeObserver(mNetStateChangeObserver);
        }
    }

    private void recycleDrawable(Drawable drawable) {
        // Assumes every drawable from getDrawable is a BitmapDrawable; any other type would throw
        // at the cast.
        if (drawable != null) {
            drawable.setCallback(null);
            recycleBitmap((BitmapDrawable) drawable);
        }
    }

    private void recycleBitmap(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 往WebView上传图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results go to crop when needed, otherwise the page is told if any album entry
        // exists. A camera result with RESULT_OK is cropped or stored under the camera URI. A
        // successful crop goes to handlerCropPic, and install or uninstall results go to AppUtil.
        super.onActivityResult(requestCode, resultCode, data);
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "onActivityResult resultCode = " + resultCode
                    + " requestCode = " + requestCode + " image1 = " + AlbumUtil.image1);
        // Runs before any branch reads AlbumUtil.mImageCameraUri.
        AlbumUtil.initMImageCameraUri();
        if (requestCode == AlbumUtil.REQUEST_GALLERY) {
            if (AlbumUtil.isNeedCut()) {
                AlbumUtil.openCameraCropForWeb(this, AlbumUtil.REQUEST_CROP, RESULT_CANCELED);
            } else if (m_WebView != null && ImConstant.AibumMapList.size() != 0) {
                m_WebView.loadUrl("javascript:prepicsdata()");
            }
        } else if (requestCode == AlbumUtil.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (AlbumUtil.isNeedCut()) {
                    AlbumUtil.openCameraCropForWeb(this, AlbumUtil.REQUEST_CROP, RESULT_OK);
                } else {
                    try {
                        Map<String, PhotoItem> mapList = ImConstant.AibumMapList;
                        PhotoItem item = new PhotoItem();
                        item.setImgFile(AlbumUtil.image1);
                        // Keyed by the camera URI string, so a second photo under the same URI
                        // replaces the first.
                        mapList.put(AlbumUtil.mImageCameraUri.toString(), item);
                        if (m_WebView != null) {
                            m_WebView.loadUrl("javascript:prepicsdata()");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (JJLog.isDebugOn())
                            JJLog.i(TAG, "onActivityResult TAKE_PHOTO error");
                    }
                }
                // Cleared after each successful camera result, whichever branch ran.
                AlbumUtil.mImageCameraUri = null;
            }
        } else if (requestCode == AlbumUtil.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                handlerCropPic();
            }
        } else if (requestCode == AppUtil.REQUEST_INSTALL) {
            AppUtil.onAppInstall();
        } else if (requestCode == AppUtil.REQUEST_UNINSTALL) {
            AppUtil.onAppUnInstall();
        }
    }

    public void reloadWebView() {
        // Asks the page to reload itself through its web_url_reload function rather than calling
        // WebView.reload.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "reloadWebview");
        if (m_WebView != null) {
            m_WebView.loadUrl("javascript:web_url_reload()");
        }
    }

    public void syncCookieAndLoadurl() {
        // Posting instead of calling directly lets any thread request the sync; the handler's case
        // for this code is expected to reach syncCookieAndLoadUrlHandler.
        Message msg = sHandler.obtainMessage();
        msg.what = WebDefine.USER_EVENT;
        msg.arg1 = WebDefine.MSG_SYNC_COOKIE_LOAD_URL;
        sHandler.sendMessage(msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // "竖屏";
        String loadUrl = "javascript:webview.on_orientation_change(portrait)";
        // The page hears "landscape" only when the new configuration is landscape and
        // WebManager.orientation is 2; every other case sends "portrait". The script is sent
        // through the handler.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (2 == WebManager.orientation) {
                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "onConfigurationChanged 2 == WebManager.orientation");
                // "横屏";
                loadUrl = "javascript:webview.on_orientation_change(landscape)";
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "onConfigurationChanged ORIENTATION_PORTRAIT");
        }
        notifyWebViewLoadUrl(loadUrl);
        super.onConfigurationChanged(newConfig);
    }

    private Drawable getDrawable(String dir, String drawableName) {
        // Tries the given directory first, then the common one. With resDir "abc" and "bg.jpg" it
        // tries "module/abc/res/img/abc/webview/bg.jpg", then
        // "module/game/res/img/webview/bg.jpg". It returns null if dir is null or neither file
        // loads.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "getResDir, dirPath=" + dir);

        Drawable drawable = null;

        if (dir != null) {
            String filePath = dir + drawableName;
            DynamicImageManager imageManager = DynamicImageManager.getInstance(getApplicationContext());
            drawable = imageManager.getDrawable(filePath);
            if (drawable == null) {
                String dirCommon = getResDir("common");
                filePath = dirCommon + drawableName;
                drawable = imageManager.getDrawable(filePath);
            }
        }

        return drawable;
    }

    private String getResDir(String dirName) {
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "getResDir, dirname=" + dirName);

        // "common" maps to the fixed game path, and any other name maps to
        // "module/<name>/res/img/<name>/webview/"; a null name gives null.
        String dirPath = null;

        if (dirName != null) {
            if ("common".equals(dirName)) {
                dirPath = "module/game/res/img/webview/";
            } else {
                dirPath = "module/" + dirName + "/res/img/" + dirName + "/webview/";
            }
        }

        return dirPath;
    }

    public void showErrorInfo() {
        // The error page shows the title bar even under hideBack, sets back to finish the activity
        // and closes the loading dialog.
        if (m_WebView != null) {
            m_WebView.setVisibility(GONE);
        }
        if (errlayout != null) {
            errlayout.setVisibility(VISIBLE);
        }
        if (top_bg != null) {
            top_bg.setVisibility(VISIBLE);
        }
        isback = true;
        setTopLeftBtn(true);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showWebViewInfo(boolean show) {
        // true shows the bar and back button and closes the loading dialog; false hides them only
        // when hideBack is set.
        if (JJLog.isDebugOn())
            JJLog.d(TAG, " onBackPressed show = " + show);

        if (show) {
            if (top_bg != null) {
                top_bg.setVisibility(VISIBLE);
            }
            setTopLeftBtn(true);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            if (hideBack) {
                if (top_bg != null) {
                    top_bg.setVisibility(View.GONE);
                }
                setTopLeftBtn(false);
            }
        }
    }

    public void showNoNetWorkDialog() {
        // At most one such dialog exists at a time; both its own callback and onNetConnected clear
        // the field.
        if (mNetworkDialog == null) {
            mNetworkDialog = DialogUtils.createCommonDialog(context, WEBVIEW_NETWORK_DIALOG, () -> {
                if (mNetworkDialog != null) {
                    mNetworkDialog.dismiss();
                    mNetworkDialog = null;
                }
            });
        }
    }

    private String getSSOURL(String url) {
        String ssoURLStr = null;
        if (url != null) {
            int len = url.length();

            if (JJLog.isDebugOn())
                JJLog.i(TAG, "_getSSOURL url=" + url + "len=" + len);

            if (len > 0) {
                ssoURLStr = url;
                int i = ssoURLStr.indexOf("//");

                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "_getSSOURL i=" + i);

                int j = ssoURLStr.indexOf('/', i + 2);

                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "_getSSOURL j=" + j);

                if (j >= 0 && j < len) {
                    if ((j + 1) <= len) {
                        ssoURLStr = ssoURLStr.substring(0, j + 1);
                    }
                }

                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "_getSSOURL tmpUrl=" + ssoURLStr);
            }
        }

        if (JJLog.isDebugOn())
            JJLog.i(TAG, "_getSSOURL ssoURLStr=" + ssoURLStr);

        return ssoURLStr;
    }

    public class WebViewTestClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "onPageFinished IN, view=" + view + ", url=" + url);

            if (f_refreshCustmView != 0) {
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject();

                    jsonData.put("time", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonData != null) {
                    if (JJLog.isDebugOn())
                        JJLog.d(TAG, "alipay, json = " + jsonData.toString());

                    Modularization.getModuleInterfaceBase().runOnGLThread(f_refreshCustmView, jsonData.toString());
                }
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            super.onPageFinished(view, url);

            if (m_WebView != null) {
                m_WebView.getSettings().setBlockNetworkImage(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                Window myWindow = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    myWindow.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    myWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    myWindow.getDecorView().setSystemUiVisibility(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dialog == null) {
                askCreateDialog(WEBVIEW_PROGRESS_DIALOG);
            }


            if (JJLog.isDebugOn())
                JJLog.i(TAG, "onPageStarted IN, view=" + view + ", url=" + url);
            super.onPageStarted(view, url, favicon);

            // Network images stay blocked until onPageFinished, so text can render first.
            if (m_WebView != null) {
                m_WebView.getSettings().setBlockNetworkImage(true);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "shouldOverrideKeyEvent IN, event=" + event);

            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(SCHEME_OPEN_BROWSER)) {
                url = url.replace(SCHEME_OPEN_BROWSER, SCHEME_REPLACE);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setData(uri);
                intent.setComponent(null);
                startActivity(intent);
                return true;
            } else if (url.contains(SCHEME_START_SSO)) {
                if (WebCookieManager.isGetCookie()) {
                    syncCookie();
                    url = url.replace(SCHEME_START_SSO, SCHEME_REPLACE);
                    if (m_WebView != null) {
                        m_WebView.loadUrl(url);
                    }
                } else {
                    if (!WebCookieManager.isGettingCookie()) {
                        showErrorInfo();
                    }
                }

                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "onReceivedError IN, errorCode=" + errorCode + " description = " +
                        description + " failingUrl = " + failingUrl);

            // The view is cleared before the error layout replaces it.
            view.clearView();
            showErrorInfo();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (JJLog.isDebugOn())
                JJLog.i(TAG, "onReceivedError IN, onReceivedSslError = " + error);

            // An invalid certificate is cancelled outright and shows the error page; any other SSL
            // error lets the user choose to proceed or cancel.
            if (error.hasError(SslError.SSL_INVALID)) {
                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "onReceivedError IN, SslError.SSL_INVALID == error return");
                handler.cancel();
                showErrorInfo();
                return;
            }

            if (!isFinishing()) {
                DialogClickCallback callback = new DialogClickCallback() {
                    @Override
                    public void onClickPositiveButton() {
                        handler.proceed();
                    }

                    @Override
                    public void onClickNegativeButton() {
                        handler.cancel();
                    }
                };
                DialogUtils.createSSLDialog(WebActivity.this, true, callback);
            }
        }
    }

    /*
     * 裁剪图片之后
     * */
    private void handlerCropPic() {
        // Runs only when a crop result exists. In multi-picture mode with needCut below zero, the
        // cropped file is added to the album map under its file URI and the page is told.
        // Otherwise the upload dialog is shown and the host is asked with "geturl".
        if (AlbumUtil.isCropPic()) {
            if (!AlbumUtil.isSinglePic && AlbumUtil.needCut < 0) {
                Map<String, PhotoItem> mapList = ImConstant.AibumMapList;
                PhotoItem item = new PhotoItem();
                item.setImgFile(AlbumUtil.image2);
                File f = new File(AlbumUtil.image2);
                Uri uri = Uri.fromFile(f);
                mapList.put(uri.toString(), item);
                if (m_WebView != null) {
                    m_WebView.loadUrl("javascript:prepicsdata()");
                }
            } else {
                askCreateDialog(WEBVIEW_UPLOAD_PROGRESS_DIALOG);
                if (JJLog.isDebugOn())
                    JJLog.i(TAG, "onActivityResult 1");
                if (f_refreshCustmView != 0) {
                    try {
                        JSONObject extjson = new JSONObject();
                        extjson.put("geturl", "true");
                        Modularization.getModuleInterfaceBase().runOnGLThread(f_refreshCustmView, extjson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void uploadImg(final String url) {
        new Thread() {
            public void run() {
                try {
                    // File.length returns 0 for a missing file, so the size sent can be 0.
                    long uploadSize = new File(AlbumUtil.image2).length();
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "onActivityResult MediaUtil.image2 = "
                                + AlbumUtil.image2 + " size = " + uploadSize);
                    String tempURL = url + "&&from=mobile"
                            + "&countent_length=" + uploadSize;
                    HttpUtils.postimg(WebManager.userid,
                            new String[]{AlbumUtil.image2}, WebCookieManager.getCookies(), uploadSize,
                            new ImageProgressListener(), tempURL);

                } catch (SSLHandshakeException esl) {
                    showSSLError();
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "SSLHandshakeException isupload error!");
                } catch (SSLPeerUnverifiedException exception) {
                    showSSLError();
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "SSLPeerUnverifiedException isupload error!");
                } catch (Exception e) {
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "onActivityResult isupload error!");
                    runOnUiThread(() -> dismissUploadDialog());

                    Message msg = new Message();
                    msg.what = WebDefine.FAIL;
                    sHandler.sendMessage(msg);
                    if (JJLog.isDebugOn())
                        JJLog.i(TAG, "upload exception : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void showSSLError() {
        // Runs on the UI thread because it is reached from the upload thread. It checks this
        // activity's isRunning, while getAndSyncCookie checks WebManager.isRunning.
        runOnUiThread(() -> {
            dismissUploadDialog();
            if (isRunning()) {
                DialogUtils.createSSLDialog(WebActivity.this, false, new DialogClickCallback() {
                    @Override
                    public void onClickPositiveButton() {

                    }

                    @Override
                    public void onClickNegativeButton() {
                        WebActivity.this.finish();
                    }
                });
            }
        });
    }

    public void resetTimeStamp(String timeStamp, String md5Key) {
        // Requires a non-empty SSO URL, timestamp and key; the new cookie carries only those two
        // values, not the app id or login fields from initCookie.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "timestamp : " + timeStamp + " md5TimeStr : " + md5Key);
        String ssoUrl = ssoURL;
        if (!TextUtils.isEmpty(ssoUrl) && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(md5Key)) {
            SetCookie setCookie = new SetCookie();
            setCookie.setTimeStamp(timeStamp);
            setCookie.setMobKey(md5Key);

            WebCookieManager.resetTimeStamp(context, ssoUrl, setCookie);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        // Hands results to the same JJPermissionManager that askPermission used, so those
        // responses can fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
        JJPermissionManager.doByPermissionRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        // Pauses the WebView and tells the page through webview.on_pause; onResume mirrors both
        // steps.
        super.onPause();
        if (m_WebView != null) {
            m_WebView.onPause();
            loadUrl("javascript:webview.on_pause()");
        }
        isRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (m_WebView != null) {
            m_WebView.onResume();
            loadUrl("javascript:webview.on_resume()");
        }
        isRunning = true;
    }

    /**
     * 在子线程中无法直接调用web界面的js方法。
     * 使用此方法通知WebView加载指定的URL
     * 实现对页面的操作
     *
     * @param loadUrl : 指定的URL
     */
    public void notifyWebViewLoadUrl(String loadUrl) {
        // Lets code on any thread run a script or load a URL; the value travels in the message
        // data under "loadUrl".
        Message msg = new Message();
        msg.what = WebDefine.USER_EVENT;
        msg.arg1 = WebDefine.MSG_NOTIFY_WEB_LOAD_URL;
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", loadUrl);
        msg.setData(bundle);
        sHandler.sendMessage(msg);
    }

    private Typeface getFontTypeFace() {
        // createFromAsset throws for a missing asset, and the catch turns that into null.
        Typeface typeface = null;
        try {
            String ttfName = "module/game/res/fonts/FontNormal.ttf";
            typeface = Typeface.createFromAsset(getAssets(), ttfName);
        } catch (Exception e) {
            typeface = null;
        }
        return typeface;
    }

    /**
     * 同步Cookie并加载URL的Handler回调
     */
    public void syncCookieAndLoadUrlHandler() {
        // Same gate as onCreate: with a cookie and mCreateWeb set, it syncs once, makes sure the
        // WebView is visible and loads goURL. With no cookie it shows the error page whether or
        // not a fetch is running; with a cookie but mCreateWeb cleared it does nothing.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "syncCookieAndLoadUrlHandler, mCreate = " + mCreateWeb + ", isGetCookie = " + WebCookieManager.isGetCookie());
        if (WebCookieManager.isGetCookie() && mCreateWeb) {

            mCreateWeb = false;
            syncCookie();
            initWebView();
            if (m_WebView != null) {
                m_WebView.loadUrl(goURL);
            }
        } else {
            if (!WebCookieManager.isGetCookie()) {
                showErrorInfo();
            }
        }
    }

    /**
     * 设置WebActivity的方向
     * 横屏:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE = 0 和 SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6 时取消全屏,
     * 其他方向设置全屏
     *
     * @param value : ActivityInfo中的方向值
     */
    public void requestScreenOrientation(int value) {
        // Turns full screen off only for the two landscape values and on for every other one; for
        // example SCREEN_ORIENTATION_PORTRAIT (1) gives full screen. The orientation is requested
        // after the window change.
        if (JJLog.isDebugOn())
            JJLog.i(TAG, " requestScreenOrientation value = " + value);
        if (value == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || value == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            ScreenUtils.setFullScreen(false, this);
        } else {
            ScreenUtils.setFullScreen(true, this);
        }
        setRequestedOrientation(value);

    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * @return :当前Activity
     */
    public Context getContext() {
        // Returns the activity itself even after releaseResource has nulled the context field.
        return this;
    }
}
