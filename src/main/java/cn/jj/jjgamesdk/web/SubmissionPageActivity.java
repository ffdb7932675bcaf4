/*
 * Lets a web page attach a photo taken with the camera or picked from the gallery. The page calls
 * openCamera or openPhotoLib, which store needOriginal and cropMode, request any missing runtime
 * permissions (answered in onRequestPermissionsResult) and then start the camera or picker.
 * onActivityResult either sends the image through a system crop activity when cropMode is above 0,
 * or stores its URI in pickedImageUri; pickedImageUri is then set and notifyPicsReady calls the
 * page's prepicsdata(). The page then pulls the encoded image through getPicDataStr. Back-key
 * handling, closing and the one-time login refresh work as in the other web page activities.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import sdk.base.webpage.callback.RefreshCallback;
import jj.tk.webpage.WebCookieManager2;

public class SubmissionPageActivity extends Activity{

    public static final String TAG = "SubmissionPageActivity";

    /**
     * Permission request codes share the values 1 and 2 with the activity request codes below, but
     * they arrive through onRequestPermissionsResult rather than onActivityResult, so they cannot
     * clash.
     */
    public static final int REQUEST_PERMISSION_CODE_CAMERA = 1;
    public static final int REQUEST_PERMISSION_CODE_PHOTOALBUM = 2;
    public static final int REQUEST_CODE_PICK_PHOTO = 1;
    public static final int REQUEST_CODE_CAPTURE = 2;
    public static final int REQUEST_CODE_CROP = 3;

    /**
     * initPaths sets this to temp.jpg under the app's files directory; the crop activity writes
     * its output there, and cropPhotoUri is the file URI for the same path.
     */
    public String cropPhotoPath = "";
    public Uri cropPhotoUri = null;
    public String photoDir = "";
    /**
     * Holds a file URI, a media store URI or a FileProvider URI depending on the API level; see
     * startCapture.
     */
    public Uri captureUri = null;
    public File captureFile = null;

    /**
     * The image the page receives next; it is set only after a successful pick, capture or crop.
     */
    public Uri pickedImageUri = null;
    public WebView webView = null;
    /**
     * When true the image is encoded at JPEG quality 100 with no size reduction; openCamera and
     * openPhotoLib overwrite it on each call.
     */
    public boolean needOriginal = true;
    /**
     * Any value above 0 sends the chosen image through the crop activity first.
     */
    public int cropMode = 0;
    public boolean hasRefresh = false;
    public String url = "";
    public boolean isWebPageUsable = false;

    /**
     * Returns the image at pickedImageUri as Base64 JPEG inside a one-element JSON array string,
     * or "" when there is no URI, no file, no stream or the first compression fails.
     */
    private String encodeImageUri(){
        LogUtils.logI(TAG, "genDataFromImageUri ");
        if (null == pickedImageUri) {
            LogUtils.logI(TAG, "genDataFromImageUri imageUri is null!");
            return "";
        }
        InputStream is = null;
        try {
            is = this.getContentResolver().openInputStream(pickedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG,"genDataFromImageUri imageUri, no file found");
            return "";
        }

        if (null == is){
            Log.e(TAG,"genDataFromImageUri null == is");
            return "";

        } else {
            Bitmap bmp = BitmapFactory.decodeStream(is);
            int i = 100;
            int MAX_PIC_LENGTH = 200000;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bmp.compress(Bitmap.CompressFormat.JPEG, i, baos)) {

                // lower the quality step by step until the data is small enough
                if (!needOriginal) {
                    // Quality drops by 20 while the data is over 200000 bytes: 100, 80, 60, 40,
                    // 20, then the loop stops at 20 whatever the size, so there are at most four
                    // re-encodes.
                    while (baos.toByteArray().length > MAX_PIC_LENGTH && i > 20) {
                        i -= 20;
                        baos.reset();
                        bmp.compress(Bitmap.CompressFormat.JPEG, i, baos);
                    }
                }
                String msg = Base64.encode(baos.toByteArray());

                JSONArray array = new JSONArray();
                array.put(msg);
                return array.toString();
            }

            return "";
        }
    }
    private void initPaths(){
        // Uses the app's external files directory when external storage is mounted, and the
        // internal files directory otherwise.
        String rootDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                getExternalFilesDir(null).getPath():getFilesDir().getPath();
        cropPhotoPath = rootDir + "/temp.jpg";
        cropPhotoUri = Uri.fromFile(new File(cropPhotoPath));
        File photoFolderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Camera shots go into the public DCIM/Camera folder, which is created here if needed;
        // startCapture builds its file paths from photoDir.
        photoDir = photoFolderFile.getAbsolutePath() + "/Camera/";
        FileUtils.createFolder(photoDir);
    }


    /**
     * Tells the page an image is ready; the page is expected to call getPicDataStr in response.
     */
    private void notifyPicsReady() {
        webView.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // evaluateJavascript exists only from API 19, so older versions fall back to
                // loading a javascript: URL; the returned value is ignored either way.
                if (Build.VERSION.SDK_INT < 19) {
                    webView.loadUrl("javascript:prepicsdata()");
                } else {
                    webView.evaluateJavascript("javascript:prepicsdata()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A target whose host matches the start URL's host, ignoring case, stays in the
                // WebView; any other target, including one with no host, goes to
                // PackageUtils.lauchUrl.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(SubmissionPageActivity.this.url).getHost())) {
                    webView.loadUrl(url);
                } else {
                    PackageUtils.lauchUrl(SubmissionPageActivity.this, url);
                }
                return true;
            }
        });
        WebViewConfigUtils.setupWebViewSettings(webView, this, 8388608L);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }

    private void startCapture() {
        // The file name comes from the current time in milliseconds.
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = photoDir + fileName;
        captureFile = new File(filePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 24 a plain file URI is passed to the camera; from 24 to 28 a FileProvider URI
        // with read and write grants is used.
        if (sdkInt < 24) {
            captureUri = Uri.fromFile(captureFile);
        } else if (sdkInt >= 29) {
            // scoped storage: let the media store create the target
            ContentValues values = new ContentValues();
            // From API 29 the media store creates the entry, so the camera writes to captureUri
            // and not to captureFile.
            values.put("_display_name", fileName);
            values.put("mime_type", "image/jpeg");
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // "output" is the key the camera reads its target URI from.
        intent.putExtra("output", captureUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    private void startPickPhoto() {
        // Picks one image from the device's external image collection.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @JavascriptInterface
    public void and_gotopage(int iCmdType) {
        LogUtils.logI(TAG, " and_gotopage code:" + iCmdType);
        if (1 == iCmdType) {
            //the callback of web is done, the webpage can be closed
            finish();
        }
    }

    @JavascriptInterface
    public String getPicDataStr() {
        LogUtils.logI(TAG, "getPicDataStr ");
        return WebViewConfigUtils.encodeImageForJs(this, pickedImageUri, needOriginal);
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, so pickedImageUri keeps any earlier image.
        if (RESULT_OK != resultCode) {
            return;
        }
        // with a crop mode set, the picture goes through the crop activity first
        if (REQUEST_CODE_PICK_PHOTO == requestCode) {
            Uri pickedUri = data.getData();
            if (cropMode > 0) {
                // The old temp file is deleted before cropping, so the existence check on the crop
                // result only passes for output written by this crop.
                FileUtils.deleteFile(cropPhotoPath);
                startActivityForResult(buildCropIntent(pickedUri, cropPhotoUri), REQUEST_CODE_CROP);
            } else {
                pickedImageUri = pickedUri;
                notifyPicsReady();
            }
        } else if (REQUEST_CODE_CAPTURE == requestCode) {
            if (cropMode > 0) {
                FileUtils.deleteFile(cropPhotoPath);
                startActivityForResult(buildCropIntent(captureUri, cropPhotoUri), REQUEST_CODE_CROP);
            } else {
                pickedImageUri = captureUri;
                notifyPicsReady();
            }
        } else if (REQUEST_CODE_CROP == requestCode) {
            // The crop activity's own result data is not used; success means only that the temp
            // file now exists.
            if (!StringUtils.isEmptyString(cropPhotoPath) && FileUtils.checkIfExist(cropPhotoPath)) {
                pickedImageUri = cropPhotoUri;
                notifyPicsReady();
            } else {
                LogUtils.logE(TAG, "cropedPhotoPath:" + cropPhotoPath + ", or not exist!");
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onBackPressed  isWebPageUsable: "+ isWebPageUsable);
        // The back key is passed to the page only after it reports that it has loaded.
        if (isWebPageUsable){
            webView.loadUrl("javascript:web_gotopage()");
        }else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //判断参数是否正确
        url = getIntent().getStringExtra("URL");

        if (StringUtils.isEmptyString(url)){
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(this);

        webView  = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        layout.addView(webView);

        setContentView(layout);

        initWebView();

        webView.loadUrl(url);

        // initPaths runs here after the page starts loading; the capture and crop paths it sets
        // are only needed once the page calls openCamera or openPhotoLib.
        hasRefresh = false;
        initPaths();
    }

    @Override
    public void onDestroy(){
        // The temp crop file is deleted only when cropping was requested.
        if (cropMode > 0){
            FileUtils.deleteFile(cropPhotoPath);
        }
        WebViewConfigUtils.destroyWebView(webView);
        super.onDestroy();
    }

    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logE(TAG, " onLoginFail hasRefresh:"+hasRefresh);

        // Only the first login failure on this activity triggers a request; the flag is set
        // whatever the request's result.
        if (hasRefresh){
            return;
        }

        WebCookieManager2.getInstance(this).requestLogin(url, new RefreshCallback(){

            @Override
            public void onResult(int iErrorCode, Map extraMap) {
                if (0 == iErrorCode){
                    webView.loadUrl("javascript:web_url_reload()");
                }else{
                    LogUtils.logE(TAG, " onLoginFail request new cookie failed!");
                }

            }
        });

        hasRefresh = true;
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the camera, every requested permission must be granted; each denied one is logged,
        // and capture starts only if none was denied.
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            int length = grantResults.length;
            if (length == 0) {
                LogUtils.logE(TAG,
                        "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");
                return;
            }
            boolean isGetPermissions = true;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logE(TAG,
                            "onRequestPermissionsResult  don't get permission: " + permissions[i]);
                    isGetPermissions = false;
                }
            }
            LogUtils.logI(TAG,
                    "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:" + isGetPermissions);
            if (!isGetPermissions) {
                return;
            }
            startCapture();
        } else if (REQUEST_PERMISSION_CODE_PHOTOALBUM == requestCode) {
            if (grantResults.length == 0) {
                LogUtils.logE(TAG,
                        "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                return;
            }
            // The photo album requests a single permission, so only the first result is checked.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logE(TAG, "onRequestPermissionsResult  don't get store permission! ");
                return;
            }
            startPickPhoto();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @JavascriptInterface
    @TargetApi(23)
    public void openCamera(int cropMode, boolean needOriginal) {
        LogUtils.logI(TAG, "openCamera need_original:" + needOriginal + ", need_cut:" + cropMode);
        this.needOriginal = needOriginal;
        this.cropMode = cropMode;
        boolean hasStoragePermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
        // Only the missing permissions are requested, and all of them use the camera request code;
        // with both already granted, capture starts at once.
        if (!hasStoragePermission && !hasCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_CODE_CAMERA);
        } else if (!hasStoragePermission && hasCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE_CAMERA);
        } else if (hasStoragePermission && !hasCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE_CAMERA);
        } else {
            startCapture();
        }
    }

    @JavascriptInterface
    @TargetApi(23)
    public void openPhotoLib(int maxCount, boolean changeQue, int cropMode) {
        LogUtils.logI(TAG, "openPhotoLib count:!"+ maxCount+", need_original:"+changeQue+", need_cut:" +cropMode);

        // A count below 1 returns before needOriginal and cropMode are changed.
        if (maxCount < 1){
            LogUtils.logE(TAG, "maxCount < 1!");
            return;
        }

        this.needOriginal = changeQue;
        this.cropMode = cropMode;

        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE_PHOTOALBUM);
        } else {
            startPickPhoto();
        }
    }

    @JavascriptInterface
    public void and_gotopage(int iCmdType, String jsonStr) {
        LogUtils.logI(TAG, " and_gotopage code:" + iCmdType +", msg:"+jsonStr);
        if (3 == iCmdType) {
            // web page loaded complete
            isWebPageUsable = true;
        }
        if (2 == iCmdType && !StringUtils.isEmptyString(jsonStr)){
            // call jsonStr js method
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(jsonStr);
                }
            });
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 300 by 300 pixels; with return-data false the result is
     * written to the output URI instead of being returned in the result intent.
     */
    private Intent buildCropIntent(Uri sourceUri, Uri outputUri) {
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
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // From API 24 the output file is given as a FileProvider content URI for the same path;
        // putting it in ClipData lets the read and write grant flags cover it.
        if (Build.VERSION.SDK_INT >= 24) {
            outputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(outputUri.getPath()));
            intent.putExtra("output", outputUri);
            intent.setClipData(ClipData.newRawUri("output", outputUri));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * For content URIs the path is read from the "_data" column of the first row, giving "" if
     * there is no row or no such column; file URIs give their own path, and any other scheme gives
     * "".
     */
    private String getPathFromUri(Uri uri) {
        boolean isContentUri = "content".equalsIgnoreCase(uri.getScheme());
        String path = "";
        if (isContentUri) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_data");
                if (columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            }
            cursor.close();
            return path;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    private boolean hasPermission(String permission) {
        // Runtime permissions start at API 23, so older versions report every permission as
        // granted.
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @JavascriptInterface
    public void gotoLobby(String args) {

    }
}
