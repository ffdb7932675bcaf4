/*
 * Copies React Native resources out of the APK assets into an app-private directory and reports
 * failures as JSON log entries. The current path, CopyAssetsRes, reads rnlists.json under the
 * asset resource folder and walks its entries. It creates each listed directory and streams each
 * listed file through copyFileFromAssets and copyFile. CopyAssetsResOld instead reads a product
 * config into the static mProductsMap and copies each product's files and drawable-mdpi images.
 * The copy helpers catch their own IO errors and pass them to sendException, so one failed file
 * does not stop the surrounding loop.
 */
package cn.jj.module_reactnative.rn;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.rn.common.util.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RnUpgradeManager {
    public static final String TAG = "Rn_UpgradeManager";

    /**
     * Static and not cleared here, so product ids accumulate across calls to CopyAssetsResOld; a
     * repeated productId keeps only the last name read.
     */
    public static Map<Integer, String> mProductsMap = new HashMap<Integer, String>();
    /**
     * Name of the per-product image subfolder, which CopyAssetsResOld copies one level deeper than
     * the other product entries.
     */
    public static String DRAWABLE_DIR_NAME = "drawable-mdpi";


    /**
     * Formats the deepest exception in the cause chain as JSON tagged with module "rn_upgrade";
     * the result is written through JJLog only when debug logging is on, and a null exception is
     * ignored.
     */
    public static void  sendException(String funName, String errorType, Exception e) {

        if (e == null) return;

        StringWriter errorsWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(errorsWriter);

        // Print the stack trace of the innermost cause, if any
        Throwable cause = e.getCause();
        // Walks getCause until null so result holds the last link; for e caused by A caused by B,
        // B's stack trace is printed, not e's.
        if (cause != null) {
            Throwable result = cause;
            while (null != cause)  {
                result = cause;
                cause = cause.getCause();
            }
            result.printStackTrace(pw);
        } else {
            e.printStackTrace(pw);
        }

        String errStr = errorsWriter.toString();
        pw.close();

        try {
            JSONObject error = new JSONObject();
            error.put("module", "rn_upgrade");
            error.put("funname", funName);
            error.put("type", errorType);
            error.put("msg", errStr);
            if (JJLog.isDebugOn()) {
                JJLog.e("Java Error", "onSendLog In, log : " + error.toString());
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            // Recurses with the JSONException, so a failure while building the report is itself
            // reported the same way.
            sendException("sendException", "JSONException", e1);
        }
    }

    /**
     * Expects appLibPathFullDir to end with a path separator, because module names and asset names
     * are appended to it directly with no separator.
     */
    public static boolean CopyAssetsResOld(String appLibPathFullDir, String assetResDir, String assetConfigFullPath) {
        try {

            // On a read failure getJsonFromAssetFile returns an empty string, which makes the
            // JSONObject constructor below throw, so the method returns false.
            String jsonData = getJsonFromAssetFile(assetConfigFullPath);

            JSONObject root = new JSONObject(jsonData);

            JSONArray products_array = root.getJSONArray("products");

            int length = products_array.length();

            for (int i=0; i<length; i++) {

                JSONObject one_product = products_array.getJSONObject(i);
                int nProductId = one_product.getInt("productId");
                String szName = one_product.getString("name");
                mProductsMap.put(nProductId, szName);
            }

            Context activity = CommonUtil.getActivity();

            String destDir = appLibPathFullDir;

            File oDestDirPath = new File(destDir);
            if (!oDestDirPath.exists()) {
                oDestDirPath.mkdirs();
            }



            AssetManager assetManager = activity.getResources().getAssets();
            if (assetManager == null) {
                return false;
            }

            String path_source = assetResDir;

            // Only a top-level asset named rn_config.json is copied from this folder; other
            // top-level entries are skipped.
            String[] fileNames = assetManager.list(path_source);
            for (String fileName : fileNames) {

                Logger.d("RNN", "CopyAssetsRes fileName : " + fileName);

                if (fileName.equals("rn_config.json")) {
                    copyAssetFile(assetManager, fileName, path_source, destDir);
                }
            }

            // Example with asset folder "rn" and product name "lobby": files in rn/lobby go to
            // destDir + "lobby/", and rn/lobby/drawable-mdpi/a.png goes to destDir +
            // "lobby/drawable-mdpi/a.png".
            for (Map.Entry<Integer, String> entry : mProductsMap.entrySet()) {
                String szModuleName = entry.getValue();

                String szSubModuleResDirFullPath = destDir + szModuleName;

                String szSubModuleAssetResDirFullPath = path_source + "/" + szModuleName;

                String szSubModuleAssetDrawableResDirFullPath = szSubModuleAssetResDirFullPath + "/" + DRAWABLE_DIR_NAME;

                File oSubModuleDirFullPath = new File(szSubModuleResDirFullPath);
                oSubModuleDirFullPath.mkdirs();

                String[] asset_res_names = assetManager.list(szSubModuleAssetResDirFullPath);

                for (String resName : asset_res_names) {
                    if (resName.equals(DRAWABLE_DIR_NAME)) {
                        String szSubModuleResDrawableDirFullPath = szSubModuleResDirFullPath + "/" + DRAWABLE_DIR_NAME;

                        File oSubModuleDrawableDirFullPath = new File(szSubModuleResDrawableDirFullPath);
                        // The drawable folder must exist before its images are copied, since
                        // FileOutputStream does not create parent directories.
                        oSubModuleDrawableDirFullPath.mkdirs();

                        String[] resImageNames = assetManager.list(szSubModuleAssetDrawableResDirFullPath);

                        for (String imageName : resImageNames) {
                            String szSubModuleImageFullPath = szModuleName + "/" + DRAWABLE_DIR_NAME + "/" + imageName;
                            copyAssetFile(assetManager, szSubModuleImageFullPath, path_source, destDir);
                        }

                    } else {
                        // Any other entry is treated as a single file and copied under the module
                        // folder.
                        String szAssetName = szModuleName + "/" + resName;
                        copyAssetFile(assetManager, szAssetName, path_source, destDir);

                    }
                }
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            if(JJLog.isDebugOn()){
                JJLog.d(TAG, "getProductMap JSONException:" + e.toString());
            }

            sendException("getProductMap", "JSONException", e);

        } catch (IOException e) {
            e.printStackTrace();
            sendException("RealCopyAssetsRes", "IOException", e);
        }

        return false;

    }

    /**
     * Streams one asset to outParamFolder + szAssetName in 1 KB chunks, overwriting an existing
     * file; the source is read from assetsParamFolder + "/" + szAssetName, so szAssetName may hold
     * subfolders relative to both roots.
     */
    public static void copyAssetFile(AssetManager assetManager, String szAssetName, String assetsParamFolder, String outParamFolder) {
        String szCopyFullPath = outParamFolder + szAssetName;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open(assetsParamFolder + "/" + szAssetName);
            fos = new FileOutputStream(new File(szCopyFullPath));

            byte[] buffer = new byte[1024];
            int byteCount = 0;

            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            if(JJLog.isDebugOn()){
                JJLog.d(TAG, "copy_assetfile-IOException:" + e.toString());
            }
            sendException("copyAssetFile", "IOException", e);
        } finally {
            // Closes both streams again when an exception skipped the explicit close; closeQuietly
            // tolerates null and ignores errors from closing.
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Reads a text asset line by line and joins the lines without newlines, which is enough for
     * JSON; on an IOException it returns whatever was read so far, possibly an empty string.
     */
    public static String getJsonFromAssetFile(String szFileName) {

        StringBuilder stringBuilder = new StringBuilder();

        try {
            InputStream is = CommonUtil.getActivity().getAssets().open(szFileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // do reading, usually loop until end of file reading
            String mLine = reader.readLine();
            while (mLine != null) {
                stringBuilder.append(mLine); // process line
                mLine = reader.readLine();
            }

            is.close();
            reader.close();

        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
            sendException("getJsonFromAssetFile", "IOException", e);
        }
        return stringBuilder.toString();
    }


    /**
     * Returns the path of an app-private directory from Context.getDir, which creates it if
     * needed, or an empty string when no Activity is available.
     */
    public static String getAppLibDir(String dirName) {
        String path = "";

        Context activity = CommonUtil.getActivity();
        if (activity != null) {
            path = activity.getDir(dirName, Context.MODE_PRIVATE).getPath();
        }

        return path;
    }

    public static void restartRNContext(String folderName) {
    }

    /**
     * Only the asset folder and target directory are used; copying is driven by the rnlists.json
     * listing instead of the product config.
     */
    public static boolean CopyAssetsRes(String appLibPathFullDir, String assetResDir, String assetConfigFullPath) {

        Context activity = CommonUtil.getActivity();
        return copyFolderFromAssetsByRnLists(activity, assetResDir, appLibPathFullDir);

    }

    /**
     * Copies a whole asset tree recursively, treating names with a dot as files and others as
     * folders; it returns false only when listing this level fails, since the results of nested
     * calls are not checked.
     */
    public static boolean copyFolderFromAssets(Context context, String sourcePath, String targetDirPath){
        boolean bRet = false;
        try {
            AssetManager assetManager = context.getAssets();
            String [] fileLists = assetManager.list(sourcePath);

            for (String fileName : fileLists){
                String subSourcePath = sourcePath + "/" + fileName;
                String subTargetPath = targetDirPath + "/" + fileName;
                if (isFileByName(fileName)){
                    copyFileFromAssets(context, subSourcePath, subTargetPath);
                } else {
                    new File(subTargetPath).mkdirs();
                    copyFolderFromAssets(context, subSourcePath, subTargetPath);
                }
            }

            bRet = true;

        } catch (IOException e) {
            e.printStackTrace();
            sendException("copyFolderFromAssets", "IOException", e);
        }

        return bRet;
    }

    /**
     * Copies exactly what rnlists.json lists under sourcePath: a "lists" array of objects with
     * "file", a path relative to sourcePath, and "isdir".
     */
    public static boolean copyFolderFromAssetsByRnLists(Context context, String sourcePath, String targetDirPath){

        boolean bRet = false;

        try {

            String rnListsPath = sourcePath + "/rnlists.json";

            String jsonData = getJsonFromAssetFile(rnListsPath);

            JSONObject root = new JSONObject(jsonData);

            JSONArray lists_array = root.getJSONArray("lists");

            int length = lists_array.length();

            File targetDirPathFull = new File(targetDirPath);
            if (!targetDirPathFull.exists()) {
                Logger.d("RNN_RnUpgradeManager", "targetDirFullPath not exist" + targetDirPath);
                targetDirPathFull.mkdirs();
            }

            // A directory entry must come before the files inside it, because only isdir entries
            // create folders and file copies do not create parents.
            for (int i=0; i<length; i++) {

                JSONObject one_product = lists_array.getJSONObject(i);
                String file_name = one_product.getString("file");
                boolean isdir = one_product.getBoolean("isdir");

                String tempSubSourcePath = sourcePath + "/" + file_name;
                String subTargetPath = targetDirPath + "/" + file_name;

                if (isdir) {
                    File file2 = new File(subTargetPath);
                    file2.mkdirs();
                } else {
                    // Copy failures are reported inside copyFileFromAssets and do not end the
                    // loop, so the method can still return true after a file was skipped.
                    copyFileFromAssets(context, tempSubSourcePath, subTargetPath);
                }
            }

            bRet = true;

        } catch (JSONException e) {
            e.printStackTrace();
            if(JJLog.isDebugOn()){
                JJLog.d(TAG, "copyFolderFromAssets JSONException:" + e.toString());
            }

            sendException("copyFolderFromAssets", "JSONException", e);

        }

        return bRet;
    }


    /**
     * A dot anywhere marks a file: "index.bundle" is a file and "images" a folder, while a folder
     * named "v1.2" would also be taken as a file.
     */
    public static boolean isFileByName(String fileName){
        return fileName.lastIndexOf(".") != -1;
    }

    public static void copyFileFromAssets(Context context, String sourcePath, String targetFilePath){
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(sourcePath);
            // The opened stream is handed to copyFile, which closes it.
            copyFile(is, targetFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            sendException("copyFileFromAssets", "IOException", e);
        }

    }

    /**
     * This closes the stream it was given. An existing target file is overwritten.
     */
    public static void copyFile(InputStream is, String szCopyFullPath) {

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(new File(szCopyFullPath));

            byte[] buffer = new byte[1024];
            int byteCount = 0;

            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            sendException("copyFile", "IOException", e);
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }



}
