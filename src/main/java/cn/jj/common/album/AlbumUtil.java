/*
 * Drives photo capture, picking and cropping through static state shared between a request and its
 * result. An open method records needCut and isSinglePic, sets up AlbumManager and starts the
 * camera, PhotoAlbumActivity or PhotoActivity. The host activity then passes each result to
 * openCameraResult, which chains a crop when needCut is nonzero and otherwise reports the path
 * through sCallback. Picked images arrive in ImConstant.AibumMapList, camera output goes to image1
 * and crop output to image2 under diskCachePath. Because all of this state is static, a second
 * request started before the first result arrives overwrites the first one's settings and
 * callback.
 */
package cn.jj.common.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;

import org.json.JSONArray;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 拍照、选图和裁剪。请求码：4 相册，5 拍照，6 裁剪。
 * needCut：0 不裁剪；非0时裁剪为边长|needCut|的正方形，小于0且多选时裁剪结果加入已选列表。
 */
public class AlbumUtil {
    public static final String TAG = "AlbumUtil";
    public static final int REQUEST_GALLERY = 4;
    public static final int REQUEST_CAMERA = 5;
    public static final int REQUEST_CROP = 6;
    public static final String CAMERA_FILE = "camera.jpg";

    // 拍照和裁剪文件所在目录
    public static String diskCachePath;
    /**
     * Nonzero means crop, with the absolute value as the square's side in pixels: -300 and 300
     * both crop to 300x300.
     */
    public static int needCut = 0;
    public static boolean isSinglePic = false;
    // 拍照文件
    public static String image1;
    // 裁剪结果文件
    public static String image2;
    public static Uri mImageCameraUri;
    // Lua拍照/选图的结果回调
    public static CommonCallback sCallback;

    public static void reset() {
        needCut = 0;
        isSinglePic = false;
        image1 = null;
        image2 = null;
        mImageCameraUri = null;
    }

    public static String getFileDir(Context context) {
        File dir = context.getExternalCacheDir();
        dir = new File(dir == null ? context.getCacheDir() : dir, "album");
        dir.mkdirs();
        // Falls back to the internal cache when there is no external cache. The trailing slash
        // lets callers append file names directly, as in diskCachePath + "camera.jpg".
        return dir.getPath() + "/";
    }

    // 进程重建后由目录恢复拍照文件
    public static void initMImageCameraUri() {
        // An existing URI is left alone; it is rebuilt only when the static field was lost but
        // diskCachePath is still set.
        if (mImageCameraUri == null && diskCachePath != null) {
            image1 = diskCachePath + CAMERA_FILE;
            mImageCameraUri = Uri.fromFile(new File(image1));
        }
    }

    public static boolean isNeedCut() {
        return needCut != 0;
    }

    public static boolean isCropPic() {
        // True only when the crop activity actually wrote the file, so a crop that produced no
        // file is not reported.
        return image2 != null && new File(image2).exists();
    }

    // 已选图片的路径(JSON数组)
    public static String getSelectedPics(Map<String, PhotoItem> map) {
        JSONArray array = new JSONArray();
        // The order follows the map's own iteration order.
        for (PhotoItem item : map.values()) {
            array.put(item.getImgFile());
        }
        return array.toString();
    }

    public static void clearImageFiles() {
        // Deletes the camera and crop files that are set, then forgets their paths; the directory
        // itself stays.
        for (String path : new String[]{image1, image2}) {
            if (path != null) {
                new File(path).delete();
            }
        }
        image1 = null;
        image2 = null;
    }

    public static List<PhotoAlbum> getPhotoAlbum(Activity activity) {
        return PhotoAlbumActivity.getPhotoAlbum(activity);
    }

