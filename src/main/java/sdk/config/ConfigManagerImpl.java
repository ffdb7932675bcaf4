/*
 * Wraps JJCoreManager for configuration. init sends the app id and SDK version to the core, and
 * the core's replies come back through JJRouter callbacks that the constructor registers for codes
 * 10001, 10002, 10003, 10052 and 10053. These callbacks pass ready, connect-failed and disconnect
 * events to the listener and store each pushed config. On a config push they also schedule a
 * one-off device activation, and a successful activation is remembered in shared preferences.
 * setListener must run before the core replies, because the callbacks call the listener directly.
 * One process-wide instance stays in a static field until release.
 */
package sdk.config;

import jj.sdk.core.manager.JJCoreManager;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManagerImpl {

    public Context context = null;
    public JJCoreManager core = null;
    /**
     * Only setListener sets this field. The ready, connect-failed and disconnect callbacks read
     * it.
     */
    public ConfigListener listener = null;
    /**
     * Changes only when a pushed config parses as JSON, so getConfigJson returns the empty string
     * until the first valid push.
     */
    public String configJson = "";
    public static final String TAG = "ConfigMgrImpl";
    //在初始化过程中填写接入SDK的版本号
    public String sdkVersion = "1.5.0";
    public static ConfigManagerImpl instance = null;

    /**
     * Callbacks are registered once per instance. After release, a later getInstance builds a new
     * instance, which registers them again.
     */
    public ConfigManagerImpl(Context context) {
        this.context = context;
        core = JJCoreManager.getInstance(context);
        JJRouter.addCallback(10001, initCallback, false);
        JJRouter.addCallback(10002, connectFailedCallback, false);
        JJRouter.addCallback(10003, disconnectCallback, false);
        JJRouter.addCallback(10052, configCallback, false);
        JJRouter.addCallback(10053, activateCallback, false);
    }

    /**
     * Returns the existing instance whatever context is passed. Only the first call needs a
     * non-null context; a null context then yields null.
     */
    public static ConfigManagerImpl getInstance(Context context) {
        if (null != instance) {
            return instance;
        }

        if (null == context) {
            return null;
        }

        instance = new ConfigManagerImpl(context);
        return instance;
    }

    public static final String PREF_FILE = "cn.jj.jjgamesdk.config";
    public static final String KEY_ACTIVATED = "com.config.activate";

    /**
     * 初始化SDK
     */
    public int init(int appid) {
        // A negative id is rejected with code 5 before the core is touched. Zero is accepted.
        if (appid < 0) {
            return 5;
        }

        // For appid 7 this builds {"init_appID":7,"init_sdkVersion":"1.5.0"}.
        JSONObject json = new JSONObject();
        try {
            json.put("init_appID", appid);
            json.put("init_sdkVersion", sdkVersion);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = core.init(json);

        // WebView cookies are cleared only when the core accepts the init.
        if (ret == 0) {
            clearCookies();
        }

        return ret;
    }

    /**
     * 注册监听Callback对象
     *
     * @param l
     * @return
     */
    public int setListener(ConfigListener l) {
        // A null listener returns 5 and leaves any earlier listener in place.
        if (l == null) {
            return 5;
        }

        listener = l;
        // The same object also becomes the router's global callback, since ConfigListener extends
        // GlobalCallback.
        JJRouter.setGlobalCallback(l);

        return 0;
    }

    public void setSasAddr(String addr, short port) {
        core.setSasAddr(addr, port);
    }

    public int setServerAddress(String addr, short port) {
        return core.setServerAddress(addr, port);
    }

    /**
     * Runs on code 10001. It submits the cached payload first and then reports ready.
     */
    public IGeneralCallback initCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int code, String resp) {
            sendActivation();
            listener.onReady();
        }
    };
    public IGeneralCallback connectFailedCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int code, String resp) {
            listener.onConnectFailed();
        }
    };
    public IGeneralCallback disconnectCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int code, String resp) {
            listener.onDisconnected();
        }
    };
    /**
     * Runs on code 10052 for each config push.
     */
    public IGeneralCallback configCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int code, String resp) {
            parseConfig(resp);
            boolean isActivated = SharedPrefUtils.getBooleanData(context,
                    PREF_FILE, KEY_ACTIVATED, false);
            // The preference stays false until activation succeeds, so each config push before
            // then schedules another attempt.
            if (!isActivated) {
                // The delay is 2000 ms. Cancelling in finally ends the timer's thread even if
                // activateDevice throws.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            core.activateDevice();
                        } finally {
                            t.cancel();
                        }
                    }
                }, 2000);
            }
        }
    };
    public IGeneralCallback activateCallback = new IGeneralCallback() {
        @Override
        public void onMsgResp(int code, String message) {
            // Only code 0 marks the device as activated. Any other code leaves the flag false, so
            // the next config push tries again.
            if (code == 0) {
                SharedPrefUtils.saveBooleanData(context, PREF_FILE,
                        KEY_ACTIVATED, true);
            }
        }
    };

    /**
     * 返回参数
     */
    public String getConfigJson() {
        return configJson;
    }

    public String getByteDanceAdChannel() {
        return core.getByteDanceAdChannel();
    }

    public boolean isKernelOpen() {
        return core.isKernelOpen();
    }

    public int openKernel() {
        return core.openKernel();
    }

    public void closeKernel() {
        core.closeKernel();
    }

    /**
     * 释放接口
     */
    public void release() {
        // Clearing the static field lets getInstance build a new object afterwards.
        core.release();
        instance = null;
    }

    // 仅保存能解析为JSON的参数
    private void parseConfig(String json) {
        // Empty or unparseable text leaves the previous configJson in place. The parse only checks
        // validity, and its result is discarded.
        if (StringUtils.isEmptyString(json)) {
            return;
        }

        try {
            new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        configJson = json;
    }

    private void sendActivation() {
        // The callback for 10264 is registered only when submission returns 0, and its handler
        // ignores the reply.
        if (core.submitCachedPayload() == 0) {
            JJRouter.addCallback(10264, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String resp) {
                }
            }, true);
        }
    }

    public void setServerType(int type) {
        core.setServerType(type);
    }

    private void clearCookies() {
        // createInstance must come before CookieSyncManager.getInstance(), which needs the sync
        // manager to exist already.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
