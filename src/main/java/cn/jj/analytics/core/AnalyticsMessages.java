/*
 * Queues analytics work onto one low-priority HandlerThread, whose handler runs config fetches,
 * event writes and HTTP uploads one at a time in posting order. Each event is either written
 * straight into a per-session file in the cache directory or gathered in memory and flushed on a
 * size limit, a timer or a forced flush. Every new file starts with a device-info record, and
 * records are joined by the splitter key. A config fetch must succeed first, because it sets the
 * session id, the upload tag and the reporting flag, then queues the upload of older files and the
 * periodic send check. fileIndex and configRetryCount are static, so all instances share them and
 * each constructor resets them.
 */
package cn.jj.analytics.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.util.DeviceUtils2;
import cn.jj.analytics.util.FileUtil2;
import cn.jj.analytics.util.HttpUtil;
import cn.jj.analytics.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsMessages {

    public static final String TAG = "JA.AnalyticsMessages";
    /**
     * Values of Message.what that WorkerHandler switches on. Any other value is only logged as
     * invalid.
     */
    private static final int MESSAGE_FETCH_CONFIG = 3;
    private static final int MESSAGE_UPLOAD_LAST_FILES = 4;
    private static final int MESSAGE_LOG = 5;
    private static final int MESSAGE_SEND_DATA_FILE = 6;
    private static final int MESSAGE_CHECK_SEND_DATA_INTERVAL = 7;
    private static final int MESSAGE_REALTIME_UPLOAD_DATA = 8;
    private static final int MESSAGE_WRITE_CACHE_TO_FILE = 9;
    /**
     * Goes in front of each serialized event, both in files and in the in-memory cache, so a
     * file's content reads header, key, event, key, event and so on.
     */
    private static final String SplitterKEY = "__cn_jj_sdk_analytics_splitter__";
    /**
     * Suffix of the current session file. A value of 0 means the bare session-id name, and n > 0
     * means "<sessionId>-n".
     */
    public static int fileIndex;
    public static int configRetryCount;
    public static final Map<Context, AnalyticsMessages> instances = new HashMap<Context, AnalyticsMessages>();
    public final MessageWorker worker;
    public final Context context;
    public boolean sendOnlyWifi;
    public boolean fileIndexLoaded = false;
    public boolean writeDirectly = true;

    public int uploadIntervalMinutes;
    /**
     * Finished chunks of serialized events waiting to be written. A chunk is moved here once it
     * reaches 4 MiB, or on a flush.
     */
    public List<String> cacheEventList = null;
    /**
     * Bytes of events cached since the last flush. It is compared against cacheSizeThreshold.
     */
    public int cacheEventSize = 0;
    public String cacheEventString = "";
    public int cacheSizeThreshold;
    public int writeFileInterval;

    /**
     * Keys instances by application context, so calls from different activities share one instance
     * and one worker thread. appId and tag are used only when the instance is first created. Later
     * calls return the existing instance and ignore those arguments.
     */
    public static AnalyticsMessages getInstance(Context messageContext, int nAppId, String tg) {
        synchronized (instances) {
            Context appContext = messageContext.getApplicationContext();
            AnalyticsMessages ret;
            if (!instances.containsKey(appContext)) {
                ret = new AnalyticsMessages(appContext, nAppId, tg);
                instances.put(appContext, ret);
            } else {
                ret = instances.get(appContext);
            }
            return ret;
        }
    }

    public AnalyticsMessages(Context context, int appId, String tag) {
        this.context = context;
        sendOnlyWifi = false;
        configRetryCount = 0;
        fileIndex = 0;
        fileIndexLoaded = false;
        uploadIntervalMinutes = 10;
        worker = new MessageWorker();
        // SessionInfo has to exist before getInstance is called on the next line and handed to the
        // logger as its delegate.
        SessionInfo.getOrCreate(this.context, appId, tag);
        AnalyticsLogger.setDelegate(SessionInfo.getInstance(context));
        writeDirectly = true;
        cacheSizeThreshold = 0;
        writeFileInterval = 0;
        cacheEventList = new ArrayList<>();
        cacheEventSize = 0;
    }

    /**
     * Owns the HandlerThread and guards its handler with lock. After quit the handler is null, so
     * posts are dropped and hasMessage returns false.
     */
    public class MessageWorker {
        public Handler handler;
        public final Object lock = new Object();

        public MessageWorker() {
            final HandlerThread thread = new HandlerThread(
                    "cn.jj.analytics.core.AnalyticsMessages.Worker",
                    Thread.MIN_PRIORITY);
            thread.start();
            handler = new WorkerHandler(thread.getLooper());
        }

        public void quit() {
            AnalyticsLogger.logInfo(TAG, "quit: handler thread");
            synchronized (lock) {
                // Stops the looper, and setting handler to null under the same lock makes every
                // later post go to the drop branch.
                handler.getLooper().quit();
                handler = null;
            }
        }

        public void postMessage(Message msg) {
            synchronized (lock) {
                if (handler == null) {
                    Log.i(TAG, "Dead worker dropping a message: " + msg.what);
                } else {
                    handler.sendMessage(msg);
                }
            }
        }

        public void postMessageDelayed(Message msg, long delayMs) {
            synchronized (lock) {
                if (handler == null) {
                    Log.i(TAG, "Dead worker dropping a message: " + msg.what);
                } else {
                    // Skips the post when a message with the same what is already queued, so a
                    // periodic timer cannot start a second chain. A message being handled is no
                    // longer in the queue, so the handler can re-arm itself from inside its own
                    // run.
                    if (!handler.hasMessages(msg.what)) {//DelayMsg not be handled.
                        handler.sendMessageDelayed(msg, delayMs);
                    }
                }
            }
        }

        public boolean hasMessage(int msgCode) {
            synchronized (lock) {
                return handler != null && handler.hasMessages(msgCode);
            }
        }

        public class WorkerHandler extends Handler {
            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Catching RuntimeException keeps one failing task from ending the looper, so
                // later messages are still processed.
                try {
                    switch (msg.what) {
                        case MESSAGE_FETCH_CONFIG:
                            dispatchFetchConfig(AnalyticsMessages.this);
                            break;

                        case MESSAGE_UPLOAD_LAST_FILES:
                            dispatchUploadLastFiles(AnalyticsMessages.this);
                            break;

                        case MESSAGE_LOG: {
                            JSONObject j = (JSONObject) msg.obj;
                            // An arg1 of 1 forces the in-memory cache to be flushed. A null obj is
                            // a flush request that carries no event.
                            boolean isNeedWriteFile = 1 == msg.arg1 ? true : false;
                            dispatchAddData(AnalyticsMessages.this, j, isNeedWriteFile);
                        }
                        break;

                        case MESSAGE_SEND_DATA_FILE: {
                            JSONObject jRoot = (JSONObject)msg.obj;
                            String filePath = "";
                            try {
                                // If the "file" key is missing, filePath stays empty and
                                // sendDataFile returns without sending.
                                filePath = (String)jRoot.get("file");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            dispatchSendData(AnalyticsMessages.this, filePath);
                        }
                        break;

                        case MESSAGE_CHECK_SEND_DATA_INTERVAL:
                            dispatchCheckSendInterval(AnalyticsMessages.this);
                            break;

                        case MESSAGE_REALTIME_UPLOAD_DATA:
                            dispatchRealtimeUpload(AnalyticsMessages.this);
                            break;

                        case MESSAGE_WRITE_CACHE_TO_FILE:
                            dispatchCheckWriteInterval(AnalyticsMessages.this);
                            break;

                        default:
                            Log.e(TAG, "handleMessage: invalid message: " + String.valueOf(msg.what));
                            break;
                    }
                } catch (RuntimeException e) {
                    Log.i(TAG, "Worker threw an unhandled exception", e);
                }
            }
        }
    }

    /**
     * Fills in an empty "session_id" with the current session id, and only when that id is
     * non-empty. A missing key makes getString throw JSONException, which is caught, so the object
     * comes back unchanged.
     */
    private JSONObject makeSureSessionId(JSONObject jObject) {
        if (null == jObject)
            return jObject;
        try {
            if (TextUtils.isEmpty(jObject.getString("session_id"))) {
                AnalyticsLogger.logError(TAG, "makeSureSessionID: old session_id is empty!");
                String realSessionId = SessionInfo.getInstance(context).getSessionId();
                if (!TextUtils.isEmpty(realSessionId)) {
                    jObject.remove("session_id");
                    jObject.put("session_id", realSessionId);
                    AnalyticsLogger.logInfo(TAG, "makeSureSessionID: use real session_id" + realSessionId);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Throwable e) {

        }
        return jObject;
    }

    /**
     * Drops every event until getReporting is true, which fetchConfig sets after an accepted
     * config. A realtime event also queues an upload behind the write, so the event is on disk
     * before the upload scans the files.
     */
    public void enqueueEventMessage(JSONObject eventJson, boolean realtime) {
        // if not reporting event jso to server, filter the request
        if (!SessionInfo.getInstance(context).getReporting()) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MESSAGE_LOG;
        msg.arg1 = realtime ? 1 : 0;
        msg.obj = eventJson;

        worker.postMessage(msg);

        if (realtime) {
            AnalyticsLogger.logInfo(TAG, "enqueueEventMessage realtime upload data.");
            Message realtimeMsg = Message.obtain();
            realtimeMsg.what = MESSAGE_REALTIME_UPLOAD_DATA;
            worker.postMessage(realtimeMsg);
        }
    }

    public void enqueueGetConfig() {
        Log.i(TAG, "enqueueGetConfigMsg ：" + configRetryCount);
        Message msg = Message.obtain();
        msg.what = MESSAGE_FETCH_CONFIG;
        worker.postMessage(msg);
    }

    /**
     * The dispatch methods run on the worker thread and forward to the instance methods. They keep
     * file and cache work on that single thread.
     */
    public static void dispatchFetchConfig(AnalyticsMessages analyticsMessages) {

        analyticsMessages.fetchConfig();
    }

    public static void dispatchUploadLastFiles(AnalyticsMessages analyticsMessages) {
        analyticsMessages.uploadLastFiles();
    }

    public static void dispatchAddData(AnalyticsMessages analyticsMessages, JSONObject json, boolean isNeedWriteFile) {
        analyticsMessages.addDataToFile(json, isNeedWriteFile);
    }

    public static void dispatchSendData(AnalyticsMessages analyticsMessages, String filePath) {
        analyticsMessages.sendDataFile(filePath);
    }

    public static void dispatchCheckSendInterval(AnalyticsMessages analyticsMessages) {
        analyticsMessages.checkSendDataInterval();
    }

    public static void dispatchRealtimeUpload(AnalyticsMessages analyticsMessages) {
        analyticsMessages.uploadRealtimeData();

    }

    public static void dispatchCheckWriteInterval(AnalyticsMessages analyticsMessages) {
        analyticsMessages.checkWriteCacheToFileInterval();

    }

    /**
     * Queues one send message per file whose path does not contain the current session id, so the
     * file still being written is left alone. Posting each file separately lets other queued work
     * interleave between uploads.
     */
    private void uploadLastFiles() {
        AnalyticsLogger.logInfo(TAG, "uploadLastFiles: enter");
        String dirPath = DeviceUtils2.getCacheDir(context);
        List<String> fileNames = FileUtil2.listFileNames(dirPath);
        for (int i = 0; i < fileNames.size(); i++) {
            String filePath = dirPath + File.separator +
                    fileNames.get(i);
            String curSessionID = SessionInfo.getInstance(context).getSessionId();
            if (!TextUtils.isEmpty(curSessionID) && filePath.indexOf(curSessionID) != -1) {
                AnalyticsLogger.logInfo(TAG, "uploadLastFiles: file: " + filePath + ", curSessionID: " + curSessionID
                        + ", file is not lastFiles and skip!");
                continue;
            }
            AnalyticsLogger.logInfo(TAG, "uploadLastFiles: file: " + filePath);
            Message msg = Message.obtain();
            msg.what = MESSAGE_SEND_DATA_FILE;

            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("file", filePath);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.obj = obj;

            worker.postMessage(msg);
        }
        AnalyticsLogger.logInfo(TAG, "uploadLastFiles: end");
    }

    /**
     * Sends every file in the cache directory synchronously, the current session's file included.
     * It stops when the tag is empty, because the tag is the base of the upload URL.
     */
    private void uploadRealtimeData() {
        AnalyticsLogger.logDebug(TAG, "realtimeUploadData: enter");

        String dirPath = DeviceUtils2.getCacheDir(context);
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        String tag = SessionInfo.getInstance(context).getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        List<String> fileNames = FileUtil2.listFileNames(dirPath);
        for (int i = 0; i < fileNames.size(); i++) {
            String filePath = dirPath + File.separator + fileNames.get(i);
            AnalyticsLogger.logDebug(TAG, "realtimeUploadData: file: " + filePath);
            sendDataFile(filePath);
        }

        AnalyticsLogger.logDebug(TAG, "realtimeUploadData: end");
    }

    /**
     * arg1 = 1 forces a flush in caching mode. The upload message is queued after the write, and
     * because the worker runs messages in order, the activation event reaches a file before the
     * upload scans.
     */
    private void addActivationEvent() {
        AnalyticsLogger.logInfo(TAG, "addActivationEvent: enter");
        Message msg = Message.obtain();
        msg.what = MESSAGE_LOG;
        msg.arg1 = 1;
        JSONObject obj = SessionInfo.getInstance(context).newEventJson("activation");
        msg.obj = obj;

        worker.postMessage(msg);

        AnalyticsLogger.logInfo(TAG, "addActivationEvent realtime upload data.");
        Message realtimeMsg = Message.obtain();
        realtimeMsg.what = MESSAGE_REALTIME_UPLOAD_DATA;
        worker.postMessage(realtimeMsg);
        AnalyticsLogger.logInfo(TAG, "addActivationEvent: end");
    }

    /**
     * getDone, set by openTestMode through markDone, selects the test endpoint. Both endpoints use
     * https, so fetchConfig takes the httpsGet branch.
     */
    public String getConfigUrl() {

        String configURL;
        if (SessionInfo.getInstance(context).getDone()) {
            Log.i(TAG, "generateGetConfigureURL  Under TestMode");
            configURL = "https://config.analytics.example/v1/open/test/controller?";
        } else {
            Log.i(TAG, "generateGetConfigureURL  NOT Under TestMode");
            configURL = "https://config.analytics.example/v1/open/controller?";
        }
        configURL += getCommonParams();

        return configURL;
    }

    public String buildUrl(String tag) {
        String url = tag + "?";
        url += getCommonParams();
        return url;
    }

    public String getCommonParams() {
        String commonParams = String.format("AppName=Open&OSType=android&AppVer=2&AppId=%s",
                SessionInfo.getInstance(context).getAppId());

        return commonParams;
    }

    public String getDeviceTag() {
        return DeviceUtils2.getDeviceId(context);
    }

    /**
     * Runs once per instance and picks up the highest existing suffix for the current session.
     * With files "S", "S-1" and "S-3", fileIndex becomes 3. If the session id is empty, it returns
     * without setting fileIndexLoaded, so the scan is tried again later. A non-numeric suffix
     * after "-" makes Integer.valueOf throw NumberFormatException, which reaches the handler's
     * catch.
     */
    private synchronized void initFileIndex() {
        if (fileIndexLoaded) {
            return;
        }
        String curSessionID = SessionInfo.getInstance(context).getSessionId();
        if (TextUtils.isEmpty(curSessionID)) {
            return;
        }
        int existSessionFileIndex = 0;
        String filePath = DeviceUtils2.getCacheDir(context);
        if (TextUtils.isEmpty(filePath)) {
            fileIndexLoaded = true;
            return;
        }
        List<String> fileNames = FileUtil2.listFileNames(filePath);
        for (int i = 0; i < fileNames.size(); i++) {
            String fileName = fileNames.get(i);
            if (fileName.startsWith(curSessionID)) {
                String subFileName = fileName.substring(curSessionID.length());
                int subIndex = 0;
                if (subFileName.startsWith("-")) {
                    subFileName = subFileName.substring(1);
                    subIndex = Integer.valueOf(subFileName);
                } else {
                    subIndex = 0;
                }
                if (subIndex > existSessionFileIndex) {
                    existSessionFileIndex = subIndex;
                }

            }
        }

        // fileIndex is only raised here. When no suffixed file exists, the static value from the
        // constructor or from earlier rollovers stays as it is.
        if (existSessionFileIndex > 0) {
            fileIndex = existSessionFileIndex;
        }
        fileIndexLoaded = true;

        Log.i(TAG,"exist fileName mFileNameCurrentIndex: " + fileIndex + ", existSessionFileIndex:" + existSessionFileIndex);
    }

    /**
     * Needs both a cache directory and a session id, and drops the event otherwise. A null data is
     * a flush request, so it goes to cacheData even in direct mode.
     */
    private void addDataToFile(JSONObject data, boolean isNeedWriteFile) {
        data = makeSureSessionId(data);
        AnalyticsLogger.logInfo(TAG, "addDataToFile: start content: " +
                (null == data ? "null" : data.toString()) + ", isNeedWriteFile:" + isNeedWriteFile);
        String filePath = DeviceUtils2.getCacheDir(context);
        if (TextUtils.isEmpty(filePath)) {
            AnalyticsLogger.logError(TAG, "addDataToFile: failed, path is empty");
            return;
        }
        String curSessionID = SessionInfo.getInstance(context).getSessionId();
        if (TextUtils.isEmpty(curSessionID)) {
            AnalyticsLogger.logError(TAG, "addDataToFile: failed, sessionID is empty");
            return;
        }

        if (writeDirectly && null != data) {
            writeEventToFile(data);
        } else {
            cacheData(data, isNeedWriteFile);
        }
    }

    /**
     * Appends the event to "<dir>/<sessionId>[-fileIndex]". If the file is new or empty, a header
     * is written first. The header is the device-info object after JsonUtil.copyInto with a
     * "global" event.
     */
    private void writeEventToFile(JSONObject data) {
        String filePath = DeviceUtils2.getCacheDir(context);
        if (TextUtils.isEmpty(filePath)) {
            AnalyticsLogger.logError(TAG, "writeFile: failed, path is empty");
            return;
        }
        initFileIndex();
        String sessionPrefix = filePath + File.separator + SessionInfo.getInstance(context).getSessionId();
        String baseFilePath = sessionPrefix;
        if (fileIndex > 0) {
            baseFilePath += "-" + String.valueOf(fileIndex);
        }
        boolean isNewFile = false;
        long currentFileSize = 0;
        if (!FileUtil2.exists(baseFilePath)) {
            FileUtil2.createFile(baseFilePath);
            isNewFile = true;
        } else {
            currentFileSize = FileUtil2.getFileSize(baseFilePath);
            if (0 == currentFileSize) {
                isNewFile = true;
            }
        }
        // if current file size reach limit, then use new file
        if (currentFileSize > 4 * 1024 * 1024) {
            fileIndex++;
            baseFilePath = sessionPrefix + "-" + String.valueOf(fileIndex);
            FileUtil2.createFile(baseFilePath);
            isNewFile = true;

            Log.i(TAG, "writeFile: reach file size limit and new file: " + baseFilePath);
        }
        String device = SplitterKEY;
        if (isNewFile) {
            AnalyticsLogger.logInfo(TAG, "writeFile: current file is empty and write device info");
            JSONObject obj = SessionInfo.getInstance(context).newEventJson("global");
            JSONObject ret = JsonUtil.toJsonObject(SessionInfo.getInstance(context).getDeviceInfo());
            JsonUtil.copyInto(obj, ret);
            // The header is followed by the splitter, so the first event in a file is also
            // preceded by the key, matching the layout of later events.
            device = ret.toString() + SplitterKEY;
        } else {
            AnalyticsLogger.logInfo(TAG, "writeFile: current file is not empty");
        }

        String event = device + data.toString();
        AnalyticsLogger.logInfo(TAG, "writeFile file:" + baseFilePath);
        if (!FileUtil2.writeString(baseFilePath, event, true)) {
            AnalyticsLogger.logError(TAG, "writeFile: write file failed");
            return;
        }
        AnalyticsLogger.logInfo(TAG, "writeFile: end and success");
    }

    /**
     * Needs an available network, and a "WIFI" network type when sendOnlyWifi is set. It posts the
     * file's first line to the upload URL. The file is deleted only on HTTP 200, so on failure it
     * stays for the next periodic or realtime pass.
     */
    private void sendDataFile(String filePath) {
        AnalyticsLogger.logInfo(TAG, "sendData2Srv: start file: " + filePath);
        if (!DeviceUtils2.isNetworkAvailable(context)) {
            AnalyticsLogger.logInfo(TAG, "sendData2Srv: failed because network is not available");
            return;
        }

        if (this.sendOnlyWifi && !DeviceUtils2.getNetworkType(context).equals("WIFI")) {
            AnalyticsLogger.logInfo(TAG, "sendData2Srv: failed because network type is not wifi");
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        String content = FileUtil2.readFirstLine(filePath);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        AnalyticsLogger.logInfo(TAG, "sendData2Srv: start file: " + filePath + ", content: " + content);
        String url = SessionInfo.getInstance(context).getTag();
        String fullUrl = buildUrl(url);

        int ret = HttpUtil.post(fullUrl, content);
        if (ret == 200) {
            AnalyticsLogger.logInfo(TAG, "sendData2Srv: sendPost success");
        } else {
            AnalyticsLogger.logError(TAG, "sendData2Srv: sendPost failed ret = " + String.valueOf(ret));
            return;
        }
        if (FileUtil2.deleteFile(filePath)) {
            Log.i(TAG, "sendData2Srv: delete file success");
        } else {
            AnalyticsLogger.logError(TAG, "sendData2Srv: delete file failed, file: " + filePath);
        }
    }

    /**
     * Tries to send every file, then re-arms itself after uploadIntervalMinutes. The default of 10
     * gives 10 * 60 * 1000 = 600000 ms. The de-duplicating post keeps only one chain pending.
     */
    private void checkSendDataInterval() {
        AnalyticsLogger.logDebug(TAG, "checkSendDataInterval: enter");
        String dirPath = DeviceUtils2.getCacheDir(context);
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }

        List<String> fileNames = FileUtil2.listFileNames(dirPath);
        for (int i = 0; i < fileNames.size(); i++) {
            String filePath = dirPath + File.separator + fileNames.get(i);
            AnalyticsLogger.logDebug(TAG, "checkSendDataInterval: file: " + filePath);
            sendDataFile(filePath);
        }

        Message msg = Message.obtain();
        msg.what = MESSAGE_CHECK_SEND_DATA_INTERVAL;
        worker.postMessageDelayed(msg, uploadIntervalMinutes * 60  * 1000);
        AnalyticsLogger.logDebug(TAG, "checkSendDataInterval: end");
    }

    /**
     * Runs on the worker thread. An empty response is retried by re-enqueueing with no delay while
     * configRetryCount is below 3, so 0→1→2→3 gives four attempts in total. After that the saved
     * local config is used. With no saved config, the worker quits and every later message is
     * dropped.
     */
    private void fetchConfig() {
        String sConfigUrl = getConfigUrl();

        String resp = "";
        if (sConfigUrl.startsWith("http://")) {
            resp = HttpUtil.httpGet(sConfigUrl);
        } else {
            resp = HttpUtil.httpsGet(sConfigUrl);
        }
        if (TextUtils.isEmpty(resp)) {
            AnalyticsLogger.logError(TAG, "getConfig: failed resp is empty mCurrentRetryGetConfigCount：" + configRetryCount);
            if (configRetryCount < 3) {
                configRetryCount++;
                enqueueGetConfig();
                return ;
            }

            resp = DeviceUtils2.getLocalConfig(context);
            if (TextUtils.isEmpty(resp)) {
               // After quit there is no worker, so the SDK stays idle until a new instance is
               // created.
               worker.quit();
                return;
            } else {
                AnalyticsLogger.logInfo(TAG, "getConfig get local config:" + resp);
            }
        } else {
            AnalyticsLogger.logInfo(TAG, "getConfig: resp: " + resp);
            // Saves the fetched response so that a later run can fall back to it when the network
            // fetch fails.
            DeviceUtils2.saveConfig(context, resp);

        }
        // Only the exact string "true" counts as accepted. Any other value, or a missing key,
        // stops the worker.
        boolean bConfig = JsonUtil.getJsonString(resp, "bUpload", "").equals("true");
        if (!bConfig) {
            worker.quit();
            return;
        }
        String strSessionID = JsonUtil.getJsonString(resp, "sessionID", "");
        String strTag = JsonUtil.getJsonString(resp,"uploadURL", "");
        String strIp = JsonUtil.getJsonString(resp,"clientIP", "");

        // These setters must run before the messages below are queued, because the uploads read
        // the session id and tag while they run.
        SessionInfo.getInstance(context).setSessionId(strSessionID);
        SessionInfo.getInstance(context).setReporting(bConfig);
        SessionInfo.getInstance(context).setTag(strTag);
        SessionInfo.getInstance(context).setIp(strIp);

        Message msg = Message.obtain();
        msg.what = MESSAGE_UPLOAD_LAST_FILES;
        worker.postMessage(msg);

        // Marks the device as activated before queueing, so the activation event is queued once
        // for each time isNeedActivation returns true.
        if (DeviceUtils2.isNeedActivation(context)) {
            DeviceUtils2.markActivated(context);
            addActivationEvent();
        }

        msg = Message.obtain();
        msg.what = MESSAGE_CHECK_SEND_DATA_INTERVAL;
        worker.postMessageDelayed(msg, uploadIntervalMinutes * 60  * 1000);
    }

    /**
     * Forces a flush by queueing a null event with arg1 = 1. It re-arms only while caching stays
     * enabled. It holds worker.lock so that a reset in setWriteLogCacheToFile cannot clear the
     * mode between the check and the post.
     */
    private void checkWriteCacheToFileInterval() {
        AnalyticsLogger.logDebug(TAG, "checkWriteCacheToFileInterval: enter :" + writeFileInterval/60/1000 + "minute");
        Message logMsg = Message.obtain();
        logMsg.what = MESSAGE_LOG;
        logMsg.arg1 = 1;
        logMsg.obj = null;
        worker.postMessage(logMsg);

        synchronized (worker.lock) {
            if (!writeDirectly && writeFileInterval > 0) {
                Message msg = Message.obtain();
                msg.what = MESSAGE_WRITE_CACHE_TO_FILE;
                worker.postMessageDelayed(msg, writeFileInterval);
            }
        }
        AnalyticsLogger.logDebug(TAG, "checkWriteCacheToFileInterval: end");
    }

    /**
     * Builds chunks of serialized events. The current chunk moves to cacheEventList once it
     * reaches 4 MiB. A flush happens when it is forced or when the cached bytes reach
     * cacheSizeThreshold. For example, with a 1 MiB threshold (1048576) and 500-byte events, the
     * flush comes on the 2098th event.
     */
    private void cacheData(JSONObject data, boolean isNeedWriteFile) {
        if (null == cacheEventList) {
            cacheEventList = new ArrayList<>();
        }
        if (null != data) {
           String event = SplitterKEY + data.toString();
           cacheEventString += event;
           // getBytes uses the platform default charset, so these byte counts follow that
           // encoding.
           if (cacheEventString.getBytes().length >= (4*1024 * 1024)) {
               AnalyticsLogger.logInfo(TAG, "cacheData: 1  mCacheEventList.add(mCacheEventString):");
               cacheEventList.add(cacheEventString);
               cacheEventString = "";
           }
           cacheEventSize += event.getBytes().length;
       }
        // In direct mode the threshold is 0, so a null flush request always gets here and writes
        // any leftover cache.
        if (isNeedWriteFile || cacheEventSize >= cacheSizeThreshold) {
            if (!TextUtils.isEmpty(cacheEventString)) {
                AnalyticsLogger.logInfo(TAG, "cacheData: 2  mCacheEventList.add(mCacheEventString):");
                cacheEventList.add(cacheEventString);
                cacheEventString = "";
            }
            AnalyticsLogger.logInfo(TAG, "cacheData: isNeedWriteFile:" + isNeedWriteFile
                    + ", mCurrentCacheEventListSize:" + cacheEventSize + ", mCacheSizeThreshold:" + cacheSizeThreshold);
            writeCacheDataToFile();
        }
    }

    /**
     * Writes each chunk into its own fresh file with a header in front. No splitter goes after the
     * header, because each chunk already starts with the key. The cache is cleared after the loop
     * whether or not the writes succeeded.
     */
    private void writeCacheDataToFile() {
        if (cacheEventList.isEmpty()) {
            return;
        }
        int nCacheEventCount = cacheEventList.size();
        for (int i = 0; i < nCacheEventCount; i ++) {
            String filePath = genCacheDataFile();
            AnalyticsLogger.logInfo(TAG, "writeCacheDataToFile: write file:" + filePath);

            JSONObject obj = SessionInfo.getInstance(context).newEventJson("global");
            JSONObject ret = JsonUtil.toJsonObject(SessionInfo.getInstance(context).getDeviceInfo());
            JsonUtil.copyInto(obj, ret);
            String event = ret.toString() + cacheEventList.get(i);
            AnalyticsLogger.logInfo(TAG, "writeCacheDataToFile: write content size:" + event.getBytes().length
                    + "B, " + (event.getBytes().length/1024) + "KB");
            AnalyticsLogger.logInfo(TAG, "writeCacheDataToFile: write content:" + event);
            if (!FileUtil2.writeString(filePath, event, true)) {
                AnalyticsLogger.logError(TAG, "writeCacheDataToFile: write file failed！ file:" + filePath);
            } else {
                AnalyticsLogger.logInfo(TAG, "writeCacheDataToFile: end and success！ file:" + filePath);
            }
        }
        cacheEventList.clear();
        cacheEventString = "";
        cacheEventSize = 0;
    }

    /**
     * Returns an empty file for one chunk. If the current "<sessionId>[-fileIndex]" file already
     * has content, it moves to the next suffix: with fileIndex 2 and data in "S-2", it creates
     * "S-3". It does not call initFileIndex, so it relies on fileIndex being current.
     */
    private String genCacheDataFile() {
        String filePath = DeviceUtils2.getCacheDir(context) + File.separator;
        String sessionPrefix = filePath + SessionInfo.getInstance(context).getSessionId();
        String baseFilePath = sessionPrefix;
        if (fileIndex > 0) {
            baseFilePath += "-" + String.valueOf(fileIndex);
        }
        long currentFileSize = 0;
        if (!FileUtil2.exists(baseFilePath)) {
            FileUtil2.createFile(baseFilePath);

        } else {
            currentFileSize = FileUtil2.getFileSize(baseFilePath);
        }
        // if the current file already has content, start a new file
        if (currentFileSize > 0) {
            fileIndex++;
            baseFilePath = sessionPrefix + "-" + String.valueOf(fileIndex);
            FileUtil2.createFile(baseFilePath);

            Log.i(TAG, "genCacheDataFile: ignore old file and new file: " + baseFilePath);
        }

        return baseFilePath;
    }

    public void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled: value: " + String.valueOf(enabled));
        SessionInfo.getInstance(context).setDebugMode(enabled);
    }

    public void openTestMode() {
        Log.i(TAG, "openTestMode called");
        SessionInfo.getInstance(context).markDone();
    }

    /**
     * Values below 10 minutes are ignored. The new value takes effect when the send check next
     * re-arms, because a timer already pending keeps its delay.
     */
    public void setUploadInterval(int interval) {
        AnalyticsLogger.logInfo(TAG, "setUploadInterval: interval: " + String.valueOf(interval));
        if (interval < 10) {
            return;
        }
        uploadIntervalMinutes = interval;
    }

    public void setChannel(String channel) {
        Log.i(TAG, "setChannel: " + channel);
        SessionInfo.getInstance(context).setChannel(channel);
    }

    public void setSendDataOnlyWifi(boolean onlyWifi) {
        AnalyticsLogger.logInfo(TAG, "setSendDataOnlyWifi: onlyWifi: " + String.valueOf(onlyWifi));
        sendOnlyWifi = onlyWifi;
    }

    /**
     * interval is in minutes (at most 60) and size is in MiB (at most 200). For example, (5, 2)
     * gives 300000 ms and 2097152 bytes. If either value is 0 or less, direct writing comes back.
     */
    public void setWriteLogCacheToFile(int interval, int size) {
        AnalyticsLogger.logInfo(TAG, "setWriteLogCacheToFile: interval: " + String.valueOf(interval)
                + ", cacheSize:" + String.valueOf(size));
        if (interval > 60 || size > 200) {
            AnalyticsLogger.logError(TAG, "setWriteLogCacheToFile failed with too large param! interval: " + String.valueOf(interval)
                    + ", cacheSize:" + String.valueOf(size));
            return;
        }
        if (interval > 0 && size > 0) {
            writeDirectly = false;
            writeFileInterval = interval * 60 * 1000;
            cacheSizeThreshold = size * 1024 * 1024;
            AnalyticsLogger.logInfo(TAG, "setWriteLogCacheToFile mWriteFileInterval:" + writeFileInterval
                    + ", mCacheSizeThreshold:" + cacheSizeThreshold);
            // An existing timer keeps its old delay. The new interval applies from its next
            // re-arm.
            if (!worker.hasMessage(MESSAGE_WRITE_CACHE_TO_FILE)) {
                AnalyticsLogger.logInfo(TAG, "setWriteLogCacheToFile not hasMessage");
                Message msg = Message.obtain();
                msg.what = MESSAGE_WRITE_CACHE_TO_FILE;
                worker.postMessageDelayed(msg, writeFileInterval);
            } else {
                AnalyticsLogger.logInfo(TAG, "setWriteLogCacheToFile hasMessage");
            }
        } else {
            // reset to default
            synchronized (worker.lock) {
                writeDirectly = true;
                writeFileInterval = 0;
                cacheSizeThreshold = 0;
                if (worker.hasMessage(MESSAGE_WRITE_CACHE_TO_FILE)) {
                    AnalyticsLogger.logInfo(TAG, "setWriteLogCacheToFile hasMessage");
                    // Safe to dereference here because hasMessage returned true under the same
                    // lock, which means the handler is not null.
                    worker.handler.removeMessages(MESSAGE_WRITE_CACHE_TO_FILE);
                } else {
                    AnalyticsLogger.logInfo(TAG, "setWriteLogCacheToFile not hasMessage");
                }
            }

            // Queues a forced flush so that events cached before the reset are written to file.
            Message logMsg = Message.obtain();
            logMsg.what = MESSAGE_LOG;
            logMsg.arg1 = 1;
            logMsg.obj = null;
            worker.postMessage(logMsg);
        }

    }
}