    private static void startCamera(Activity activity) {
        // The directory is computed once and reused, so camera and crop files land in the same
        // place.
        if (diskCachePath == null) {
            diskCachePath = getFileDir(activity);
        }
        image1 = diskCachePath + CAMERA_FILE;
        mImageCameraUri = Uri.fromFile(new File(image1));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to image1, which openCameraResult
        // then reports.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private static void startGallery(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        intent.putExtra("isSinglePic", isSinglePic);
        // A missing "mode" key gives 0; openDcimGallery passes an empty Bundle and so always uses
        // mode 0.
        intent.putExtra(PhotoAlbumActivity.KEY_ALBUM_MODE, bundle.getInt("mode"));
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 裁剪：from为Activity.RESULT_OK时裁剪拍照文件，否则裁剪相册中选中的第一张。
     */
    public static void openCameraCropForWeb(Activity activity, int requestCode, int from) {
        Uri source = mImageCameraUri;
        if (from != Activity.RESULT_OK) {
            source = null;
            // Takes only the first entry in the map's iteration order and then empties the
            // selection, so any other picked images are discarded.
            for (PhotoItem item : ImConstant.AibumMapList.values()) {
                source = Uri.fromFile(new File(item.getImgFile()));
                break;
            }
            ImConstant.AibumMapList.clear();
        }
        // This covers, for example, a gallery result with nothing selected; no crop starts and no
        // callback fires here.
        if (source == null) {
            JJLog.i(TAG, "openCameraCropForWeb no picture");
            return;
        }
        if (diskCachePath == null) {
            diskCachePath = getFileDir(activity);
        }
        // A timestamped name gives each crop its own file; clearImageFiles removes only the
        // current image2.
        image2 = diskCachePath + "crop_" + System.currentTimeMillis() + ".jpg";
        int size = Math.abs(needCut);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data false together with EXTRA_OUTPUT asks the crop activity to write to image2
        // instead of returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(image2)));
        activity.startActivityForResult(intent, requestCode);
    }

    // bundle: needCut, isOriginal, isSinglePic
    public static void openCameraForWeb(Activity activity, Bundle bundle) {
        needCut = bundle.getInt("needCut");
        isSinglePic = bundle.getBoolean("isSinglePic");
        AlbumManager.getInstance().initCameraParams(needCut, bundle.getBoolean("isOriginal"));
        startCamera(activity);
    }

    // bundle: maxCount, isOriginal, needCut, isSinglePic, mode
    public static void openGalleryForWeb(Activity activity, Bundle bundle) {
        needCut = bundle.getInt("needCut");
        isSinglePic = bundle.getBoolean("isSinglePic");
        AlbumManager.getInstance().clearChoseAlbum();
        AlbumManager.getInstance().initPhotoParams(bundle.getInt("maxCount"), bundle.getBoolean("isOriginal"), needCut);
        startGallery(activity, bundle);
    }

    /**
     * bundle: maxCount, isOriginal, isToScAlbum。已选的图片保留；isToScAlbum时直接打开截图相册
     * (名为Screenshots或Screenshot，没有则为第一个相册)。
     */
    public static void openGalleryForFeedback(Activity activity, Bundle bundle) {
        // Cropping is forced off and, unlike openGalleryForWeb, the current selection is not
        // cleared, so feedback picking adds to earlier choices.
        needCut = 0;
        isSinglePic = false;
        AlbumManager.getInstance().initPhotoParams(bundle.getInt("maxCount"), bundle.getBoolean("isOriginal"), 0);
        List<PhotoAlbum> albums = bundle.getBoolean("isToScAlbum") ? getPhotoAlbum(activity) : null;
        if (albums == null || albums.isEmpty()) {
            startGallery(activity, bundle);
            return;
        }
        PhotoAlbum album = albums.get(0);
        // Falls back to the first album when neither name matches.
        for (PhotoAlbum a : albums) {
            if ("Screenshots".equals(a.getName()) || "Screenshot".equals(a.getName())) {
                album = a;
                break;
            }
        }
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("aibum", album);
        intent.putExtra("title", album.getName());
        intent.putExtra("isSinglePic", false);
        intent.putExtra(PhotoAlbumActivity.KEY_ALBUM_MODE, 3);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    // Lua拍照，结果图片路径回调给cb，失败或取消回调""
    public static void openCameraForUtil(CommonCallback cb, int crop) {
        sCallback = cb;
        needCut = crop;
        isSinglePic = true;
        // Single-pick mode with the given crop size; the result reaches cb later through
        // openCameraResult.
        AlbumManager.getInstance().initCameraParams(crop, false);
        startCamera(CommonUtil.getActivity());
    }

    // Lua从相册选一张，结果同openCameraForUtil
    public static void openDcimGallery(CommonCallback cb, int crop) {
        sCallback = cb;
        needCut = crop;
        isSinglePic = true;
        AlbumManager.getInstance().clearChoseAlbum();
        AlbumManager.getInstance().initPhotoParams(1, false, crop);
        startGallery(CommonUtil.getActivity(), new Bundle());
    }

    private static void callback(String path) {
        if (sCallback != null) {
            // A null path becomes "", so cb always receives a string.
            sCallback.execute(path == null ? "" : path);
        }
    }

    // 主Activity收到4/5/6的结果
    public static void openCameraResult(int requestCode, int resultCode) {
        // Restores image1 if the process was recreated while the camera was open.
        initMImageCameraUri();
        boolean ok = resultCode == Activity.RESULT_OK;
        if (requestCode == REQUEST_GALLERY) {
            String path = null;
            for (PhotoItem item : ImConstant.AibumMapList.values()) {
                path = item.getImgFile();
                break;
            }
            // A gallery pick with cropping turned on chains into crop request 6, and the crop
            // reads and clears AibumMapList itself.
            if (ok && path != null && isNeedCut()) {
                openCameraCropForWeb(CommonUtil.getActivity(), REQUEST_CROP, Activity.RESULT_CANCELED);
            } else {
                ImConstant.AibumMapList.clear();
                // The selection is cleared before reporting; a cancelled pick, or an ok result
                // with nothing selected, yields "".
                callback(ok ? path : "");
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (ok && isNeedCut()) {
                openCameraCropForWeb(CommonUtil.getActivity(), REQUEST_CROP, Activity.RESULT_OK);
            } else {
                // Without cropping, the camera file path is reported as is.
                callback(ok ? image1 : "");
            }
        } else if (requestCode == REQUEST_CROP) {
            // A crop counts only if RESULT_OK came back and image2 exists on disk.
            callback(ok && isCropPic() ? image2 : "");
        }
    }
}
