/*
 * Runs a file scan, cleanup and handoff through CleanModule, keeping all progress in static fields
 * shared by every caller. scan fills mJunkFiles and junkSize from onNext events. It reports each
 * file, then the final total, as JSON through runOnGLThread. quickClean later consumes and empties
 * that list, and gotoClean starts CleanModule with a size and type. A callback id of 0 sends no
 * report.
 */
package cn.jj.module_thirds.jjclean;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.data.bean.JunkFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JJCleanManager{

    /**
     * Filled only by scan and emptied by scan and quickClean; quickClean cleans exactly what is
     * held here.
     */
    public static List<JunkFile> mJunkFiles = new ArrayList<>();
    /**
     * Running byte total of the current scan, reset to 0 when each scan starts.
     */
    public static long junkSize;

    /**
     * Read when each scan event fires rather than captured, so a later scan call redirects the
     * reports of one still running.
     */
    public static int jjCleanCallback = 0;
    public static int jjGameManagerCallback = 0;

    public static long mfileSize = 0 ;
    public static String mtype = "" ;

    //扫面
    public static void scan(int nCallBackID) {

        jjCleanCallback = nCallBackID;

        mJunkFiles.clear();
        junkSize = 0;
        try {
            // Both handlers are attached before start is called. Exceptions thrown while setting
            // up are caught and printed, not passed to the caller.
            CleanModule.scanSecurity(CommonUtil.getContext())
                      .onNext(file -> {
                          // Example: files of 100, 200 and 300 bytes give reports with
                          // curFileCount 1, 2 and 3. The completion report then carries
                          // allFileCount 3 and allFileSize formatted from 600 bytes.
                          junkSize = junkSize + file.getFileSize();
                          mJunkFiles.add(file);

                          if (jjCleanCallback != 0)
                          {

                              JSONObject jsonObject = null;
                              try {
                                  jsonObject = new JSONObject();
                                  jsonObject.put("scanOneFile", true);
                                  jsonObject.put("curFileSize", file.getFileSize());
                                  jsonObject.put("curFileCount", mJunkFiles.size());
                                  jsonObject.put("curFileName", file.getFileName());
                              } catch (JSONException e) {
                                  e.printStackTrace();
                              }
                              if (jsonObject != null) {
                                  Modularization.getModuleInterfaceBase().runOnGLThread(jjCleanCallback, jsonObject.toString());
                              }
                          }

                      })
                      .onComplete(() -> {

                          if (jjCleanCallback != 0)
                          {
                              JSONObject jsonObject = null;
                              try {
                                  jsonObject = new JSONObject();
                                  jsonObject.put("scanAllFile", true);
                                  jsonObject.put("allFileCount", mJunkFiles.size());
                                  // Per-file reports carry raw byte counts, but this total is sent
                                  // as a formatted display string.
                                  jsonObject.put("allFileSize", FormatterUtil.format(junkSize));
                              } catch (JSONException e) {
                                  e.printStackTrace();
                              }

                              if (jsonObject != null) {
                                  Modularization.getModuleInterfaceBase().runOnGLThread(jjCleanCallback, jsonObject.toString());
                              }
                          }
                      }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //手动垃圾清除
    public static void quickClean(int nCallBackID) {

        long cleanSize = 0;

        // Cleans whatever the last scan collected. Sizes are summed whether or not clean()
        // succeeds. The list is emptied, so a second clean with no new scan reports 0.
        for(JunkFile junkFile : mJunkFiles){
            cleanSize = cleanSize +junkFile.getFileSize();
            junkFile.clean();

        }
        mJunkFiles.clear();
        JJLog.i("JJCleanManager","cleanSize" + cleanSize);
        // The id is used directly and not stored, so scan's stored id is unaffected; cleanFileSize
        // is in raw bytes.
        if (nCallBackID != 0){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("complete", true);
                jsonObject.put("cleanFileSize", cleanSize);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                Modularization.getModuleInterfaceBase().runOnGLThread(nCallBackID, jsonObject.toString());
            }
        }
    }
    //游戏管家入口
    public static void gotoClean(String jsonParams, int nCallBackID) {

        JJLog.i("JJCleanManager", "gotoClean, param =" + jsonParams);

        // Stored before the null check, so even a null jsonParams replaces the id the handoff
        // callback will use.
        jjGameManagerCallback = nCallBackID;
        if (jsonParams == null)
        {
            return;
        }
        // mfileSize and mtype persist across calls, so a missing key keeps the earlier value, and
        // a parse failure still starts CleanModule with whatever they hold. Example: {} after a
        // call with fileSize 1024 starts again with 1024.
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            if (jsonObject.has("fileSize"))
            {
                mfileSize = jsonObject.getLong("fileSize");
            }
            if (jsonObject.has("type"))
            {
                mtype = jsonObject.getString("type");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JJLog.i("JJCleanManager", "mFileSize = " + mfileSize + ", mtype = " + mtype);

        try {
            // The lambda reads jjGameManagerCallback when it runs, so the id from the latest
            // gotoClean call receives the toGameManger report.
            CleanModule.start(CommonUtil.getContext(), mfileSize, mtype,() -> {
                JJLog.i("JJCleanManager", "go");
                if (jjGameManagerCallback != 0)
                {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("toGameManger", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Modularization.getModuleInterfaceBase().runOnGLThread(jjGameManagerCallback, jsonObject.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
