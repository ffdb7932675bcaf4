/*
 * Builds and runs a dialog that hosts a WebView showing a page inside the app. buildWebViewDialog
 * copies sizes, alignment and URL parameters from the bean into static fields, builds a cookie,
 * syncs it for the SSO URL, loads goURL and the bean's own URL, then wraps the inflated view in a
 * JJDialogBase. All state is static and shared, so the WebView, panels, drawables and small
 * dialogs are reused across builds, and the dismiss listener drops the WebView. A static Handler
 * receives coded messages from the page's JavaScript interface and from syncCookieAndLoadurl,
 * while WebViewTClient toggles the progress bar, image blocking and error panel as pages load.
 */
package cn.jj.module_ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.common.album.AlbumUtil;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.SystemUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseCookie;
import cn.jj.module_ui.R;
import cn.jj.module_ui.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so each build overwrites the values of the previous one and all
 * callbacks read whatever the last build stored.
 */
public class WebDialog {
    public static final String TAG = "WebDialog";
    /**
     * The fields from scale to needSSO, plus timeStamp and md5TimeStr, are filled by
     * initLuaWebUrlParam from the web JSON and then read by initCookie, the cookie syncs and the
     * loads of goURL.
     */
    public static double scale;
    public static int promoteid;
    public static String sAppId;
    public static String sSSOURL;
    public static String goURL;
    public static int loginMode;
    public static boolean needSSO;
    /**
     * Starts as true but is overwritten by each initLuaWebUrlParam call.
     */
    public static boolean isShare = true;
    /**
     * Built by initCookie; syncCookie and syncNoLoginCookie call toString on it when debug logging
     * is on, so initCookie has to run before either of them.
     */
    public static BaseCookie mSetCookie;

    public static int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Progress dialog made by askCreateDialog's default branch; onPageFinished, showErrorInfo and
     * showWebViewInfo(true) dismiss it and reset it to null, so the next request builds a new one.
     */
    public static Dialog dialog;
    /**
     * Upload dialog made by askCreateDialog; the handler dismisses it and clears it when a success
     * message arrives.
     */
    public static Dialog uploadDialog;
    /**
     * Kept non-null while it exists, so showNoNetWorkDialog creates at most one at a time.
     */
    public static Dialog mNetworkDialog;
    //http请求返回状态
    public static boolean isHttpCallback = false;
    /**
     * Read only by showWebViewInfo(false), where true hides top_bg.
     */
    public static boolean hideBack;

    /**
     * -1 means the bean gave no alignment; initView and initWebView then apply ALIGN_PARENT_END
     * instead.
     */
    public static int mAlignTypeId = -1;
    /**
     * Handed to the JJDialogBase constructor at the end of buildWebViewDialog.
     */
    public static boolean mDialogIsBottom = true;
    public static int m_orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Callback id taken from buildBean.mCallback; zero makes gotolobbyHandler do nothing.
     */
    public static int f_refreshCustmView = 0;
    public static String mResDir = "";//动态图片所在的目录
    public static double headimg;
    public static String userid;
    /**
     * Shared WebView; initWebView creates it only while this is null, and the dismiss listener
     * nulls it so the next build makes a fresh one.
     */
    public static WebView m_WebView;
    public static int m_Width;
    public static int m_Height;
    /**
     * Error panel; showErrorInfo shows it in place of the WebView and the reload button hides it
     * again.
     */
    public static RelativeLayout errlayout;

