/*
 * A singleton facade over the native kernel library loaded in the static block. Callers get it
 * from getInstance, set the values init reads (setServerType, setSasAddr, disableOaid,
 * getByteDanceAdChannel), call init to load IDs from the init JSON and manifest meta-data and
 * configure the kernel, then call openKernel, which restores stored user data once. Most public
 * methods return 3 when offline and 5 for bad input, build a JSON request, pass its bytes to
 * KernelInterface, record a start time when the kernel accepts, and translate the kernel code
 * through mapKernelResult. The cached deviceInfo is shared between init and the OAID callback
 * under the instance lock.
 */
package jj.sdk.core.manager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomcore.utils.CaptchaConfig;
import cn.jj.sdkcomcore.utils.ChannelUtil;
import cn.jj.sdkcomcore.utils.CostTimeCollectUtils;
import cn.jj.sdkcomcore.utils.DeviceIdStore;
import cn.jj.sdkcomcore.utils.GameSdkEventUtils;
import cn.jj.sdkcomcore.utils.UserDataCrypto;
import cn.jj.sdkcomcore.utils.MSAUtil;
import cn.jj.sdkcomcore.utils.UserDataHelper;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.EmulatorUtils;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.RandomUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;
import cn.jj.www.jjopenplatformkernel.KernelEventCallback;
import cn.jj.www.jjopenplatformkernel.KernelInterface;
import cn.jj.www.jjopenplatformkernel.KernelNotifier;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in public mutable fields of one shared instance, so anything that writes appId,
 * promoteId or mServerType directly bypasses the checks in init, applyInitParams and
 * setServerType.
 */
public class JJCoreManager {

    public static final String LOG_TAG = "JJCoreManager";
    /**
     * Holds the shared manager; release sets it back to null so the next getInstance call builds a
     * fresh manager with default field values.
     */
    public static JJCoreManager instance = null;

    static {
        // Runs once when the class is first loaded, before any constructor, so the native methods
        // behind KernelInterface are available to every instance; a caught exception is only
        // logged and construction still goes ahead.
        try {
            System.loadLibrary("JJGameSDK");
        } catch (Exception e) {
            LogUtils.logE(LOG_TAG, "JJCoreManager loadLibrary(\"JJGameSDK\") Exception:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper in the constructor; runOnMainThread posts through it so UI work
     * such as the init-failure toast runs on the main thread whatever thread called init.
     */
    public Handler mainHandler = null;
    public Context context = null;
    public KernelInterface kernelInterface = null;
    public KernelEventCallback kernelEventCallback = null;
    public KernelNotifier kernelManager = null;
    public CoreEventListener eventListener = null;
    /**
     * Set to true only when initKernelInterface maps to 0; it blocks a second init (which then
     * returns 1), gates openKernel, and makes release do its teardown.
     */
    public boolean mInit = false;
    /**
     * Makes ensureDataRestored run restoreLocalData at most once per instance; release does not
     * reset it, but release also drops the instance, so a new manager starts with false.
     */
    public boolean mLocalDataRestored = false;

    public int appId = 0;
    public int packageId = 0;
    public int promoteId = 0;
    public int siteId = 0;
    public String sdkVersion = "0";
    /**
     * 0 is the default and the only value for which isTestServer reports true; setServerType can
     * raise it to 1, 2 or 3 but never set it back to 0. init and initKernelInterface read it to
     * choose logging, server info, SAS address and AES key behaviour.
     */
    public int mServerType = 0;
    /**
     * Read only inside initKernelInterface, and only when mServerType is not 0, so setSasAddr must
     * be called before init to have any effect.
     */
    public String sasAddr = "";
    public short sasPort = 0;
    /**
     * Checked by init to decide whether to start MSAUtil and by getOaid on every device-info
     * build; disableOaid is the only writer.
     */
    public boolean oaidEnable = true;

    /**
     * The last JSON text that submitGameInfo accepted and was about to send; submitCachedPayload
     * resends it.
     */
    public String cachedPayload = "";

    /**
     * JSON text with PromoteID and ADChannel keys written by parseAdChannel; applyInitParams reads
     * its PromoteID to override the manifest promote ID, so it must be filled before init.
     */
    public String ByteDanceChannel = "";

    /**
     * Listeners keyed by name; adding under an existing name replaces the earlier listener.
     * release notifies them and sets the map to null, and addListener creates a new map on demand.
     */
    public HashMap<String, ResultCallback> listeners = null;

    /**
     * Posts asynchronously and returns immediately; mainHandler must have been created by the
     * constructor, which always happens before any instance method can run.
     */
    public void runOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    private Context getContext() {
        return this.context;
    }

    private KernelInterface getKernelInterface() {
        return this.kernelInterface;
    }

    /**
     * Rebuilds the whole device-info JSON (and replaces the cached deviceInfo) rather than
     * serializing the cached object, so every identifier is read again.
     */
    private byte[] getDeviceInfoBytes() {
        return buildDeviceInfo();
    }


    /**
     * The JSON most recently built by buildDeviceInfo; the OAID callback patches its Extend5 key
     * in place and resends it. Reads and writes happen while holding this object's monitor.
     */
    public JSONObject deviceInfo = null;

    private JSONObject getDeviceInfo(){
        return deviceInfo;
    }


    /**
     * Wiring order matters: the notifier is given the event listener here, and init later hands
     * the notifier to kernelEventCallback before the callback is registered with the kernel. The
     * crypto key and public key are prepared here so encryptRsa works before init.
     */
    public JJCoreManager(Context context) {
        this.context = context;
        this.kernelInterface = new KernelInterface();
        this.kernelEventCallback = new KernelEventCallback();
        this.kernelManager = new KernelNotifier(context);
        this.eventListener = new CoreEventListener(context);
        kernelManager.setListener(this.eventListener);
        mainHandler = new Handler(Looper.getMainLooper());
        UserDataCrypto.deriveKey1FromSalt(getContext());
        // Loads the public key with false; setServerType reloads it with true when a non-default
        // server type is chosen, so requests encrypted after that call use the other key.
        UserDataCrypto.loadPublicKey(false);
        listeners = new HashMap<String,ResultCallback>();
    }

    /**
     * A null context returns null without creating anything; once an instance exists, the context
     * passed in later calls is ignored and the first one stays in use.
     */
    public static JJCoreManager getInstance(Context context) {
        if (context == null)
            return null;

        if (instance == null) {
            instance = new JJCoreManager(context);
        }

        return instance;
    }

    /**
     * Closes only when the kernel reports it is open, so calling it twice or before openKernel
     * does nothing.
     */
    public void closeKernel() {

        KernelInterface ki = getKernelInterface();
        if (ki.isOpen()) {
            ki.close();
        }
    }

    /**
     * True only for server type 0, the value mServerType has until setServerType accepts 1, 2 or
     * 3.
     */
    public boolean isTestServer() {
        return (mServerType == 0);
    }

    /**
     * Needs both init_appID and init_sdkVersion in the JSON and readable manifest meta-data,
     * otherwise returns false without changing fields. promoteId and packageId fall back to their
     * current values when the meta-data keys are missing, then the channel JSON may override
     * promoteId.
     */
    private boolean applyInitParams(JSONObject param){
        if (param == null || !param.has("init_appID") || !param.has("init_sdkVersion"))
            return false;
        Bundle appInfo = PackageUtils.getApplicationMetaData(this.getContext());
        if (appInfo == null)
            return false;

        this.appId = param.optInt("init_appID");
        this.sdkVersion = param.optString("init_sdkVersion");
        this.promoteId = appInfo.getInt("cn.jj.sdk.promoteid", this.promoteId);
        this.packageId = appInfo.getInt("cn.jj.sdk.packageid", this.packageId);

        // Example: manifest promote ID 100 and channel JSON with PromoteID "205" give promoteId
        // 205; a PromoteID of "abc" throws NumberFormatException, which is logged, and 100 is
        // kept.
        if (!StringUtils.isEmptyString(this.ByteDanceChannel)){
            LogUtils.logI(LOG_TAG, "adPackageChannel: " + this.ByteDanceChannel);
            String pID = JSONUtils.getString(this.ByteDanceChannel, "PromoteID", "");
            if (StringUtils.isEmptyString(pID)) {
                LogUtils.logI(LOG_TAG, "adPackageChannel promote is empty");
            }
            else {
                try {
                    this.promoteId = Integer.valueOf(pID);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.logE(LOG_TAG, "ByteDanceChannel promoteID:" + pID + ", is not Integer");
                }
            }
        }

        // Either ID at 0 or below fails init; the toast is posted to the main thread because init
        // may be called from any thread, and the method returns false at once without waiting for
        // the toast.
        if (this.packageId <= 0 || this.promoteId <= 0) {
            LogUtils.logI(LOG_TAG, "init false, packageID:" + this.packageId + ", promoteID : " + this.promoteId);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(JJCoreManager.this.getContext(),
                            "Init failed! Check packageid and promoteid in AndroidManifest.xml",
                            ToastUtils.LONG);
                }
            });

            return false;
        }
        // The site ID always equals the final promote ID, including one taken from the channel
        // JSON.
        this.siteId = this.promoteId;
        return true;

    }

    /**
     * Returns 1 when already initialised, 5 when applyInitParams rejects the input, otherwise the
     * mapped result of initKernelInterface; mInit only becomes true on 0, so a failed init can be
     * called again.
     */
    public int init(JSONObject param) {
        if (this.mInit)
            return 1;
        if (!applyInitParams(param))
            return 5;
        // Analytics are configured with the app ID just read, so this must come after
        // applyInitParams; extra SDK logging is switched on only when the server type is not 0.
        AnalyticsUtil.setAppIdAndChannelForAnalytics(getContext(), this.appId, "JJGameSDK_Analysis_Channel");
        if (!isTestServer()) {
            AnalyticsUtil.enableSdkLog();
        }
        // Event collection is enabled for the init report and switched off again only if the
        // kernel init fails.
        GameSdkEventUtils.setCollectEnabled(true);
        String logJson = JSONUtils.createJSONString("Moment", "init begain");
        AnalyticsUtil.logEvent(this.getContext(), "jjgamesdk_initsdk",
               GameSdkEventUtils.buildEventData(this.getContext(), logJson));
        // When OAID is disabled MSAUtil is never started, and getOaid returns an empty string for
        // every later device-info build.
        if (oaidEnable){
            int ret = MSAUtil.getInstance().init(this.getContext());
            LogUtils.logI(LOG_TAG, "init---MSAUtil ret:" + ret);
            // A callback is registered only when MSAUtil.init returns 2; for any other value no
            // later update is pushed and getOaid is relied on when device info is built.
            if (2 == ret){
                // listen for the OAID result and push it into the device info
                MSAUtil.getInstance().setCallback(new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int cmd, String data) {
                        // Ignores empty results and values equal to the stored OAID, so the kernel
                        // only receives device info again when the identifier actually changes;
                        // the new value is persisted first so getOaid's fallback sees it.
                        if (!StringUtils.isEmptyString(data) && !data.contentEquals(DeviceIdStore.getOaid(getContext()))) {
                            DeviceIdStore.saveOaid(getContext(), data);
                            KernelInterface kerIF = getKernelInterface();
                            // The kernel interface is null after release, so a late OAID result
                            // arriving then is logged and dropped.
                            if (kerIF == null){
                                LogUtils.logE(LOG_TAG, "listenOAIDResult kerIF is null");
                                return;
                            }
                            boolean isOk = true;
                            // Takes the same monitor as buildDeviceInfo and the send in
                            // initKernelInterface, so a patch cannot interleave with a full build.
                            synchronized (JJCoreManager.this) {
                            // If no device info has been built yet, a full build is sent, which
                            // reads the OAID just saved; otherwise only Extend5 is replaced and
                            // the cached JSON resent, keeping all other fields as last built.
                            if (getDeviceInfo() == null) {
                                getKernelInterface().setDeviceInfo((getDeviceInfoBytes()));
                            }else {
                                try {
                                    getDeviceInfo().put("Extend5", data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isOk = false;
                                }
                                if (isOk){
                                    byte[] deviceInfo = getDeviceInfo().toString().getBytes();
                                    getKernelInterface().setDeviceInfo(deviceInfo);
                                }
                            }
                            }

                        }
                    }
                });

            }
        } else {
            LogUtils.logI(LOG_TAG, "init---MSAUtil oaidEnable:" + oaidEnable);
        }

