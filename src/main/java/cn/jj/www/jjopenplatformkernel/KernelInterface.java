/*
 * Java face of a native kernel: every method is declared native, so each call runs in native code
 * and throws UnsatisfiedLinkError unless the native library has been loaded. The class has no
 * instance fields, so any state lives on the native side, yet the methods are instance methods and
 * need a KernelInterface object to call. Most request methods take an opaque byte array and return
 * an int, and getters return byte arrays. setSDKNotifyInterface hands native code the
 * KernelEventCallback whose OnNotify methods feed KernelNotifier.
 */
package cn.jj.www.jjopenplatformkernel;

// 由native内核实现的JNI接口
public class KernelInterface {
    /**
     * The plain CODE_n constants cover 0 through 15, each equal to its suffix, with CODE_11
     * declared last.
     */
    public final static int CODE_0 = 0;
    public final static int CODE_2 = 2;
    public final static int CODE_1 = 1;
    public final static int CODE_5 = 5;
    public final static int CODE_6 = 6;
    public final static int CODE_10 = 10;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;
    public final static int CODE_9 = 9;
    public final static int CODE_14 = 14;
    public final static int CODE_15 = 15;
    public final static int CODE_12 = 12;
    public final static int CODE_13 = 13;
    /**
     * CODE_1_2 and CODE_1_3 equal CODE_1, CODE_2_2 and CODE_2_3 equal CODE_2, and the other _2
     * names repeat their plain counterparts, so equal values cannot be told apart by comparison.
     */
    public final static int CODE_1_2 = 1;
    public final static int CODE_2_2 = 2;
    public final static int CODE_3_2 = 3;
    public final static int CODE_0_2 = 0;
    public final static int CODE_1_3 = 1;
    public final static int CODE_2_3 = 2;
    public final static int CODE_6_2 = 6;
    public final static int CODE_5_2 = 5;
    public final static int CODE_4_2 = 4;
    public final static int CODE_7_2 = 7;
    public final static int CODE_9_2 = 9;
    public final static int CODE_10_2 = 10;
    public final static int CODE_11 = 11;

    public static final String TAG = "KernelInterface";

    //基础操作
    public native int setLocalInfoSavePath(String path);

    public native void uninit();

    /**
     * init and open return int codes while close and uninit return nothing, so only the first two
     * report an outcome to the caller.
     */
    public native int init();

    public native int open();

    public native void close();

    /**
     * Returns a Java boolean across JNI, unlike the int-returning lifecycle calls.
     */
    public native boolean isOpen();

    //其他
    public native byte[] queryMsg(int protocolType);

    //appKey
    public native int setAppKey(String appkey);

    //appinfo
    public native int setSvrInfo(byte test);

    /**
     * The port is a signed 16-bit short, so a port above 32767 such as 40000 can reach this call
     * only through a cast, as -25536.
     */
    public native int setSasAddrInfo(String sasIp, short port);

    /**
     * Takes the same signed short port as setSasAddrInfo.
     */
    public native int setSvrAddrInfo(String svrIP, short port);

    public native int setAesKey(byte[] data);

    //callback
    public native int setSDKNotifyInterface(KernelEventCallback kernelEventCallback);

    //设备信息
    public native int setDeviceInfo(byte[] data);

    //时间
    public native int setTimeoutInfo(int timeOutSec, int checkIntervalSec);

    /**
     * Takes a plain int count; any range check would happen natively.
     */
    public native int setReconnectionNum(int num);

    /**
     * Byte-array getters such as getPayConfInfo have boolean partners, here isExistPayConfInfo,
     * answered separately by native code.
     */
    public native byte[] getPayConfInfo();

    public native boolean isExistPayConfInfo();

    public native byte[] getMchPayConfInfo();

    public native boolean isExistMchPayConfInfo();

    public native int setSpcialCode(String scode);

    /**
     * setSpcialCode takes a String but getSpcialCode returns bytes, so the caller picks the
     * charset when turning the result back into text.
     */
    public native byte[] getSpcialCode();

    public native boolean isHaveSpcialCode();

    public native int setSingleChatRoomCacheMaxCount(int maxCount);

    public native int setNoBlockModeConnectTimeout(int timeoutSec);