    public static ProgressBar mBbarView;
    //公共对话框资源
    public static Drawable drawableBg;
    public static RelativeLayout top_bg;
    public static Button reloadBtn;
    /**
     * Normal and pressed backgrounds of the reload button; the pressed one is loaded only on the
     * first touch that needs it.
     */
    public static Drawable drawableReloadBtn_n;
    public static Drawable drawableReloadBtn_p;
    public static String resDir;
    public static String timeStamp;
    public static String md5TimeStr;
    /**
     * Replaced with a new instance by every initWebView call.
     */
    public static WebViewTClient client;
    /**
     * Empty or null selects bg.png; a value such as "2" selects bg_2.png in initView.
     */
    public static String themeId = "";
    /**
     * Type codes passed to createCommonDialog to pick which common dialog is built.
     */
    public static final int WEBVIEW_PROGRESS_DIALOG = 1;
    public static final int WEBVIEW_UPLOAD_PROGRESS_DIALOG = 2;
    public static final int WEBVIEW_NETWORK_DIALOG = 3;
    public static final int GONE = View.GONE;

    /**
     * Order matters: URL parameters must be parsed before initCookie, because the cookie is built
     * from sAppId, loginMode, promoteid, timeStamp and md5TimeStr. Any exception, such as a
     * missing view or a failed cast, is printed and the bean is returned without a dialog from
     * this call.
     */
    public static BuildBean buildWebViewDialog(BuildBean buildBean) {
        try {
            View view = View.inflate(buildBean.mContext, R.layout.web_dialog, null);
            OpenUrlDialogBean openUrlDialogBean = buildBean.getOpenUrlDialogBean();
            buildBean.mDialogWidth = openUrlDialogBean.getWidth();
            buildBean.mDialogHeight = openUrlDialogBean.getHeight();
            // Alignment is stored both in the static field, for initView and initWebView, and on
            // the bean, for JJDialogBase.
            mAlignTypeId = openUrlDialogBean.getAlignTypeId();
            mDialogIsBottom = openUrlDialogBean.getDialogIsBottom();
            buildBean.mAlignTypeId = openUrlDialogBean.getAlignTypeId();
            buildBean.isSetDialog = true;
            m_orientation = openUrlDialogBean.getOrientation();
            f_refreshCustmView = buildBean.mCallback;
            mResDir = buildBean.mResDir;
            // Nulling the WebView matters because initWebView only makes an existing WebView
            // visible and does not add it to the newly inflated layout.
            buildBean.setDismissListener(() -> {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "setDismissListener ");
                }
                if (m_WebView != null) {
                    m_WebView.clearView();
                    m_WebView = null;
                }
            });
            // Defers the sync and load to the handler through syncCookieAndLoadurl, so the load
            // runs as a message instead of inside the listener call.
            buildBean.syncCookieListener(() -> {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "syncCookieListener ");
                }
                syncCookieAndLoadurl();
            });
            initLuaWebUrlParam(openUrlDialogBean.getWebJson());
            initCookie();
            initView(buildBean, view);
            // initWebView also creates client, which the SSO branch below uses to show the error
            // panel.
            initWebView(buildBean, view);

            syncCookie();

            // With SSO, goURL is loaded only once a cookie exists. If there is no cookie and none
            // is being fetched, the error panel is shown. If a fetch is in progress, nothing is
            // loaded here and the syncCookieListener path handles it.
            if (needSSO) {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "isGetCookie =  " + Modularization.getModuleInterfaceWeb().isGetCookie());
                }
                if (Modularization.getModuleInterfaceWeb().isGetCookie()) {
                    syncCookie();
                    if (m_WebView != null) {
                        m_WebView.loadUrl(goURL);
                    }
                } else {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "isGettingCookie 0 =  " + Modularization.getModuleInterfaceWeb().isGettingCookie());
                    }
                    if (!Modularization.getModuleInterfaceWeb().isGettingCookie()) {
                        client.showErrorInfo();
                    }
                }
            } else {
                // Without SSO, the no-login cookie is synced for the SSO URL and goURL is loaded
                // at once.
                syncNoLoginCookie();
                if (m_WebView != null) {
                    m_WebView.loadUrl(goURL);
                }
            }

            // The bean's own URL is loaded whenever a WebView exists, after whichever goURL load
            // the branches above started.
            if (m_WebView != null) {
                String url = openUrlDialogBean.getOpenUrl();
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "initWebView loadUrl " + url);
                }
                m_WebView.loadUrl(url);
            }

            // Runs only if nothing above threw, so mDialog is set only on a fully initialised
            // view.
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, mDialogIsBottom, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /**
     * Each value is parsed by the web module from the same JSON string, and the results overwrite
     * the shared statics used by later cookie and load calls.
     */
    public static void initLuaWebUrlParam(String webJson) {
        loginMode = Modularization.getModuleInterfaceWeb().getLoginMode(webJson);
        orientation = Modularization.getModuleInterfaceWeb().getOrientation(webJson);
        isShare = Modularization.getModuleInterfaceWeb().isShare(webJson);
        scale = Modularization.getModuleInterfaceWeb().getScale(webJson);
        promoteid = Modularization.getModuleInterfaceWeb().getPromoterID(webJson);
        sAppId = Modularization.getModuleInterfaceWeb().getAppId(webJson);
        sSSOURL = Modularization.getModuleInterfaceWeb().getSSOUrl(webJson);
        goURL = Modularization.getModuleInterfaceWeb().getGoUrl(webJson);
        timeStamp = Modularization.getModuleInterfaceWeb().getTimeStamp(webJson);
        md5TimeStr = Modularization.getModuleInterfaceWeb().getMd5TimeStr(webJson);
        needSSO = Modularization.getModuleInterfaceWeb().needSSO(webJson);

    }

    /**
     * Numeric login mode and promoter id are turned into strings before being handed to the web
     * module's cookie builder.
     */
    public static void initCookie() {
        mSetCookie = Modularization.getModuleInterfaceWeb().initCookie(sAppId, String.valueOf(loginMode), String.valueOf(promoteid), timeStamp, md5TimeStr);
    }

    /**
     * Syncs the cookie against sSSOURL for the current activity from CommonUtil, for pages that
     * need no login.
     */
    public static void syncNoLoginCookie() {
        String url = sSSOURL;
        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, " syncNoLoginCookie cookie = [" + mSetCookie.toString() + "] ssoURL = " + sSSOURL);
        }
        Modularization.getModuleInterfaceWeb().syncNoLoginCookie(CommonUtil.getActivity(), url, mSetCookie);
    }

    /**
     * Same sync as syncNoLoginCookie but through the web module's logged-in path;
     * buildWebViewDialog calls it before choosing a branch and again once a cookie is present.
     */
    public static void syncCookie() {
        String url = sSSOURL;
        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, " syncCookie cookie = [" + mSetCookie.toString() + "] ssoURL = " + url);
        }
        Modularization.getModuleInterfaceWeb().syncCookie(CommonUtil.getActivity(), url, mSetCookie);
    }

    /**
     * Encodes the request as a user-event message whose arg1 is the sync-cookie-load-url code, so
     * the handler routes it to syncCookieAndLoadUrlHandler on the handler's looper.
     */
    public static void syncCookieAndLoadurl() {
        Message message = handler.obtainMessage();
        message.what = Modularization.getModuleInterfaceWeb().getTypeUserEvent();
        message.arg1 = Modularization.getModuleInterfaceWeb().getMsgSyncCookieLoadUrl();
        handler.sendMessage(message);
        if (JJLog.isDebugOn()) {
            JJLog.i("syncCookieAndLoadurl 000", "mDialogListener");
        }
    }

    /**
     * Mirrors the SSO branch of buildWebViewDialog, except that a missing cookie always shows the
     * error panel here, whether or not a fetch is in progress.
     */
    public static void syncCookieAndLoadUrlHandler() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "syncCookieAndLoadUrlHandler, 00 mCreate = , isGetCookie = " + Modularization.getModuleInterfaceWeb().isGetCookie());
        }
        if (Modularization.getModuleInterfaceWeb().isGetCookie()) {
            syncCookie();
            if (JJLog.isDebugOn()) {
                JJLog.i("syncCookieAndLoadurl 000", "goURL = " + goURL);
            }
            if (m_WebView != null) {
                m_WebView.loadUrl(goURL);
            }
        } else if (!Modularization.getModuleInterfaceWeb().isGetCookie()) {
            client.showErrorInfo();
        }
    }

    public static void initView(BuildBean buildBean, View v) {
        OpenUrlDialogBean openUrlDialogBean = buildBean.getOpenUrlDialogBean();
        mBbarView = v.findViewById(R.id.loading);
        RelativeLayout dialogLayout = v.findViewById(R.id.web_activity_dialog);
        String bgName = "bg.png";
        if (themeId != null && themeId.length() != 0) {
            bgName = "bg_" + themeId + ".png";
        }
        // With mResDir "hall", this looks for module/hall/res/img/hall/webview/bg.png first and
        // then for the common copy.
        drawableBg = getDrawable(getResDir(mResDir), bgName);
        dialogLayout.setBackground(drawableBg);
        int width = openUrlDialogBean.getWidth();
        int height = openUrlDialogBean.getHeight();
        // The cast requires the dialog layout's parent to be a RelativeLayout; otherwise the
        // ClassCastException ends buildWebViewDialog through its catch.
        RelativeLayout.LayoutParams dialogLayoutParams = (RelativeLayout.LayoutParams) dialogLayout.getLayoutParams();
        dialogLayoutParams.width = width;
        dialogLayoutParams.height = height;
        // The alignment id is passed straight to addRule, so it must be a RelativeLayout rule
        // verb.
        if (mAlignTypeId != -1) {
            dialogLayoutParams.addRule(mAlignTypeId);
        } else {
            dialogLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        dialogLayout.setLayoutParams(dialogLayoutParams);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "initWebView dialogLayoutParams 1111 getWidth " + dialogLayoutParams.width);
            JJLog.i(TAG, "initWebView dialogLayoutParams 0 getHeight " + dialogLayoutParams.height);
        }

        Button bt_dialog_close = v.findViewById(R.id.bt_dialog_close);
        bt_dialog_close.setOnClickListener((view) -> {
            buildBean.onClose();
        });

        // A positive resource id wins over a path; if neither is set, the close button keeps the
        // layout's background.
        if (openUrlDialogBean.getCloseId() > 0) {
            bt_dialog_close.setBackgroundResource(openUrlDialogBean.getCloseId());
        } else if (openUrlDialogBean.getClosePath() != null) {
            bt_dialog_close.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, openUrlDialogBean.getClosePath()));
        }
        ViewGroup.LayoutParams pbtn_lp = bt_dialog_close.getLayoutParams();
        pbtn_lp.width = openUrlDialogBean.getCloseWidth();
        pbtn_lp.height = openUrlDialogBean.getCloseHeight();
        bt_dialog_close.setLayoutParams(pbtn_lp);

        TextView title_view = v.findViewById(R.id.title_view);
        title_view.setText(openUrlDialogBean.getTitleName());
        // The size is applied in raw pixels, so no density scaling is done here.
        title_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, openUrlDialogBean.getTitleSize());

        errlayout = v.findViewById(R.id.web_view_error_layout);
        reloadBtn = v.findViewById(R.id.web_view_error_reload);
        drawableReloadBtn_n = getDrawable(getResDir(mResDir), "web_dialog_reload_n.png");
        reloadBtn.setBackground(drawableReloadBtn_n);
        // Reverses showErrorInfo: clears the old content, shows the WebView again, reloads the
        // current page and hides the error panel.
        reloadBtn.setOnClickListener((view) -> {
            if (m_WebView != null) {
                m_WebView.clearView();
                m_WebView.setVisibility(View.VISIBLE);
                m_WebView.reload();
            }
            if (errlayout != null) {
                errlayout.setVisibility(GONE);
            }
        });
        // Only swaps the background and returns false, so the click listener still fires.
        // ACTION_DOWN shows the pressed image, UP and OUTSIDE restore the normal one, and every
        // other action, MOVE and CANCEL included, shows the pressed image.
        reloadBtn.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (drawableReloadBtn_p == null) {
                        drawableReloadBtn_p = getDrawable(getResDir(mResDir), "web_dialog_reload_d.png");
                    }
                    reloadBtn.setBackground(drawableReloadBtn_p);
                    break;
                }
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP: {
                    if (drawableReloadBtn_n == null) {
                        drawableReloadBtn_n = getDrawable(getResDir(mResDir), "web_dialog_reload_n.png");
                    }
                    reloadBtn.setBackground(drawableReloadBtn_n);
                    break;
                }
                default: {
                    if (drawableReloadBtn_p == null) {
                        drawableReloadBtn_p = getDrawable(getResDir(mResDir), "web_dialog_reload_d.png");
                    }
                    reloadBtn.setBackground(drawableReloadBtn_p);
                    break;
                }
            }
            return false;
        });
        // The error panel starts hidden until a load fails.
        if (errlayout != null) {
            errlayout.setVisibility(GONE);
        }
    }

    /**
     * A new client is made on every call. The WebView is built and configured only when none
     * exists; otherwise the existing one is just made visible.
     */
    public static void initWebView(BuildBean buildBean, View v) {
        RelativeLayout m_WebView_layout = v.findViewById(R.id.web_dialog_view);
        OpenUrlDialogBean openUrlDialogBean = buildBean.getOpenUrlDialogBean();
        client = new WebViewTClient();
        if (m_WebView == null) {
            m_WebView = new WebView(buildBean.mContext);
            RelativeLayout.LayoutParams layout_Params = (RelativeLayout.LayoutParams) m_WebView_layout.getLayoutParams();
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "initWebView m_Width = " + m_Width);
                JJLog.i(TAG, "initWebView m_Height = " + m_Height);
                JJLog.i(TAG, "initWebView m_orientation = " + m_orientation);
            }
            // Only in landscape are the bean's WebView sizes applied; in portrait the container
            // keeps its layout sizes.
            if (m_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layout_Params.width = openUrlDialogBean.getWebViewWidth();
                layout_Params.height = openUrlDialogBean.getWebViewHeight();
            }

            if (mAlignTypeId != -1) {
                layout_Params.addRule(mAlignTypeId);
            } else {
                layout_Params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "initWebView, width=" + layout_Params.width);
                JJLog.i(TAG, "initWebView, height=" + layout_Params.height);
            }
            m_WebView_layout.addView(m_WebView, layout_Params);
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "m_WebView arg1 = "
                        + m_WebView.getWidth());
            }

            m_WebView.requestFocusFromTouch();
            m_WebView.getSettings().setDomStorageEnabled(true);
            // Database and app-cache paths are built from the package name under the app's data
            // directory.
            m_WebView.getSettings().setDatabasePath("/data/data/" + m_WebView.getContext().getPackageName() + "/databases/");
            m_WebView.getSettings().setLoadWithOverviewMode(false);
            m_WebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            m_WebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);//缓存最多8M
            m_WebView.getSettings().setAllowFileAccess(true);
            m_WebView.getSettings().setAppCacheEnabled(true);
            m_WebView.getSettings().setAppCachePath("/data/data/" + m_WebView.getContext().getPackageName() + "/cache/");
            m_WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
            m_WebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // From API 17 on, media can start without a user gesture.
            if (Build.VERSION.SDK_INT >= 17) {
                m_WebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Forces software rendering; any failure is printed and setup continues.
                    m_WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A transparent WebView lets the dialog background drawn by initView show through.
            m_WebView.setBackgroundColor(0); // Transparent
            m_WebView.getSettings().setJavaScriptEnabled(true);
            // gbk is only the fallback for pages that declare no charset, and a text zoom of 100
            // keeps the system font scale from resizing pages.
            m_WebView.getSettings().setDefaultTextEncodingName("gbk");
            m_WebView.getSettings().setTextZoom(100);
            //防登录密码被明文存
            m_WebView.getSettings().setSaveFormData(false);
            m_WebView.getSettings().setSavePassword(false);
            // The page's JavaScript interface receives the shared handler, so calls from the page
            // arrive as coded Messages in dispatchMessage.
            Modularization.getModuleInterfaceWeb().addJavascriptInterface(m_WebView, handler);
            m_WebView.setWebViewClient(client);
            m_WebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "onProgressChanged IN, view=" + view + ", progress=" + progress);
                    }
                }

                // Asks with a plain alert that shows the origin: OK grants access, Cancel or
                // dismissing denies it, and the answer is not retained, so the page is asked again
                // next time.
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    //注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住  
                    new AlertDialog.Builder(buildBean.mContext)
                            .setMessage(origin)
                            .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                            .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                            .setOnCancelListener(d -> callback.invoke(origin, false, false))
                            .show();
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
        } else m_WebView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no WebView exists, for example after the dialog was dismissed.
     */
    public static void loadUrl(String url) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "loadUrl IN, url = "
                    + url);
        }
        if (m_WebView != null) {
            m_WebView.loadUrl(url);
        }
    }

    /**
     * Built at class load without a Looper argument, so it is bound to the looper of the thread
     * that first loads WebDialog. Messages are routed on codes fetched from the web module, not on
     * local constants.
     */
    public static Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "handler msg.what = " + msg.what
                        + " msg.arg1 = " + msg.arg1
                        + " msg.arg2 = " + msg.arg2
                        + " msg.obj = " + msg.obj
                        + " f_refreshBackBtn = "
                );
            }
            // On an upload success the upload dialog is closed and the album's temporary image
            // files are removed; on failure only the files are removed.
            if (msg.what == Modularization.getModuleInterfaceWeb().getTypeSuccess()) {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
                AlbumUtil.clearImageFiles();
            } else if (msg.what == Modularization.getModuleInterfaceWeb().getTypeFail()) {
                AlbumUtil.clearImageFiles();
            } else if (msg.what == Modularization.getModuleInterfaceWeb().getTypeSetPage()) {
                int type = msg.arg1;
                String msgString = (String) msg.obj;
                if (type == Modularization.getModuleInterfaceWeb().getMsgOnbackPressed()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgLoadUrl()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgSetTitle()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgSetBgColor()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgSetTitleColor()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgHideBack()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgNetWorkDialog()) {
                    showNoNetWorkDialog();
                }
            } else if (msg.what == Modularization.getModuleInterfaceWeb().getTypeUserEvent()) {
                int type = msg.arg1;
                int f_type = msg.arg2;
                if (type == Modularization.getModuleInterfaceWeb().getMsgCall()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "USER_EVENT 1004 = ");
                    }
                    // The payload string is passed unchanged to SystemUtil.call.
                    SystemUtil.call((String) msg.obj);
                } else if (type == Modularization.getModuleInterfaceWeb().getMsgLoginLoadWeb()) {

                } else if (type == Modularization.getModuleInterfaceWeb().getMsgGetCookieLoadUrl()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "USER_EVENT 1008 = ");
                    }
                    loadUrl(goURL);
                } else if (type == Modularization.getModuleInterfaceWeb().getMsgSyncCookieLoadUrl()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "USER_EVENT 1010 = ");
                    }
                    syncCookieAndLoadUrlHandler();
                } else if (type == Modularization.getModuleInterfaceWeb().getMsgShareJson()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "USER_EVENT 1013 = ");
                    }
                    // When sharing is supported, the share tag is set to "webview" before the flag
                    // from arg2 and the JSON from obj are handed to the thirds module.
                    if (!Modularization.getModuleInterfaceWeb().isSupportShare()) {
                        CommonUtil.prompt("该功能暂时不支持哦 -_-");
                    } else {
                        int flag = msg.arg2;
                        String shareInfoJson = (String) msg.obj;
                        Modularization.getModuleInterfaceThirds().setCurShareTag("webview");
                        Modularization.getModuleInterfaceThirds().startShowShareJson(flag, shareInfoJson);
                    }
                } else if (type == Modularization.getModuleInterfaceWeb().getMsgGotoLobby()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "USER_EVENT 1015 = ");
                    }
                    gotolobbyHandler((String) msg.obj);
                } else if (type == Modularization.getModuleInterfaceWeb().getMsgDisabledWebScroll()) {
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, "USER_EVENT 1022 = ");
                    }
                    if (m_WebView != null) {
                        // Moves the page back to its top-left corner.
                        m_WebView.scrollTo(0, 0);
                    }
                }
            }
        }
    };


    /**
     * The dismiss callback closes and clears the dialog, so a later request can create a new one.
     */
    public static void showNoNetWorkDialog() {
        if (mNetworkDialog == null) {
            mNetworkDialog = Modularization.getModuleInterfaceWeb().createCommonDialog(CommonUtil.getActivity(), WEBVIEW_NETWORK_DIALOG, (dialog) -> {
                if (mNetworkDialog != null) {
                    mNetworkDialog.dismiss();
                    mNetworkDialog = null;
                }
            });
        }
    }

    /**
     * Page callbacks read and change the shared static views, so they act on whichever dialog was
     * built last.
     */
    public static class WebViewTClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            long endTime = System.currentTimeMillis();
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onPageFinished IN, view=" + view + ", url=" + url);
            }
            // A finished page ends the loading state: the progress dialog is closed and the
            // progress bar hidden.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (mBbarView != null) {
                mBbarView.setVisibility(GONE);
            }
            super.onPageFinished(view, url);
            // Network images stay blocked from onPageStarted until here, so they are fetched only
            // after the page has finished loading.
            if (m_WebView != null) {
                m_WebView.getSettings().setBlockNetworkImage(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // On each page start the host activity is made fullscreen: API 19 and above use
                // sticky immersive mode, and 12 to 18 hide the bars and pan for the keyboard. Any
                // exception, for example from a missing activity, is printed and ignored.
                Window window = CommonUtil.getActivity().getWindow();
                if (Build.VERSION.SDK_INT >= 19) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    View view1 = window.getDecorView();
                    view1.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the loading bar that onPageFinished or showErrorInfo later hides.
            if (mBbarView != null) {
                mBbarView.setVisibility(View.VISIBLE);
            }
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onPageStarted IN, view=" + view + ", url=" + url);
            }
            super.onPageStarted(view, url, favicon);
            if (m_WebView != null) {
                m_WebView.getSettings().setBlockNetworkImage(true);
            }
        }

        /**
         * The upload type builds the upload dialog once; any other type builds the progress dialog
         * once. Both return early without a current activity. The progress dialog's callback shows
         * the info view only while no HTTP callback has been recorded.
         */
        private void askCreateDialog(int type) {
            switch (type) {
                case WEBVIEW_UPLOAD_PROGRESS_DIALOG: {
                    if (uploadDialog == null) {
                        Activity act = CommonUtil.getActivity();
                        if (act == null) {
                            return;
                        }
                        uploadDialog = Modularization.getModuleInterfaceWeb().createCommonDialog(CommonUtil.getActivity(), WEBVIEW_UPLOAD_PROGRESS_DIALOG, (dialog) -> {

                        });
                    }
                }
                break;
                // any other type shows the progress dialog
                default: {
                    if (dialog == null) {
                        Activity act = CommonUtil.getActivity();
                        if (act == null) {
                            return;
                        }
                        dialog = Modularization.getModuleInterfaceWeb().createCommonDialog(CommonUtil.getActivity(), WEBVIEW_PROGRESS_DIALOG, (dialog) -> {
                            if (!isHttpCallback) {
                                showWebViewInfo(true);
                            }
                        });
                    }
                }
                break;
            }
        }

        /**
         * true shows the top bar and drops the progress dialog and bar; false only hides the top
         * bar, and only when hideBack is set.
         */
        private void showWebViewInfo(boolean b) {
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, " showWebViewInfo show = " + b);
            }
            if (b) {
                if (top_bg != null) {
                    top_bg.setVisibility(View.VISIBLE);
                }

                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (mBbarView != null) {
                    mBbarView.setVisibility(GONE);
                }
            } else {
                if (hideBack) {
                    if (top_bg != null) {
                        top_bg.setVisibility(GONE);
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "shouldOverrideKeyEvent IN, event=" + event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onReceivedError IN, errorCode=" + errorCode
                        + " description = " + description
                        + " failingUrl = " + failingUrl);
            }
            // The failed content is cleared first, so the error panel does not show over a
            // half-drawn page.
            view.clearView();
            showErrorInfo();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Static so buildWebViewDialog and syncCookieAndLoadUrlHandler can call it without a load
         * error. It hides the WebView, shows the error panel and top bar, and ends the loading
         * state; the reload button undoes it.
         */
        public static void showErrorInfo() {
            if (m_WebView != null) {
                m_WebView.setVisibility(GONE);
            }
            if (errlayout != null) {
                errlayout.setVisibility(View.VISIBLE);
            }
            if (top_bg != null) {
                top_bg.setVisibility(View.VISIBLE);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (mBbarView != null) {
                mBbarView.setVisibility(GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "onReceivedError IN, onReceivedSslError = " + error);
            }
            // Only SSL_INVALID shows the error panel; super then handles every SSL error, and
            // WebViewClient's default cancels the load.
            if (error.hasError(SslError.SSL_INVALID)) {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "onReceivedError IN, SslError.SSL_INVALID == error" + " return");
                }
                showErrorInfo();
            }
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * With a non-zero callback id, {"url":"a"} becomes {"url":"a","gotolobby":true,"cburl":"a"}
     * and is passed to runOnGLThread. If the string is not valid JSON, jsObj stays null and
     * nothing is sent.
     */
    public static void gotolobbyHandler(String msgString) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "gotolobbyHandler f_refreshCustmView = " + f_refreshCustmView);
        }
        if (f_refreshCustmView != 0) {
            JSONObject jsObj = null;
            try {
                jsObj = new JSONObject(msgString);
                jsObj.put("gotolobby", true);
                if (jsObj.has("url")) {
                    jsObj.put("cburl", jsObj.get("url"));
                    if (JJLog.isDebugOn()) {
                        JJLog.i(TAG, jsObj.get("url").toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsObj != null) {
                Modularization.getModuleInterfaceBase().runOnGLThread(f_refreshCustmView, jsObj.toString());
            }
        }
    }

    /**
     * A null directory returns null. Otherwise resDir plus name is tried first, then the same name
     * in the common directory, and null comes back if both are missing.
     */
    public static Drawable getDrawable(String resDir, String name) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getResDir, dirPath=" + resDir);
        }
        Drawable drawable = null;
        if (resDir != null) {
            String fileName = resDir + name;
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "initWebView, fileName=" + fileName);
            }
            DynamicImageManager imgManager = DynamicImageManager.getInstance(CommonUtil.getContext());
            drawable = imgManager.getDrawable(fileName);
            if (drawable == null) {
                // fall back to the shared image directory
                String commonFileName = getResDir("common") + name;
                drawable = imgManager.getDrawable(commonFileName);
            }
        }
        return drawable;
    }

    /**
     * "common" maps to module/game/res/img/webview/, a name such as "hall" maps to
     * module/hall/res/img/hall/webview/, and null is returned unchanged.
     */
    public static String getResDir(String dirPath) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getResDir, dirname=" + dirPath);
        }
        if (dirPath != null) {
            if ("common".equals(dirPath)) {
                dirPath = "module/game/res/img/webview/";
            } else {
                dirPath = "module/" + dirPath + "/res/img/" + dirPath + "/webview/";
            }
        }
        return dirPath;
    }

    /**
     * 10 dp at a density of 2.0 gives 20 px; the cast to int drops any fraction, for example 1.5
     * dp at density 1.5 gives 2.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
