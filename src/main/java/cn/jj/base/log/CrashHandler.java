/*
 * Catches crashes and handles native crash dumps. After init registers it as the default
 * uncaught-exception handler, a crash shows a toast and collects the root-cause stack trace. The
 * trace is reported either to a registered Lua function on the GL thread or as an OkHttp form
 * POST, and the process is killed after three seconds. A second path handles native dumps: a
 * config file records whether the engine initialized, and on a later start, matching promoter ids
 * with no recorded success cause .dmp files under jjdump to be zipped, uploaded with a timestamp
 * MD5 token and deleted. The static fields (Lua handle, nickname, game id, last report time) are
 * shared by every report.
 */
package cn.jj.base.log;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import cn.jj.base.JJLuaJavaBridge;
import cn.jj.base.util.JJUtil;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.HttpRequestManager;
import cn.jj.common.utils.ZipUtils;
import cn.jj.jlicht.ICrashHander;
import cn.jj.jlicht.JLHelper;
import cn.jj.jlicht.JLLog;
import cn.jj.module_base.Modularization;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the JVM handler and as the ICrashHander used for native dumps; getInstance hands
 * out one shared object.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, ICrashHander {
    public static final String TAG = "CrashHandler";
    /**
     * Filled by init with whatever handler was installed before; uncaughtException defers to it
     * only when handleException returns false.
     */
    public Thread.UncaughtExceptionHandler m_DefaultHandler = null;
    public Context m_Context = null;
    public static CrashHandler m_Instance;

    /**
     * A nonzero value sends crash reports into Lua instead of over HTTP.
     */
    public static int m_LuaLogReportFunc = 0;

    public static String m_strNickname = "";
    public static int m_nGameId = 0;

    /**
     * Cleared by handleException on the first crash it handles, so a crash that happens while
     * handling goes straight to process exit without another report.
     */
    public boolean m_bHandler = true;
    /**
     * Time in milliseconds of the last report that passed the ten-second throttle in
     * sendCrashReportsToServer.
     */
    public static long m_lastTime = 0;

    public static final String dumpUploadUrl = "https://stat.logs.example/logs-api/v1/coredump/";
    public static final String dumpConfigFileName = "/init_state.config";

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Created on first call and reused after that; init must still be called on it to install
        // the handler.
        if (null == m_Instance) {
            m_Instance = new CrashHandler();
        }

        return m_Instance;
    }

    /**
     * 发送错误日志到服务器,重复的发一次就好了
     *
     * @param context
     */
    public static void sendCrashReportsToServer(final Context context, final String saveCrashInfoHsVersion, final boolean isCrash) {

        JJLog.d(TAG, "sendCrashReportsToServer, m_LuaLogReportFunc=" + m_LuaLogReportFunc + " isCrash = " + isCrash);
        JJLog.d(TAG, "sendCrashReportsToServer, log=" + saveCrashInfoHsVersion);
        long currentTime = System.currentTimeMillis();
        // Reports closer than 10 s to the last accepted one are dropped. For example, with the
        // last report at 1000 ms and now at 9000 ms the gap is 8000, so this one is dropped.
        // m_lastTime changes only for accepted reports, so dropped calls do not extend the window.
        if (currentTime - m_lastTime < 1000 * 10) {
            return;
        }

        m_lastTime = currentTime;

        if (m_LuaLogReportFunc != 0) {
            // The Lua function is called on the GL thread, and crash logs get a prefix so Lua can
            // tell them from plain error logs.
            JJUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JJLog.d(TAG, "Run sendCrashReportsToServer by MainThread");

                    String log;
                    if (isCrash) {
                        log = "Java Crash !!! " + saveCrashInfoHsVersion;
                    } else {
                        log = saveCrashInfoHsVersion;
                    }

                    JJLuaJavaBridge.callLuaFunctionWithString(m_LuaLogReportFunc, log);
                }
            });
        } else {
            FormBody.Builder params = new FormBody.Builder();
            // The imei field always gets a value: the device id, one fixed filler when no
            // TelephonyManager is returned, or a different filler when the permission check fails.
            boolean flag = JJPermissionManager.checkPermission(CommonUtil.getActivity(), "android.permission.READ_PHONE_STATE", "读取手机状态信息", false);

            //获取手机IMEI
            if (flag) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    params.add("imei", tm.getDeviceId());
                } else {
                    params.add("imei", "JJJJJJJJJJJJJJ");
                }
            } else {
                params.add("imei", "JJJJ000000JJJJ");
            }

            params.add("model", Build.MODEL);
            params.add("sys_ver", Build.VERSION.RELEASE);
            params.add("compiletime", DeviceUtil.getApkBuildTime());
            params.add("platform", "android");
            params.add("gameid", String.valueOf(m_nGameId));
            params.add("app_ver", String.valueOf(51315));

            params.add("nickname", m_strNickname);
            params.add("log", saveCrashInfoHsVersion);
            params.add("promoterid", CommonUtil.getPromoterId());

            //增加ERRSIGN
            try {
                // errsign is the text up to the second "at ", which is usually the exception line
                // plus its first frame. For "E: x\n\tat a.b()\n\tat c.d()" the first match is
                // found, the search restarts 3 characters later, and the cut falls just before the
                // second frame. A log that starts with "at " or has only one match gets no
                // errsign. The match can also land inside the message text.
                int pos = saveCrashInfoHsVersion.indexOf("at ");

                if (pos > 0) {
                    pos += 3;

                    pos = saveCrashInfoHsVersion.indexOf("at ", pos);
                    if (pos > 0) {
                        String sign = saveCrashInfoHsVersion.substring(0, pos);
                        JJLog.i(TAG, "sign=" + sign);
                        params.add("errsign", sign);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //增加结束
            try {
                // The checks run in order, so logs that mention com.facebook are classed as React
                // Native before the develop check. If getRnRuntimeInfo throws, the catch below
                // leaves module and errtype without rninfo.
                if (saveCrashInfoHsVersion.contains("com.facebook")) {
                    params.add("module", "facebook");
                    params.add("errtype", "Reactnative Error");
                    params.add("rninfo", Modularization.getModuleInterfaceReactnative().getRnRuntimeInfo());
                } else if (saveCrashInfoHsVersion.contains("develop.facebook")) {
                    params.add("module", "facebook");
                    params.add("errtype", "Develop");
                    params.add("mail", "devuser");
                } else {
                    if (isCrash) {
                        params.add("errtype", "Native Java Dump");
                    } else {
                        params.add("errtype", "Native Java Error");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request is built and enqueued on a new thread. enqueue is itself asynchronous,
            // so this thread ends at once and the reply comes on OkHttp's own threads. The system
            // property crash.report.url, when set, replaces the default endpoint.
            new Thread(() -> {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(System.getProperty("crash.report.url", "https://stat.logs.example/API/client_coredump.php")).post(params.build()).build();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // try-with-resources closes the body after it is read, which releases
                            // the connection.
                            try (ResponseBody body = response.body()) {
                                JJLog.i(TAG, "onResponse: " + body.string());
                            }
                        }


                    });
                } catch (Exception e) {
                    JJLog.e(TAG, "Pose Failed!!!");
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * 上传dump文件到服务器，上传后删除本地文件
     *
     * @param crashFilesMap 待上传的crash文件列表
     */
    public static byte[] sendDumpToServer(Map<String, String> crashFilesMap, boolean isZip) {
        // Needs a current activity for the permission check and the TelephonyManager. The form
        // fields mirror those of the HTTP crash report, plus somd5 and dumptype, with a fixed
        // nickname marking a dump sent before the engine starts.
        Context context = CommonUtil.getActivity();

        Map<String, String> params = new HashMap<>();

        boolean flag = JJPermissionManager.checkPermission(CommonUtil.getActivity(), "android.permission.READ_PHONE_STATE", "读取手机状态信息", false);

        //获取手机IMEI
        if (flag) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                params.put("imei", tm.getDeviceId());
            } else {
                params.put("imei", "JJJJJJJJJJJJJJ");
            }
        } else {
            params.put("imei", "JJJJ000000JJJJ");
        }

        params.put("model", Build.MODEL);
        params.put("sys_ver", Build.VERSION.RELEASE);
        params.put("compiletime", DeviceUtil.getApkBuildTime());
        params.put("platform", "android");
        params.put("gameid", String.valueOf(m_nGameId));
        //读取so md5
        params.put("somd5", readSoMd5());
        params.put("dumptype", "zip");
        params.put("app_ver", String.valueOf(51315));
        params.put("nickname", "dump_before_gameEngine_init");
        params.put("promoterid", CommonUtil.getPromoterId());
        byte[] response = null;
        try {
            //鉴权，防止被滥传dump
            long nSecond = System.currentTimeMillis() / 1000;
            // Epoch seconds has had 10 digits for decades, so substring(0, 10) keeps the whole
            // value. The token is the MD5 of the API path, the key string and those seconds, and
            // both go in the query string.
            String strSecond = String.valueOf(nSecond).substring(0, 10);
            String token = getMD5Str("/v1/coredump/" + "LOG_API_SECRET_PLACEHOLDER" + strSecond);

            String apiUrl = String.format("%s?ts=%s&token=%s&zip=%d", dumpUploadUrl, strSecond, token, 0);
            // Returns the server's reply bytes, or null when building the token or the upload
            // throws.
            response = HttpRequestManager.uploadFile(apiUrl, params, crashFilesMap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The upload files are deleted in finally, so they are removed whether the upload
            // succeeded or threw.
            try {
                Iterator<Map.Entry<String, String>> entries = crashFilesMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String crashFilePathname = entry.getValue();
                    File crashFile = new File(crashFilePathname);
                    crashFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Null arguments are left out of the object, so ("x", null) gives {"log":"x"} and (null, null)
     * gives {}.
     */
    public static String generateLogJson(String log, String module) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (log != null) {
                jsonObject.put("log", log);
            }

            if (module != null) {
                jsonObject.put("module", module);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Overwrites the config with the single line engine_init=true or engine_init=false, which
     * isGameEngineInitOkLastTime reads back.
     */
    public static void writeDumpConfigFile(boolean isEngineInitOk) {
        try {

            String lineSeparator = "engine_init=" + isEngineInitOk;

            final String configFilePathname = JLHelper.getWritablePath() + dumpConfigFileName;
            BufferedWriter bw = new BufferedWriter(new FileWriter(configFilePathname));
            bw.write(lineSeparator);
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //上次游戏引擎是否初始化成功，返回false表示需要检查是否需要上传native dump（没有配置文件时也返回false），
    //返回true，表明初始化ok，不需要上传dump。
    public static boolean isGameEngineInitOkLastTime() {
        // Returns the boolean after the last '=' on the first line that has text after it.
        // parseBoolean treats only "true", in any case, as true. A missing file, a read error or
        // no such line all give false.
        FileInputStream fis = null;
        Scanner sc = null;

        final String configFilePathname = JLHelper.getWritablePath() + dumpConfigFileName;
        File file = new File(configFilePathname);
        if (file.exists()) {

            try {
                fis = new FileInputStream(configFilePathname);
                sc = new Scanner(fis, "UTF-8");
                while (sc.hasNextLine()) {
                    String line = sc.nextLine();
                    //line是一行内容,根据特定的分隔符（“=”,":",";"等等）把它分开
                    String value = line.substring((line.lastIndexOf("=") + 1));
                    if (value.length() > 0) {
                        return Boolean.parseBoolean(value);
                    }
                }
                // note that Scanner suppresses exceptions
                if (sc.ioException() != null) {
                    throw sc.ioException();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) fis.close();
                    if (sc != null) sc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Native dumps are uploaded only for these three promoter ids.
     */
    public static boolean isPromoterIDMatched() {
        String pid = CommonUtil.getPromoterId();
        return pid.equals("999999") || pid.equals("99999") || pid.equals("30000");
    }

    //检查native dump
    //如果有native dump，则直接上传，然后删除之
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void checkDumpUpload() {
        String crashDirectoryPathname = JLHelper.getWritablePath() + "/jjdump";
        zipFileOrDirectory(crashDirectoryPathname);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void zipFileOrDirectory(String filePathname) {
        try {
            File file = new File(filePathname);
            // A directory is scanned one level deep only, since zipFile skips directories. A
            // missing path yields a null list, so nothing is done.
            if (file.isFile()) {
                zipFile(file);
            } else {
                File[] files = file.listFiles();
                if (null != files) {
                    for (final File f : files) {
                        zipFile(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void zipFile(File file) {
        String zipFilePathname = "";
        String zipFileName = "";
        try {
            //只处理扩展名为dmp的文件
            if (!file.isDirectory()) {
                String fileName = file.getName();
                // The extension is whatever follows the last dot, or the whole name when there is
                // no dot. For "a.b.dmp" the extension is "dmp", the base is "a.b" and the archive
                // is "a.b.zip" in the same folder.
                String ext = fileName.substring((fileName.lastIndexOf(".") + 1), fileName.length());
                if (ext.equals("dmp")) {
                    String strNoExt = fileName.substring(0, fileName.indexOf(".dmp"));
                    zipFileName = strNoExt + ".zip";
                    zipFilePathname = file.getParent() + "/" + zipFileName;
                    ZipUtils.compress(file, new File(zipFilePathname));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every plain file passed in is deleted, .dmp or not, once it has been zipped or
            // skipped.
            if (file.isFile()) {
                file.delete();
            }

            // The archive path is set before compress runs, so an upload is attempted even if
            // compress threw. sendDumpToServer then deletes the archive.
            if (!zipFilePathname.equals("")) {
                Map<String, String> crashFilesMap = new HashMap<>();
                crashFilesMap.put(zipFileName, zipFilePathname);
                sendDumpToServer(crashFilesMap, true);
            }
        }
    }

    /**
     * Encodes the digest as a signed-positive BigInteger in base 16. The input bytes come from the
     * platform default charset.
     */
    public static String getMD5Str(String str) throws Exception {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            String md5Str = new BigInteger(1, messageDigest.digest()).toString(16);
            return md5Str;
        } catch (Exception e) {
            throw new Exception("MD5加密出现错误，" + e.toString());
        }
    }

    //read SO json hashcode
    public static String readSoMd5() {

        // Reads the whole so.json asset, because the \A delimiter makes one token of the full
        // stream. A missing asset, bad JSON or no "MD5" key all throw into the catch and return
        // the filler value.
        AssetManager assetManager = CommonUtil.getActivity().getAssets();
        try (InputStream stream = assetManager.open("so.json")) {
            if (null == stream) {
                return "JJJJJJJJJJ";
            } else {
                java.util.Scanner s = new Scanner(stream).useDelimiter("\\A");
                String jsonStr = s.hasNext() ? s.next() : "";
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (null != jsonObject.getString("MD5")) {
                    return jsonObject.getString("MD5");
                } else {
                    return "JJJJJJJJJJ";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "JJJJJJJJJJ";
        }

    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //如果不是当前类进行的处理，则继续之
        if (m_bHandler && !handleException(ex)) {
            //如果用户没有处理则让系统默认的异常处理器来处理

            if (null != m_DefaultHandler) {
                // Only reached when handleException returns false. The previous handler then owns
                // process shutdown, and this method returns.
                m_DefaultHandler.uncaughtException(thread, ex);
                return;
            }

            //如果找不到默认错误处理方法，则直接结束进程吧
        }

        // Reached after handling, or when m_bHandler was already false, as in a second crash
        // during handling.
        ex.printStackTrace();

        //如果处理了，让程序继续运行3秒再退出，保证文件保存并上传
        try {
            // The three-second pause gives the toast thread and the background upload thread time
            // to run before the process is killed.
            Thread.sleep(3000);
        } catch (Exception e) {
            JJLog.e(TAG, "Error : " + e);
        }

        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    /**
     * 初始化,注册Context对象,
     * 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     *
     * @param ctx
     */
    public void init(Context ctx) {
        m_Context = ctx;
        m_DefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return 始终返回true
     */
    private boolean handleException(Throwable ex) {
        // A null throwable or an earlier crash already being handled counts as handled, and
        // nothing is reported.
        if (null == ex || (!m_bHandler)) {
            return true;
        }


        // Set before the toast and the report, so an exception thrown inside them is not handled
        // again.
        m_bHandler = false;

        //弹出提示
        final String msg = ex.getLocalizedMessage();

        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on a non-main thread. loop() then blocks this thread
                // until the process is killed.
                Looper.prepare();

                try {
                    Toast.makeText(m_Context, "程序出错，即将退出:" + msg, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    JJLog.e(TAG, "run in, Toast.makeText ERROR!!!");
                }
                Looper.loop();
            }
        }.start();

        // The trace is built synchronously on the crashing thread. The send is still subject to
        // the ten-second throttle.
        String strLog = saveCrashInfoToFile(m_Context, ex);
        sendCrashReportsToServer(m_Context, strLog, true);

        return true;
    }


    //将异常信息返回
    public String saveCrashInfoToFile(Context context, Throwable throwable) {

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Only the deepest cause is printed. For A caused by B caused by C, the loop ends with
        // rootCause set to C, and A's own frames are left out.
        Throwable cause = throwable.getCause();
        if (null != cause) {
            //只输出最底层的原因
            Throwable rootCause = cause;
            while (cause != null) {
                rootCause = cause;
                cause = cause.getCause();
            }
            rootCause.printStackTrace(printWriter);
        } else {
            throwable.printStackTrace(printWriter);
        }
        String result = writer.toString();

        JJLog.e("Exception Stack", result);
        printWriter.close();

        //堆栈溢出时只截取尾部2K数据
        if (result.indexOf("StackOverflowError") > 0) {
            if (result.length() > 0x800) {
                result = result.substring(result.length() - 0x800);
            }
        }

        return result;
    }

    @Override
    public void writeNativeDumpConfigFile(boolean isEngineInitOk) {
        writeDumpConfigFile(isEngineInitOk);
    }

    @Override
    public void uploadNativeDumpIfNeeded() {
        // Dumps are checked only for matched promoter ids, and only when the last run did not
        // record engine_init=true.
        if (isPromoterIDMatched()) {
            if (!isGameEngineInitOkLastTime()) {
                JLLog.i(TAG, "begin checkDumpUpload");
                checkDumpUpload();
            }
        }
    }
}
