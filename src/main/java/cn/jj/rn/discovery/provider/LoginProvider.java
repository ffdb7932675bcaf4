/*
 * Runs the discovery kernel's login lifecycle through one shared LoginProvider. doToken reads the
 * userid, token, serverList, userName and productVer from the host's JSON and stores uid and token
 * in shared preferences. It then calls initKernal, which writes the server XML config, creates the
 * per-user database and log folders, and calls Init. login reads uid and token back, sends a
 * ReqLoginModel and starts a broadcast-driven heartbeat. exit clears the stored credentials,
 * closes activities and the core, and unregisters the heartbeat receivers. The shared state is
 * loginState, isOpen, productVer and the static receivers and retry counter, so doToken must run
 * before login can send anything.
 */
package cn.jj.rn.discovery.provider;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.jj.common.utils.StringUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.NetworkChecker;
import cn.jj.rn.common.util.RNFileUtil;
import cn.jj.rn.discovery.DiscoveryBridge;
import cn.jj.rn.discovery.api.KernelNotify;
import cn.jj.rn.discovery.model.ServerInfo;
import cn.jj.rn.discovery.receiver.SendHeartPendingReceiver;
import cn.jj.rn.discovery.receiver.SendHeartPendingReceiverAsync;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;
import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.util.KernelUtils;
import cn.jj.rn.discovery.view.ActivityStack;
import cn.jj.rn.discovery.view.DolphinRNActivity;
import cn.jj.rn.kernel.CoreInitModel;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.LoginInterface;
import cn.jj.rn.kernel.MainInterface;
import cn.jj.rn.kernel.MessageInterface;
import cn.jj.rn.kernel.ReqLoginModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.util.ThreadPoolExecutor;

import java.io.File;

/**
 * <p>Title:LoginProvider</p>
 */
public class LoginProvider {

    public final static String TAG = "RNN_LoginProvider";
    public static SendHeartPendingReceiver mSendheartPendingReceiver;
    public static SendHeartPendingReceiverAsync mSendheartPendingReceiverAsync;
    public static LoginProvider provider;
    //重连数
    public static int reconnectTime = 0;
    /**
     * Holds a LoginTypeEnum initIndex value (0 to 3) rather than the enum itself, and starts at
     * NOLOGIN.
     */
    public int loginState = LoginTypeEnum.NOLOGIN.initIndex;
    /**
     * login sets this to true, and cancelLogin, exit and initKernal set it to false. exit only
     * syncs the message stamp and closes the core while it is true.
     */
    public boolean isOpen = false;
    public boolean isLoginByJs = false; //是否是js主动登录
    /**
     * doToken fills this in, defaulting to 20170101, and login sends it with each request.
     */
    public long productVer;//产品版本号

    /**
     * isShowing reads this together with DolphinRNActivity.instance.
     */
    public boolean isWebActivityShow = false;

    public static synchronized LoginProvider getInstance() {
        if (null == provider) {
            provider = new LoginProvider();
        }
        return provider;
    }