    public native int regMsgRecv(byte[] data);

    public native int setRealIDInfo(byte[] data);
    
    public native int queryRealIDFlag(byte[] data);

    // AOS
    public native int getAOSToken(byte[] data);

    public native int getTicket();

    public native int register(byte[] data);

    public native int upgradeRegister(byte[] data);

    public native int commonRequest(byte[] data);

    /**
     * Takes an int mask and returns bytes, not a String.
     */
    public native byte[] buildHeadImgUrl(int p2umask);

    public native int getRequestToken(byte[] data);

    public native int getOidAccToken(byte[] data);

    public native int uploadExcpInfo(byte[] data);

    //////////////////////   ////////////////////////////////////////////////////

    public native byte[] getCurrentUserLoginInfo();

    /**
     * A recent user can be removed either by mobile string here or by int uid below.
     */
    public native int removeUserFromRecentList(String mobile);

    public native int removeUserFromRecentListByUid(int uid);

    public native int loginWithRecentUserID(int targetUserID);

    public native int logout();

    public native boolean IsLogin();

    /**
     * The login kind is a Java byte, limited to -128 through 127; the same holds for
     * loginByThirdAccount and bindThirdAccount.
     */
    public native int login(byte type, byte[] data);

    public native int loginByThirdAccount(byte type, byte[] data);

    public native int autoLogin();

    public native int abroadAutoLogin();

    public native int realnameBindLogin(byte[] data);

    public native int queryMGWInfo(byte[] data);

    public native int allPartnerUserLogin(byte[] data);

    public native int getAccountState();

    public native int queryAccountCalmState(byte[] data);

    public native int queryNicknameModifyCondition();

    public native int modifyNickname(byte[] data);

    public native int modifyFigureID(byte[] data);

    public native int modifyPassword(byte[] data);

    public native int queryMobileBindInfo(byte[] data);

    public native int openMobileLogin(byte[] data);

    public native int getSMSCheckCode(byte[] data);

    public native int resetPassword(byte[] data);

    public native int checkName(byte[] data);

    public native int authRealIDInfo(byte[] data);

    public native int checkRealIDCondition(byte[] data);

    public native int checkIfNeedRealID(byte[] data);

    public native int getDigitalSign(byte[] data);

    public native int getRealIDInfo(byte[] data);

    public native int bindThirdAccount(byte type, byte[] data);

    public native int unRegBindPartner(byte[] data);

    public native int modifyEventByTag(byte[] data);

    public native int queryEventByTag(byte[] data);

    public native int queryBindMobile(byte[] data);

    public native int bindMobile(byte[] data);

    public native int realnameBindLoginConfirm(byte[] data);

    public native int changeBindMobile(byte[] data);

    public native int activateDevice(byte[] data);

    public native int payCommonRequest(byte[] data);

    public native int importOldData(byte[] data);

    public native int getAdviseNickname(byte[] data);

    public native int sendChatMsg(byte[] data);

    public native int sendMsgReceipt(byte[] data);

    public native int sendChatCustomMsg(byte[] data);

    // 获取聊天列表
    public native byte[] getChatMsg(int maxMsgID, int pageType);

    /**
     * Chat room, message and payment calls follow the common shape of one byte-array argument and
     * an int result.
     */
    public native int getChatRoomProperty(byte[] data);

    public native int joinChatRoom(byte[] data);

    public native int exitChatRoom(byte[] data);

    public native int deleteMsg(byte[] data);

    /**
     * Takes only an int sequence value, with no byte payload.
     */
    public native int notifySDKMsgReaded(int readSeq);

    public native int createTempChatRoom(byte[] data);

    public native int goldPay(byte[] data);

    public native int virtualPay(byte[] data);

    public native int payNotify(byte[] data);

    public native int excPayOrderForVirtualGoods(byte[] data);

    public native int queryPayOrderInfo(byte[] data);

    public native int queryPayConfInfo(byte[] data);

    public native int excPayOrderForRealGoods(byte[] data);

    public native int queryMchPayConfInfo(byte[] data);

    /**
     * Selects the list by an int type and returns it serialized as bytes.
     */
    public native byte[] getRecentUserLoginInfoList(int listType);
}
