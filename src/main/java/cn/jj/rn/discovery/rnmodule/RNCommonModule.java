/*
 * React Native module "RnCommonModule" that passes JS calls to the native kernel classes
 * MainInterface, LoginInterface and MessageInterface, and answers most calls through the callback
 * with a map {"result": kernel return value}. The shared flag LoginProvider.isOpen tracks whether
 * the core is running: login and getLoginLocalData set it to true, closeKernel sets it to false,
 * setIsRunningStatus sets it from JS, and initKernel closes the core first when it is set.
 * getInitKenLocalData loads the kernel library, writes the server list file and returns the db,
 * log and server file paths to JS. initKernel builds the same db and log paths itself.
 */
package cn.jj.rn.discovery.rnmodule;

import android.content.Intent;
import android.text.TextUtils;

import cn.jj.common.utils.StringUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.NetworkChecker;
import cn.jj.rn.common.util.RNFileUtil;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.discovery.model.ServerInfo;
import cn.jj.rn.discovery.provider.LoginProvider;
import cn.jj.rn.discovery.receiver.SendHeartPendingReceiver;
import cn.jj.rn.discovery.receiver.SendHeartPendingReceiverAsync;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.util.KernelUtils;
import cn.jj.rn.discovery.util.WebViewDataUtil;
import cn.jj.rn.kernel.CoreInitModel;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.LoginInterface;
import cn.jj.rn.kernel.MainInterface;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.ReqLoginModel;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;

public class RNCommonModule extends ReactContextBaseJavaModule {

    public static final String TAG = "Rnn_RnCommonModule";

