/*
 * Reports, as a JSON string, the app start time plus the MD5 and byte size of three files stored
 * under the app's private files directory in rndata: a native library and two bundles. For each
 * file, "-1" stays in place of the hash and size when the file is absent. Both the hash and the
 * size are read from disk on every call.
 */
package cn.jj.rn.common.util;

import android.content.Context;

import cn.jj.common.utils.FileUtil;
import cn.jj.rn.common.AppContext;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class RuntimeInfoUtil {

    public static final String APPS_DOLPHIN_NAME = "discovery";
    public static final String LIB_DLCORE_NAME = "libdlkernel.so";

    public static String getRnRuntimeInfo() {
        Context mContext = AppContext.getInstance().getContext();
        JSONObject info = new JSONObject();
        info.put("appStartTime", AppContext.getInstance().getAppStartTime());

        // The "-1" defaults are overwritten only when the file exists, so both keys are always
        // present and a missing file is told apart from a real hash.
        String dolCoreMd5 = "-1";
        String dolCoreSize = "-1";

        File destFileDolphinCore = new File(mContext.getFilesDir().getPath()
                +  "/rndata/discovery/" + LIB_DLCORE_NAME);

        if (destFileDolphinCore.exists()) {
            dolCoreMd5 = FileUtil.getFileMD5(destFileDolphinCore);
            // The size is the length of the whole file read into a byte array, so the full file is
            // loaded into memory just to count it.
            dolCoreSize = "" + FileUtil.getBytesFromFile(destFileDolphinCore).length;
        }

        info.put("dolCoreMd5", dolCoreMd5);
        info.put("dolCoreSize", dolCoreSize);
        // The flag is stored as the string "true" or "false", not as a JSON boolean.
        info.put("dolCoreExist", "" + destFileDolphinCore.exists());

        String commonBundleMd5 = "-1";
        String commonBundleSize = "-1";

        File destFileCommonBundle = new File(mContext.getFilesDir().getPath()
                + "/rndata/common/common.bundle");
     if (destFileCommonBundle.exists()) {
            commonBundleMd5 = FileUtil.getFileMD5(destFileCommonBundle);
            commonBundleSize = "" + FileUtil.getBytesFromFile(destFileCommonBundle).length;
     }
     info.put("commonBundleMd5", commonBundleMd5);
     info.put("commonBundleSize", commonBundleSize);
     info.put("commonBundleExist", "" + destFileCommonBundle.exists());

     String dolBundleMd5 = "-1";
     String dolBundleSize = "-1";
      File destFileDolBundle = new File(mContext.getFilesDir().getPath()
             + "/rndata/discovery/dolphin.bundle");
      if (destFileDolBundle.exists()) {
            dolBundleMd5 = FileUtil.getFileMD5(destFileDolBundle);
            dolBundleSize = "" + FileUtil.getBytesFromFile(destFileDolBundle).length;
      }

      info.put("dolBundleMd5", dolBundleMd5);
      info.put("dolBundleSize", dolBundleSize);
      // The result is a flat object such as appStartTime, dolCoreMd5, dolCoreSize, dolCoreExist,
      // commonBundle fields and dolBundle fields, serialized by fastjson.
      return info.toJSONString();
    }

}
