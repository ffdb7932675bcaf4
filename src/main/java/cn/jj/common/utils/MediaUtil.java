/*
 * Helpers for the device media store and audio, all taking their context from CommonUtil. The DCIM
 * methods delete or register image files through the MediaStore content provider, then broadcast a
 * media-scanner intent so that galleries refresh. Opening the camera or gallery is passed to
 * AlbumUtil with the caller's callback and request code. The volume methods read or set the music
 * stream through AudioManager.
 */
package cn.jj.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import cn.jj.common.album.AlbumUtil;
import cn.jj.common.base.CommonCallback;

import java.io.File;

/**
 * 媒体管理，主要处于通知进行媒体内容的更新。
 */
public class MediaUtil {

    // 从DCIM中删除指定的文件，删除本地相册中照片文件。path：本地相册中的文件绝对路径。
    public static void deleteDcimFile(String path) {
        Context context = CommonUtil.getContext();
        if (context == null || path == null) {
            return;
        }

        try {
            File f = new File(path);
            if (!f.exists()) {
                return;
            }
            
            // The MediaStore row whose DATA equals this absolute path is removed before the file
            // itself, and the result of f.delete() is not checked.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{path});  
            f.delete();  
            
            // The scan broadcast targets the whole external images URI, not the deleted file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开相机拍照。
    public static void openCamera(CommonCallback cb, int requestCode) {
       AlbumUtil.openCameraForUtil(cb, requestCode);
    }

    // 打开本地相册。
    public static void openDcimGallery(CommonCallback cb, int requestCode) {
        AlbumUtil.openDcimGallery(cb, requestCode);
    }

    /**
     * Returns an empty string when the public DCIM directory is missing, so callers must check for
     * that before they build paths from it.
     */
    public static String getDcimPath() {
        File DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (DCIM != null && DCIM.exists()) {
            String path = DCIM.getAbsolutePath();
            return path;
        }

        return "";
    }

    /*
     * fullPath : 全路径。 desAsPng : true、保存为PNG格式图片；false、保存为JPG格式图片。
     */
    public static void updateDcimFile(String fullPath, boolean desAsPng) {
        Context context = CommonUtil.getContext();
        if (context == null || fullPath == null) {
            return;
        }

        try {
            File f = new File(fullPath);
            String fileName = f.getName();

            // The title is the name up to the first dot, e.g. jjshare.png gives jjshare and
            // a.b.png gives a; a name with no dot makes substring throw, and the catch below means
            // nothing is registered.
            String title = fileName.substring(0, fileName.indexOf("."));

            ContentValues values = new ContentValues(6);
            values.put(Images.Media.TITLE, title);
            values.put(Images.Media.DISPLAY_NAME, fileName);
            values.put(Images.Media.DATA, f.getPath());
            // DATE_MODIFIED is stored in seconds, so the millisecond clock is divided by 1000.
            long update = System.currentTimeMillis() / 1000;
            values.put(Images.Media.DATE_MODIFIED, update);
            // The size is read from disk at this point, so the file must already be fully written;
            // a file that does not exist reports 0.
            values.put(Images.Media.SIZE, f.length());

            if (desAsPng) {
                values.put(Images.Media.MIME_TYPE, "image/png");
            } else {
                values.put(Images.Media.MIME_TYPE, "image/jpeg");
            }

            // Each call inserts a new row, and the scan broadcast after it asks the system to
            // refresh the external images collection.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取媒体流音量。
    public static int getStreamVolume() {
        // The audio methods assume CommonUtil.getContext() is non-null; this returns the music
        // stream's volume index, not a percentage.
        AudioManager audioManager = (AudioManager) CommonUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        int audioLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return audioLevel;
    }

    // 设置媒体流音量。
    public static void setStreamVolume(int level, boolean showUi) {
        AudioManager audioManager = (AudioManager) CommonUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        // level is an index within the music stream's range; showUi adds FLAG_SHOW_UI so that the
        // system volume panel appears.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }

    public static void setStreamMute(boolean state) {
        AudioManager audioManager = (AudioManager) CommonUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        // state true mutes the music stream and false unmutes it.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, state);
    }

}