    public long login() {
        // isOpen is set before the credentials are checked, so it stays true even when the method
        // returns 0 because the uid or token is missing.
        isOpen = true;
        ReqLoginModel reqLoginModel = new ReqLoginModel();
        String imei = DeviceUtil.getIMEI();
        if (StringUtil.isNullOrEmpty(imei)) {
            reqLoginModel.setIMEI(DSYStringUtil.convertToJJString(""));
        } else {
            reqLoginModel.setIMEI(DSYStringUtil.convertToJJString(imei));
        }
        JJString bytes = new JJString();
        bytes.setString("".getBytes(), 0);
        reqLoginModel.setLocalIP(NetworkChecker.getIP(AppContext.getInstance().getContext()));
        reqLoginModel.setMAC(new JJString(NetworkChecker.getLocalMacAddress(AppContext.getInstance().getContext())));
        Logger.d(TAG, "TAG_LOGIN productVer = " + productVer);
        reqLoginModel.setProductVer(productVer);
        String uid = DSYSharePreferenceUtil.getInstance().get("uid", "");
        String token = DSYSharePreferenceUtil.getInstance().get("token", "");

        // If either stored value is empty, the method returns 0 and leaves loginState unchanged.
        // Only doToken stores these values.
        if ((TextUtils.isEmpty(uid)) || (TextUtils.isEmpty(token))) {
            Logger.d("TAG_LOGIN uid or token =is null ");
            return 0;
        } else {
            Logger.d(TAG, "TAG_LOGIN uid = " + uid);
            Logger.d(TAG, "TAG_LOGIN token = ***");
            setLoginState(LoginTypeEnum.LOGINGING.initIndex);
            // The stored uid must be numeric; Long.parseLong throws on any other text.
            reqLoginModel.setUserID(Long.parseLong(uid));
            reqLoginModel.setPlatformType(2L);
            // If CommonUtil.getPromoterId() cannot be turned into an Integer, the exception is
            // only logged and the channel id stays 999999.
            int dwChannelID = 999999;
            try {
                dwChannelID = Integer.valueOf(CommonUtil.getPromoterId());
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            reqLoginModel.setDwChannelID(dwChannelID);
            reqLoginModel.setToken(new JJString(token));

            LoginInterface loginInterface = new LoginInterface();
            long result = loginInterface.Login(reqLoginModel);
            Logger.d(TAG, "Login result = " + result);

            // The heartbeat starts after Login returns, whatever its result.
            this.heartBeat();

            return result;
        }
    }

    /**
     * 取消代理登录
     */
    public synchronized void cancelLogin() {
        // State is reset on the calling thread, and CloseCore runs on a new thread, so cancelLogin
        // returns without waiting for the core to close.
        isOpen = false;
        setLoginState(LoginTypeEnum.NOLOGIN.initIndex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d("LoginProvider CloseCore");
                new MainInterface().CloseCore();
            }
        }).start();
    }

    /**
     * 初始化内核
     *
     * @param serverInfo
     */
    public void initKernal(String serverInfo, String nickName) {
        // The kernel library is loaded before any kernel model is built.
        KernelUtils.loadKernelLibrary();
        Logger.i(TAG, "initKernal in");
        CoreInitModel coreInitModel = new CoreInitModel();

        String uid = DSYSharePreferenceUtil.getInstance().get("uid", "");
        // Each user gets a database folder. For example, uid 123 gives dataDir +
        // "/databases/123/", and an empty uid gives "/databases//".
        String dbpath = AppContext.getInstance().getContext().getApplicationInfo().dataDir + "/databases/" + uid + "/";
        Logger.d(TAG, "copyDBFromAssetToDBPath init ........ dbpath =" + dbpath);
        File dbPathFile = new File(dbpath);
        if (!dbPathFile.exists()) {
            dbPathFile.mkdirs();
        }

        coreInitModel.setDBFilePath(new JJString(dbpath));

        String logpath = RNFileUtil.getAppDataDir() + "/cache/log";

        File logPathFile = new File(logpath);
        if (!logPathFile.exists()) {
            logPathFile.mkdirs();
        }

        coreInitModel.setLogFilePath(new JJString(logpath));
        coreInitModel.setLogLevel(3L);

        // The config file must exist before its path is set on the model; writeConfigure saves it
        // under the same SnsSvrConfig.xml name that is read here.
        writeConfigure(serverInfo);

        String filePath = RNFileUtil.getSvrConfigFilePath() + "SnsSvrConfig.xml";
        coreInitModel.setServerUrlsFilePath(new JJString(filePath));

        Logger.d(TAG, "init .......... uid = " + uid);
        // With no stored uid, the config is still written but Init is not called.
        if (!TextUtils.isEmpty(uid)) {
            long userid = 0;
            userid = Long.parseLong(uid);
            coreInitModel.setUserID(userid);
            coreInitModel.setUserNick(new JJString(nickName));
            // An open core is closed before Init runs again. isOpen stays false until login sets
            // it.
            if (isOpen) {
                MainInterface mainInterface = new MainInterface();
                mainInterface.CloseCore();
                isOpen = false;
            }
            MainInterface mainInterface = new MainInterface();
            mainInterface.Init(coreInitModel, KernelNotify.getInstance());
        }
    }

    /**
     * 写入服务器配置文件
     */
    private void writeConfigure(String serverInfo) {
        String xmlString;
        // Empty serverInfo falls back to the SnsSvrConfig.xml config from the app; otherwise the
        // JSON is mapped to ServerInfo and turned into XML.
        if (TextUtils.isEmpty(serverInfo)) {
            xmlString = RNFileUtil.getServerConfig(AppContext.getInstance().getContext(), "SnsSvrConfig.xml");
        } else {
            xmlString = JSON.parseObject(serverInfo, ServerInfo.class).getServerInfoForXml();
        }
        Logger.d(TAG, "writeConfigure server =" + xmlString);
        RNFileUtil.saveSvrConfigFile(xmlString.getBytes(), "SnsSvrConfig.xml");
    }

    public long exit() {
        Logger.i(TAG, "DolphinRN exit start ");
        DolphinRNActivity.instance = null;
        // Clearing uid and token makes any later login return 0 until doToken stores new
        // credentials.
        DSYSharePreferenceUtil.getInstance().put("uid", "");
        DSYSharePreferenceUtil.getInstance().put("token", "");

        ActivityStack.getInstance().finishAndRemoveAllActivity();

        loginState = LoginTypeEnum.NOLOGIN.initIndex;
        Logger.i(TAG, "DolphinRN exit this.isOpen = " + isOpen);
        long lRet = 0;
        // The last message stamp is synced before the core is closed, and only when the core is
        // marked open.
        if (isOpen) {
            //同步最后一条消息
            new MessageInterface().SyncLastMessageStamp();
            MainInterface mainInterface = new MainInterface();

            lRet = mainInterface.CloseCore();
            isOpen = false;
        }

        // Each receiver is unregistered and set to null, so the next heartBeat or heartBeatAsync
        // call creates a new one.
        if (null != mSendheartPendingReceiver) {
            AppContext.getInstance().getContext().unregisterReceiver(mSendheartPendingReceiver);
            mSendheartPendingReceiver = null;
        }

        if (null != mSendheartPendingReceiverAsync) {
            // The async receiver's executor is shut down before the receiver is unregistered.
            mSendheartPendingReceiverAsync.shutDownExecutor();
            AppContext.getInstance().getContext().unregisterReceiver(mSendheartPendingReceiverAsync);
            mSendheartPendingReceiverAsync = null;
        }

        // Returns 0 when the core was not open; otherwise returns the result of CloseCore.
        return lRet;
    }

    public void doToken(final JSONObject jsonObject) {
        Logger.i("dotoken in");
        // The "data" field holds a JSON string, which is parsed again here.
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        String uid = data.getString("userid");
        String userName = data.getString("userName");
        String oldUid = DSYSharePreferenceUtil.getInstance().get("uid", "");
        String serverList = data.getString("serverList");
        // A missing productVer and a productVer of 0 both become 20170101; any other value is
        // kept.
        if (data.containsKey("productVer")) {
            productVer = data.getLong("productVer");
            if (productVer == 0) {
                productVer = 20170101;
            }
        } else {
            productVer = 20170101;
        }

        Logger.i("LoginProvider doToken uid=" + uid + " oldUid=" + oldUid + "serverList" + serverList);
        // An empty userid is ignored, and nothing is stored or initialized.
        if (!StringUtil.isNullOrEmpty(uid)) {
            // While logging in or logged in, the same uid returns early with no re-init, and a
            // different non-empty old uid triggers exit first. In any other state the new
            // credentials are stored and the kernel is initialized directly.
            if (LoginTypeEnum.LOGINGING.initIndex == this.loginState || LoginTypeEnum.LOGINED.initIndex == this.loginState) {
                if (uid.equals(oldUid)) {
                    //dolphin 登陆数据正确数据没错
                    return;
                }
                if (!StringUtil.isNullOrEmpty(oldUid)) {
                    //uid切换 退出sdk，退出dolphinRn页面
                    Logger.i("LoginProvider doToken exit");
                    this.exit();
                }
            }
            // uid and token are stored before initKernal, which reads uid back from preferences.
            DSYSharePreferenceUtil.getInstance().put("uid", uid);
            DSYSharePreferenceUtil.getInstance().put("token", data.getString("token"));
            this.initKernal(serverList, userName);
            // The host is messaged only after initKernal returns.
            DiscoveryBridge.hostMsgReq(14);
        }
    }

    /**
     * 作用：获取登陆前端状态
     * 参数：无
     * 返回：0：未登陆
     * 1：登陆中
     * 2：已登陆
     * 3：登陆失败
     */
    public int getLoginState() {
        return this.loginState;
    }

    /*
     * 设置登录状态
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public String isRunning() {
        // Reports "1" or "0" as a string, not a boolean.
        return this.isOpen ? "1" : "0";
    }

    public String isShowing() {
        // Returns "0" only when there is no DolphinRNActivity instance and the web activity flag
        // is false.
        return (DolphinRNActivity.instance == null && !isWebActivityShow) ? "0" : "1";
    }

    public void heartBeat() {
        // The receiver object is reused. Each call registers it for send_heartbeat and then
        // broadcasts that action once, so it fires right away.
        if (null == mSendheartPendingReceiver) {
            mSendheartPendingReceiver = new SendHeartPendingReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("send_heartbeat");
        AppContext.getInstance().getContext().registerReceiver(mSendheartPendingReceiver, filter);
        Intent secondIntent = new Intent();
        secondIntent.setAction("send_heartbeat");
        AppContext.getInstance().getContext().sendBroadcast(secondIntent);
    }

    public void heartBeatAsync() {
        // Works like heartBeat but with the async receiver, whose executor exit shuts down.
        if (null == mSendheartPendingReceiverAsync) {
            mSendheartPendingReceiverAsync = new SendHeartPendingReceiverAsync();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("send_heartbeat");
        AppContext.getInstance().getContext().registerReceiver(mSendheartPendingReceiverAsync, filter);
        Intent secondIntent = new Intent();
        secondIntent.setAction("send_heartbeat");
        AppContext.getInstance().getContext().sendBroadcast(secondIntent);
    }

    public boolean isWebActivityShow() {
        return isWebActivityShow;
    }

    public void setWebActivityShow(boolean webActivityShow) {
        isWebActivityShow = webActivityShow;
    }

    public void reGetToken() {
        // Runs getToken on a background thread so the caller is not blocked by the synchronized
        // cancel and host request.
        ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                getToken();
            }
        });
    }

    public synchronized void getToken() {
        // Cancels first, which resets the state and closes the core, before asking the host again.
        getInstance().cancelLogin();
        Logger.i("times:" + reconnectTime);
        // The static counter caps requests at 20 (counts 0 to 19). After that, each call only
        // cancels the login.
        if (LoginProvider.reconnectTime < 20) {
            DiscoveryBridge.hostMsgReq(1);
            LoginProvider.reconnectTime += 1;
        }
    }

    /**
     * The initIndex values are what loginState stores and getLoginState returns: 0 not logged in,
     * 1 logging in, 2 logged in, 3 failed.
     */
    public enum LoginTypeEnum {
        NOLOGIN(0), LOGINGING(1), LOGINED(2), LOGINFAILED(3);
        public int initIndex;

        LoginTypeEnum(int initIndex) {
            this.initIndex = initIndex;
        }

    }
}
