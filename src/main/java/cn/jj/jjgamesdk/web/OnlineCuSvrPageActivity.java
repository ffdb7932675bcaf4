/*
 * Hosts a full-screen WebView page and exposes this activity to the page's JavaScript as
 * "JavaScriptInterface". Through it the page can take a photo, pick an image, navigate, refresh
 * cookies or get device-auth info. For an image, openCamera or openPhotoLib checks permissions and
 * starts the camera or picker, with an optional square crop after it. onActivityResult then stores
 * the result in selectedImageUri and calls prepicsdata() in the page, which pulls the encoded
 * image back through getPicDataStr. needCut and needOriginal are set by the JavaScript call and
 * read only when the external activity returns. Links whose host differs from the starting URL's
 * host open in the system browser.
 */
package cn.jj.jjgamesdk.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import cn.jj.sdkcomcore.utils.ActivityInitUtils;
import cn.jj.sdkcomcore.utils.DeviceAuthUtils;
import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;

import sdk.core.web.callback.RequestCallback;
import sdk.core.web.cookie.WebCookieManager;

public class OnlineCuSvrPageActivity extends Activity {

    private static final String LOG_TAG = "OnlineCuSvrPageActivity";
    /**
     * Activity-result codes and permission-result codes arrive through separate callbacks, so
     * PICK_REQUEST_CODE and CAMERA_PERMISSION_REQUEST_CODE can share the value 1 without being
     * confused.
     */
    private static final int PICK_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    private static final int PHOTO_PERMISSION_REQUEST_CODE = 2;
    /**
     * Crop output file, set in initPaths. It is deleted before each crop so an old file is not
     * taken as a new result, and deleted again in onDestroy when cropping was asked for.
     */
    private String cropPhotoPath = "";
    private Uri cropPhotoUri = null;
    private String cameraDirPath = "";
    /**
     * Where the camera writes its photo. Its form depends on the API level, as chosen in
     * startCameraCapture.
     */
    private Uri captureUri = null;
    private File captureFile = null;
    /**
     * The image last made ready for the page. It stays unchanged when a pick, capture or crop is
     * cancelled.
     */
    private Uri selectedImageUri = null;
    public WebView webView = null;

    /**
     * Passed to WebViewConfigUtils.encodeImageForJs when the page fetches the image.
     */
    private boolean needOriginal = true;
    /**
     * Any value above zero sends camera and picker results through the crop step. Zero or below
     * hands them to the page directly.
     */
    private int needCut = 0;

    /**
     * Limits onLoginFail to one cookie refresh for each activity instance.
     */
    private boolean hasRefreshed = false;

    /**
     * Starting URL from the "URL" extra. Its host decides which links stay in this WebView and
     * which new pages may inherit its cookies.
     */
    private String url = "";
    /**
     * Becomes true once the page reports code 3. After that, the back key is handed to the page
     * instead of closing the activity.
     */
    private boolean webPageUsable = false;