        // The notifier must be attached before initKernelInterface registers kernelEventCallback
        // with the kernel, or early kernel events would have nowhere to go.
        this.kernelEventCallback.setKernelNotify(kernelManager);

        // On a nonzero result an init-end event with the code is reported and collection is
        // disabled; on 0 a success event is reported and mInit is set.
        int ret = this.initKernelInterface();
        if (ret != 0){
            LogUtils.logE(LOG_TAG, "init---initKernelInterface ret:"+ret);
            logJson = JSONUtils.createJSONString(new StringPair("Moment", "init end"),
                    new StringPair("return",String.valueOf(ret)));
            GameSdkEventUtils.reportEvent(this.getContext(), "jjgamesdk_initsdk",
                    GameSdkEventUtils.buildEventData(this.getContext(), logJson));
            GameSdkEventUtils.setCollectEnabled(false);
        } else {
            logJson = JSONUtils.createJSONString(new StringPair("Moment", "init End"),
                    new StringPair("return","success"));
            GameSdkEventUtils.reportEvent(this.getContext(), "jjgamesdk_initsdk",
                    GameSdkEventUtils.buildEventData(this.getContext(), logJson));
            this.mInit = true;
        }

        return ret;
    }

    /**
     * Only stops MSAUtil if called before init; after init it still makes getOaid return empty, so
     * later device-info builds and activateDevice send no OAID.
     */
    public void disableOaid() {
        this.oaidEnable = false;
    }

    public void flushAnalytics() {
        AnalyticsUtil.flush();
    }

    /**
     * Returns an empty string when meta-data is unreadable or the package flag is absent or false;
     * only when the flag is true does it parse the channel and return the resulting JSON, which
     * applyInitParams uses if this runs before init.
     */
    public String getByteDanceAdChannel(){
        String appMetaChannel = "";
        Bundle metaData = PackageUtils.getApplicationMetaData(this.getContext());
        if (metaData == null) {
            LogUtils.logI(LOG_TAG, "ApplicationMetaData is null !");
            return appMetaChannel;
        }
        boolean isByteDancePkg = metaData.getBoolean("cn.jj.sdk.bytedancepack", false);
        LogUtils.logI(LOG_TAG, "isByteDancePackage : " + isByteDancePkg);
        if (isByteDancePkg){
            parseAdChannel();
            appMetaChannel = this.ByteDanceChannel;
        }
        return appMetaChannel;
    }

    /**
     * An empty channel leaves the field untouched. Examples: "123_abc" gives PromoteID "123",
     * ADChannel "abc"; "123" gives "123" and ""; "123_a_b" splits at the first underscore, giving
     * "123" and "a_b".
     */
    private void parseAdChannel() {
        String bytedance = ChannelUtil.getChannel(getContext());
        if (StringUtils.isEmptyString(bytedance)) {
            LogUtils.logI(LOG_TAG, "ByteDanceChannel is empty ");
            return;
        }
        LogUtils.logI(LOG_TAG, "configed promoteID : " + this.promoteId+ ", ByteDanceChannel : " + bytedance);
        String promoteID = "";
        String adChannel = "";
        // channel format: <promoteID>_<adChannel>
        int index = bytedance.indexOf("_");
        if (index >= 0) {
            // A leading underscore puts everything after it into PromoteID: "_77" gives PromoteID
            // "77" and an empty ADChannel.
            if (index == 0) {
                promoteID = bytedance.substring(1);
            }
            else {
                promoteID = bytedance.substring(0, index);
                adChannel = bytedance.substring(index+1);
            }
        }
        else {
            promoteID = bytedance;
        }
        JSONObject channel = new JSONObject();
        try {
            channel.put("PromoteID", promoteID);
            channel.put("ADChannel", adChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored as JSON text so applyInitParams can read PromoteID through JSONUtils.getString.
        this.ByteDanceChannel = channel.toString();
        LogUtils.logI(LOG_TAG, "adPackageChannel is " + this.ByteDanceChannel);
    }

    /**
     * Only the result of kernel init is returned (after mapping); the return values of the
     * configuration calls that follow are ignored, and all of them run even when init failed.
     */
    private int initKernelInterface() {
        int ret = this.getKernelInterface().init();
        this.getKernelInterface().setSDKNotifyInterface(this.kernelEventCallback);
        // Sets three reconnection attempts and the timeout pair (5, 3) before any request can be
        // made.
        this.getKernelInterface().setReconnectionNum(3);
        this.getKernelInterface().setTimeoutInfo(5, 3);
        // Server type 1 sends byte 2, type 2 sends 5, type 3 sends 6, and the default type 0 sends
        // 1.
        switch (mServerType) {
            case 1:
                this.getKernelInterface().setSvrInfo((byte) 2);
                break;
            case 2:
                this.getKernelInterface().setSvrInfo((byte) 5);
                break;
            case 3:
                this.getKernelInterface().setSvrInfo((byte) 6);
                break;
            default:
                this.getKernelInterface().setSvrInfo((byte) 1);
                break;

        }

        // The SAS address is applied only for a non-default server type and only when setSasAddr
        // stored a non-empty address before init.
        if (!isTestServer() && !StringUtils.isEmptyString(sasAddr)) {
            LogUtils.logI(LOG_TAG, "initKernelInterface mServerType:"+ mServerType + ", setSasAddrInfo sasAddr:"
                            + sasAddr +", port:" + (int)sasPort);
            this.getKernelInterface().setSasAddrInfo(sasAddr, sasPort);
        }
        // The kernel's local data lives in a folder under the app's private data directory; a
        // failed create is only logged and the path is still handed to the kernel.
        String savePath = this.getContext().getApplicationInfo().dataDir + "/jj_kernel_data";
        if (!FileUtils.checkIfExist(savePath)) {
            boolean created = FileUtils.createFolder(savePath);
            LogUtils.logE(LOG_TAG, "savePath create ret:" + created);
        }
        this.getKernelInterface().setLocalInfoSavePath(savePath);
        // Builds and caches deviceInfo, which the OAID callback later patches. Sent under the
        // same lock, so an OAID patch sent meanwhile is not overwritten by an older build.
        synchronized (this) {
            // buildDeviceInfo is itself synchronized, so the surrounding lock is re-entered rather
            // than deadlocking.
            this.getKernelInterface().setDeviceInfo(buildDeviceInfo());
        }

        // Server type 3 gets no AES key; every other type gets a fresh random key each time init
        // runs.
        if (3 != mServerType) {
            this.getKernelInterface().setAesKey(buildAesKeyBytes());
        }
        ret = mapKernelResult(ret);
        return ret;
    }

    /**
     * Generates 16 random letters and digits, encrypts them with the RSA public key loaded by
     * UserDataCrypto, and sends both forms as JSON with OriginalAesKey and EncryptedAesKey, so the
     * kernel gets the key in the clear and encrypted in one message.
     */
    private byte[] buildAesKeyBytes() {
        byte[] ret = null;
        String orignStr = RandomUtils.getRandomNumbersAndLetters(16);
        String encyStr = UserDataCrypto.encryptRsa(orignStr);
        LogUtils.logI(LOG_TAG, "initKernelInterface setAesKey, genAESKeyBytes");
        
        String key2Kernel = JSONUtils.createJSONString(
                new StringPair("OriginalAesKey", orignStr),
                new StringPair("EncryptedAesKey", encyStr));

        ret = key2Kernel.getBytes();

        return ret;
    }


    /**
     * A stored value is returned as is, except that the exact value "l10_" (saved on an older
     * device with no IMEI) becomes "ge10_ni_" once the SDK level is 29 or higher. A new value is
     * "l10_" plus the IMEI below 29, and from 29 on "ge10_im_" plus the IMEI, else "ge10_ma_" plus
     * the MAC, else "ge10_ni_".
     */
    private String getOrCreateSoftImei(String deviceIMEI, String Mac){
        String softImei = DeviceIdStore.getSimei(this.getContext());
        if(!StringUtils.isEmptyString(softImei)) {
            if (softImei.equals("l10_") && Build.VERSION.SDK_INT >= 29) { // Android 10 and above
                softImei = "ge10_ni_";
                if (!DeviceIdStore.saveSimei(this.getContext(), softImei)) {
                    LogUtils.logE(LOG_TAG, "DeviceData saveSoftIMEI failed");
                }
            }
        }
        else
        {
            // Example: IMEI "867" on SDK 28 stores "l10_867"; on SDK 30 with no IMEI and MAC
            // "02:00" it stores "ge10_ma_02:00".
            if(Build.VERSION.SDK_INT < 29){ // below Android 10
                StringBuilder sb = new StringBuilder();
                sb.append("l10_");
                sb.append(deviceIMEI);
                softImei = sb.toString();

            }
            else {
                StringBuilder sb = new StringBuilder();
                sb.append("ge10_");
                if (!StringUtils.isEmptyString(deviceIMEI)){
                    sb.append("im_");
                    sb.append(deviceIMEI);

                }

                else if(!StringUtils.isEmptyString(Mac)){
                    sb.append("ma_");
                    sb.append(Mac);
                }

                else {
                    sb.append("ni_");

                }
                softImei = sb.toString();

            }

            // A failed save is only logged and the new value is still returned, so the next call
            // generates and tries to save again.
            if (!DeviceIdStore.saveSimei(this.getContext(), softImei)) {
                LogUtils.logE(LOG_TAG, "DeviceData saveSoftIMEI failed");
            }
        }
        return softImei;
    }

    /**
     * A random UUID is created and persisted the first time; later calls return the stored value,
     * and if saving fails a different UUID may be produced on the next call.
     */
    private String getOrCreateUuid(){
        String uuid = DeviceIdStore.getUuid(this.getContext());
        if (StringUtils.isEmptyString(uuid)) {
            uuid = UUID.randomUUID().toString();
            if (!DeviceIdStore.saveUuid(this.getContext(), uuid)) {
                LogUtils.logE(LOG_TAG, "DeviceData saveUUID failed");
            }
        }
        return uuid;
    }


    /**
     * Synchronized on this, the same monitor the OAID callback and initKernelInterface use, so the
     * cached deviceInfo is never replaced halfway through a patch. A JSONException stops filling,
     * leaving later keys out of the object that is still cached and returned.
     */
    private synchronized byte[] buildDeviceInfo() {
            JSONObject deviceInfo = new JSONObject();
            // The soft IMEI and UUID are read or created before the JSON is filled, so they are
            // persisted even if a put later fails.
            String deviceMac = DeviceUtils.getMacAddress(this.getContext());
            String imei = DeviceUtils.getIMEI(this.getContext());
            String softImei = getOrCreateSoftImei(imei, deviceMac);
            String uuid = getOrCreateUuid();
            try {
                // org.json's put removes the key when the value is null, so any helper here that
                // returns null leaves its key out of the JSON rather than sending null.
                deviceInfo.put("OSType", getOsType());
                deviceInfo.put("NetworkType", getNetworkType());
                deviceInfo.put("LanIP", DeviceUtils.getLanIPAddress());
                deviceInfo.put("MacAddr", deviceMac);
                deviceInfo.put("AppID", this.appId);
                deviceInfo.put("PackageID", this.packageId);
                // PlatID is always 9 and the trailing Keychain, IDFA, IDFV and TVBoxDeviceID keys
                // are always empty strings.
                deviceInfo.put("PlatID", 9);
                deviceInfo.put("SDKVersion", this.sdkVersion);
                deviceInfo.put("ClientVersion", PackageUtils.getCurrentPackageVersion(this.getContext()));
                deviceInfo.put("IMEI", imei);
                deviceInfo.put("IMSI", DeviceUtils.getIMSI(this.getContext()));
                deviceInfo.put("PromoteID", this.promoteId);
                // SiteID equals promoteId because applyInitParams copies it, so both reflect any
                // channel override.
                deviceInfo.put("SiteID", this.siteId);
                deviceInfo.put("TCompany", DeviceUtils.getManufacturer());
                deviceInfo.put("TUnitType", DeviceUtils.getModel());
                deviceInfo.put("OSVersion", DeviceUtils.getOSVersion());
                deviceInfo.put("SerialNumber", DeviceUtils.getSerialNO());
                deviceInfo.put("Extend1", getAndroidId(this.getContext()));
                deviceInfo.put("Extend3", softImei);
                deviceInfo.put("Extend4", uuid);
                // Extend5 is the only key the OAID callback later rewrites in the cached object.
                deviceInfo.put("Extend5", getOaid());

                deviceInfo.put("Keychain", "");
                deviceInfo.put("IDFA", "");
                deviceInfo.put("IDFV", "");
                deviceInfo.put("TVBoxDeviceID", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cached before serializing so the OAID callback can patch this exact object.
            this.deviceInfo = deviceInfo;

          return deviceInfo.toString().getBytes();
    }

    /**
     * Maps DeviceUtils classes to kernel values: 1 stays 1, 3 stays 3, 4 becomes 2, and 2, 5 or
     * any other value become 0.
     */
    private int getNetworkType() {
        int netType = DeviceUtils.getNetworkClass(this.getContext());
        switch (netType) {
            case 1:
                netType = 1;
                break;
            case 2:
            case 5:
            default:
                netType = 0;
                break;
            case 3:
                netType = 3;
                break;
            case 4:
                netType = 2;
        }
        return netType;
    }

    /**
     * Reports 2 unless the emulator check in EmulatorUtils returns true, in which case 6 is sent.
     */
    private int getOsType() {
        int osType = 2;
        return EmulatorUtils.isYeShenEmulator() ? 6 : osType;
    }


    /**
     * Prefers the live value from MSAUtil and falls back to the persisted one, so a value saved by
     * the callback is used even when MSAUtil has not cached it.
     */
    private String getOaid() {

        if (!this.oaidEnable) {
            LogUtils.logI(LOG_TAG, "getOAID oaidEnable is false !");
            return "";
        }
        String oaid = MSAUtil.getInstance().getOaid();
        if (!StringUtils.isEmptyString(oaid))
            return oaid;
        else
            return DeviceIdStore.getOaid(getContext());

    }

    /**
     * Does nothing unless init succeeded. Listeners receive (1, 0, "") before the map is dropped,
     * the kernel is closed and uninitialised, and the static instance is cleared, so the next
     * getInstance creates a new manager.
     */
    public void release() {

        if (mInit) {
            if (null != listeners && !listeners.isEmpty()) {
                notifyListeners(1, 0, "");

                listeners.clear();
                listeners = null;
            }

            closeKernel();

            // Uninit follows closeKernel so the kernel is never uninitialised while still open.
            this.getKernelInterface().uninit();
            mInit = false;
            this.eventListener = null;
            this.kernelEventCallback = null;
            this.kernelInterface = null;
            instance = null;
        }
    }

    /**
     * Parses UserID from the current login JSON and gives 0 when there is no logged-in user or the
     * key is absent.
     */
    private int getCurrentUserId(){
        return JSONUtils.getInt(this.getCurrentUserLoginInfo(), "UserID", 0);
    }

    /**
     * Imports previously stored user JSON into the kernel when present, then gives the kernel a
     * special code from UserDataHelper's device ID only if it has none; both return codes are only
     * logged and never stop the restore.
     */
    private void restoreLocalData() {
        String userInfoStr = UserDataHelper.getInstance(this.getContext()).getUserInfoJson();
        int ret = 0;
        if (!StringUtils.isEmptyString(userInfoStr)) {
            ret = this.getKernelInterface().importOldData(userInfoStr.getBytes());
            LogUtils.logI(LOG_TAG, "init--import old data:" + userInfoStr);
            LogUtils.logI(LOG_TAG, "init--import old data ret:" + ret);
        }

        if (!this.getKernelInterface().isHaveSpcialCode()) {
            String specCode = UserDataHelper.getInstance(this.getContext()).getDeviceId();
            ret = this.getKernelInterface().setSpcialCode(specCode);
            LogUtils.logI(LOG_TAG, "init--isHaveSpcialCode false---setSPC ret:" + ret);
        }

    }

    /**
     * Pattern shared by the login methods: no network returns 3 before anything else, empty input
     * returns 5, markRequestStart runs just before the kernel call, logRequestResult records a
     * start time only if the kernel accepted it, and the raw code is then mapped.
     */
    public int loginWithPartnerUser(String jsonUserinfo) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(jsonUserinfo)) {
                ret = 5;
            } else {
                GameSdkEventUtils.markRequestStart();
                ret = this.getKernelInterface().allPartnerUserLogin(jsonUserinfo.getBytes());
                LogUtils.logI(LOG_TAG, "loginWithPartnerUser ret:" + ret);
                logRequestResult(ret, "PartnerLogin");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * No empty check is made here; the caller's text is sent as login type 1.
     */
    public int loginAsGuest(String jsonAutoLoginInfo) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().login((byte) 1, jsonAutoLoginInfo.getBytes());
            logRequestResult(ret, "GuestLogin");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * The argument is wrapped as {"LoginName": value} and sent as login type 2, the same type
     * passwordLogin uses, but without a password.
     */
    public int loginByName(String jsonLoginAutoInfo) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(jsonLoginAutoInfo)) {
                ret = 5;
            } else {
                GameSdkEventUtils.markRequestStart();
                JSONObject params = new JSONObject();
                try {
                    params.put("LoginName", jsonLoginAutoInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().login((byte) 2, params.toString().getBytes());
                logRequestResult(ret, "PasswordLogin");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * User IDs of 0 or below are rejected with 5 before reaching the kernel.
     */
    public int loginWithRecentUserId(int userId) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (userId <= 0) {
                ret = 5;
            } else {
                GameSdkEventUtils.markRequestStart();
                ret = this.getKernelInterface().loginWithRecentUserID(userId);
                logRequestResult(ret, "HistoryLogin");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * Adds its fields into the caller's own JSONObject, replacing any existing ReqID, ProID,
     * OSType, COperator, Md5 or Version keys; ReqID is a new 32-character hex ID on every call.
     */
    public int loginWithOneKeyAuth(JSONObject jsonOneKeyLoginInfo) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(getContext())) {
            ret = 3;
        } else {
            if (jsonOneKeyLoginInfo == null) {
                ret = 5;
            } else {
                GameSdkEventUtils.markRequestStart();
                try {
                    jsonOneKeyLoginInfo.put("ReqID", generateRandomId());
                    jsonOneKeyLoginInfo.put("ProID", 1);
                    jsonOneKeyLoginInfo.put("OSType", 1);
                    jsonOneKeyLoginInfo.put("COperator", DeviceUtils.getSimNetworkOperator(getContext()));
                    jsonOneKeyLoginInfo.put("Md5", PackageUtils.getSignMD5(getContext()));
                    jsonOneKeyLoginInfo.put("Version", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = getKernelInterface().login((byte) 7, jsonOneKeyLoginInfo.toString().getBytes());
                LogUtils.logI(LOG_TAG, "loginWithOneKeyAuth ret:" + ret);
                logRequestResult(ret, "OneKeyLogin");
                ret = mapKernelResult(ret);
            }
        }

        return ret;
    }

    /**
     * The empty check comes before the network check, so empty input gives 5 even offline; account
     * type byte 9 is shared with bindFacebook.
     */
    public int loginWithFacebook(String jsonLoginInfo) {
        int ret = 3;
        if (StringUtils.isEmptyString(jsonLoginInfo))
            return 5;

        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().loginByThirdAccount((byte) 9, jsonLoginInfo.getBytes());
            LogUtils.logI(LOG_TAG, "loginWithFacebookForAbroad ret:" + ret);

            logRequestResult(ret, "FacebookAbroadLogin");
            ret = this.mapKernelResult(ret);
        }

        return ret;
    }

    /**
     * Same flow as loginWithFacebook but with third-party account type byte 10, the value
     * bindGoogle also uses.
     */
    public int loginWithGoogle(String jsonLoginInfo) {
        int ret = 3;
        if (StringUtils.isEmptyString(jsonLoginInfo))
            return 5;

        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().loginByThirdAccount((byte) 10, jsonLoginInfo.getBytes());
            LogUtils.logI(LOG_TAG, "loginWithGoogleForAbroad ret:" + ret);
            logRequestResult(ret, "GoogleAbroadLogin");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Binds a third-party credential of type 9 to the current account; like the logins it rejects
     * empty input before checking the network, but does not call markRequestStart.
     */
    public int bindFacebook(String jsonCredential) {
        int ret = 3;
        if (StringUtils.isEmptyString(jsonCredential))
            return 5;

        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().bindThirdAccount((byte) 9, jsonCredential.getBytes());
            LogUtils.logI(LOG_TAG, "bindFacebookAccountForAbroad ret:" + ret);
            logRequestResult(ret, "BindThirdAccount");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Type 10 counterpart of bindFacebook, reporting under the same BindThirdAccount timing key.
     */
    public int bindGoogle(String jsonCredential) {
        int ret = 3;
        if (StringUtils.isEmptyString(jsonCredential))
            return 5;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().bindThirdAccount((byte) 10, jsonCredential.getBytes());
            LogUtils.logI(LOG_TAG, "bindGoogleAccountForAbroad ret:" + ret);
            logRequestResult(ret, "BindThirdAccount");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }


    /**
     * Both values must be non-empty and the phone must pass isMobileNumber; the SMS code goes out
     * as SmsLongCode under login type 4.
     */
    public int loginBySms(String phoneNumber, String smsCode) {
        boolean networkState = DeviceUtils.isNetworkConnected(this.getContext()) ? true : false;
        int ret;
        if (!networkState) {
            ret = 3;
        } else {

            if (StringUtils.isEmptyString(smsCode) || StringUtils.isEmptyString(phoneNumber)) {
                ret = 5;
            } else {
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    ret = 5;
                } else {
                    GameSdkEventUtils.markRequestStart();
                    JSONObject params = this.buildMobileSmsParams(phoneNumber, smsCode);
                    ret = this.getKernelInterface().login((byte) 4, params.toString().getBytes());
                    logRequestResult(ret, "SMSLogin");
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * The plain password must be 1 to 20 characters; it is RSA-encrypted first and an empty cipher
     * text returns 5. Keys from jsonLoginInfo are kept, but LoginName and Password always
     * overwrite them.
     */
    public int passwordLogin(String loginName, String password, String smsLongCode, String jsonLoginInfo) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(loginName)) {
                ret = 5;
            } else {
                if (StringUtils.isEmptyString(password) || (password.length() > 20)) {
                    ret = 5;
                } else {
                    String encyPassword = UserDataCrypto.encryptRsa(password);
                    if (StringUtils.isEmptyString(encyPassword)) {
                        ret = 5;
                    } else {
                        GameSdkEventUtils.markRequestStart();
                        JSONObject params = this.buildLoginParams(loginName, encyPassword, smsLongCode, jsonLoginInfo);
                        ret = this.getKernelInterface().login((byte) 2, params.toString().getBytes());
                        logRequestResult(ret, "PasswordLogin");
                        ret = this.mapKernelResult(ret);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A user ID of 0 passes the check, only negatives fail; tokenType must be 1, 2 or 3, and
     * bizSrc is forwarded without validation.
     */
    public int loginWithSsoToken(int userID, int tokenType, String token, int bizSrc) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (userID < 0 || StringUtils.isEmptyString(token) || tokenType < 1 || tokenType > 3) {
                ret = 5;
            } else {
                GameSdkEventUtils.markRequestStart();
                JSONObject params = this.buildTokenParams(userID, tokenType, token, bizSrc);
                ret = this.getKernelInterface().login((byte) 3, params.toString().getBytes());
                logRequestResult(ret, "SSOLogin");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * The caller's JSON is parsed and PayVersion is set to 5, overwriting any value given;
     * unparsable text leaves params null and returns 5. When the server type is not 0 the full
     * request is written to the error log.
     */
    public int excPayOrderForRealGoods(String encyPinaccInfo) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(encyPinaccInfo)) {
                ret = 5;
            } else {
                JSONObject params = null;
                try {
                    params = new JSONObject(encyPinaccInfo);
                    params.put("PayVersion", 5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (params == null) {
                    ret = 5;
                } else {
                    if (!isTestServer()) {
                        LogUtils.logE(LOG_TAG, "excPayOrderForRealGoods: param: " + params.toString());
                    }

                    ret = this.getKernelInterface().excPayOrderForRealGoods(params.toString().getBytes());
                    logRequestResult(ret, "PayOrderRealGoods");
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * payVersion must be 5 or 6 before anything else; the request is built from the kernel's pay
     * conf and the product JSON, and an empty result from buildVirtualGoodsPayParams returns 5.
     */
    public int excPayOrderForVirtualGoods(String productItem, int payVersion) {
        if ((5 != payVersion) && (6 != payVersion)) {
            return 5;
        } else {
            int ret = 3;
            if (!DeviceUtils.isNetworkConnected(this.getContext())) {
                ret = 3;
            } else {
                String encypinaccInfo = this.getPayConf();
                String virtualPinaccInfo = buildVirtualGoodsPayParams(encypinaccInfo, productItem, payVersion);
                if (StringUtils.isEmptyString(virtualPinaccInfo)) {
                    ret = 5;
                } else {
                    if (!isTestServer()) {
                        LogUtils.logE(LogUtils.autoTag(LOG_TAG), "excPayOrderForVirtualGoods: param:" + virtualPinaccInfo);
                    }
                    ret = this.getKernelInterface().excPayOrderForVirtualGoods(virtualPinaccInfo.getBytes());
                    logRequestResult(ret, "PayOrderVirGoods");
                    ret = this.mapKernelResult(ret);
                }
            }
            return ret;
        }
    }

    /**
     * payVersionID is checked first (5 or 6), then both order IDs, and only then the network, so
     * invalid input returns 5 even offline.
     */
    public int queryPayOrderInfo(String appOrderID, String jjOrderID, int payVersionID) {

        if ((5 != payVersionID) && (6 != payVersionID)){
            return 5;
        }

        if (StringUtils.isEmptyString(appOrderID) || StringUtils.isEmptyString(jjOrderID)) {
            return 5;
        } else {
            int ret = 3;
            if (!DeviceUtils.isNetworkConnected(this.getContext())) {
                ret = 3;
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("PayVersion", payVersionID);
                    params.put("JJOrderID", jjOrderID);
                    params.put("AppOrder", appOrderID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().queryPayOrderInfo(params.toString().getBytes());
                logRequestResult(ret, "QueryPayOrderInfo");
                ret = this.mapKernelResult(ret);
            }
            return ret;
        }
    }

    /**
     * Sends CheckNameType 2 with the name; unlike most requests no start time is recorded.
     */
    public int checkNickname(String nickName) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(nickName)) {
                ret = 5;
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("CheckNameType", 2);
                    params.put("Name", nickName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().checkName(params.toString().getBytes());
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * nameType must be 1 to 3; levelID is forwarded unchecked.
     */
    public int modifyNickname(String nickName, int nameType, int levelID) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(nickName) || nameType < 1 || nameType > 3) {
                ret = 5;
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("LevelID", levelID);
                    params.put("NewNickNameType", nameType);
                    params.put("NewNickName", nickName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().modifyNickname(params.toString().getBytes());
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * Any count below 1 returns an empty string without calling the kernel; a null or empty kernel
     * result also gives "".
     */
    public String getRecentUserLoginInfoList(int num) {
        if (num < 1) {
            return "";
        }

        byte[] recentList = this.getKernelInterface().getRecentUserLoginInfoList(num);
        String ret = "";
        if (recentList == null || recentList.length == 0) {
            ret = "";
        } else {
            ret = new String(recentList);
        }

        return ret;
    }

    /**
     * Returns "" when the kernel has no pay conf, the PayConf field when the kernel text is JSON
     * (or "" if that field is missing), and the raw kernel text when it does not parse.
     */
    public String getPayConf() {
        if (!hasPayConfInfo())
            return "";

        String payconfInfo = new String(this.getKernelInterface().getPayConfInfo());
        String retPayconf = payconfInfo;
        try {
            JSONObject jsonPayconf = new JSONObject(payconfInfo);
            retPayconf = jsonPayconf.optString("PayConf", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retPayconf;
    }

    /**
     * An empty string means no current user; callers such as changeBindMobile and openMobileLogin
     * parse it and rely on the parse failing in that case.
     */
    public String getCurrentUserLoginInfo() {
        byte[] currentUser = this.getKernelInterface().getCurrentUserLoginInfo();
        String result = "";
        if (currentUser == null || currentUser.length == 0) {
            result = "";
        } else {
            result = new String(currentUser);
        }

        return result;
    }

    /**
     * Decides through the singleton from getInstance rather than this object; while this object is
     * the current instance they are the same.
     */
    public String getSdkSecret() {

        if (JJCoreManager.getInstance(this.getContext()).isTestServer()) {
            return "SDK_SECRET_PLACEHOLDER_A";
        } else {
            return "SDK_SECRET_PLACEHOLDER_B";
        }
    }

    public boolean isLogin() {
        return this.getKernelInterface().IsLogin();
    }

    public boolean isKernelOpen() {
        return this.getKernelInterface().isOpen();
    }

    /**
     * Returns 1 before init and 0 at once when already open, without the restore step; otherwise
     * it opens the kernel and then restores local data.
     */
    public int openKernel() {

        if (!mInit)
            return 1;


        if (this.getKernelInterface().isOpen()) {
            return 0;
        }

        int ret = this.getKernelInterface().open();

        // Runs after open whatever open returned, and because the flag is then set, a failed first
        // open does not get a second restore.
        this.ensureDataRestored();

        ret = this.mapKernelResult(ret);
        return ret;
    }

    private void ensureDataRestored() {
        if (mLocalDataRestored)
            return;

        this.restoreLocalData();
        mLocalDataRestored = true;

    }

    /**
     * Only query types 1 to 3 are passed to the kernel; other values and a null kernel reply give
     * an empty string.
     */
    public String queryMsg(int msgQueryType) {
        String ret = "";
        byte[] retMsg = null;
        if ((msgQueryType < 1) || (msgQueryType > 3)) {
            LogUtils.logE(LOG_TAG, "queryMsg queryType error!");
            return ret;
        }

        retMsg = this.getKernelInterface().queryMsg(msgQueryType);

        if (retMsg == null) {
            return ret;
        }
        ret = new String(retMsg);

        return ret;
    }

    /**
     * Empty input uses the built-in defaults with GameSection set to the app ID. Caller JSON must
     * contain all six keys or 5 is returned; DeviceType is always forced to 1, and unparsable text
     * leaves the parameter empty, which also returns 5.
     */
    public int registerForMsg(String jsonParma) {
        int ret = 3;

        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject msgRegParam = null;
            String sParam = "";
            if (StringUtils.isEmptyString(jsonParma)) {
                // use default parameters
                try {
                    msgRegParam = new JSONObject();
                    msgRegParam.put("ShowEnd", 6);
                    msgRegParam.put("VarietyClass", 1000);
                    msgRegParam.put("Collection", 1100);
                    msgRegParam.put("GameSection", this.appId);
                    msgRegParam.put("ProductSection", 0);
                    msgRegParam.put("Channel", 0);
                    msgRegParam.put("DeviceType", 1);
                    sParam = msgRegParam.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    msgRegParam = new JSONObject(jsonParma);
                    if (!msgRegParam.has("ShowEnd") || !msgRegParam.has("VarietyClass")
                            || !msgRegParam.has("Collection") || !msgRegParam.has("GameSection")
                            || !msgRegParam.has("ProductSection") || !msgRegParam.has("Channel")) {
                        LogUtils.logE(LOG_TAG, "registerForMsg--msgRegParam need all keys");
                        return 5;
                    } else {
                        msgRegParam.put("DeviceType", 1);
                        sParam = msgRegParam.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!isTestServer()) {
                LogUtils.logE(LOG_TAG, "registerForMsg--param:" + sParam);
            }

            if (StringUtils.isEmptyString(sParam)) {
                return 5;
            } else {
                ret = this.getKernelInterface().regMsgRecv(sParam.getBytes());
                logRequestResult(ret, "RegisterForMsg");
                ret = this.mapKernelResult(ret);
            }

        }
        return ret;
    }

    /**
     * Non-positive IDs return 5 without calling the kernel; there is no network check, so removal
     * works offline.
     */
    public int removeRecentUserById(int userID) {
        if (userID <= 0) {
            return 5;
        } else {
            int ret = this.getKernelInterface().removeUserFromRecentListByUid(userID);
            ret = this.mapKernelResult(ret);
            return ret;
        }
    }

    /**
     * Removes by the login-info string as given; only emptiness is checked.
     */
    public int removeRecentUser(String recentLoginInfo) {
        if (StringUtils.isEmptyString(recentLoginInfo)) {
            return 5;
        } else {
            int ret = this.getKernelInterface().removeUserFromRecentList(recentLoginInfo);
            ret = this.mapKernelResult(ret);
            return ret;
        }
    }

    public boolean hasPayConfInfo() {
        return this.getKernelInterface().isExistPayConfInfo();
    }

    /**
     * No parameters are built; the kernel reads the account state for the current session.
     */
    public int queryAccountState() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            ret = this.getKernelInterface().getAccountState();
            logRequestResult(ret, "QueryAccountStatus");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * No network check is made; returns 1 when the kernel interface is null (after release),
     * otherwise the mapped kernel result. The OAID is empty when disableOaid was called.
     */
    public int activateDevice() {
        JSONObject param = new JSONObject();
        try {
            param.put("SDKType", 1);
            param.put("OAID", getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KernelInterface ki = getKernelInterface();
        int ret = 1;
        if (ki != null) {
            ret = mapKernelResult(ki.activateDevice(param.toString().getBytes()));
        }
        return ret;
    }

    /**
     * Builds nine query items and sends them without a network check; the argument becomes
     * MoneyAccType and Domain is always 0.
     */
    public int queryBaseFinanceInfo(int mondyType) {
        JSONArray queryItemArray = new JSONArray();
        String baseParam = "";
        try {
            for (int i = 1; i < 5; i++) {
                JSONObject queryItem = new JSONObject();
                queryItem.put("QueryType", 1);
                // i runs 1 to 4, so 1 << (i - 1) gives item IDs 1, 2, 4 and 8; the second loop
                // repeats them for QueryType 3, with the single QueryType 2 item in between.
                queryItem.put("ItemID", 1 << (i - 1));
                queryItemArray.put(queryItem);
            }
            JSONObject queryItem0 = new JSONObject();
            queryItem0.put("QueryType", 2);
            queryItem0.put("ItemID", 889);
            queryItemArray.put(queryItem0);
            for (int i = 1; i < 5; i++) {
                JSONObject queryItem1 = new JSONObject();
                queryItem1.put("QueryType", 3);
                queryItem1.put("ItemID", 1 << (i - 1));
                queryItemArray.put(queryItem1);
            }
            JSONObject retJsonObj = new JSONObject();
            retJsonObj.put("Domain", 0);
            retJsonObj.put("MoneyAccType", mondyType);
            retJsonObj.put("QueryItemList", queryItemArray);
            baseParam = retJsonObj.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmptyString(baseParam)) {
            LogUtils.logE(LOG_TAG, "queryBaseFinaceInfo genParam error!");
            return 5;
        }
        int ret = this.getKernelInterface().queryMGWInfo(baseParam.getBytes());
        logRequestResult(ret, "QueryMGWInfo");
        ret = this.mapKernelResult(ret);
        return ret;
    }

    /**
     * A fixed common request with FuncID 10006 that asks for a logged-in session; no caller data
     * is sent.
     */
    public int requestMessageCenter() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("FuncID", 10006);
                params.put("IsNeedLogin", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Uses delete type 1 with an empty ID list; the builder only returns empty for bad arguments,
     * so 5 is not expected in practice.
     */
    public int deleteAllMsg() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {

            String deleteMsgParam = this.buildDeleteMsgParams(1, "");
            if (!StringUtils.isEmptyString(deleteMsgParam)) {
                ret = this.getKernelInterface().deleteMsg(deleteMsgParam.getBytes());
                ret = this.mapKernelResult(ret);
            } else {
                ret = 5;
            }
        }

        return ret;
    }

    /**
     * msgIDs must be JSON array text such as "[3,7]"; text that does not parse or an empty array
     * makes the builder return empty and the method returns 5.
     */
    public int deleteMsg(String msgIDs) {
        int ret = 3;
        if (StringUtils.isEmptyString(msgIDs)) {
            ret = 5;
        } else if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            String deleteMsgParam = this.buildDeleteMsgParams(2, msgIDs);
            if (StringUtils.isEmptyString(deleteMsgParam)) {
                return 5;
            } else {
                ret = this.getKernelInterface().deleteMsg(deleteMsgParam.getBytes());
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * Sent without a network check or input validation, and no start time is recorded.
     */
    public int notifyMsgRead(int msgID) {
        int ret = this.getKernelInterface().notifySDKMsgReaded(msgID);
        ret = this.mapKernelResult(ret);
        return ret;
    }

    /**
     * Needs MsgID plus at least one of ReadR or OperR; the parsed JSON is re-serialized and sent,
     * and unparsable text returns 5.
     */
    public int sendMsgReceipt(String jsonParam) {
        int ret = 3;
        if (StringUtils.isEmptyString(jsonParam)) {
            ret = 5;
        } else if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject msgRegParam = null;
            String sParam = "";
            try {
                msgRegParam = new JSONObject(jsonParam);
                if (!msgRegParam.has("MsgID") || (!msgRegParam.has("ReadR") && !msgRegParam.has("OperR"))) {
                    LogUtils.logE(LOG_TAG, "sendMsgReceipt--msgRegParam need all keys");
                    return 5;
                } else {

                    sParam = msgRegParam.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmptyString(sParam)) {
                return 5;
            } else {
                ret = this.getKernelInterface().sendMsgReceipt(sParam.getBytes());
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * The caller's original string is sent, not a re-serialized copy; parsing here only checks
     * that TagID and MPID exist.
     */
    public int queryEventByTag(String jsonParam) {
        if (StringUtils.isEmptyString(jsonParam))
            return 5;
        if (!DeviceUtils.isNetworkConnected(this.getContext()))
            return 3;
        try {
            JSONObject params = new JSONObject(jsonParam);
            if (!params.has("TagID") || !params.has("MPID")) {
                return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        int ret = this.getKernelInterface().queryEventByTag(jsonParam.getBytes());
        logRequestResult(ret, "QueryEvtInfoByTag");
        return this.mapKernelResult(ret);
    }

    /**
     * Same checks as queryEventByTag plus a required EventList key; the string goes to the kernel
     * unchanged.
     */
    public int modifyEventByTag(String jsonParam) {
        if (StringUtils.isEmptyString(jsonParam))
            return 5;
        if (!DeviceUtils.isNetworkConnected(this.getContext()))
            return 3;
        try {
            JSONObject params = new JSONObject(jsonParam);
            if (!params.has("TagID") || !params.has("MPID") || !params.has("EventList")) {
                return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 5;
        }
        int ret = this.getKernelInterface().modifyEventByTag(jsonParam.getBytes());
        logRequestResult(ret, "ModifyEvtInfoByTag");
        return this.mapKernelResult(ret);
    }


    /**
     * After checking SID and SourceData, the caller's text is placed as a string value under
     * Payload, so it travels as escaped JSON inside the FuncID 10004 request.
     */
    public int sendSourceData(String jsonSrcData) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = null;
            try {
                params = new JSONObject(jsonSrcData);
                if (!params.has("SID") || !params.has("SourceData")) {
                    LogUtils.logE(LOG_TAG, "sendSourceData required param miss!");
                    return 5;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            JSONObject reqParam = new JSONObject();
            try {
                reqParam.put("FuncID", 10004);
                reqParam.put("IsNeedLogin", true);
                reqParam.put("Payload", jsonSrcData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(reqParam.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Needs HID, Start, Limit and QueryCond; like sendSourceData the text is nested as a string
     * under Payload of FuncID 10005.
     */
    public int queryHisIndex(String payload) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = null;
            try {
                params = new JSONObject(payload);
                if (!params.has("HID") || !params.has("Start")
                        || !params.has("Limit") || !params.has("QueryCond")) {
                    LogUtils.logE(LOG_TAG, "queryHISIndex required param miss!");
                    return 5;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            JSONObject reqParam = new JSONObject();
            try {
                reqParam.put("FuncID", 10005);
                reqParam.put("IsNeedLogin", true);
                reqParam.put("Payload", payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(reqParam.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Sends an empty byte array as the parameter.
     */
    public int queryAccountCalmState() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            ret = this.getKernelInterface().queryAccountCalmState("".getBytes());
            logRequestResult(ret, "QueryAccountCalmState");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    public int queryNicknameModifyCondition() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            ret = this.getKernelInterface().queryNicknameModifyCondition();
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Bind info type 2 with no phone number.
     */
    public int quseryMobileBindStatus() {
        return this.getMobileBindInfo(2, "", false);
    }

    /**
     * Bind info type 3 with no phone number.
     */
    public int queryMobileBindInfoDefault() {
        return this.getMobileBindInfo(3, "", false);
    }

    /**
     * The number must be non-empty and pass isMobileNumber before info type 1 is queried with it
     * and the isRegister flag.
     */
    public int queryMobileBindByMobile(String mobileNumber, boolean isRegister) {
        if (StringUtils.isEmptyString(mobileNumber) || !StringUtils.isMobileNumber(mobileNumber)) {
            return 5;
        }
        return this.getMobileBindInfo(1, mobileNumber, isRegister);
    }

    /**
     * Keys from jsonLoginData are kept and LoginName is set from loginData, overwriting any
     * LoginName given there.
     */
    public int queryBindMobile(String loginData, String jsonLoginData) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(loginData)) {
                ret = 5;
            } else {
                JSONObject params = this.buildLoginNameParams(loginData, jsonLoginData);
                ret = this.getKernelInterface().queryBindMobile(params.toString().getBytes());
                logRequestResult(ret, "QueryBindMobile");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * Sends an empty LoginName, relying on the kernel's current session.
     */
    public int queryBindMobileForCurrentUser() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = this.buildLoginNameParams("", "");
            ret = this.getKernelInterface().queryBindMobile(params.toString().getBytes());
            logRequestResult(ret, "QueryBindMobile");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Takes no parameters; the kernel decides which stored account to use.
     */
    public int abroadAutoLogin() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().abroadAutoLogin();
            logRequestResult(ret, "AbroadAutoLogin");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Like abroadAutoLogin, but through the kernel's regular auto-login entry and its own timing
     * key.
     */
    public int autoLogin() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            GameSdkEventUtils.markRequestStart();
            ret = this.getKernelInterface().autoLogin();
            logRequestResult(ret, "AutoLogin");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * The password must have at least six characters; it is encrypted in buildPasswordLoginParams
     * and checkCode is sent as SmsLongCode.
     */
    public int resetPassword(String loginName, String password, String checkCode) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(loginName)
                    || StringUtils.isEmptyString(checkCode)) {
                ret = 5;
            } else {
                if (!isValidPassword(password)) {
                    ret = 5;
                } else {
                    JSONObject params = this.buildPasswordLoginParams(loginName, password, checkCode);
                    ret = this.getKernelInterface().resetPassword(params.toString().getBytes());
                    logRequestResult(ret, "ResetPassword");
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * Goes through sendPayCommonRequest with FuncID 10001, which adds the AppID and uses the
     * kernel's pay common request, unlike requestOidToken, which sends FuncID 10001 through
     * commonRequest.
     */
    public int requestAccountInfo(String payLoad) {
        return this.sendPayCommonRequest(10001 ,payLoad);
    }

    /**
     * A fixed FuncID 10002 request with IsNeedLogin and no payload.
     */
    public int requestAppIdInfoFunc10002() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("FuncID", 10002);
                params.put("IsNeedLogin", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);

        }

        return ret;
    }


    /**
     * The app ID is wrapped as {"appid": value} and sent as the Payload string of FuncID 10020;
     * unlike most common requests, IsNeedLogin is not set.
     */
    public int requestAppIdInfo(String appID) {
        if (StringUtils.isEmptyString(appID))
            return 5;
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject payloadObject = new JSONObject();
            try {
                payloadObject.put("appid", appID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject params = new JSONObject();
            try {
                params.put("FuncID", 10020);
                params.put("Payload", payloadObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }

        return ret;
    }


    /**
     * Text longer than 1048576 characters is rejected first, and the JSON check runs only after
     * the network check, so offline calls with bad JSON return 3.
     */
    public int requestGameList(String appIDStr) {
        if (StringUtils.isEmptyString(appIDStr)
                || (appIDStr.length() > 1048576)) {
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            try {
                new JSONObject(appIDStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            JSONObject params = new JSONObject();
            try {
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("AppBiz", appIDStr);
                params.put("FuncID", 10003);
                params.put("Payload", payloadJson.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }


    /**
     * Only the network check is made before asking the kernel to log out.
     */
    public int logout(int convCode) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            ret = this.getKernelInterface().logout();
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Checks run in order phone, password (at least six characters), SMS code; the phone is sent
     * as LoginName, and nick becomes Nickname only when non-empty.
     */
    public int register(String mobilePhoneNumber, String password, String smsLongCode, String nick) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(mobilePhoneNumber) || !StringUtils.isMobileNumber(mobilePhoneNumber)) {
                ret = 5;
            } else {
                if (!isValidPassword(password)) {
                    ret = 5;
                } else {
                    if (StringUtils.isEmptyString(smsLongCode)) {
                        ret = 5;
                    } else {
                        JSONObject params = buildRegisterParams(mobilePhoneNumber, password, smsLongCode, nick);
                        ret = this.getKernelInterface().register(params.toString().getBytes());
                        logRequestResult(ret, "Register");
                        ret = this.mapKernelResult(ret);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Unlike register, the SMS code is checked before the phone, and the phone is sent under
     * Mobile rather than LoginName.
     */
    public int upgradeGuest(String mobilePhoneNumber, String password, String smsLongCode, String nick) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(smsLongCode)) {
                ret = 5;
            } else {
                if (StringUtils.isEmptyString(mobilePhoneNumber) || !StringUtils.isMobileNumber(mobilePhoneNumber)) {
                    ret = 5;
                } else {
                    if (!isValidPassword(password)) {
                        ret = 5;
                    } else {
                        JSONObject params = buildUpgradeGuestParams(mobilePhoneNumber, password, smsLongCode, nick);
                        ret = this.getKernelInterface().upgradeRegister(params.toString().getBytes());
                        logRequestResult(ret, "UpgradeGuest");
                        ret = this.mapKernelResult(ret);
                    }
                }
            }
        }
        return ret;
    }


    /**
     * The kernel's special code is included as text, or "" when the kernel has none.
     */
    public int requestLoginTypeInfo(int loginType) {
        if (loginType <= 0)
            return 5;
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {
                JSONObject payloadJson = new JSONObject();
                byte[] specCodeBytes = this.getKernelInterface().getSpcialCode();

                String specCodeStr = "";

                if (specCodeBytes != null && specCodeBytes.length != 0) {
                    specCodeStr = new String(specCodeBytes);
                }

                payloadJson.put("login_type", loginType);
                payloadJson.put("special_code", specCodeStr);
                reqParams.put("FuncID", 10022);
                reqParams.put("Payload", payloadJson.toString());
                reqParams.put("IsNeedLogin", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Both values must be non-empty; they are sent as appid and code inside the Payload string of
     * FuncID 10019.
     */
    public int sendAppCode(String appid, String code) {
        if (StringUtils.isEmptyString(appid) || StringUtils.isEmptyString(code))
            return 5;
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("appid", appid);
                payloadJson.put("code", code);
                reqParams.put("FuncID", 10019);
                reqParams.put("Payload", payloadJson.toString());
                reqParams.put("IsNeedLogin", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Only pay versions 5 and 6 are accepted; the market ID is forwarded unchecked.
     */
    public int queryPayConfInfo(int marketID, int payVersionID) {

        if ((5 != payVersionID) && (6 != payVersionID))
            return 5;

        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {
                reqParams.put("PayVersion", payVersionID);
                reqParams.put("MarketID", marketID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().queryPayConfInfo(reqParams.toString().getBytes());
            logRequestResult(ret, "QueryPayConf");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Always asks for PayVersion 5 with the given merchant ID.
     */
    public int queryMchPayConfInfo(int mchID) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = this.buildMchPayParams(mchID);
            ret = this.getKernelInterface().queryMchPayConfInfo(params.toString().getBytes());
            logRequestResult(ret, "QueryMchPayConfInfo");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * The caller's text goes to the kernel as is, with only an empty check and no network check.
     */
    public int queryMgwInfo(String jsonDataStr) {
        if (StringUtils.isEmptyString(jsonDataStr))
            return 5;
        int ret = this.getKernelInterface().queryMGWInfo(jsonDataStr.getBytes());
        logRequestResult(ret, "QueryMGWInfo");
        ret = this.mapKernelResult(ret);

        return ret;
    }

    /**
     * The first argument is used as the old password by buildChangePasswordParams; only the new
     * password is length-checked (at least six characters).
     */
    public int modifyPassword(String jsonModifyPwdStr, String password) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(jsonModifyPwdStr)) {
                ret = 5;
            } else {
                if (!isValidPassword(password)) {
                    ret = 5;
                } else {
                    JSONObject params = this.buildChangePasswordParams(jsonModifyPwdStr, password);
                    ret = this.getKernelInterface().modifyPassword(params.toString().getBytes());
                    logRequestResult(ret, "ModifyPassword");
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * The caller's JSON, or an empty object, gets longitude and latitude added, with null
     * coordinates turned into empty strings, and is nested as the Payload string of FuncID 10014.
     */
    public int reportLocation(String longitude, String latitude, String jsonLocationStr) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {
                JSONObject orginalJson = null;
                if (StringUtils.isEmptyString(jsonLocationStr)) {
                    orginalJson = new JSONObject();
                } else {
                    orginalJson = new JSONObject(jsonLocationStr);
                }
                orginalJson.put("longitude", longitude == null ? "" : longitude);
                orginalJson.put("latitude", latitude == null ? "" : latitude);
                reqParams.put("FuncID", 10014);
                reqParams.put("Payload", orginalJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * A null returnUrl is left out of the payload, since org.json's put removes the key for null.
     */
    public int requestBizAuthUrl(String appId, String bizCode, String returnUrl){
        if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(bizCode))
            return 5;
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("appid", appId);
                payloadJson.put("return_url", returnUrl);
                payloadJson.put("biz_code", bizCode);
                reqParams.put("FuncID", 10023);
                reqParams.put("Payload", payloadJson.toString());
                reqParams.put("IsNeedLogin", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Checks the network before the inputs, so offline calls return 3 even with empty arguments;
     * passThrough may be empty.
     */
    public int realnameBindLoginConfirm(String Session, String passThrough, String gameInfo) {
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            return 3;
        }

        if (StringUtils.isEmptyString(Session) || StringUtils.isEmptyString(gameInfo))
            return 5;

        JSONObject params = new JSONObject();
        try {
            params.put("Session", Session);
            params.put("PassThrough", passThrough);
            params.put("GameInfo", gameInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameSdkEventUtils.markRequestStart();
        int ret = this.getKernelInterface().realnameBindLoginConfirm(params.toString().getBytes());
        logRequestResult(ret, "RealnameBindLoginConfirm");
        return this.mapKernelResult(ret);

    }

    /**
     * All six keys must exist and Mobile must pass isMobileNumber; the caller's text is then sent
     * unchanged.
     */
    public int realnameBindLogin(String jsonParam) {

        if (!DeviceUtils.isNetworkConnected(this.getContext()))
            return 3;

        if (StringUtils.isEmptyString(jsonParam))
            return 5;

        if (!checkRequiredKeys(jsonParam, "realnameBindLogin", new String[]{
                "Mobile",
                "SmsCode",
                "RealName",
                "IDCard",
                "GameID",
                "GameInfo"})) {
            return 5;
        }

        String mobileNumber = JSONUtils.getString(jsonParam, "Mobile", "");

        if (StringUtils.isEmptyString(mobileNumber) || !StringUtils.isMobileNumber(mobileNumber)) {
            return 5;
        }

        GameSdkEventUtils.markRequestStart();
        int ret = this.getKernelInterface().realnameBindLogin(jsonParam.getBytes());
        logRequestResult(ret, "RealnameBindLogin");

        return this.mapKernelResult(ret);
    }

    /**
     * The new number, SMS code and encrypted password are sent together with the current user's
     * LoginName, which is empty when no user is logged in.
     */
    public int bindMobile(String phoneNumber, String smsLongCode, String password) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(phoneNumber) || StringUtils.isEmptyString(smsLongCode)) {
                ret = 5;
            } else {
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    ret = 5;
                } else {
                    JSONObject params = this.buildMobileLoginParams(phoneNumber, smsLongCode, password);
                    ret = this.getKernelInterface().bindMobile(params.toString().getBytes());
                    logRequestResult(ret, "BindPhoneNumber");
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * For login types 0, 1 and 3 it returns 1 without a request; types 2 and 4 send their
     * LoginName. With no current user the login info is "", parsing fails, and the request goes
     * out with an empty LoginName.
     */
    public int changeBindMobile(String phoneNumber, String smsLongCode, String password) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(phoneNumber) || StringUtils.isEmptyString(smsLongCode)) {
                ret = 5;
            } else {
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    ret = 5;
                } else {
                    JSONObject userInfoJson = null;
                    String loginName = "";
                    try {
                        userInfoJson = new JSONObject(this.getCurrentUserLoginInfo());
                        int loginType = userInfoJson.optInt("LoginType", 0);
                        if (1 == loginType || 3 == loginType || (0 == loginType)) {
                            return 1;
                        } else if (2 == loginType || 4 == loginType) {
                            loginName = userInfoJson.optString("LoginName");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject params = this.buildMobileBindParams(phoneNumber, smsLongCode, password, loginName);
                    ret = this.getKernelInterface().changeBindMobile(params.toString().getBytes());
                    logRequestResult(ret, "ChangeBoundPhoneNumber");
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * The password is encrypted without any emptiness check, and LoginName comes from the current
     * login info, empty if none.
     */
    public int openMobileLogin(String password) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("Password", UserDataCrypto.encryptRsa(password));
                params.put("LoginName", new JSONObject(this.getCurrentUserLoginInfo()).optString("LoginName", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().openMobileLogin(params.toString().getBytes());
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Sends an empty byte array; there is no input to validate.
     */
    public int checkRealIDCondition() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            ret = this.getKernelInterface().checkRealIDCondition("".getBytes());
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Empty name or ID returns 5 before the network check. The two are sent only as one encrypted
     * "IDCard;realName" string, and the plain RealName and IDCard fields are always empty.
     */
    public int authRealIDInfo(int type, String realName, String IDCard) {
        int ret = 3;
        if (StringUtils.isEmptyString(realName) || StringUtils.isEmptyString(IDCard)) {
            ret = 5;
        } else {
            if (!DeviceUtils.isNetworkConnected(this.getContext())) {
                ret = 3;
            } else {

                String IDCardAndRealName = this.encryptPair(IDCard, realName);
                if (StringUtils.isEmptyString(IDCardAndRealName)) {
                    ret = 5;
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("RealName", "");
                        params.put("IDCardType", type);
                        params.put("IDCard", "");
                        params.put("RealNameAndIDCard", IDCardAndRealName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ret = this.getKernelInterface().authRealIDInfo(params.toString().getBytes());
                    ret = this.mapKernelResult(ret);
                }
            }
        }
        return ret;
    }

    /**
     * bizSrc must be 1 or 2.
     */
    public int checkIfNeedRealID(int bizSrc) {
        if ((bizSrc < 1) || (bizSrc > 2))
            return 5;
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("BizSrc", bizSrc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().checkIfNeedRealID(params.toString().getBytes());
            logRequestResult(ret, "CheckIfNeedRealID");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Same bizSrc range as checkIfNeedRealID, but no start time is recorded.
     */
    public int queryRealIdFlag(int bizSrc) {
        if ((bizSrc < 1) || (bizSrc > 2))
            return 5;
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("BizSrc", bizSrc);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().queryRealIDFlag(params.toString().getBytes());
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * bizSrc may be 1 to 5 here. Caller JSON, when given, is the base object, and the real-name
     * fields and BizSrc then overwrite any same-named keys in it.
     */
    public int setRealIDInfo(int type, String realName, String IDCard, int bizSrc, String jsonParam) {
        if (StringUtils.isEmptyString(realName) || StringUtils.isEmptyString(IDCard) || (bizSrc < 1)
        || (bizSrc > 5)) {
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            String IDCardAndRealName = this.encryptPair(IDCard, realName);
            if (StringUtils.isEmptyString(IDCardAndRealName)) {
                ret = 5;
            } else {
                JSONObject params = new JSONObject();
                try {
                    if (!StringUtils.isEmptyString(jsonParam)) {
                        params = new JSONObject(jsonParam);
                    }
                    params.put("RealName", "");
                    params.put("IDCardType", type);
                    params.put("IDCard", "");
                    params.put("BizSrc", bizSrc);
                    params.put("RealNameAndIDCard", IDCardAndRealName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().setRealIDInfo(params.toString().getBytes());
                logRequestResult(ret, "SetRealIDInfo");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * The ID card type is forwarded without validation.
     */
    public int getRealIDInfo(int type) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("IDCardType", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().getRealIDInfo(params.toString().getBytes());
            logRequestResult(ret, "GetRealIDInfo");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Type 1 becomes SMS action 3 and type 2 becomes 4; other values return 5. Unlike
     * getSMSCheckCode, the phone number is not checked against isMobileNumber.
     */
    public int getSmsCode(String mobilePhoneNumber, int smsCodeType, String jsonParam) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(mobilePhoneNumber)) {
                ret = 5;
            } else {
                int smsActType = 0;
                if (1 == smsCodeType) {
                    smsActType = 3;
                } else if (2 == smsCodeType) {
                    smsActType = 4;
                } else {
                    return 5;
                }
                ret = this.getSmsCodeByType(mobilePhoneNumber, smsActType, 1, jsonParam);
            }
        }
        return ret;
    }

    /**
     * Unknown action types leave smsActType at 0 and return 5; action 7 cannot be reached here and
     * is kept for getSmsCodeForCurrentUser.
     */
    public int getSMSCheckCode(String mobilePhoneNumber, int smsActionType, String jsonParam) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(mobilePhoneNumber) || !StringUtils.isMobileNumber(mobilePhoneNumber)) {
                ret = 5;
            } else {
                // map the caller's action type to the kernel's SMS action type
                int smsActType = 0;
                switch (smsActionType) {
                    case 1:
                        smsActType = 1;
                        break;
                    case 2:
                        smsActType = 2;
                        break;
                    case 3:
                        smsActType = 5;
                        break;
                    case 4:
                        smsActType = 6;
                        break;
                    case 5:
                        smsActType = 8;
                        break;
                    case 6:
                        smsActType = 9;
                        break;
                    default:
                        break;
                }
                if (smsActType == 0) {
                    return 5;
                }
                ret = this.getSmsCodeByType(mobilePhoneNumber, smsActType, 1, jsonParam);
            }
        }
        return ret;
    }

    /**
     * Action 7 with no phone number, so the kernel targets the current user's bound number.
     */
    public int getSmsCodeForCurrentUser() {
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            return 3;
        }
        return this.getSmsCodeByType("", 7, 1, "");
    }

    /**
     * A null or empty array returns 5 before the network check; the array is nested inside the
     * Payload string of FuncID 10021.
     */
    public int queryLoginTypes(JSONArray loginTypes) {

        if (loginTypes == null || loginTypes.length() == 0) {
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {

                JSONObject payloadJson = new JSONObject();
                payloadJson.put("login_types", loginTypes);
                reqParams.put("FuncID", 10021);
                reqParams.put("Payload", payloadJson.toString());
                reqParams.put("IsNeedLogin", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().commonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * FuncID 10001 through commonRequest without IsNeedLogin.
     */
    public int requestOidToken() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("FuncID", 10001);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }

        return ret;
    }


    /**
     * Sends an empty byte array to getAOSToken, unlike requestOidTokenWithKey, which sends an
     * Appkey JSON.
     */
    public int requestOidToken0() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {

            ret = this.getKernelInterface().getAOSToken("".getBytes());
            logRequestResult(ret, "GetOIDToken");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * The key is sent under "Appkey"; requestSsoToken uses "AppKey", and JSON keys are
     * case-sensitive.
     */
    public int requestOidTokenWithKey(String sdkKey) {

        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if (StringUtils.isEmptyString(sdkKey)) {
                ret = 5;
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("Appkey", sdkKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().getAOSToken(params.toString().getBytes());
                logRequestResult(ret, "GetOIDToken");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * There is no empty check; a null appKey leaves the key out, since org.json's put removes it
     * for null.
     */
    public int requestSsoToken(String appKey) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("AppKey", appKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().getRequestToken(params.toString().getBytes());
            logRequestResult(ret, "GetSSOToken");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Takes no parameters and records its start time under GetSSOTicket.
     */
    public int requestSsoTicket() {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            ret = this.getKernelInterface().getTicket();
            logRequestResult(ret, "GetSSOTicket");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * When offline this returns 10205 rather than 3, so callers cannot treat 3 as the only
     * no-network code here.
     */
    public int requestFrontEndQuery(String frontEndQueryData) {
        if (StringUtils.isEmptyString(frontEndQueryData))
            return 5;

        int ret = 10205;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 10205;
        } else {
            ret = this.mapKernelResult(this.getKernelInterface().getDigitalSign(frontEndQueryData.getBytes()));
        }

        return ret;
    }

    /**
     * An empty address is ignored and the previous values stay; the values are used only by the
     * next initKernelInterface.
     */
    public void setSasAddr(String addr, short port){
        if(StringUtils.isEmptyString(addr))
            return;
        this.sasAddr = addr;
        this.sasPort = port;
    }

    /**
     * Applied to the kernel at once; the port is narrowed to short, so 40000 becomes -25536.
     */
    public int setServerAddress(String addr, int port) {
        return this.mapKernelResult(this.getKernelInterface().setSvrAddrInfo(addr, (short) port));
    }

    public String getHeadImgUrl(int headID) {
        byte[] ret = this.getKernelInterface().buildHeadImgUrl(headID);

        if (ret == null)
            return "";

        return new String(ret);

    }

    /**
     * Static, so it can be used without an instance; a null result leaves Extend1 out of the
     * device-info JSON.
     */
    public static String getAndroidId(Context context) {
        String ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return ANDROID_ID;
    }

    /**
     * Only 1, 2 and 3 are accepted and anything else, including 0, is ignored. Each accepted call
     * reloads the public key with true and switches CaptchaConfig to its test environment.
     */
    public void setServerType(int type) {

        if ((1 == type) ||
                (2 == type) ||
                (3 == type)) {
            mServerType = type;
            UserDataCrypto.loadPublicKey(true);
            CaptchaConfig.useTestEnvironment();
        }
    }

    public int getServerType() {
        return mServerType;
    }

    public int getAppId() {
        return appId;
    }

    public int getPromoteId() {
        return promoteId;
    }

    /**
     * Joins the values with a semicolon before encrypting: ("110", "Li") becomes "110;Li".
     */
    private String encryptPair(String pairFirst, String pairSecond) {
        String pairStr = pairFirst + ";" + pairSecond;
        return UserDataCrypto.encryptRsa(pairStr);

    }

    /**
     * Builds AppBiz with method 12001, the package ID and a timestamp in seconds, serializes it
     * into a string under Payload.AppBiz, and serializes the payload again, so the kernel gets two
     * levels of nested JSON text.
     */
    public int getPartnerLoginParam(int partnerID, String debugEncyPartnerID, String debugLoginKey) {
        if (StringUtils.isEmptyString(debugEncyPartnerID)) {
            LogUtils.logE(LOG_TAG, "GetPartnerLoginParam version is empty!");
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject reqParams = new JSONObject();
            try {
                JSONObject appBizJson = new JSONObject();
                appBizJson.put("partnerid", partnerID);
                JSONObject appBiz = new JSONObject();
                appBiz.put("method", 12001);
                appBiz.put("version", debugEncyPartnerID);
                appBiz.put("package_id", this.packageId);
                // currentTimeMillis divided by 1000 with integer division, so 1700000000999 ms
                // becomes 1700000000.
                appBiz.put("timestamp", System.currentTimeMillis() / 1000);
                appBiz.put("tag", debugLoginKey);
                appBiz.put("content", appBizJson);

                JSONObject payLoadObj = new JSONObject();
                payLoadObj.put("AppBiz", appBiz.toString());
                reqParams.put("FuncID", 10008);

                reqParams.put("Payload", payLoadObj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.logI(LOG_TAG, "GetPartnerLoginParam paramObj:" + reqParams);
            ret = this.getKernelInterface().commonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * FuncID 10002 through the kernel's pay common request, unlike requestAppIdInfoFunc10002,
     * which uses commonRequest.
     */
    public int payCommonRequest(String payLoad) {
        return this.sendPayCommonRequest(10002, payLoad);
    }

    /**
     * The payload must be non-empty and parse as a JSON object; it is sent as a string under
     * Payload together with AppID and the function ID.
     */
    private int sendPayCommonRequest(int functionID ,String payLoadJsonStr) {
        if (StringUtils.isEmptyString(payLoadJsonStr)) {
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            try {
                new JSONObject(payLoadJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            JSONObject reqParams = new JSONObject();
            try {
                reqParams.put("AppID", this.appId);
                reqParams.put("FuncID", functionID);
                reqParams.put("Payload", payLoadJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().payCommonRequest(reqParams.toString().getBytes());
            logRequestResult(ret, "PayCommonRequest");
            ret = this.mapKernelResult(ret);
        }

        return ret;
    }

    /**
     * The payload is cached after the JSON check and before sending, so a rejected kernel call
     * still leaves it cached, while offline or invalid input does not replace the cache.
     */
    public int submitGameInfo( String jsonStr) {
        if (StringUtils.isEmptyString(jsonStr))
            return 5;

        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            try {
                new JSONObject(jsonStr);
            }
            catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            this.cachedPayload = jsonStr;
            JSONObject commonRequestParam = new JSONObject();
            try {
                commonRequestParam.put("FuncID", 10016);
                commonRequestParam.put("Payload", jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret  = this.getKernelInterface().commonRequest(commonRequestParam.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }

        return ret;

    }

    /**
     * Returns 1 when nothing was ever accepted; otherwise resubmits, going through the same checks
     * and updating the cache with the same text.
     */
    public int submitCachedPayload(){
        if (StringUtils.isEmptyString(this.cachedPayload))
            return 1;
        return this.submitGameInfo(this.cachedPayload);
    }

    /**
     * AdviseType 1 through getAdviseNickname; setAdviseNickname uses the same kernel call with
     * AdviseType 2.
     */
    public int requestAccountSummary(){
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("AdviseType", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = this.getKernelInterface().getAdviseNickname(params.toString().getBytes());
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * A fixed FuncID 10011 request that needs a logged-in session.
     */
    public int requestServiceStatus(){
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("FuncID", 10011);
                params.put("IsNeedLogin", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Sends AdviseType 2 with the chosen nickname; empty names return 5.
     */
    public int setAdviseNickname(String nickname){
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if(StringUtils.isEmptyString(nickname)){
                ret = 5;
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("AdviseType", 2);
                    params.put("Nickname",nickname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ret = this.getKernelInterface().getAdviseNickname(params.toString().getBytes());
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * The network check runs before the empty check, so offline calls return 3 even with empty
     * input.
     */
    public int requestWxAppInfo(String wxAppStr){
        if( !DeviceUtils.isNetworkConnected( this.getContext() ) ){
            return 3;
        }
        if(StringUtils.isEmptyString(wxAppStr)){
            return  5;
        }

        JSONObject reqParam = new JSONObject();
        try{
            JSONObject appBizData = new JSONObject();
            appBizData.put("wxappid", wxAppStr);
            reqParam.put("FuncID", 10015);
            reqParam.put("Payload", appBizData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = this.getKernelInterface().commonRequest(reqParam.toString().getBytes());
        logRequestResult(ret, "CommonRequest");
        return this.mapKernelResult(ret);
    }

    /**
     * A null listener can be stored; notifyListeners skips null entries.
     */
    public void addListener(String n, ResultCallback listener){
        if (this.listeners == null)
            this.listeners = new HashMap<String,ResultCallback>();
        this.listeners.put(n, listener);

    }

    /**
     * Calls each listener synchronously on the caller's thread, in the HashMap's iteration order.
     */
    public void notifyListeners(int type, int statusCode, String des){
        if (null == listeners || listeners.isEmpty())
        {
            return;
        }
        for(ResultCallback listener : listeners.values())
        {
            if (listener != null)
            {
                listener.onResult(type, statusCode, des);
            }
        }
    }

    /**
     * Up to 1048576 characters; the JSON check runs only after the network check, and the text is
     * nested under AppBiz in FuncID 10007.
     */
    public int uploadExceptionInfo(String jsonOriginalStr) {
        if (StringUtils.isEmptyString(jsonOriginalStr) ||
                (jsonOriginalStr.length() > 1048576)) {
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            try{
                new JSONObject(jsonOriginalStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            JSONObject params = new JSONObject();
            try {
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("AppBiz", jsonOriginalStr);

                params.put("FuncID", 10007);
                params.put("Payload", payloadJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * Same limits and nesting as uploadExceptionInfo, but with FuncID 10009.
     */
    public int requestAppBizConfig(String appBizStr) {
        if (StringUtils.isEmptyString(appBizStr) ||
                (appBizStr.length() > 1048576)) {
            return 5;
        }
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            try {
                new JSONObject(appBizStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return 5;
            }
            JSONObject params = new JSONObject();
            try {
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("AppBiz", appBizStr);
                params.put("FuncID", 10009);
                params.put("Payload", payloadJson.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
            logRequestResult(ret, "CommonRequest");
            ret = this.mapKernelResult(ret);
        }
        return ret;
    }

    /**
     * No network check; the text is wrapped as {"ExcpInfo": ...}, and an empty wrapper returns 1
     * rather than 5.
     */
    public int uploadExcpInfo(String jsonInfo) {
        if (StringUtils.isEmptyString(jsonInfo))
            return 5;
        String param = JSONUtils.createJSONString("ExcpInfo", jsonInfo);
        if (StringUtils.isEmptyString(param))
            return 1;
        int ret = this.getKernelInterface().uploadExcpInfo(param.getBytes());
        ret = this.mapKernelResult(ret);
        return ret;
    }

    /**
     * kickType 2 is sent as kick_type 6 and every other value as 7; the result type is forwarded
     * as given.
     */
    public int reportKick(int kickType, int kickResultType) {
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject batchJson = new JSONObject();
            batchJson.put("kick_type", 2 == kickType ? 6 : 7);
            batchJson.put("kick_result", kickResultType);
            paramObj.put("FuncID", 10012);
            paramObj.put("Payload", batchJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = this.getKernelInterface().commonRequest(paramObj.toString().getBytes());
        logRequestResult(ret, "CommonRequest");
        ret = this.mapKernelResult(ret);
        return ret;
    }

    /**
     * Sends the kernel's special code, or "" when it has none, under FuncID 10018.
     */
    public int reportSpecialCode() {
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            return 3;
        }
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject payloadJson = new JSONObject();
            byte[] specCodeBytes = this.getKernelInterface().getSpcialCode();
            payloadJson.put("special_code",
                    specCodeBytes != null && specCodeBytes.length != 0 ? new String(specCodeBytes) : "");
            paramObj.put("FuncID", 10018);
            paramObj.put("Payload", payloadJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = this.getKernelInterface().commonRequest(paramObj.toString().getBytes());
        logRequestResult(ret, "CommonRequest");
        ret = this.mapKernelResult(ret);
        return ret;
    }

    /**
     * Any figure ID is forwarded; only the network is checked.
     */
    public int modifyFigureId(int figureID) {
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            return 3;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("FigureID", figureID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = this.getKernelInterface().modifyFigureID(params.toString().getBytes());
        logRequestResult(ret, "ModifyFigureID");
        return this.mapKernelResult(ret);
    }

    /**
     * Takes the raw kernel code, so it must be called before mapKernelResult; a start time is
     * recorded under the keyword only when the kernel returned 0.
     */
    private void logRequestResult(int ret, String keyword) {
        if (0 != ret) {
            return;
        }
        if (!StringUtils.isEmptyString(keyword)) {
            CostTimeCollectUtils.getInstance(this.getContext()).recordStartTime(keyword);
        }
    }

    /**
     * The network check comes before the input check; preLoginToken is sent under ProID, and each
     * call gets a new ReqID.
     */
    public int getOneKeyAuthSp(JSONArray authSPID, int preLoginToken) {
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            return 3;
        }

        if (authSPID == null || authSPID.length() == 0)
            return 5;

        JSONObject params = new JSONObject();
        try {
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("AuthSP", authSPID);
            payloadJson.put("ProID", preLoginToken);
            payloadJson.put("COperator", DeviceUtils.getSimNetworkOperator(this.getContext()));
            payloadJson.put("ReqID", generateRandomId());
            payloadJson.put("Version", 1);
            params.put("FuncID", 10013);
            params.put("Payload", payloadJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logI(LOG_TAG, "getOneKeyAuthSP param:" + params.toString());
        int ret = this.getKernelInterface().commonRequest(params.toString().getBytes());
        logRequestResult(ret, "CommonRequest");
        return this.mapKernelResult(ret);

    }

    // maps kernel return codes to SDK result codes
    private int mapKernelResult(int kerRet) {
        // 0 stays 0, 4 becomes 2, 8 becomes 4, 9 becomes 5, 11 and 12 become 6, 13 becomes 7, and
        // any other code becomes 1; for example a kernel 12 reaches the caller as 6.
        int ret = 1;
        switch (kerRet) {
            case 0:
                ret = 0;
                break;
            case 4:
                ret = 2;
                break;
            case 8:
                ret = 4;
                break;
            case 9:
                ret = 5;
                break;
            case 11:
            case 12:
                ret = 6;
                break;
            case 13:
                ret = 7;
                break;
            default:
                break;

        }
        // Every nonzero kernel code is logged before mapping loses the detail.
        if (kerRet != 0) {
            LogUtils.logE(LOG_TAG, "Kernel ret:" + kerRet);
        }
        return ret;
    }

    /**
     * FuncVersion is always 1; the password is encrypted and LoginName is read from the current
     * login info, empty when no user is logged in.
     */
    private JSONObject buildMobileLoginParams(String phoneNumber, String smsLongCode, String password) {
        JSONObject params = new JSONObject();
        try {
            params.put("Mobile", phoneNumber);
            params.put("SmsLongCode", smsLongCode);
            params.put("FuncVersion", 1);
            params.put("Password", UserDataCrypto.encryptRsa(password));
            params.put("LoginName", new JSONObject(this.getCurrentUserLoginInfo()).optString("LoginName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Same fields as buildMobileLoginParams minus FuncVersion, with LoginName supplied by the
     * caller.
     */
    private JSONObject buildMobileBindParams(String phoneNumber, String smsLongCode, String password,
                                             String loginName) {
        JSONObject params = new JSONObject();
        try {
            params.put("Mobile", phoneNumber);
            params.put("SmsLongCode", smsLongCode);
            params.put("Password", UserDataCrypto.encryptRsa(password));
            params.put("LoginName", loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Type 1 produces an empty MsgIDList; type 2 needs non-empty JSON array text with at least one
     * element. Any other type, bad text or an empty array returns "".
     */
    private String buildDeleteMsgParams(int deleteType, String msgIDs) {
        String ret = "";
        JSONObject params = null;
        JSONArray msgIDArray = null;
        if (1 != deleteType && 2 != deleteType) {
            return ret;
        }

        if (2 == deleteType && StringUtils.isEmptyString(msgIDs)) {
            return ret;
        }

        try {
            params = new JSONObject();
            params.put("DeleteType", deleteType);
            if (1 == deleteType) {
                msgIDArray = new JSONArray();
            } else {
                msgIDArray = new JSONArray(msgIDs);
                if (msgIDArray.length() <= 0) {
                    LogUtils.logE(LOG_TAG, "deleteMsg--msgIDArray is empty");
                    return ret;
                }
            }
            params.put("MsgIDList", msgIDArray);
            ret = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The phone number doubles as LoginName, AccStyle is always 2, and Nickname is only set when
     * the nick is non-empty.
     */
    private JSONObject buildRegisterParams(String phoneNumber, String password, String smsCode, String jsonRegInfo) {
        JSONObject params = new JSONObject();
        try {
            String encyPassword = "";
            encyPassword = UserDataCrypto.encryptRsa(password);
            params.put("LoginName", phoneNumber);
            params.put("Password", encyPassword);
            params.put("AccStyle", 2);
            params.put("SmsLongCode", smsCode);
            if (!StringUtils.isEmptyString(jsonRegInfo)) {
                params.put("Nickname", jsonRegInfo);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }

    /**
     * Like buildRegisterParams but with the phone under Mobile and no AccStyle.
     */
    private JSONObject buildUpgradeGuestParams(String phoneNumber, String password, String smsCode, String jsonRegInfo) {
        JSONObject params = new JSONObject();
        try {
            String encyPassword = "";
            encyPassword = UserDataCrypto.encryptRsa(password);
            params.put("Mobile", phoneNumber);
            params.put("Password", encyPassword);
            params.put("SmsLongCode", smsCode);
            if (!StringUtils.isEmptyString(jsonRegInfo)) {
                params.put("Nickname", jsonRegInfo);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }

    /**
     * Example: old "abc123" (length 6) and new "xyz789" produce "06abc123xyz789", which is
     * encrypted as Password while the new password is also encrypted alone as NewPassword.
     */
    private JSONObject buildChangePasswordParams(String oldPassword, String newPassword) {
        JSONObject params = new JSONObject();
        StringBuilder sbForStr = new StringBuilder();
        try {
            // two-digit length prefix, then old and new password
            int length = oldPassword.length();
            // Lengths under 10 get a leading zero so the prefix is two digits; a 12-character old
            // password gives "12", and 100 or more gives three digits.
            if (length < 10) {
                sbForStr.append("0");
            }

            sbForStr.append(length);
            sbForStr.append(oldPassword);
            sbForStr.append(newPassword);
            params.put("Password", UserDataCrypto.encryptRsa(sbForStr.toString()));
            String encyPassword = UserDataCrypto.encryptRsa(newPassword);
            params.put("NewPassword", encyPassword);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }

    /**
     * Encrypts the password; the check code travels as SmsLongCode.
     */
    private JSONObject buildPasswordLoginParams(String loginName, String password, String smsLongCode) {
        JSONObject params = new JSONObject();
        try {
            String encyPassword = "";
            encyPassword = UserDataCrypto.encryptRsa(password);
            params.put("Password", encyPassword);
            params.put("LoginName", loginName);
            params.put("SmsLongCode", smsLongCode);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;

    }

    /**
     * Keys from jsonLoginInfo form the base object; LoginName and Password always overwrite them,
     * and SmsLongCode is added only when non-empty.
     */
    private JSONObject buildLoginParams(String loginName, String encyPassword, String smsLongCode, String jsonLoginInfo) {
        JSONObject params = new JSONObject();
        try {

            if (!StringUtils.isEmptyString(jsonLoginInfo)) {
                params = new JSONObject(jsonLoginInfo);
            }
            params.put("LoginName", loginName);
            params.put("Password", encyPassword);

            if (!StringUtils.isEmptyString(smsLongCode)) {
                params.put("SmsLongCode", smsLongCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * At least six characters, with no upper limit, unlike passwordLogin's 20-character cap.
     */
    private boolean isValidPassword(String password) {
        boolean netState = true;
        if (StringUtils.isEmptyString(password) || (password.length() < 6)) {
            netState = false;
        }
        return netState;
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    private String generateRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Plain fields only; the SMS code is not encrypted.
     */
    private JSONObject buildMobileSmsParams(String phoneNumber, String smsLongCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("Mobile", phoneNumber);
            params.put("SmsLongCode", smsLongCode);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }

    /**
     * Fields are copied unchanged; range checks happen in loginWithSsoToken.
     */
    private JSONObject buildTokenParams(int userID, int tokenType, String token, int bizSrc) {
        JSONObject params = new JSONObject();
        try {
            params.put("UserID", userID);
            params.put("TokenType", tokenType);
            params.put("Token", token);
            params.put("BizSrc", bizSrc);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }

    /**
     * Like buildLoginParams, caller JSON is the base and LoginName always overwrites it.
     */
    private JSONObject buildLoginNameParams(String loginName, String jsonLoginInfo) {
        JSONObject params = new JSONObject();
        try {
            if (!StringUtils.isEmptyString(jsonLoginInfo)) {
                params = new JSONObject(jsonLoginInfo);
            }

            params.put("LoginName", loginName);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }


    /**
     * Always PayVersion 5.
     */
    private JSONObject buildMchPayParams(int mchID) {
        JSONObject params = new JSONObject();
        try {
            params.put("PayVersion", 5);
            params.put("MchID", mchID);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return params;
    }

    /**
     * An empty pay conf (no conf info from getPayConf) or product returns "", which the caller
     * turns into 5. A missing MoneyRate, MoneyAmount or PayChannelID makes getInt or getString
     * throw, also giving "".
     */
    private String buildVirtualGoodsPayParams(String encyPinaccInfo, String
            productItem, int payVersion) {
        if (StringUtils.isEmptyString(encyPinaccInfo) || StringUtils.isEmptyString(productItem)) {
            return "";
        }

        String payParam = "";
        try {
            JSONObject obj = new JSONObject(productItem);
            int moneyRate = obj.getInt("MoneyRate");
            int moneyAmount = obj.getInt("MoneyAmount");
            String payChannelID = obj.getString("PayChannelID");
            int pID;
            pID = StringUtils.convertToInt(payChannelID);
            // Integer arithmetic: amount 600 at rate 10 gives 60 coins, and 199 at rate 10 gives
            // 19 because the division truncates.
            obj.put("CoinAmount", moneyAmount * moneyRate / 100);
            obj.put("PayChannelID", pID);
            obj.put("PayOrderForVirtualGoodsType", 2);
            obj.put("PayVersion", payVersion);
            obj.put("ECASchemeIDEx", 0);
            obj.put("ProductName", "");
            obj.put("ProductID", "");
            // The optional fields are read again from the original text with defaults, so absent
            // keys become "", 0, or 10 for VirtualMoneyType.
            obj.put("PartnerUserID",
                    JSONUtils.getString(productItem, "PartnerUserID", ""));
            obj.put("CardType", 0);
            obj.put("CardSerialNO", "");
            obj.put("CardPassword", "");
            obj.put("CardAmount", 0);
            obj.put("PartnerSdkType",
                    JSONUtils.getInt(productItem, "PartnerSdkType", 0));
            obj.put("AppExtendData",
                    JSONUtils.getString(productItem, "AppExtendData", ""));
            obj.put("VirtualMoneyType",
                JSONUtils.getInt(productItem, "VirtualMoneyType", 10));
            payParam = obj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payParam;
    }

    /**
     * Callers do the network check; only action 7 may omit the phone. Caller JSON is the base and
     * Param, SmsActionType and CheckCodeType overwrite it, with CheckCodeType always 1 from the
     * callers.
     */
    private int getSmsCodeByType(String phoneNumber, int smsType, int checkCodeType, String jsonParam) {
        // action type 7 is requested without a phone number
        if (StringUtils.isEmptyString(phoneNumber) && (7 != smsType)) {
            return 5;
        }
        int ret = 3;
        JSONObject params = new JSONObject();
        try {
            if (!StringUtils.isEmptyString(jsonParam)) {
                params = new JSONObject(jsonParam);
            }
            if (7 != smsType) {
                params.put("Param", phoneNumber);
            }

            params.put("SmsActionType", smsType);
            params.put("CheckCodeType", checkCodeType);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        ret = this.getKernelInterface().getSMSCheckCode(params.toString().getBytes());
        logRequestResult(ret, "GetSMSCode");
        ret = mapKernelResult(ret);
        return ret;
    }

    /**
     * infoType must be 1 to 3; the phone number and register flag are sent as given, including the
     * empty number used by the two query-without-number callers.
     */
    private int getMobileBindInfo(int infoType, String phoneNumber, boolean isRegister) {
        int ret = 3;
        if (!DeviceUtils.isNetworkConnected(this.getContext())) {
            ret = 3;
        } else {
            if ((infoType < 1) || (infoType > 3)) {
                ret = 5;
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("MobileBindInfoType", infoType);
                    params.put("Param", phoneNumber);
                    params.put("IsRegister", isRegister);
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                ret = this.getKernelInterface().queryMobileBindInfo(params.toString().getBytes());
                logRequestResult(ret, "QueryMobileBindInfo");
                ret = this.mapKernelResult(ret);
            }
        }
        return ret;
    }

    /**
     * Returns false for empty text, text that is not a JSON object, or the first missing key; a
     * null or empty key array only checks that the text parses.
     */
    private boolean checkRequiredKeys(String jsonParam, String funcName, String[] requiredKeys) {
        if (StringUtils.isEmptyString(jsonParam)) {
            LogUtils.logE(LOG_TAG, funcName + ", param is empty!");
            return false;
        }
        try {
            JSONObject params = new JSONObject(jsonParam);
            if (requiredKeys != null && requiredKeys.length > 0) {
                for (String key : requiredKeys) {
                    if (!params.has(key)) {
                        LogUtils.logE(LOG_TAG, funcName + ", param need key : " + key + " !");
                        return false;
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(LOG_TAG, funcName + ", param is not JsonObject!");
            return false;
        }
    }

}
