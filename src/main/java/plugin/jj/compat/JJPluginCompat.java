/*
 * Runs integer-coded plugin commands whose arguments arrive as a JSON string, and implements
 * copying plugin files into the app's files/plugin directory and loading plugins through the
 * plugin manager. handleMessage picks the operation by message type and returns "true" or "false"
 * for synchronous work. For the two asynchronous variants it returns null, and the result arrives
 * later through the listener's onComplete along with the caller's token. Each copy target is
 * checked by checkInPluginDir to resolve inside files/plugin before anything is written.
 */
package plugin.jj.compat;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plugin.jj.JJPluginCBInterface;
import plugin.jj.JJPluginManager;

/**
 * 系统级插件加载、卸载管理。
 */
public class JJPluginCompat {
    public static final String TAG = "JJPluginCompat";

    /**
     * Codes accepted by handleMessage; any other value makes it return null without acting.
     */
    public static final int MSG_COPYPLUGIN = 1001;
    public static final int MSG_COPYPLUGIN_ASYNC = 1002;
    public static final int MSG_LOAD_PLUGIN = 1003;
    public static final int MSG_LOAD_PLUGIN_ASYNC = 1004;
    public static final int MSG_CALL_PLUGIN_METHOD = 1005;
    public static final int MSG_UNLOAD_PLUGIN = 1006;
    public static final int MSG_JJPLUGIN_VER = 1007;

    /**
     * 系统级消息处理。
     */
    public static String handleMessage(int msgType, String msg, JJPluginCBInterface listener) throws JSONException {
        Log.i(TAG, "handleMessage, msgType : " + msgType + ", msg : " + msg + ", listener : " + listener);
        // Throws JSONException if msg is not a JSON object, and the getString calls below also
        // throw when their key is absent.
        JSONObject jo = new JSONObject(msg);
        String pluginPath = "";
        // The token is handed back untouched to listener.onComplete by the asynchronous cases so
        // the caller can match the reply to its request.
        String token = jo.has("token")?jo.getString("token"):null;
        switch (msgType) {
            case MSG_LOAD_PLUGIN_ASYNC:
                pluginPath = jo.getString("plugin_path");
                loadJJPluginAsync(pluginPath, listener, token);
                break;
            case MSG_CALL_PLUGIN_METHOD:
                String pkgName = jo.getString("package_name");
                String className = jo.getString("class_name");
                String methodName = jo.getString("method_name");
                String param = jo.getString("param");
                // The literal string "nil" is how a caller passes a null param.
                param = "nil".equals(param)?null:param;
                return JJPluginManager.getInstance().callStaticMethod(pkgName, className, methodName, param);
            case MSG_JJPLUGIN_VER:
                return JJPluginManager.getLibVersion()+"";
            case MSG_COPYPLUGIN_ASYNC:
                String plugins = jo.getString("plugins");
                copyPluginAsync(plugins, token, listener);
                break;
            case MSG_COPYPLUGIN:
                if(!copyPlugin(jo.getString("plugin_name"), jo.getString("src_path"))){return "false";}
                break;
            case MSG_LOAD_PLUGIN:
                pluginPath = jo.getString("plugin_path");
                if(!loadJJPlugin(pluginPath, listener)){return "false";}
                break;
            case MSG_UNLOAD_PLUGIN:
                String name = jo.has("package_name")?jo.getString("package_name"):"";
                String pluginName = jo.has("plugin_name")?jo.getString("plugin_name"):"";
                return JJPluginManager.getInstance().unloadPlugin(name, pluginName)?"true":"false";
            default:
                return null;
        }
        // Reaching here means no early failure: synchronous cases report "true", while the async
        // cases return null because their outcome comes through the listener.
        if(msgType != MSG_COPYPLUGIN_ASYNC && msgType != MSG_LOAD_PLUGIN_ASYNC){
            return "true";
        }
        return null;
    }

    /**
     * Evaluated once at class initialization, so every copy uses the context the manager held at
     * that moment.
     */
    public static Context sContext = JJPluginManager.getContext();