    /**
     * Name of the page function that receives device-auth JSON. It is set by gotoLobby type 8.
     */
    public String jsCallback = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("URL");
        // Without a URL the activity closes before any view is built.
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(LOG_TAG, "onCreate url is empty!");
            finish();
            return;
        }
        // Must come before setContentView, or the framework rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(param);
        layout.addView(webView);

        setContentView(layout);
        // The client and JavaScript bridge are installed before the first load, so the first page
        // can already call native methods.
        initWebView();
        webView.loadUrl(url);
        hasRefreshed = false;
        initPaths();
        ActivityInitUtils.init(this);
    }

    private void initPaths() {
        // Uses the app's external files directory when external storage is mounted, otherwise
        // internal files. The fixed name temp.jpg means each crop overwrites the last one.
        cropPhotoPath = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? getExternalFilesDir(null).getPath() : getFilesDir().getPath()) + "/temp.jpg";
        cropPhotoUri = Uri.fromFile(new File(cropPhotoPath));
        // Camera photos go to the public DCIM/Camera folder, which is created up front.
        cameraDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                "/Camera/";
        FileUtils.createFolder(cameraDirPath);
    }

    @Override
    public void onDestroy() {
        if (needCut > 0) {
            FileUtils.deleteFile(cropPhotoPath);
        }
        WebViewConfigUtils.destroyWebView(webView);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission in the request must be granted. One denial logs its name and returns
        // without opening the camera.
        if (CAMERA_PERMISSION_REQUEST_CODE == requestCode) {
            // An empty result array comes back when the permission request is interrupted.
            if(grantResults.length == 0){
                LogUtils.logE(LOG_TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");
                return;
            }
            boolean
                    isGetPermissions = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGetPermissions = false;
                    LogUtils.logE(LOG_TAG, "onRequestPermissionsResult  don't get permission: " + permissions[i]);
                }
            }
            LogUtils.logI(LOG_TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:"
                    + isGetPermissions);
            if(!isGetPermissions){
                return;
            }
            startCameraCapture();
        } else if(PHOTO_PERMISSION_REQUEST_CODE == requestCode){
            if(grantResults.length == 0){
                LogUtils.logE(LOG_TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                return;
            }
            // Only the first entry is checked because the photo request asks for exactly one
            // permission.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logE(LOG_TAG, "onRequestPermissionsResult  don't get store permission! ");
                return;
            }
            openPhotoPicker();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Records the crop and original flags, then requests only the permissions still missing, all
     * under CAMERA_PERMISSION_REQUEST_CODE. Camera permission counts as held when the manifest
     * does not declare it. Example: storage granted, camera missing → only CAMERA is requested,
     * and a grant in onRequestPermissionsResult starts the capture.
     */
    @TargetApi(23)
    @JavascriptInterface
    public void openCamera(int need_cut, boolean need_original) {
        LogUtils.logI(LOG_TAG, "openCamera need_original:" + need_original + ", need_cut:" + need_cut);
        needOriginal = need_original;
        needCut = need_cut;

        final String[] permissionList = new String[2];
        permissionList[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissionList[1] = Manifest.permission.CAMERA;
        boolean
                isHasWriteEsdPermission = PermissionUtils.hasWriteExternalStoragePermission(this);
        boolean
                isHasCameraPermission = true;
        if (PermissionUtils.isDeclarePermissionInAM(this, Manifest.permission.CAMERA)) {
            isHasCameraPermission = PermissionUtils.checkHasPermission(this, Manifest.permission.CAMERA);
        }
        if (!isHasWriteEsdPermission && !isHasCameraPermission) {
            requestPermissions(permissionList, CAMERA_PERMISSION_REQUEST_CODE);
        } else if (!isHasWriteEsdPermission && isHasCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
        } else if (isHasWriteEsdPermission && !isHasCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else if (isHasWriteEsdPermission && isHasCameraPermission) {
            startCameraCapture();
        }
    }

    /**
     * maxCount is only checked to be at least 1, and the picker is then started. The flags are
     * stored before the permission check, so they survive the detour through
     * onRequestPermissionsResult.
     */
    @TargetApi( Build.VERSION_CODES.M)
    @JavascriptInterface
    public void openPhotoLib(int maxCount, boolean need_original, int need_cut) {
        LogUtils.logI(LOG_TAG, "openPhotoLib count:!" + maxCount + ", need_original:" + need_original + ", need_cut:" + need_cut);
        if(maxCount < 1){
            LogUtils.logE(LOG_TAG, "maxCount < 1!");
            return;
        }
        needOriginal = need_original;
        needCut = need_cut;
        String readExternalStoragePermission = PermissionUtils.getReadMediaImagePermissionName();

        // hasPermission treats anything below API 23 as granted.
        if (!hasPermission(readExternalStoragePermission)) {
            requestPermissions(new String[]{readExternalStoragePermission}, PHOTO_PERMISSION_REQUEST_CODE);
        } else {
            openPhotoPicker();
        }
    }

    /**
     * Code 1 closes the page. Every other code is only logged.
     */
    @JavascriptInterface
    public void and_gotopage(int code) {
        LogUtils.logI(LOG_TAG, " and_gotopage code:" + code);

        if (1 == code) {
            finish();
        }
    }

    /**
     * Code 3 marks the page ready for back-key handling. Code 2 with a non-empty URL loads it in
     * this WebView, posted to the UI thread because bridge calls arrive on another thread and
     * WebView must be used on the UI thread.
     */
    @JavascriptInterface
    public void and_gotopage(int code, String url) {
        LogUtils.logI(LOG_TAG, " and_gotopage code:" + code + ", msg:" + url);

        if (3 == code) {
            webPageUsable = true;
        }
        if (2 == code && !StringUtils.isEmptyString(url)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Asks for new cookies for the starting URL, and on error code 0 calls web_url_reload() in the
     * page. hasRefreshed is set as soon as the request is issued, so a second failure reported
     * while it is pending, or any later one, does nothing.
     */
    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logE(LOG_TAG, " onLoginFail hasRefresh:" + hasRefreshed);

        if (hasRefreshed) {
            return;
        }
        WebCookieManager.getInstance(this).requestNewCookies(url, new RequestCallback() {
            @Override
            public void onResult(int iErrorCode, Map headers) {
                if (iErrorCode == 0) {
                    webView.loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(LOG_TAG, " onLoginFail request new cookie failed!");
                }
            }
        });
        hasRefreshed = true;
    }

    /**
     * title and isHideBack are only logged.
     */
    @JavascriptInterface
    public void startWebNew(String url, String title, boolean isHideBack) {
        LogUtils.logI(LOG_TAG, "startWebNew url:" + url + ", title:" + title + ", isHideBack:" + isHideBack);
        loadUrlInNewWebView(url);
    }

    private void loadUrlInNewWebView(String url) {
        if (StringUtils.isEmptyString(url)) {
            return;
        }

        String host = Uri.parse(url).getHost();
        if (!WebCookieManager.getInstance(this).hasCookies(url) && host != null
                && host.equalsIgnoreCase(Uri.parse(this.url).getHost())) {
            String cookies = WebCookieManager.getInstance(this).getCookies(this.url);
            WebCookieManager.getInstance(this).setCookies(url, cookies);
        }
        LogUtils.logI(LOG_TAG,
                "startNewWebViewToLoadURL 2" + " getCookies:" + !StringUtils.isEmptyString(WebCookieManager.getInstance(this).getCookies(url)));

        // The target URL travels under the "URL" extra that onCreate reads.
        PackageUtils.launchPackage(this,getPackageName(),"cn.jj.jjgamesdk.web.OnlineCuSvrPageActivity", "URL", url,
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, leaving selectedImageUri unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (PICK_REQUEST_CODE == requestCode) {
            // With cropping, the picked image is cropped into cropPhotoUri. Without it, the picked
            // URI goes to the page as is.
            Uri originSelImgUri = data.getData();
            if (needCut > 0) {
                FileUtils.deleteFile(cropPhotoPath);
                startActivityForResult(createCropIntent(originSelImgUri, cropPhotoUri), CROP_REQUEST_CODE);
            } else {
                selectedImageUri = originSelImgUri;
                notifyPicDataReady();
            }
        } else if (CAMERA_REQUEST_CODE == requestCode) {
            // The camera has already written to captureUri, so the result intent is not read.
            if (needCut > 0) {
                FileUtils.deleteFile(cropPhotoPath);
                startActivityForResult(createCropIntent(captureUri, cropPhotoUri), CROP_REQUEST_CODE);
            } else {
                selectedImageUri = captureUri;
                notifyPicDataReady();
            }
        } else if (CROP_REQUEST_CODE == requestCode) {
            // The crop writes to a file instead of returning data, so a result counts only if that
            // file now exists.
            if (StringUtils.isEmptyString(cropPhotoPath) || !FileUtils.checkIfExist(cropPhotoPath)) {
                LogUtils.logE(LOG_TAG, "cropedPhotoPath:" + cropPhotoPath + ", or not exist!");
                return;
            }
            selectedImageUri = cropPhotoUri;
            notifyPicDataReady();
        }
    }

    /**
     * Called by the page after prepicsdata(). It returns whatever the encoder produces for the
     * current selectedImageUri.
     */
    @JavascriptInterface
    public String getPicDataStr(){
        LogUtils.logI(LOG_TAG, "getPicDataStr ");
        return WebViewConfigUtils.encodeImageForJs(this, selectedImageUri, needOriginal);
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(LOG_TAG, "onBackPressed  isWebPageUsable: " + webPageUsable);
        // A ready page handles back itself through web_gotopage().
        if (webPageUsable) {
            webView.loadUrl("javascript:web_gotopage()");
        } else {
            finish();
        }
    }

    /**
     * Reads "type" from the JSON string, defaulting to 0. Type 2 opens "url" in the system
     * browser, type 8 stores "callback" and sends device-auth info, and any other type is ignored.
     */
    @JavascriptInterface
    public void gotoLobby(String str) {
        LogUtils.logE(LOG_TAG, " gotoLobby jsonstr:" + str);
        int nType = JSONUtils.getInt(str,"type",0);
        switch(nType) {
            case 2:
                openInSystemBrowser(JSONUtils.getString(str, "url", ""));
                break;
            case 8:
                jsCallback = JSONUtils.getString(str, "callback", "");
                sendDeviceAuthToWeb();
                break;
            default:
                break;
        }

    }

    /**
     * Decodes selectedImageUri and encodes it as JPEG at quality 100. When needOriginal is false
     * and the output is over 200000 bytes, it re-encodes at 20 less each round while quality stays
     * above 20. So 100→80→60→40→20 is at most four retries. It returns a JSON array holding one
     * Base64 string, or "" when there is no URI, the stream cannot be opened, or the first
     * compress fails.
     */
    private String compressImageUriToJson() {
        LogUtils.logI(LOG_TAG, "genDataFromImageUri ");
        if (null == selectedImageUri) {
            LogUtils.logI(LOG_TAG, "genDataFromImageUri imageUri is null!");
            return "";
        }

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = getContentResolver().openInputStream(selectedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "genDataFromImageUri imageUri, no file found");
            return "";
        }
        if (null == is) {
            Log.e(LOG_TAG, "genDataFromImageUri null == is");
            return "";

        }
        bitmap = BitmapFactory.decodeStream(is);
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean compressResult = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (compressResult) {
            if (!needOriginal) {
                while (baos.toByteArray().length > 200000 && quality > 20) {
                    quality -= 20;
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
            }
            String base64Data = Base64.encode(baos.toByteArray());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(base64Data);
            return jsonArray.toString();
        } else {
            return "";
        }
    }

    private void openPhotoPicker() {
        // Picks from the external MediaStore image collection, and the result returns under
        // PICK_REQUEST_CODE.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, PICK_REQUEST_CODE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Every URL is claimed by returning true. A URL on the starting URL's host, ignoring case,
        // is loaded here. URLs with no host or another host go to the system browser.
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(OnlineCuSvrPageActivity.this.url).getHost())) {
                    openInSystemBrowser(url);
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }
        });
        WebViewConfigUtils.setupWebViewSettings(webView, this,8 * 1024 * 1024L);
        webView.getSettings().setJavaScriptEnabled(true);

        // Registering the activity makes each @JavascriptInterface method callable from the page
        // as JavaScriptInterface.<name>.
        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }


    private boolean hasPermission(String permission) {
        // Below API 23 there are no runtime permissions, so install-time grants are assumed.
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void notifyPicDataReady() {
        evaluateJs("javascript:prepicsdata()");
    }

    /**
     * Names the photo by the current millisecond time. Below API 24 it uses a plain file URI. From
     * 29 up it inserts a MediaStore image row with display name and MIME type, so captureFile is
     * not used. For 24–28 it uses a FileProvider URI with read and write grants.
     */
    private void startCameraCapture(){
        String fileName = System.currentTimeMillis() + ".jpg";
        String imagePath = cameraDirPath + fileName;
        captureFile = new File(imagePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            captureUri = Uri.fromFile(captureFile);
        } else if (Build.VERSION.SDK_INT >= 29) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "image/jpeg");
            ContentResolver cr = this.getContentResolver();
            captureUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Posts to the WebView's thread because callers include bridge methods running off the UI
     * thread. The script's return value is ignored.
     */
    private void evaluateJs(final String jsScript) {
        webView.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                webView.evaluateJavascript(jsScript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }

    private Intent createCropIntent(Uri sourceUri, Uri outputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(outputUri.getPath()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    // Resolves a content:// or file:// image URI to a local file path
    private String getImagePathFromUri(Uri uri) {
        // For content URIs it reads the DATA column of the first row. It returns "" when the query
        // gives no cursor, no rows or no such column. Any scheme other than content or file gives
        // "".
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (null == cursor) {
                return "";
            }
            String filePath = "";
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    filePath = cursor.getString(index);
                }
            }
            cursor.close();
            return filePath;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return "";
    }

    // 打开外部浏览器
    private void openInSystemBrowser(String url) {
        // An empty URL is logged and ignored.
        if(StringUtils.isEmptyString(url)) {
            LogUtils.logE(LOG_TAG, "openSystemBrowser, url is empty");
            return;
        }
        PackageUtils.lauchUrl(this, url);
    }

    private void sendDeviceAuthToWeb() {
        LogUtils.logI(LOG_TAG, "device auth start");

        String json = DeviceAuthUtils.getDeviceAuthInfo(this, true);
        // Builds javascript:<callback>('<json>'). For example, callback onAuth gives
        // javascript:onAuth('{...}').
        String evaParam = new StringBuffer().append("javascript:").append(jsCallback).append("('").append(json).append("')").toString();
        evaluateJs(evaParam);
    }
}