    /**
     * ContextHolder.context is a shared static; each module construction overwrites it, and
     * RNDiscoveryDestroyModule does the same.
     */
    public RNCommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ContextHolder.context = reactContext;
    }

    @Override
    public String getName() {
        return "RnCommonModule";
    }

    /**
     * 初始化内核
     */
    @ReactMethod
    public void initKernel(ReadableMap readableMap, Callback callback) {
        Logger.i(TAG, "initKernel in");
        String serverUrlsFilePath = readableMap.getString("ipFilePath");
        // JS numbers arrive as doubles, so the id is read with getDouble and truncated; for
        // example 12345.0 becomes 12345.
        long userid = (long) readableMap.getDouble("userid");
        int logLevel = 0;
        if (readableMap.hasKey("logLevel")) {
            logLevel = readableMap.getInt("logLevel");
        }
        String nickname = readableMap.getString("nickname");
        CoreInitModel coreInitModel = new CoreInitModel();
        // Gives one database directory per user, for example <dataDir>/databases/12345/; mkdirs
        // also creates any missing parent directories.
        String dbFilePath = AppContext.getInstance().getContext().getApplicationInfo().dataDir + "/databases/" + userid + "/";
        File dbfile = new File(dbFilePath);
        if (!dbfile.exists()) {
            dbfile.mkdirs();
        }
        coreInitModel.setDBFilePath(new JJString(dbFilePath));

        String logfilepath = RNFileUtil.getAppDataDir() + "/cache/log";
        File file = new File(logfilepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        coreInitModel.setLogFilePath(new JJString(logfilepath));


        coreInitModel.setLogLevel(logLevel);
        coreInitModel.setServerUrlsFilePath(new JJString(serverUrlsFilePath));
        coreInitModel.setUserID(userid);
        coreInitModel.setUserNick(DSYStringUtil.convertToJJString(nickname));
        LoginProvider loginProvider = LoginProvider.getInstance();
        // If the core is still open from an earlier session, it is closed and the flag is cleared
        // before Init, so Init never starts on a running core.
        if (loginProvider.isOpen) {
            MainInterface mainInterface = new MainInterface();
            mainInterface.CloseCore();
            loginProvider.isOpen = false;
        }
        MainInterface mainInterface1 = new MainInterface();
        // The long result is passed to JS as a double, which keeps exact values only up to 2^53.
        long result = mainInterface1.Init(coreInitModel, KernelNotify.getInstance());
        WritableMap writableMap = Arguments.createMap();
        writableMap.putDouble("result", result);
        callback.invoke(writableMap);
    }

    /**
     * 写全局配置文件
     */
    private void writeConfigure(String serverjsondata) {
        String serverInfoXml;
        // TextUtils.isEmpty covers both null and "", so a missing server list falls back to the
        // default server info. Otherwise the JSON is mapped onto ServerInfo and rendered as XML.
        if (TextUtils.isEmpty(serverjsondata)) {
            serverInfoXml = ServerInfo.getDefaultServerInfo();
        } else {
            serverInfoXml = JSON.parseObject(serverjsondata, ServerInfo.class).getServerInfoForXml();
        }
        RNFileUtil.saveSvrConfigFile(serverInfoXml.getBytes(), "SnsSvrConfig.xml");
    }

    /**
     * 登录
     */
    @ReactMethod
    public void login(ReadableMap readableMap, Callback callback) {
        Logger.i(TAG, "login in");
        ReqLoginModel loginModel = new ReqLoginModel();
        initLocalData(loginModel, readableMap);
        long productVer = (long) readableMap.getDouble("productVer");
        long userid = (long) readableMap.getDouble("userid");
        String token = readableMap.getString("token");
        // The flag is set before the kernel Login call, so it reads true even if the login then
        // fails.
        LoginProvider.getInstance().isOpen = true;
        loginModel.setProductVer(productVer);
        Logger.d("TAG_LOGIN uid = " + userid);
        Logger.d("TAG_LOGIN token = " + (TextUtils.isEmpty(token) ? "empty" : "***"));

        LoginProvider loginProvider = LoginProvider.getInstance();
        // The state is marked as logging in before Login is called.
        loginProvider.setLoginState(LoginProvider.LoginTypeEnum.LOGINGING.initIndex);

        loginModel.setUserID(userid);
        JJString jstoken = new JJString(token);
        loginModel.setToken(jstoken);
        LoginInterface loginInterface1 = new LoginInterface();
        long result = loginInterface1.Login(loginModel);
        Logger.d("Login result = " + result);

        // The heartbeat is started whatever value Login returned.
        loginProvider.heartBeat();

        WritableMap writableMap = Arguments.createMap();
        writableMap.putDouble("result", result);
        callback.invoke(writableMap);
    }

    private void initLocalData(ReqLoginModel loginModel, ReadableMap readableMap) {
        String imei = DeviceUtil.getIMEI(); // 获取手机的设备标识（IMEI），需要权限android.permission.READ_PHONE_STATE
        // A non-empty "imei" key in the map replaces the device IMEI; a null or empty value is
        // sent as an empty string.
        if (readableMap.hasKey("imei")) {
            imei = readableMap.getString("imei");
        }
        if (!StringUtil.isNullOrEmpty(imei)) {
            loginModel.setIMEI(DSYStringUtil.convertToJJString(imei));
        } else {
            loginModel.setIMEI(DSYStringUtil.convertToJJString(""));
        }

        // 999999 is kept when getPromoterId does not parse as an integer. A "promoterId" key in
        // the map takes precedence and is truncated from a double, for example 1234.0 becomes
        // 1234.
        int promoterId = 999999;
        try {
            promoterId = Integer.valueOf(CommonUtil.getPromoterId());
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        int dwChannelId = promoterId;
        if (readableMap.hasKey("promoterId")) {
            dwChannelId = Double.valueOf(readableMap.getDouble("promoterId")).intValue();
        }
        loginModel.setDwChannelID(dwChannelId);

        // The platform type is 2 unless the map supplies "platformType".
        int platformType = 2;
        if (readableMap.hasKey("platformType")) {
            platformType = readableMap.getInt("platformType");
        }
        loginModel.setPlatformType(platformType);

        String sMac = NetworkChecker.getLocalMacAddress(AppContext.getInstance().getContext());
        loginModel.setMAC(new JJString(sMac));
        int sIp = NetworkChecker.getIP(AppContext.getInstance().getContext());
        loginModel.setLocalIP(sIp);
    }



    /**
     * 登出
     */
    @ReactMethod
    public void logout(Callback callback) {
        Logger.i(TAG, "logout in");
        // In this method and in heartBeat, reConnect and disConnect, an exception is only logged,
        // and the JS callback is then never invoked.
        try {
            LoginInterface loginInterface1 = new LoginInterface();
            long result = loginInterface1.Logout();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("result", (double) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * 发送心跳包
     */
    @ReactMethod
    public void heartBeat(Callback callback) {
        try {
            MainInterface mainInterface = new MainInterface();
            long result = mainInterface.Heartbeat();
            new MessageInterface().SyncLastMessageStamp();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("result", (double) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * 网络连接异常后 重连服务器
     */
    @ReactMethod
    public void reConnect(Callback callback) {
        try {
            MainInterface mainInterface = new MainInterface();
            long result = mainInterface.ReConnect();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("result", (double) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * 断开服务器链接
     */
    @ReactMethod
    public void disConnect(Callback callback) {
        Logger.i(TAG, "disConnect in");
        try {
            MainInterface mainInterface = new MainInterface();
            long result = mainInterface.DisConnect();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("result", (double) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * 关闭内核
     */
    @ReactMethod
    public void closeKernel(Callback callback) {
        Logger.i(TAG, "closeKernel in");
        long result = 0;
        WritableMap writableMap = Arguments.createMap();
        try {
            MainInterface mainInterface = new MainInterface();
            // isOpen is cleared only after CloseCore returns; if it throws, the flag is unchanged
            // and JS still gets result 0.
            result = mainInterface.CloseCore();
            LoginProvider loginProvider = LoginProvider.getInstance();
            loginProvider.isOpen = false;
            writableMap.putDouble("result", (double) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            writableMap.putDouble("result", (double) 0);
            callback.invoke(writableMap);
            Logger.e("RnException", e);
        }
    }

    /**
     * 获取当前系统时间（目前固定返回0）
     */
    @ReactMethod
    public void getCurrentSystemTime(Callback callback) {
        try {
            long result = 0;
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("result", (double) result);
            callback.invoke(writableMap);
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * 广播 rn初始化成功状态，在原生端接收
     */
    @ReactMethod
    public void setRnInitStatus(String status, Callback callback) {
        try {
            Intent intent = new Intent();
            intent.putExtra("status", status);
            intent.setAction("rnInitStatus");
            AppContext.getInstance().getContext().sendBroadcast(intent);
            callback.invoke();
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
    }

    /**
     * 获取开启内核时的本地数据
     */
    @ReactMethod
    public void getInitKenLocalData(ReadableMap readableMap, Callback callback) {
        WritableMap writableMap = Arguments.createMap();
        try {
            // The kernel library is loaded before any kernel object below is used.
            KernelUtils.loadKernelLibrary();
            // Unlike initKernel, which reads "userid" as a double, this method reads "userId" with
            // getInt.
            int userid = readableMap.getInt("userId");

            //db文件路径
            String dbFilePath = AppContext.getInstance().getContext().getApplicationInfo().dataDir + "/databases/" + userid + "/";
            DSYSharePreferenceUtil.getInstance().put("uid", String.valueOf(userid));

            // 清除WebView数据
            WebViewDataUtil.getInstance().clearAllData();

            File dbfile = new File(dbFilePath);
            if (!dbfile.exists()) {
                dbfile.mkdirs();
            }
            writableMap.putString("dbFilePath", dbFilePath);

            //日志文件路径
            String logfilepath = RNFileUtil.getAppDataDir() + "/cache/log";
            File file = new File(logfilepath);
            if (!file.exists()) {
                file.mkdirs();
            }
            writableMap.putString("logFilePath", logfilepath);

            //服务器列表文件路径
            writeConfigure(readableMap.getString("serverList"));
            String serverUrlsFilePath = RNFileUtil.getSvrConfigFilePath() + "SnsSvrConfig.xml";
            writableMap.putString("serverUrlsFilePath", serverUrlsFilePath);

            CoreInitModel coreInitModel = new CoreInitModel();

            MainInterface mainInterface1 = new MainInterface();
            // Init runs with an empty CoreInitModel, and its return value is not passed to JS.
            mainInterface1.Init(coreInitModel, KernelNotify.getInstance());
            callback.invoke(writableMap);
        } catch (Exception e) {
            // On failure the callback still gets the map, holding only the keys written before the
            // exception.
            callback.invoke(writableMap);
            Logger.e("RnException", e);
        }
    }

    /**
     * 获取登录时本地数据
     */
    @ReactMethod
    public void getLoginLocalData(ReadableMap readableMap, Callback callback) {
        WritableMap writableMap = Arguments.createMap();
        try {
            LoginProvider loginProvider = LoginProvider.getInstance();
            // The flag is set to true as soon as the login data is requested.
            loginProvider.isOpen = true;

            writableMap.putString("IMEI", TextUtils.isEmpty(DeviceUtil.getIMEI()) ? "" : DeviceUtil.getIMEI());

            // The same fallback to 999999 as in initLocalData, but the map cannot override it
            // here.
            int promoterId = 999999;
            try {
                promoterId = Integer.valueOf(CommonUtil.getPromoterId());
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            int dwChannelId = promoterId;
            writableMap.putDouble("dwChannelID", dwChannelId);

            String sMac = NetworkChecker.getLocalMacAddress(AppContext.getInstance().getContext());
            writableMap.putString("MAC", sMac);
            int sIp = NetworkChecker.getIP(AppContext.getInstance().getContext());
            writableMap.putDouble("IP", sIp);
            callback.invoke(writableMap);
        } catch (Exception e) {
            callback.invoke(writableMap);
            Logger.e("RnException", e);
        }
    }

    /**
     * 设置登录状态
     */
    @ReactMethod
    public void setLoginStatus(ReadableMap readableMap, Callback callback) {
        int loginStatas = readableMap.getInt("loginState");
        LoginProvider loginProvider = LoginProvider.getInstance();
        // The raw integer from JS is passed through without checking it against the LoginTypeEnum
        // values.
        loginProvider.setLoginState(loginStatas);
        callback.invoke();
    }

    /**
     * Discovery 打开内核标志 false-已关闭   true-未关闭
     */
    @ReactMethod
    public void setIsRunningStatus(ReadableMap readableMap) {
        LoginProvider loginProvider = LoginProvider.getInstance();
        loginProvider.isOpen = readableMap.getBoolean("isRunning");
    }

    /**
     * 开始发送心跳包
     */
    @ReactMethod
    public void startSendHeat(ReadableMap readableMap, Callback callback) {
        try {
            // heartTime is in milliseconds and changes only SendHeartPendingReceiver.HEAT_TIME;
            // the new period applies the next time that receiver arms its alarm.
            if(readableMap.hasKey("heartTime")) {
                SendHeartPendingReceiver.HEAT_TIME = readableMap.getInt("heartTime");
            }
            LoginProvider.getInstance().heartBeat();
            callback.invoke();
        } catch (Exception e) {
            // On failure the error is logged and the callback receives the error text.
            Logger.e("RnException", e.getMessage());
            callback.invoke(e.toString());
        }
    }

    @ReactMethod
    public void startSendHeatAsync(ReadableMap readableMap, Callback callback) {
        try {
            // Writes the Async receiver's own HEAT_TIME; the non-async receiver's period stays
            // unchanged.
            if(readableMap.hasKey("heartTime")) {
                SendHeartPendingReceiverAsync.HEAT_TIME = readableMap.getInt("heartTime");
            }
            LoginProvider.getInstance().heartBeatAsync();
            callback.invoke();
        } catch (Exception e) {
            Logger.e("RnException", e.getMessage());
            callback.invoke(e.toString());
        }
    }
}