    /**
     * 插件全部拷贝到/data/data/[packagename]/files/plugin下。
     */
    public static void copyPluginAsync(final String plugins, final String callbackKey, final JJPluginCBInterface listener){
        // On a new thread, copies each asset under plugin/<name>/ into files/plugin/<name>/ for
        // every name in the JSON array, then reports "true". Any exception, including a non-string
        // element, stops the work and reports "false", and files already copied stay on disk.
        Log.i(TAG, "copyAssetPlugin plugins : " + plugins+", callbackKey : " +callbackKey);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray(plugins);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        String pluginName = (String) jsonArray.get(i);
                        // 拷贝的目标目录
                        String dirPath = sContext.getFilesDir().getAbsolutePath() + "/plugin/" + pluginName;
                        File d = new File(dirPath);
                        // Rejects names such as "../x" that resolve outside files/plugin before
                        // the directory is created.
                        checkInPluginDir(d);
                        if (!d.exists()) {
                            d.mkdirs();
                        }
                        // asset为源的插件目录
                        String[] sourcePluginFiles = sContext.getAssets().list("plugin/" + pluginName);
                        for (int j = 0, jlen = sourcePluginFiles.length; j < jlen; j++) {
                            String targetName = dirPath + "/" + sourcePluginFiles[j];
                            File targetFile = new File(targetName);
                            // Existing files are skipped rather than overwritten, so a rerun only
                            // fills in missing files.
                            if (targetFile.exists()) {
                                continue;
                            }
                            String sourcePluginFile = "plugin/" + pluginName + "/" + sourcePluginFiles[j];
                            try (InputStream fis = sContext.getAssets().open(sourcePluginFile);
                                 FileOutputStream fos = new FileOutputStream(targetName)) {
                                byte[] buffer = new byte[1024];
                                int byteCount = 0;
                                while ((byteCount = fis.read(buffer)) > 0) {
                                    fos.write(buffer, 0, byteCount);
                                }
                            }
                        }
                    }
                    if (null != listener) {
                        listener.onComplete(callbackKey, "true");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onComplete(callbackKey, "false");
                    }
                }
            }
        }).start();
    }

    /**
     * 拷贝插件
     */
    public static boolean copyPlugin(String pluginName, String srcPath) {
        // Writes srcPath to files/plugin/<pluginName>/<pluginName>.apk, replacing any existing
        // file, and returns false if the name check or any I/O step throws.
        boolean ret = true;
        try {
            // 拷贝的目标目录
            StringBuilder dirPath = new StringBuilder();
            dirPath.append(sContext.getFilesDir().getAbsolutePath()).append("/plugin/").append(pluginName);
            File d = new File(dirPath.toString());
            checkInPluginDir(d);
            if (!d.exists()) {
                d.mkdirs();
            }
            // 目标插件文件
            String targetName = dirPath.append("/").append(pluginName).append(".apk").toString();
            checkInPluginDir(new File(targetName));
            try (FileOutputStream fos = new FileOutputStream(targetName)) {
                InputStream fis;
                // A source such as "assets/demo/demo.apk" is opened from the APK assets as
                // "demo/demo.apk", which is everything after the first slash; any other value is
                // opened as a filesystem path.
                if(srcPath.startsWith("asset")){
                    String sourcePluginFile = srcPath.substring(srcPath.indexOf("/") + 1);
                    fis = sContext.getAssets().open(sourcePluginFile);
                } else {
                    fis = new FileInputStream(srcPath);
                }
                try (fis) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, byteCount);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Both paths are resolved canonically, following "..", so the comparison uses where the file
     * really lands.
     */
    private static void checkInPluginDir(File target) throws IOException {
        String basePath = new File(sContext.getFilesDir(), "plugin").getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Accepts the base itself or anything under base plus separator; the separator stops a
        // sibling such as files/pluginX from passing a plain prefix test.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid plugin name: " + target);
        }
    }

    /**
     * 加载插件
     */
    public static boolean loadJJPlugin(final String pluginPath, final JJPluginCBInterface listener) {
        Log.i(TAG, "loadJJPlugin In, path : " + pluginPath);
        // Success means the manager returned a non-null result for the path.
        return JJPluginManager.getInstance().loadPlugin(pluginPath, listener) != null;
    }

    public static void loadJJPluginAsync(final String pluginPath, final JJPluginCBInterface listener, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadJJPluginAsync pluginPath : "  + pluginPath);
                // Runs the same load as loadJJPlugin, then reports "true" or "false" with the
                // caller's token; without a listener the result is dropped.
                String result = (JJPluginManager.getInstance().loadPlugin(pluginPath, listener) != null) ? "true" : "false";
                if (null != listener) {
                    listener.onComplete(token, result);
                }
            }
        }).start();
    }
}
