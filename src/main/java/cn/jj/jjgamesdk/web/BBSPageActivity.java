/*
 * Shows a web page from the "URL" intent extra in a full-screen WebView and registers the activity
 * itself as the page's "JavaScriptInterface" bridge. Page scripts call openCamera or openPhotoLib;
 * the activity checks runtime permissions, starts the camera or gallery, optionally a square crop,
 * stores the resulting image URI in pickedUri and calls the page's prepicsdata(). The page then
 * pulls the image back through getPicDataStr. needOriginal and cutType are overwritten by each
 * open call and read later by onActivityResult, getPicDataStr and onDestroy, so a result is
 * handled with the settings of the most recent request. Other bridge methods close the page, load
 * URLs, open further instances of this activity with the start page's cookies copied, refresh
 * login cookies once, and forward share requests through JJRouter.
 */
package cn.jj.jjgamesdk.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import jj.tk.webpage.WebCookieManager2;
import webpage.sdk.cookie.callback.RefreshCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSPageActivity extends Activity {

    public static final String TAG = "BBSPageActivity";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the
     * permission codes below reuse the values 1 and 2 but are only compared in
     * onRequestPermissionsResult, so the two sets do not collide.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    public static final int REQUEST_PERMISSION_CODE_CAMERA = 1;
    public static final int REQUEST_PERMISSION_CODE_PHOTOALBUM = 2;


    // 临时图片路径（裁剪输出）
    public String tempPhotoPath = "";
    /**
     * File URI of tempPhotoPath, used as the crop output target and, once the crop file exists, as
     * pickedUri; buildCropIntent wraps it in a FileProvider URI on API 24+ without changing this
     * field.
     */
    public Uri tempUri = null;
    // dcim目录，通过相机拍摄照片的目录
    public String dcimDir = "";
    // 拍摄照片的uri
    public Uri cameraUri = null;
    // 拍摄照片的file
    public File cameraFile = null;
    // 向js传递数据的uri
    public Uri pickedUri = null;
    /**
     * Created in onCreate; stays null when onCreate finishes early for a missing URL, which
     * destroyWebView tolerates.
     */
    public WebView webView = null;
    // 是否需要原图
    public boolean needOriginal = true;
    // 是否裁剪 >0 裁剪
    public int cutType = 0;

    // 是否刷新过cookie
    public boolean hasRefreshed = false;
    /**
     * Start URL; its host decides which links stay in this WebView and which new pages receive
     * this page's cookies in startNewWebView.
     */
    public String url = "";
    // 网页是否可用
    public boolean webpageUsable = false;

    /**
     * Builds the share JSON and hands it to JJRouter; the callback is registered only when
     * sendModulesNotify accepts the message, and its key "mod_webpage_" + TAG equals the
     * CallbackKey written below, so the share result reaches this listener, which only logs it.
     */
    private void sendShareMessage(int shareType, final String title, final String mContext, final String imageUrl, final String linkUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("CallbackKey", "mod_webpage_BBSPageActivity");
            json.put("ShareMsgType", 1);
            json.put("SharePlatType", shareType);
            json.put("MsgTitle", title);
            json.put("MsgDestr", mContext);
            json.put("MsgLinkUrl", linkUrl);
            json.put("MsgImageUrl", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String param = json.toString();
        boolean isSuc = JJRouter.sendModulesNotify(3, 0, param);

        LogUtils.logI(TAG, "share_json sendModulesNotify ret:" + isSuc);
        if (isSuc) {

            JJRouter.registerCallback("mod_webpage_" + TAG, new IGeneralCallback() {
                @Override
                public void onMsgResp(int i, String s) {
                    LogUtils.logI(TAG, "share_json share result errCode:" + i + ", info:" + s);
                }
            });
        } else {
            LogUtils.logE(TAG, "share_json not support share");
        }
    }

    // 初始化照片的存储路径
    private void initStoragePaths() {
        // Reset first so a repeated call does not append to an old path.
        tempPhotoPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoPath = getExternalFilesDir(null).getPath();
        } else {
            tempPhotoPath = getFilesDir().getPath();
        }

        // Fixed name, so every crop overwrites the same file; with storage mounted the path
        // becomes the app's external files directory plus "/temp.jpg".
        tempPhotoPath = tempPhotoPath + "/temp.jpg";
        tempUri = Uri.fromFile(new File(tempPhotoPath));

        // Camera shots go to the public DCIM/Camera folder, not the app directory; launchCamera
        // appends a file name directly to this string, which is why it ends with a slash.
        dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
        FileUtils.createFolder(dcimDir);
    }

    // 通知页面，js准备数据（js调用getPicDataStr取数据）
    private void notifyPicsReady() {
        // Queued on the WebView's thread so the page call runs after the current result handling
        // returns; the page answers by calling getPicDataStr.
        webView.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Older API levels fall back to a javascript: URL; in both branches the return
                // value of prepicsdata is ignored.
                if (Build.VERSION.SDK_INT < 18) {
                    webView.loadUrl("javascript:prepicsdata()");
                } else {
                    webView.evaluateJavascript("javascript:prepicsdata()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }

    // 配置webview
    @SuppressLint({"SetJavaScriptEnabled"})
    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the start page's host, compared without case, load in this WebView; a
                // link to any other host, or one without a host such as a mailto: link, is handed
                // to PackageUtils.lauchUrl and not loaded here.
                String host = Uri.parse(url).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(BBSPageActivity.this.url).getHost())) {
                    PackageUtils.lauchUrl(BBSPageActivity.this, url);
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }
        });

        // Passed through to setupWebViewSettings, which uses it as the app cache size limit.
        final long cacheMaxSize = 8388608;
        WebViewConfigUtils.setupWebViewSettings(webView, this, cacheMaxSize);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes each @JavascriptInterface method of this activity to page scripts under the name
        // JavaScriptInterface; such methods run on a WebView background thread, which is why UI
        // work in them is posted to the UI thread.
        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }

    // 打开相机拍照
    private void launchCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in milliseconds gives each shot its own file name.
        final String curFileName = System.currentTimeMillis() + ".jpg";
        final String curFilePath = dcimDir + curFileName;
        cameraFile = new File(curFilePath);

        // The camera app needs a URI it can write to: below API 24 a plain file URI; from 29 a new
        // MediaStore row named after the file, so cameraFile itself is not written; in between a
        // FileProvider URI whose authority, package name plus ".fileprovider", must be declared in
        // the manifest, with grant flags so the camera app may write it.
        if (Build.VERSION.SDK_INT < 24) {
            cameraUri = Uri.fromFile(cameraFile);
        } else if (Build.VERSION.SDK_INT >= 29) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, curFileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            cameraUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", cameraFile);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Because EXTRA_OUTPUT is set, the photo lands at cameraUri, and onActivityResult reads
        // cameraUri instead of the returned intent.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
    }

    //调用手机相册
    private void pickPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    //js调此接口通知关闭界面
    @JavascriptInterface
    public void and_gotopage(int code) {

        // Only code 1 closes the activity; any other code is logged and ignored.
        LogUtils.logI(TAG, " and_gotopage code:" + code);
        if (1 == code) {
            finish();
        }
    }

    //js调用此接口获取图片base64信息
    @JavascriptInterface
    public String getPicDataStr() {
        // Called by the page after prepicsdata; decodes and encodes synchronously on the bridge
        // thread and returns "" when no image has been picked, otherwise a JSON array holding one
        // base64 JPEG string.
        LogUtils.logI(TAG, "getPicDataStr ");

        return WebViewConfigUtils.encodeImageForJs(this, pickedUri, needOriginal);
    }

    //接收相册或者相机的图片，以进行裁剪或通知js取数据
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick, shot or crop leaves pickedUri unchanged and the page is not
        // notified.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        Uri preUri = null; // 裁剪前图片的uri

        if (REQUEST_CODE_PICK_IMAGE == requestCode) { // 从相册获取图片
            preUri = data.getData();

            if (cutType > 0) { // 进行裁剪操作
                // The old temp file is removed first so that the existence check on the crop
                // result reflects this crop and not an earlier one.
                FileUtils.deleteFile(tempPhotoPath);
                Intent intent = buildCropIntent(preUri, tempUri);
                startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
            } else { // 不进行裁剪
                pickedUri = preUri;
                notifyPicsReady(); // 通知js取数据
            }
        } else if (REQUEST_CODE_CAPTURE_IMAGE == requestCode) { // 拍照获取图片

            if (cutType > 0) {   // 进行裁剪操作
                FileUtils.deleteFile(tempPhotoPath);
                // The captured image is read from cameraUri set in launchCamera, since the camera
                // was told to write there.
                final Intent intent = buildCropIntent(cameraUri, tempUri);
                startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
            } else { // 不进行裁剪
                pickedUri = cameraUri;
                notifyPicsReady(); // 通知js取数据
            }
        } else if (REQUEST_CODE_CROP_IMAGE == requestCode) { // 获取裁剪后的图片
            // The crop result is trusted only if the output file exists, so tempUri reaches the
            // page only after a crop actually wrote it.
            if (!StringUtils.isEmptyString(tempPhotoPath) && FileUtils.checkIfExist(tempPhotoPath)) {
                pickedUri = tempUri;
                notifyPicsReady();
            } else {
                LogUtils.logE(TAG, "cropedPhotoPath:" + tempPhotoPath + ", or not exist!");
            }
        }
    }

    // 点击返回
    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onbackpressed isWebpageUsable:" + webpageUsable);
        // Once the page has reported itself usable through and_gotopage code 3, back is delegated
        // to the page's web_gotopage(); before that it closes the activity.
        if (webpageUsable) { // 网页如果可用，通知网页处理返回
            webView.loadUrl("javascript:web_gotopage()");
        } else { // 关闭界面
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URL extra is required; without it the activity finishes before any view or WebView
        // exists.
        this.url = getIntent().getStringExtra("URL");
        if (StringUtils.isEmptyString(this.url)) {
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 动态创建layout
        final RelativeLayout contentLayout = new RelativeLayout(this);
        webView = new WebView(this);

        final RelativeLayout.LayoutParams webviewLp = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(webviewLp);
        contentLayout.addView(webView);
        // requestWindowFeature above must run before content is set, so the order of these calls
        // matters.
        setContentView(contentLayout);

        // Client, settings and bridge are installed before the first loadUrl so the first page
        // already has them.
        setupWebView();
        LogUtils.logI(TAG, "onCreate webview loadurl:" + url);

        webView.loadUrl(url);
        hasRefreshed = false;

        // Storage paths are only needed once the page asks for a photo, so preparing them after
        // starting the load is enough.
        initStoragePaths();
    }

    @Override
    public void onDestroy() {
        // The temp crop file is deleted only if the last request used cropping; camera photos in
        // DCIM are kept.
        if (cutType > 0) {
            FileUtils.deleteFile(tempPhotoPath);
        }
        WebViewConfigUtils.destroyWebView(webView);
        super.onDestroy();
    }


    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logI(TAG, " onLoginFail hasRefresh:" + hasRefreshed);

        // One cookie refresh per activity instance; the flag is set right after the request is
        // issued, so a second failure report while it is pending is ignored too.
        if (hasRefreshed) { // 如果刷新过，则不再刷新
            return;
        }

        // 请求更新cookie
        WebCookieManager2.getInstance(this).requestLogin(url, new RefreshCallback() {
            @Override
            public void onRefreshResult(int i, Map map) {
                // Result 0 means new cookies were obtained and the page reloads itself through
                // web_url_reload(); on any other result the page is left as is.
                if (0 == i) {
                    webView.loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(TAG, " onLoginFail request new cookie failed!");
                }
            }
        });

        hasRefreshed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        LogUtils.logI(TAG, "requestCode:" + requestCode +
                ", permissions.length:" + permissions.length + ", grantResults.length:" + grantResults.length);

        // The camera needs every requested permission; for example grantResults [GRANTED, DENIED]
        // logs the denied one and returns without opening the camera.
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            if (grantResults.length <= 0) {
                LogUtils.logE(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");
                return;
            }
            boolean isGetPermissions = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    LogUtils.logE(TAG, "onRequestPermissionsResult  don't get permission: " + permissions[i]);
                    isGetPermissions = false;
                }
            }
            LogUtils.logI(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:" + isGetPermissions);
            if (!isGetPermissions) {
                return;
            }

            // 拍照
            launchCamera();
        } else if (REQUEST_PERMISSION_CODE_PHOTOALBUM == requestCode) {
            if (grantResults.length <= 0) {
                LogUtils.logE(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                return;
            }
            // Only one permission was requested for the album, so only the first result is
            // checked.
            if (PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                LogUtils.logE(TAG, "onRequestPermissionsResult  don't get store permission! ");
                return;
            }

            // 调用相册
            pickPhotoFromAlbum();
        }

        // Reached after launching or for an unknown request code; the early returns above skip it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // js调用此接口打开相机拍摄图片
    @JavascriptInterface
    @TargetApi(23)
    public void openCamera(int cutType, boolean needOriginal) {

        // Settings are stored before any permission request so they still apply when launchCamera
        // runs later from onRequestPermissionsResult. Only missing permissions are requested: with
        // storage granted and camera denied, just CAMERA is asked for. Below API 23 hasPermission
        // returns true for both, so requestPermissions is reached only on 23 and above.
        LogUtils.logI(TAG, "openCamera need_original:" + needOriginal + ", need_cut:" + cutType);
        this.needOriginal = needOriginal;
        this.cutType = cutType;

        final boolean hasPermissionStorage = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final boolean hasPermissionCamera = hasPermission(Manifest.permission.CAMERA);

        if (!hasPermissionStorage && !hasPermissionCamera) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE_CAMERA);
        } else if (!hasPermissionStorage && hasPermissionCamera) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE_CAMERA);
        } else if (hasPermissionStorage && !hasPermissionCamera) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE_CAMERA);
        } else if (hasPermissionStorage && hasPermissionCamera) {
            launchCamera();
        }
    }


    // js调用此接口支持浏览相册时，调用相册图片总数、是否支持选取原图和裁剪
    @JavascriptInterface
    @TargetApi(23)
    public void openPhotoLib(int maxCount, boolean needOriginal, int cutType) {
        // maxCount is only checked to be at least 1; the gallery picker still returns one image.
        // Settings are stored before the WRITE_EXTERNAL_STORAGE check so they apply when the
        // picker opens after the permission result.
        LogUtils.logI(TAG, "openPhotoLib count:" + maxCount + ", need_original:" + needOriginal + ", need_cut:" + cutType);
        if (maxCount < 1) {
            LogUtils.logE(TAG, "maxCount < 1!");
            return;
        }

        this.needOriginal = needOriginal;
        this.cutType = cutType;

        final boolean hasReadPermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasReadPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE_PHOTOALBUM);
        } else {
            pickPhotoFromAlbum();
        }
    }

    // 新开一个界面，加载url
    @JavascriptInterface
    public void startWebNew(String url, String title, boolean hideBackBtn) {

        // title and hideBackBtn are only logged; the URL opens in a new instance of this activity.
        LogUtils.logI(TAG, "startweb url:" + url + ", title:" + title + ", isHideBack:" + hideBackBtn);

        startNewWebView(url);
    }


    /**
     * 跳转到另一个web
     */
    @JavascriptInterface
    public void startweb(String urlStr, String title) {

        LogUtils.logI(TAG, "startweb url:" + urlStr + ", title:" + title);
        this.startNewWebView(urlStr);
    }

    /**
     * 开启一个新的加载这个url的webview的Activity
     */
    private void startNewWebView(String urlStr) {
        // Empty URLs are ignored. When the target has no user cookie yet but shares the start
        // page's host, the start page's cookie is copied onto it, so the new activity opens with
        // the same login. A new instance of this activity is started in a new task with the URL
        // extra; the cookie read just before is only logged.
        if (StringUtils.isEmptyString(urlStr)) {
            return;
        }
        boolean isSameDomain = WebCookieManager2.getInstance(this).hasUserCookie(urlStr);
        String host = Uri.parse(urlStr).getHost();
        if (!isSameDomain && host != null && host.equalsIgnoreCase(Uri.parse(this.url).getHost())) {
            String mCookie = WebCookieManager2.getInstance(this).getCookieFor(this.url);
            WebCookieManager2.getInstance(this).injectCookies(urlStr, mCookie);
        }
        final String cookie = WebCookieManager2.getInstance(this).getCookieFor(urlStr);
        LogUtils.logE(TAG, "startNewWebViewToLoadURL 2 getCookies:" + cookie);
        PackageUtils.launchPackage(this, getPackageName(), "cn.jj.jjgamesdk.web.BBSPageActivity",

                "URL", urlStr, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @JavascriptInterface
    public void gotoLobby(String path) {
    }

    // 分享（json）
    @JavascriptInterface
    public void share_json(int uid, String content) {
        // content is a JSON string; only "type" 1 to 4 is accepted, and missing title,
        // destription, imageurl or url fields default to "". For example type 2 is sent as share
        // platform 3.
        LogUtils.logI(TAG, "share_json uid:" + uid + ", shareInfo:" + content);
        int type = JSONUtils.getInt(content, "type", 0);

        if (type < 1 || type > 4) {
            LogUtils.logE(TAG, "share_json type :" + type + " is illegal");
            return;
        }

        String title = JSONUtils.getString(content, "title", "");
        String mContext = JSONUtils.getString(content, "destription", "");
        String imageUrl = JSONUtils.getString(content, "imageurl", "");
        String linkUrl = JSONUtils.getString(content, "url", "");

        this.sendShareMessage(toSharePlatType(type), title, mContext, imageUrl, linkUrl);
    }

    // js调此接口，支持打开相册时，调用相册图片总数、是否支持选取原图、是否裁剪，是否直接进入相册图片列表
    @JavascriptInterface
    @TargetApi(23)
    public void openPhotoLib(int maxCount, boolean needOriginal, int cutType, boolean isToPhlist, int haha) {
        // Behaves as the three-argument openPhotoLib; isToPhlist and haha are only logged.
        LogUtils.logI(TAG, "openPhotoLib count:" + maxCount + ", need_original:" + needOriginal + ", need_cut:" + cutType + ", isToPhlist:" + isToPhlist + ", mode:" + haha);
        if (maxCount < 1) {
            LogUtils.logE(TAG, "maxCount < 1!");
            return;
        }

        this.needOriginal = needOriginal;
        this.cutType = cutType;

        final boolean hasReadPermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasReadPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE_PHOTOALBUM);
        } else {
            pickPhotoFromAlbum();
        }
    }

    // js调此接口加载url
    @JavascriptInterface
    public void and_gotopage(int code, String message) {

        LogUtils.logI(TAG, " and_gotopage code:" + code + ", msg:" + message);
        // Code 3 marks the page usable so back presses go to the page; code 2 with a non-empty
        // message loads that message as a URL, posted to the UI thread because bridge calls arrive
        // on another thread; other codes are only logged.
        if (3 == code) {
            webpageUsable = true;
        }

        if (2 == code && !StringUtils.isEmptyString(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(message);
                }
            });
        }
    }

    /**
     * Asks a crop app for a square 300 by 300 JPEG written to cropedUri rather than returned in
     * the result intent; cropedUri must be a file URI because its path is turned back into a File
     * on API 24+.
     */
    private Intent buildCropIntent(Uri preUri, Uri cropedUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(preUri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the file URI is replaced by a FileProvider URI, and setting it as
            // ClipData lets the read and write grant flags cover the output as well as the input
            // image.
            cropedUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(cropedUri.getPath()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedUri);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropedUri));
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return intent;
    }

    /**
     * Reads pickedUri at full resolution, unlike encodeImageForJs, which downsamples by a power of
     * two toward 400 by 400, and returns "" when there is no URI or the stream cannot be opened.
     */
    private String genImageDataFromUri() {
        LogUtils.logI(TAG, "genDataFromImageUri ");

        if (pickedUri == null) {
            LogUtils.logI(TAG, "genDataFromImageUri imageUri is null!");
            return "";
        }
        InputStream is;
        try {
            is = getContentResolver().openInputStream(pickedUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "genDataFromImageUri imageUri, no file found");
            return "";
        }

        if (null == is) {
            Log.e(TAG, "genDataFromImageUri null == is");
            return "";
        }

        final Bitmap bitmap = BitmapFactory.decodeStream(is);
        // 数据
        String dataStr = "";
        final int imageQuality = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, bos)) {
            if (!needOriginal) {
                int quality = imageQuality;
                // When the original is not needed, quality drops by 20 while the JPEG exceeds
                // 200000 bytes, never below 20; for example 350000 bytes at 100, 250000 at 80 and
                // 180000 at 60 stops at quality 60.
                while ((bos.toByteArray().length) > 200000 && quality > 20) {
                    quality -= 20;
                    bos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                }
            }

            final byte[] array = bos.toByteArray();
            final String pic = Base64.encode(array);
            final JSONArray ja = new JSONArray();
            ja.put(pic);
            dataStr = ja.toString();
        }

        return dataStr;
    }

    /**
     * content URIs are resolved through the _data column of the first row the resolver returns;
     * file URIs give their path; any other scheme, a null or empty cursor, or a missing column
     * gives "".
     */
    private String getPathFromUri(Uri uri) {
        boolean isContent = "content".equalsIgnoreCase(uri.getScheme());
        String fileURL = "";

        if (isContent) {
            Cursor returnCursor =
                    getContentResolver().query(uri, null, null, null, null);

            if (null == returnCursor) {
                return fileURL;
            }

            // 取第一行的_data列作为文件路径
            int nameIndex = -1;
            if(returnCursor.moveToFirst()){
                nameIndex = returnCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (nameIndex >= 0) {
                    fileURL = returnCursor.getString(nameIndex);
                }
            }
            returnCursor.close();
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                fileURL = uri.getPath();
            }
        }

        return fileURL;
    }

    private boolean hasPermission(String permission) {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // held.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps the page's share type to the platform code sent to JJRouter: 2 to 3, 3 to 4, 4 to 5;
     * share_json only passes 1 to 4, so the default is reached by type 1, which becomes 2.
     */
    private int toSharePlatType(int type) {
        switch (type) {
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 2;
        }
    }
}
