/*
 * Builds app file paths and image names, writes server config bytes into the app's private files
 * directory, reads a whole text asset, and detects an RN debug marker file on external storage.
 */
package cn.jj.rn.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.jj.common.utils.FileUtil;
import cn.jj.rn.common.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 *
 */
public class RNFileUtil {

    /**
     * Returns <external storage root>/DolphinApp, or null when FileUtil reports no SD card.
     */
    public static String getAppDataDir() {
        if (FileUtil.existSdcard()) {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (sdcardPath==null)
                return null;

            return sdcardPath + "/DolphinApp";
        }
        return null;
    }

    // 图片命名规则 : image_日期_时间戳 如 :　image_2015_03_25_1426223542
    public static String getImageName() {
        // getLobbyTime is read twice, so the date part and the millisecond suffix come from
        // separate calls. The extension is the enum name, so names end in .JPEG.
        Date date = new Date(LobbyDateUtil.getInstance().getLobbyTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd",Locale.getDefault());
        String dateStr = dateFormat.format(date);

        String file = "image_" + dateStr + "_"
                + LobbyDateUtil.getInstance().getLobbyTime() + "."
                + Bitmap.CompressFormat.JPEG;

        return file;
    }

    public static String getImageFilePath() {
        return AppContext.getInstance().getContext().getFilesDir() + "/picturebox/";
    }

    /**
     * The directory saveSvrConfigFile writes into; the path ends with a slash.
     */
    public static String getSvrConfigFilePath() {
        return AppContext.getInstance().getContext().getFilesDir() + "/svrconfig/";
    }

    public static boolean saveSvrConfigFile(byte[] data, String fileName) {
        try {
            File folder = new File(getSvrConfigFilePath());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Any IOException, including the open failing after mkdirs fails, returns false. The
            // stream is closed whether or not the write succeeds.
            FileOutputStream out = new FileOutputStream(folder + "/" + fileName);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads available() bytes in a single read call and decodes them with the platform default
     * charset. An IOException, such as a missing asset, is rethrown unchecked, so callers never
     * get null.
     */
    public static String getServerConfig(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 检测是否支持rn调试
     */
    public static boolean isSupportRnDebug() {
        // True only when an SD card path is reported and JJRnConfig.txt exists directly under it.
        if (FileUtil.getSDCardPath().equals("")) {
            return false;
        } else {
            return FileUtil.isPathExist(FileUtil.getSDCardPath() + "/JJRnConfig.txt");
        }
    }

}
