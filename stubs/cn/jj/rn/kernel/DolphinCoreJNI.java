// Stand-in for the Dolphin IM kernel's JNI (cn.jj.rn.kernel.DolphinCoreJNI, SWIG natives of libdlkernel):
// plain Java over an in-memory handle table. Objects are field maps, vectors are lists; no server
// is reached, so requests answer 0 (a sent message 1, as the app reads it) and queries answer
// empty; the web cache keeps what is set. Interface calls are noted in calls;
// the kernel answers connect, login and roster settings through the notify interface given to Init.
package cn.jj.rn.kernel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DolphinCoreJNI {
  private static final Map<Long, Object> objects = new HashMap<>();
  private static long nextHandle = 1;
  /** The interface calls made, by name ("MainInterface_Init", ...), in order. */
  public static final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
  /** The notify interface given to Init, until CloseCore: it connects at once, and answers login (token given) and roster settings. */
  private static CommonNotifyInterface notify;
  /** Team invite rows kept by insertTeam. */
  private static final List<Long> teams = new ArrayList<>();
  /** The web cache: the text set under each key. */
  private static final Map<String, byte[]> webCache = new HashMap<>();

  /**
   * Handles here count up from 1 and are never reused, while SWIG's handles are the C++ objects'
   * addresses; 0 still means no object, as a null pointer does.
   */
  private static synchronized long alloc(Object o) {
    long h = nextHandle++;
    objects.put(h, o);
    return h;
  }

  /**
   * SWIG's delete_ functions run C++ delete, which also destroys the object's members, but here
   * only this one table entry is dropped, so the handles that copy made for its fields stay in the
   * table.
   */
  private static synchronized void free(long h) {
    objects.remove(h);
  }

  @SuppressWarnings("unchecked")
  private static synchronized Map<String, Object> fields(long h) {
    return (Map<String, Object>) objects.get(h);
  }

  /** A struct given to a field setter is copied, as the kernel does, so the field outlives the object given. */
  @SuppressWarnings("unchecked")
  private static synchronized long copy(long h) {
    Object o = objects.get(h);
    return o instanceof Map ? alloc(new HashMap<>((Map<String, Object>) o)) : 0;
  }

  @SuppressWarnings("unchecked")
  private static synchronized List<Long> list(long h) {
    return (List<Long>) objects.get(h);
  }

  private static Object get(long h, String f) {
    Map<String, Object> m = fields(h);
    return m == null ? null : m.get(f);
  }

  private static long num(long h, String f) {
    Object v = get(h, f);
    return v == null ? 0 : ((Number) v).longValue();
  }

  private static void set(long h, String f, Object v) {
    Map<String, Object> m = fields(h);
    if (m != null) {
      m.put(f, v);
    }
  }

  public static long AddRosterModel_AdditionalText_get(long a0, AddRosterModel a1) {
    return num(a0, "AdditionalText");
  }

  public static void AddRosterModel_AdditionalText_set(long a0, AddRosterModel a1, long a2, JJString a3) {
    set(a0, "AdditionalText", copy(a2));
  }

  public static long AddRosterModel_InviteeInfo_get(long a0, AddRosterModel a1) {
    return num(a0, "InviteeInfo");
  }

  public static void AddRosterModel_InviteeInfo_set(long a0, AddRosterModel a1, long a2, UserInfoModel a3) {
    set(a0, "InviteeInfo", copy(a2));
  }

  public static long AddRosterModel_SendTime_get(long a0, AddRosterModel a1) {
    return num(a0, "SendTime");
  }

  public static void AddRosterModel_SendTime_set(long a0, AddRosterModel a1, long a2) {
    set(a0, "SendTime", a2);
  }

  public static int AddRosterModel_Type_get(long a0, AddRosterModel a1) {
    return (int) num(a0, "Type");
  }

  public static void AddRosterModel_Type_set(long a0, AddRosterModel a1, int a2) {
    set(a0, "Type", a2);
  }

  public static int AddRosterModel_errorCode_get(long a0, AddRosterModel a1) {
    return (int) num(a0, "errorCode");
  }

  public static void AddRosterModel_errorCode_set(long a0, AddRosterModel a1, int a2) {
    set(a0, "errorCode", a2);
  }

  public static int AddRosterModel_from_get(long a0, AddRosterModel a1) {
    return (int) num(a0, "from");
  }

  public static void AddRosterModel_from_set(long a0, AddRosterModel a1, int a2) {
    set(a0, "from", a2);
  }

  public static boolean AddRosterModel_isOfflineMsg_get(long a0, AddRosterModel a1) {
    return Boolean.TRUE.equals(get(a0, "isOfflineMsg"));
  }

  public static void AddRosterModel_isOfflineMsg_set(long a0, AddRosterModel a1, boolean a2) {
    set(a0, "isOfflineMsg", a2);
  }

  public static long CommonFdcMsg_cid_get(long a0, CommonFdcMsg a1) {
    return num(a0, "cid");
  }

  public static void CommonFdcMsg_cid_set(long a0, CommonFdcMsg a1, long a2) {
    set(a0, "cid", a2);
  }

  public static long CommonFdcMsg_errorCode_get(long a0, CommonFdcMsg a1) {
    return num(a0, "errorCode");
  }

  public static void CommonFdcMsg_errorCode_set(long a0, CommonFdcMsg a1, long a2) {
    set(a0, "errorCode", a2);
  }

  public static int CommonFdcMsg_fdcType_get(long a0, CommonFdcMsg a1) {
    return (int) num(a0, "fdcType");
  }

  public static void CommonFdcMsg_fdcType_set(long a0, CommonFdcMsg a1, int a2) {
    set(a0, "fdcType", a2);
  }

  public static long CommonFdcMsg_pid_get(long a0, CommonFdcMsg a1) {
    return num(a0, "pid");
  }

  public static void CommonFdcMsg_pid_set(long a0, CommonFdcMsg a1, long a2) {
    set(a0, "pid", a2);
  }

  public static String CommonFdcMsg_responseJson_get(long a0, CommonFdcMsg a1) {
    return (String) get(a0, "responseJson");
  }

  public static void CommonFdcMsg_responseJson_set(long a0, CommonFdcMsg a1, String a2) {
    set(a0, "responseJson", a2);
  }

  public static long CommonFdcMsg_tid_get(long a0, CommonFdcMsg a1) {
    return num(a0, "tid");
  }

  public static void CommonFdcMsg_tid_set(long a0, CommonFdcMsg a1, long a2) {
    set(a0, "tid", a2);
  }

  public static long CommonFdcMsg_uid_get(long a0, CommonFdcMsg a1) {
    return num(a0, "uid");
  }

  public static void CommonFdcMsg_uid_set(long a0, CommonFdcMsg a1, long a2) {
    set(a0, "uid", a2);
  }

  public static long CoreInitModel_DBFilePath_get(long a0, CoreInitModel a1) {
    return num(a0, "DBFilePath");
  }

  public static void CoreInitModel_DBFilePath_set(long a0, CoreInitModel a1, long a2, JJString a3) {
    set(a0, "DBFilePath", copy(a2));
  }

  public static long CoreInitModel_LogFilePath_get(long a0, CoreInitModel a1) {
    return num(a0, "LogFilePath");
  }

  public static void CoreInitModel_LogFilePath_set(long a0, CoreInitModel a1, long a2, JJString a3) {
    set(a0, "LogFilePath", copy(a2));
  }

  public static long CoreInitModel_LogLevel_get(long a0, CoreInitModel a1) {
    return num(a0, "LogLevel");
  }

  public static void CoreInitModel_LogLevel_set(long a0, CoreInitModel a1, long a2) {
    set(a0, "LogLevel", a2);
  }

  public static long CoreInitModel_ServerUrlsFilePath_get(long a0, CoreInitModel a1) {
    return num(a0, "ServerUrlsFilePath");
  }

  public static void CoreInitModel_ServerUrlsFilePath_set(long a0, CoreInitModel a1, long a2, JJString a3) {
    set(a0, "ServerUrlsFilePath", copy(a2));
  }

  public static long CoreInitModel_UserID_get(long a0, CoreInitModel a1) {
    return num(a0, "UserID");
  }

  public static void CoreInitModel_UserID_set(long a0, CoreInitModel a1, long a2) {
    set(a0, "UserID", a2);
  }

  public static long CoreInitModel_UserNick_get(long a0, CoreInitModel a1) {
    return num(a0, "UserNick");
  }

  public static void CoreInitModel_UserNick_set(long a0, CoreInitModel a1, long a2, JJString a3) {
    set(a0, "UserNick", copy(a2));
  }

  public static long GroupInterface_applySns(int a0, int a1, int a2, long a3, JJString a4) {
    calls.add("GroupInterface_applySns");
    return 0;
  }

  public static long GroupInterface_applySnsAck(int a0, int a1, int a2, long a3, long a4, JJString a5, int a6, long a7, JJString a8, long a9) {
    calls.add("GroupInterface_applySnsAck");
    return 0;
  }

  public static void GroupInterface_createSnsFromServer(long a0, JJString a1, long a2, JJString a3, int a4, int a5) {
    calls.add("GroupInterface_createSnsFromServer");
  }

  public static int GroupInterface_deleteSns(int a0, int a1, int a2) {
    calls.add("GroupInterface_deleteSns");
    return 0;
  }

  public static int GroupInterface_dropSnsMember(int a0, int a1, int a2, long a3, unsignedIntVector a4) {
    calls.add("GroupInterface_dropSnsMember");
    return 0;
  }

  public static void GroupInterface_findSnsByNameOrIdFromServer(long a0, JJString a1, int a2) {
    calls.add("GroupInterface_findSnsByNameOrIdFromServer");
  }

  public static long GroupInterface_getGroup() {
    calls.add("GroupInterface_getGroup");
    return alloc(new ArrayList<Long>());
  }

  public static long GroupInterface_getSnsById(int a0, int a1, int a2) {
    calls.add("GroupInterface_getSnsById");
    return 0;
  }

  public static long GroupInterface_getSnsName(int a0, int a1, int a2) {
    calls.add("GroupInterface_getSnsName");
    return 0;
  }

  public static long GroupInterface_inviteUserToSns(int a0, int a1, int a2, long a3, long a4, JJString a5) {
    calls.add("GroupInterface_inviteUserToSns");
    return 0;
  }

  public static long GroupInterface_inviteUserToSnsAck(int a0, int a1, int a2, long a3, long a4, JJString a5, int a6, long a7, JJString a8, int a9, long a10) {
    calls.add("GroupInterface_inviteUserToSnsAck");
    return 0;
  }

  public static int GroupInterface_isCreateSns(int a0, int a1) {
    calls.add("GroupInterface_isCreateSns");
    return 0;
  }

  public static long GroupInterface_isJoinSns(int a0, int a1, int a2) {
    calls.add("GroupInterface_isJoinSns");
    return 0;
  }

  public static int GroupInterface_modifyGroupIntroduction(int a0, int a1, int a2, long a3, JJString a4) {
    calls.add("GroupInterface_modifyGroupIntroduction");
    return 0;
  }

  public static int GroupInterface_modifyGroupInviteType(int a0, int a1, int a2, int a3) {
    calls.add("GroupInterface_modifyGroupInviteType");
    return 0;
  }

  public static int GroupInterface_quitSns(int a0, int a1, int a2) {
    calls.add("GroupInterface_quitSns");
    return 0;
  }

  public static int GroupInterface_setSnsMemberReciveType(int a0, int a1, int a2, boolean a3) {
    calls.add("GroupInterface_setSnsMemberReciveType");
    return 0;
  }

  public static int IDModel_CID_get(long a0, IDModel a1) {
    return (int) num(a0, "CID");
  }

  public static void IDModel_CID_set(long a0, IDModel a1, int a2) {
    set(a0, "CID", a2);
  }

  public static int IDModel_FindID_get(long a0, IDModel a1) {
    return (int) num(a0, "FindID");
  }

  public static void IDModel_FindID_set(long a0, IDModel a1, int a2) {
    set(a0, "FindID", a2);
  }

  public static long IDModel_PID_get(long a0, IDModel a1) {
    return num(a0, "PID");
  }

  public static void IDModel_PID_set(long a0, IDModel a1, long a2) {
    set(a0, "PID", a2);
  }

  public static int IDModel_TID_get(long a0, IDModel a1) {
    return (int) num(a0, "TID");
  }

  public static void IDModel_TID_set(long a0, IDModel a1, int a2) {
    set(a0, "TID", a2);
  }

  public static byte[] JJString_getString(long a0, JJString a1) {
    byte[] s = (byte[]) get(a0, "s");
    return s == null ? new byte[0] : s;
  }

  public static int JJString_length(long a0, JJString a1) {
    byte[] s = (byte[]) get(a0, "s");
    return s == null ? 0 : s.length;
  }

  public static void JJString_setString(long a0, JJString a1, byte[] a2, int a3) {
    set(a0, "s", a2 == null ? null : java.util.Arrays.copyOf(a2, a3));
  }

  public static long LastMsgId_MLastMsgIdTime_get(long a0, LastMsgId a1) {
    return num(a0, "MLastMsgIdTime");
  }

  public static long LoginInterface_Login(long a0, LoginInterface a1, long a2, ReqLoginModel a3) {
    calls.add("LoginInterface_Login");
    long h = alloc(new HashMap<String, Object>());
    set(h, "IsSuccess", JJString_length(ReqLoginModel_Token_get(a2, a3), null) > 0);
    if (notify != null) {
      notify.OnLogin(new ResLoginModel(h, true));
    }
    return 0;
  }

  public static long LoginInterface_Logout(long a0, LoginInterface a1) {
    calls.add("LoginInterface_Logout");
    return 0;
  }

  public static long MainInterface_CloseCore(long a0, MainInterface a1) {
    calls.add("MainInterface_CloseCore");
    notify = null;
    return 0;
  }

  public static long MainInterface_DisConnect(long a0, MainInterface a1) {
    calls.add("MainInterface_DisConnect");
    return 0;
  }

  public static long MainInterface_Heartbeat(long a0, MainInterface a1) {
    calls.add("MainInterface_Heartbeat");
    return 0;
  }

  public static long MainInterface_Init(long a0, MainInterface a1, long a2, CoreInitModel a3, long a4, CommonNotifyInterface a5) {
    calls.add("MainInterface_Init");
    notify = a5;
    a5.OnConnect(true);
    return 0;
  }

  public static long MainInterface_ReConnect(long a0, MainInterface a1) {
    calls.add("MainInterface_ReConnect");
    if (notify != null) {
      notify.OnConnect(true);
    }
    return 0;
  }

  public static long MainInterface_getKernelVersion() {
    calls.add("MainInterface_getKernelVersion");
    long h = alloc(new HashMap<String, Object>());
    set(h, "s", "0.0.0".getBytes(Charset.forName("GB18030")));
    return h;
  }

  public static long MessageInterface_ClearSessionMessage(long a0, MessageInterface a1, long a2, IDModel a3) {
    calls.add("MessageInterface_ClearSessionMessage");
    return 0;
  }

  public static long MessageInterface_DeleteMessage(long a0, MessageInterface a1, long a2, IDModel a3, long a4) {
    calls.add("MessageInterface_DeleteMessage");
    return 0;
  }

  public static long MessageInterface_DeleteSession(long a0, MessageInterface a1, long a2, IDModel a3) {
    calls.add("MessageInterface_DeleteSession");
    return 0;
  }

  public static long MessageInterface_GetGiveGoodMinJJScore(long a0, MessageInterface a1) {
    calls.add("MessageInterface_GetGiveGoodMinJJScore");
    return 0;
  }

  public static long MessageInterface_GetGiveGoodMinMoney(long a0, MessageInterface a1) {
    calls.add("MessageInterface_GetGiveGoodMinMoney");
    return 0;
  }

  public static long MessageInterface_GetUserMoney(long a0, MessageInterface a1) {
    calls.add("MessageInterface_GetUserMoney");
    return 0;
  }

  public static long MessageInterface_GiveGoods(long a0, MessageInterface a1, long a2, long a3, JJString a4, int a5, int a6, long a7, JJString a8) {
    calls.add("MessageInterface_GiveGoods");
    return 0;
  }

  public static long MessageInterface_GiveGoodsCheck(long a0, MessageInterface a1, long a2, ReqGiveGoodsCheckModel a3) {
    calls.add("MessageInterface_GiveGoodsCheck");
    return 0;
  }

  public static long MessageInterface_LoadAllSession(long a0, MessageInterface a1, long a2, SessionListModel a3) {
    calls.add("MessageInterface_LoadAllSession");
    return 0;
  }

  public static long MessageInterface_LoadMessagesByPage(long a0, MessageInterface a1, long a2, IDModel a3, int a4, int a5, long a6, MessageListModel a7) {
    calls.add("MessageInterface_LoadMessagesByPage");
    return 0;
  }

  public static long MessageInterface_LoadMessagesByPage3(long a0, MessageInterface a1, long a2, IDModel a3, long a4, int a5, long a6, MessageListModel a7, long a8, LastMsgId a9) {
    calls.add("MessageInterface_LoadMessagesByPage3");
    return 0;
  }

  public static long MessageInterface_SendCustomMsg(long a0, MessageModel a1) {
    calls.add("MessageInterface_SendCustomMsg");
    return 0;
  }

  public static long MessageInterface_SendMsg(long a0, MessageInterface a1, long a2, MessageModel a3) {
    calls.add("MessageInterface_SendMsg");
    return 1;
  }

  public static long MessageInterface_SetAudioMsgReadStatus(long a0, MessageInterface a1, long a2, IDModel a3, long a4) {
    calls.add("MessageInterface_SetAudioMsgReadStatus");
    return 0;
  }

  public static long MessageInterface_SetMessageReadStatus(long a0, MessageInterface a1, long a2, IDModel a3) {
    calls.add("MessageInterface_SetMessageReadStatus");
    return 0;
  }

  public static long MessageInterface_SetSessionTop(long a0, MessageInterface a1, long a2, IDModel a3, long a4) {
    calls.add("MessageInterface_SetSessionTop");
    return 0;
  }

  public static long MessageInterface_SyncLastMessageStamp(long a0, MessageInterface a1) {
    calls.add("MessageInterface_SyncLastMessageStamp");
    return 0;
  }

  public static long MessageListModel_MessageList_get(long a0, MessageListModel a1) {
    return num(a0, "MessageList");
  }

  public static void MessageModelVector_add(long a0, MessageModelVector a1, long a2, MessageModel a3) {
    list(a0).add(a2);
  }

  public static long MessageModelVector_get(long a0, MessageModelVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static long MessageModelVector_size(long a0, MessageModelVector a1) {
    return list(a0).size();
  }

  public static long MessageModel_ContentXML_get(long a0, MessageModel a1) {
    return num(a0, "ContentXML");
  }

  public static void MessageModel_ContentXML_set(long a0, MessageModel a1, long a2, JJString a3) {
    set(a0, "ContentXML", copy(a2));
  }

  public static int MessageModel_Feedback_get(long a0, MessageModel a1) {
    return (int) num(a0, "Feedback");
  }

  public static void MessageModel_Feedback_set(long a0, MessageModel a1, int a2) {
    set(a0, "Feedback", a2);
  }

  public static long MessageModel_I64MsgBusinessID_get(long a0, MessageModel a1) {
    return num(a0, "I64MsgBusinessID");
  }

  public static void MessageModel_I64MsgBusinessID_set(long a0, MessageModel a1, long a2) {
    set(a0, "I64MsgBusinessID", a2);
  }

  public static int MessageModel_ReadStatus_get(long a0, MessageModel a1) {
    return (int) num(a0, "ReadStatus");
  }

  public static void MessageModel_ReadStatus_set(long a0, MessageModel a1, int a2) {
    set(a0, "ReadStatus", a2);
  }

  public static long MessageModel_Receiver_get(long a0, MessageModel a1) {
    return num(a0, "Receiver");
  }

  public static void MessageModel_Receiver_set(long a0, MessageModel a1, long a2, UserInfoModel a3) {
    set(a0, "Receiver", copy(a2));
  }

  public static int MessageModel_RecordType_get(long a0, MessageModel a1) {
    return (int) num(a0, "RecordType");
  }

  public static void MessageModel_RecordType_set(long a0, MessageModel a1, int a2) {
    set(a0, "RecordType", a2);
  }

  public static int MessageModel_ReserveFlag_get(long a0, MessageModel a1) {
    return (int) num(a0, "ReserveFlag");
  }

  public static void MessageModel_ReserveFlag_set(long a0, MessageModel a1, int a2) {
    set(a0, "ReserveFlag", a2);
  }

  public static long MessageModel_Sender_get(long a0, MessageModel a1) {
    return num(a0, "Sender");
  }

  public static void MessageModel_Sender_set(long a0, MessageModel a1, long a2, UserInfoModel a3) {
    set(a0, "Sender", copy(a2));
  }

  public static long MessageModel_SnsID_get(long a0, MessageModel a1) {
    return num(a0, "SnsID");
  }

  public static void MessageModel_SnsID_set(long a0, MessageModel a1, long a2, IDModel a3) {
    set(a0, "SnsID", copy(a2));
  }

  public static long MessageModel_Timestamp_get(long a0, MessageModel a1) {
    return num(a0, "Timestamp");
  }

  public static void MessageModel_Timestamp_set(long a0, MessageModel a1, long a2) {
    set(a0, "Timestamp", a2);
  }

  public static long MessageModel_TransTypeParam_get(long a0, MessageModel a1) {
    return num(a0, "TransTypeParam");
  }

  public static void MessageModel_TransTypeParam_set(long a0, MessageModel a1, long a2) {
    set(a0, "TransTypeParam", a2);
  }

  public static int MessageModel_TransType_get(long a0, MessageModel a1) {
    return (int) num(a0, "TransType");
  }

  public static void MessageModel_TransType_set(long a0, MessageModel a1, int a2) {
    set(a0, "TransType", a2);
  }

  public static int ReqGiveGoodsCheckModel_PresentSchemeID_get(long a0, ReqGiveGoodsCheckModel a1) {
    return (int) num(a0, "PresentSchemeID");
  }

  public static void ReqGiveGoodsCheckModel_PresentSchemeID_set(long a0, ReqGiveGoodsCheckModel a1, int a2) {
    set(a0, "PresentSchemeID", a2);
  }

  public static long ReqGiveGoodsCheckModel_PresentUID_get(long a0, ReqGiveGoodsCheckModel a1) {
    return num(a0, "PresentUID");
  }

  public static void ReqGiveGoodsCheckModel_PresentUID_set(long a0, ReqGiveGoodsCheckModel a1, long a2) {
    set(a0, "PresentUID", a2);
  }

  public static long ReqGiveGoodsCheckModel_RecvUID_get(long a0, ReqGiveGoodsCheckModel a1) {
    return num(a0, "RecvUID");
  }

  public static void ReqGiveGoodsCheckModel_RecvUID_set(long a0, ReqGiveGoodsCheckModel a1, long a2) {
    set(a0, "RecvUID", a2);
  }

  public static long ReqGiveGoodsCheckModel_Reserve1_get(long a0, ReqGiveGoodsCheckModel a1) {
    return num(a0, "Reserve1");
  }

  public static void ReqGiveGoodsCheckModel_Reserve1_set(long a0, ReqGiveGoodsCheckModel a1, long a2) {
    set(a0, "Reserve1", a2);
  }

  public static long ReqGiveGoodsCheckModel_Reserve2_get(long a0, ReqGiveGoodsCheckModel a1) {
    return num(a0, "Reserve2");
  }

  public static void ReqGiveGoodsCheckModel_Reserve2_set(long a0, ReqGiveGoodsCheckModel a1, long a2) {
    set(a0, "Reserve2", a2);
  }

  public static long ReqGiveGoodsCheckModel_UserObject_get(long a0, ReqGiveGoodsCheckModel a1) {
    return num(a0, "UserObject");
  }

  public static void ReqGiveGoodsCheckModel_UserObject_set(long a0, ReqGiveGoodsCheckModel a1, long a2) {
    set(a0, "UserObject", a2);
  }

  public static int ReqLoginModel_DwChannelID_get(long a0, ReqLoginModel a1) {
    return (int) num(a0, "DwChannelID");
  }

  public static void ReqLoginModel_DwChannelID_set(long a0, ReqLoginModel a1, int a2) {
    set(a0, "DwChannelID", a2);
  }

  public static long ReqLoginModel_IMEI_get(long a0, ReqLoginModel a1) {
    return num(a0, "IMEI");
  }

  public static void ReqLoginModel_IMEI_set(long a0, ReqLoginModel a1, long a2, JJString a3) {
    set(a0, "IMEI", copy(a2));
  }

  public static int ReqLoginModel_LocalIP_get(long a0, ReqLoginModel a1) {
    return (int) num(a0, "LocalIP");
  }

  public static void ReqLoginModel_LocalIP_set(long a0, ReqLoginModel a1, int a2) {
    set(a0, "LocalIP", a2);
  }

  public static long ReqLoginModel_MAC_get(long a0, ReqLoginModel a1) {
    return num(a0, "MAC");
  }

  public static void ReqLoginModel_MAC_set(long a0, ReqLoginModel a1, long a2, JJString a3) {
    set(a0, "MAC", copy(a2));
  }

  public static long ReqLoginModel_PlatformType_get(long a0, ReqLoginModel a1) {
    return num(a0, "PlatformType");
  }

  public static void ReqLoginModel_PlatformType_set(long a0, ReqLoginModel a1, long a2) {
    set(a0, "PlatformType", a2);
  }

  public static long ReqLoginModel_ProductVer_get(long a0, ReqLoginModel a1) {
    return num(a0, "ProductVer");
  }

  public static void ReqLoginModel_ProductVer_set(long a0, ReqLoginModel a1, long a2) {
    set(a0, "ProductVer", a2);
  }

  public static long ReqLoginModel_Token_get(long a0, ReqLoginModel a1) {
    return num(a0, "Token");
  }

  public static void ReqLoginModel_Token_set(long a0, ReqLoginModel a1, long a2, JJString a3) {
    set(a0, "Token", copy(a2));
  }

  public static long ReqLoginModel_UserID_get(long a0, ReqLoginModel a1) {
    return num(a0, "UserID");
  }

  public static void ReqLoginModel_UserID_set(long a0, ReqLoginModel a1, long a2) {
    set(a0, "UserID", a2);
  }

  public static long ResGiveGoodsCheckModel_PresentBalance_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "PresentBalance");
  }

  public static int ResGiveGoodsCheckModel_PresentMobileBind_get(long a0, ResGiveGoodsCheckModel a1) {
    return (int) num(a0, "PresentMobileBind");
  }

  public static int ResGiveGoodsCheckModel_PresentSchemeID_get(long a0, ResGiveGoodsCheckModel a1) {
    return (int) num(a0, "PresentSchemeID");
  }

  public static long ResGiveGoodsCheckModel_PresentUID_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "PresentUID");
  }

  public static long ResGiveGoodsCheckModel_RecvBalance_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "RecvBalance");
  }

  public static int ResGiveGoodsCheckModel_RecvMobileBind_get(long a0, ResGiveGoodsCheckModel a1) {
    return (int) num(a0, "RecvMobileBind");
  }

  public static long ResGiveGoodsCheckModel_RecvUID_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "RecvUID");
  }

  public static long ResGiveGoodsCheckModel_Reserve1_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "Reserve1");
  }

  public static long ResGiveGoodsCheckModel_Reserve2_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "Reserve2");
  }

  public static long ResGiveGoodsCheckModel_UserObject_get(long a0, ResGiveGoodsCheckModel a1) {
    return num(a0, "UserObject");
  }

  public static int ResLoginModel_ErrorCode_get(long a0, ResLoginModel a1) {
    return (int) num(a0, "ErrorCode");
  }

  public static boolean ResLoginModel_IsSuccess_get(long a0, ResLoginModel a1) {
    return Boolean.TRUE.equals(get(a0, "IsSuccess"));
  }

  public static long RosterAddSetting_JoinType_get(long a0, RosterAddSetting a1) {
    return num(a0, "JoinType");
  }

  public static long RosterAddSetting_UserId_get(long a0, RosterAddSetting a1) {
    return num(a0, "UserId");
  }

  public static long RosterInterface_AddOrReplyRoster(long a0, RosterInterface a1, long a2, AddRosterModel a3) {
    calls.add("RosterInterface_AddOrReplyRoster");
    return 0;
  }

  public static long RosterInterface_DeleteRoster(long a0, RosterInterface a1, long a2) {
    calls.add("RosterInterface_DeleteRoster");
    return 0;
  }

  public static void RosterInterface_GetAllRoster(long a0, RosterInterface a1, long a2, RosterListModel a3) {
    calls.add("RosterInterface_GetAllRoster");
  }

  public static long RosterInterface_GetRosterAddSetting(long a0, RosterInterface a1, long a2) {
    calls.add("RosterInterface_GetRosterAddSetting");
    long h = alloc(new HashMap<String, Object>());
    set(h, "UserId", a2);
    set(h, "JoinType", 0L);
    if (notify != null) {
      notify.OnGetRosterAddSetting(new RosterAddSetting(h, true));
    }
    return 0;
  }

  public static long RosterInterface_IsFriend(long a0, RosterInterface a1, long a2) {
    calls.add("RosterInterface_IsFriend");
    return 0;
  }

  public static long RosterListModel_RosterList_get(long a0, RosterListModel a1) {
    return num(a0, "RosterList");
  }

  public static long SessionContactModel_Avatar_get(long a0, SessionContactModel a1) {
    return num(a0, "Avatar");
  }

  public static long SessionContactModel_Name_get(long a0, SessionContactModel a1) {
    return num(a0, "Name");
  }

  public static long SessionContactModel_SessionID_get(long a0, SessionContactModel a1) {
    return num(a0, "SessionID");
  }

  public static void SessionItemModelVector_add(long a0, SessionItemModelVector a1, long a2, SessionItemModel a3) {
    list(a0).add(a2);
  }

  public static long SessionItemModelVector_get(long a0, SessionItemModelVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static long SessionItemModelVector_size(long a0, SessionItemModelVector a1) {
    return list(a0).size();
  }

  public static long SessionItemModel_Contact_get(long a0, SessionItemModel a1) {
    return num(a0, "Contact");
  }

  public static long SessionItemModel_LastMessage_get(long a0, SessionItemModel a1) {
    return num(a0, "LastMessage");
  }

  public static long SessionItemModel_Top_get(long a0, SessionItemModel a1) {
    return num(a0, "Top");
  }

  public static int SessionItemModel_UnreadMsgCount_get(long a0, SessionItemModel a1) {
    return (int) num(a0, "UnreadMsgCount");
  }

  public static long SessionListModel_SessionList_get(long a0, SessionListModel a1) {
    return num(a0, "SessionList");
  }

  public static void SnsGroupPtrVector_add(long a0, SnsGroupPtrVector a1, long a2, SnsGroup a3) {
    list(a0).add(a2);
  }

  public static long SnsGroupPtrVector_get(long a0, SnsGroupPtrVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static long SnsGroupPtrVector_size(long a0, SnsGroupPtrVector a1) {
    return list(a0).size();
  }

  public static int SnsGroup_AllowInvite_get(long a0, SnsGroup a1) {
    return (int) num(a0, "AllowInvite");
  }

  public static int SnsGroup_Cid_get(long a0, SnsGroup a1) {
    return (int) num(a0, "Cid");
  }

  public static int SnsGroup_CreateTime_get(long a0, SnsGroup a1) {
    return (int) num(a0, "CreateTime");
  }

  public static int SnsGroup_Creater_get(long a0, SnsGroup a1) {
    return (int) num(a0, "Creater");
  }

  public static long SnsGroup_GroupInfo_get(long a0, SnsGroup a1) {
    return num(a0, "GroupInfo");
  }

  public static long SnsGroup_ImageUrls_get(long a0, SnsGroup a1) {
    return num(a0, "ImageUrls");
  }

  public static int SnsGroup_JoinType_get(long a0, SnsGroup a1) {
    return (int) num(a0, "JoinType");
  }

  public static int SnsGroup_MemberCount_get(long a0, SnsGroup a1) {
    return (int) num(a0, "MemberCount");
  }

  public static long SnsGroup_Members_get(long a0, SnsGroup a1) {
    return num(a0, "Members");
  }

  public static long SnsGroup_Name_get(long a0, SnsGroup a1) {
    return num(a0, "Name");
  }

  public static long SnsGroup_Note_get(long a0, SnsGroup a1) {
    return num(a0, "Note");
  }

  public static int SnsGroup_OnLineCount_get(long a0, SnsGroup a1) {
    return (int) num(a0, "OnLineCount");
  }

  public static long SnsGroup_OwnerNickname_get(long a0, SnsGroup a1) {
    return num(a0, "OwnerNickname");
  }

  public static int SnsGroup_OwnerUiserId_get(long a0, SnsGroup a1) {
    return (int) num(a0, "OwnerUiserId");
  }

  public static int SnsGroup_Pid_get(long a0, SnsGroup a1) {
    return (int) num(a0, "Pid");
  }

  public static int SnsGroup_TabId_get(long a0, SnsGroup a1) {
    return (int) num(a0, "TabId");
  }

  public static int SnsGroup_Tid_get(long a0, SnsGroup a1) {
    return (int) num(a0, "Tid");
  }

  public static int SnsGroup_TypeFlag_get(long a0, SnsGroup a1) {
    return (int) num(a0, "TypeFlag");
  }

  public static void SnsMemberVector_add(long a0, SnsMemberVector a1, long a2, SnsMember a3) {
    list(a0).add(a2);
  }

  public static long SnsMemberVector_get(long a0, SnsMemberVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static long SnsMemberVector_size(long a0, SnsMemberVector a1) {
    return list(a0).size();
  }

  public static int SnsMember_Cid_get(long a0, SnsMember a1) {
    return (int) num(a0, "Cid");
  }

  public static long SnsMember_Group_get(long a0, SnsMember a1) {
    return num(a0, "Group");
  }

  public static int SnsMember_IsFrom_get(long a0, SnsMember a1) {
    return (int) num(a0, "IsFrom");
  }

  public static int SnsMember_IsStranger_get(long a0, SnsMember a1) {
    return (int) num(a0, "IsStranger");
  }

  public static int SnsMember_Job_get(long a0, SnsMember a1) {
    return (int) num(a0, "Job");
  }

  public static long SnsMember_NickNamePin_get(long a0, SnsMember a1) {
    return num(a0, "NickNamePin");
  }

  public static long SnsMember_NickName_get(long a0, SnsMember a1) {
    return num(a0, "NickName");
  }

  public static long SnsMember_Note_get(long a0, SnsMember a1) {
    return num(a0, "Note");
  }

  public static int SnsMember_Pid_get(long a0, SnsMember a1) {
    return (int) num(a0, "Pid");
  }

  public static int SnsMember_Prevent_get(long a0, SnsMember a1) {
    return (int) num(a0, "Prevent");
  }

  public static int SnsMember_ReceiveType_get(long a0, SnsMember a1) {
    return (int) num(a0, "ReceiveType");
  }

  public static int SnsMember_Tid_get(long a0, SnsMember a1) {
    return (int) num(a0, "Tid");
  }

  public static int SnsMember_Uid_get(long a0, SnsMember a1) {
    return (int) num(a0, "Uid");
  }

  public static long SnsMember_User_get(long a0, SnsMember a1) {
    return num(a0, "User");
  }

  public static long TeamInterface_HandleTeamRoundAsk(long a0, MessageModel a1) {
    calls.add("TeamInterface_HandleTeamRoundAsk");
    return 0;
  }

  public static long TeamInterface_HandleTeamRoundInvite(long a0, MessageModel a1) {
    calls.add("TeamInterface_HandleTeamRoundInvite");
    return 0;
  }

  public static long TeamInterface_InviteRosterForTeamRound(long a0, MessageModel a1) {
    calls.add("TeamInterface_InviteRosterForTeamRound");
    return 0;
  }

  public static long TeamInterface_SetTeamRoundMsgState(long a0, int a1) {
    calls.add("TeamInterface_SetTeamRoundMsgState");
    return 0;
  }

  public static int TeamInterface_deleteNotTeamId(long a0, JJString a1, long a2, JJString a3) {
    calls.add("TeamInterface_deleteNotTeamId");
    return 0;
  }

  public static int TeamInterface_deleteTeam(long a0, JJString a1, long a2, JJString a3, long a4, JJString a5) {
    calls.add("TeamInterface_deleteTeam");
    return 0;
  }

  public static int TeamInterface_deleteTeamForMatchPoint(long a0, JJString a1, long a2, JJString a3, long a4, JJString a5, long a6, JJString a7) {
    calls.add("TeamInterface_deleteTeamForMatchPoint");
    return 0;
  }

  public static long TeamInterface_getRosterList() {
    calls.add("TeamInterface_getRosterList");
    return alloc(new ArrayList<Long>());
  }

  public static long TeamInterface_haveCommune() {
    calls.add("TeamInterface_haveCommune");
    return 0;
  }

  public static boolean TeamInterface_insertTeam(long a0, TeamInvite a1) {
    calls.add("TeamInterface_insertTeam");
    // the kernel keeps its own copy of the row, strings included
    Map<String, Object> row = new HashMap<>();
    for (Map.Entry<String, Object> e : fields(a0).entrySet()) {
      row.put(e.getKey(), alloc(new HashMap<>(fields((Long) e.getValue()))));
    }
    teams.add(alloc(row));
    return true;
  }

  public static int TeamInterface_isFriend(long a0) {
    calls.add("TeamInterface_isFriend");
    return 0;
  }

  public static boolean TeamInterface_isTempSnsExist(int a0) {
    calls.add("TeamInterface_isTempSnsExist");
    return false;
  }

  public static int TeamInterface_isTempSnsExist2(int a0, int a1, int a2) {
    calls.add("TeamInterface_isTempSnsExist2");
    return 0;
  }

  public static long TeamInterface_queryTeamInvites(long a0, JJString a1, long a2, JJString a3) {
    calls.add("TeamInterface_queryTeamInvites");
    List<Long> found = new ArrayList<>();
    for (long t : teams) {
      if (java.util.Arrays.equals(JJString_getString(num(t, "tourney_id"), null), JJString_getString(a0, a1))
          && java.util.Arrays.equals(JJString_getString(num(t, "team_id"), null), JJString_getString(a2, a3))) {
        found.add(t);
      }
    }
    return alloc(found);
  }

  public static int TeamInterface_setTempOrg2FixedSns(int a0) {
    calls.add("TeamInterface_setTempOrg2FixedSns");
    return 0;
  }

  public static void TeamInviteVector_add(long a0, TeamInviteVector a1, long a2, TeamInvite a3) {
    list(a0).add(a2);
  }

  public static long TeamInviteVector_get(long a0, TeamInviteVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static long TeamInviteVector_size(long a0, TeamInviteVector a1) {
    return list(a0).size();
  }

  public static long TeamInvite_SubtituteState_get(long a0, TeamInvite a1) {
    return num(a0, "SubtituteState");
  }

  public static void TeamInvite_SubtituteState_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "SubtituteState", copy(a2));
  }

  public static long TeamInvite_ex_get(long a0, TeamInvite a1) {
    return num(a0, "ex");
  }

  public static void TeamInvite_ex_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "ex", copy(a2));
  }

  public static long TeamInvite_game_id_get(long a0, TeamInvite a1) {
    return num(a0, "game_id");
  }

  public static void TeamInvite_game_id_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "game_id", copy(a2));
  }

  public static long TeamInvite_invite_ack_get(long a0, TeamInvite a1) {
    return num(a0, "invite_ack");
  }

  public static void TeamInvite_invite_ack_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "invite_ack", copy(a2));
  }

  public static long TeamInvite_match_point_get(long a0, TeamInvite a1) {
    return num(a0, "match_point");
  }

  public static void TeamInvite_match_point_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "match_point", copy(a2));
  }

  public static long TeamInvite_pay_type_get(long a0, TeamInvite a1) {
    return num(a0, "pay_type");
  }

  public static void TeamInvite_pay_type_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "pay_type", copy(a2));
  }

  public static long TeamInvite_product_id_get(long a0, TeamInvite a1) {
    return num(a0, "product_id");
  }

  public static void TeamInvite_product_id_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "product_id", copy(a2));
  }

  public static long TeamInvite_product_name_get(long a0, TeamInvite a1) {
    return num(a0, "product_name");
  }

  public static void TeamInvite_product_name_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "product_name", copy(a2));
  }

  public static long TeamInvite_start_martch_time_get(long a0, TeamInvite a1) {
    return num(a0, "start_martch_time");
  }

  public static void TeamInvite_start_martch_time_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "start_martch_time", copy(a2));
  }

  public static long TeamInvite_target_seat_get(long a0, TeamInvite a1) {
    return num(a0, "target_seat");
  }

  public static void TeamInvite_target_seat_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "target_seat", copy(a2));
  }

  public static long TeamInvite_team_id_get(long a0, TeamInvite a1) {
    return num(a0, "team_id");
  }

  public static void TeamInvite_team_id_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "team_id", copy(a2));
  }

  public static long TeamInvite_team_name_get(long a0, TeamInvite a1) {
    return num(a0, "team_name");
  }

  public static void TeamInvite_team_name_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "team_name", copy(a2));
  }

  public static long TeamInvite_time_get(long a0, TeamInvite a1) {
    return num(a0, "time");
  }

  public static void TeamInvite_time_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "time", copy(a2));
  }

  public static long TeamInvite_tourney_id_get(long a0, TeamInvite a1) {
    return num(a0, "tourney_id");
  }

  public static void TeamInvite_tourney_id_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "tourney_id", copy(a2));
  }

  public static long TeamInvite_uid_get(long a0, TeamInvite a1) {
    return num(a0, "uid");
  }

  public static void TeamInvite_uid_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "uid", copy(a2));
  }

  public static long TeamInvite_user_name_get(long a0, TeamInvite a1) {
    return num(a0, "user_name");
  }

  public static void TeamInvite_user_name_set(long a0, TeamInvite a1, long a2, JJString a3) {
    set(a0, "user_name", copy(a2));
  }

  public static void UserInfoModelVector_add(long a0, UserInfoModelVector a1, long a2, UserInfoModel a3) {
    list(a0).add(a2);
  }

  public static long UserInfoModelVector_get(long a0, UserInfoModelVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static long UserInfoModelVector_size(long a0, UserInfoModelVector a1) {
    return list(a0).size();
  }

  public static long UserInfoModel_Avatar_get(long a0, UserInfoModel a1) {
    return num(a0, "Avatar");
  }

  public static void UserInfoModel_Avatar_set(long a0, UserInfoModel a1, long a2) {
    set(a0, "Avatar", a2);
  }

  public static int UserInfoModel_ExtraInfo2_get(long a0, UserInfoModel a1) {
    return (int) num(a0, "ExtraInfo2");
  }

  public static void UserInfoModel_ExtraInfo2_set(long a0, UserInfoModel a1, int a2) {
    set(a0, "ExtraInfo2", a2);
  }

  public static long UserInfoModel_ID_get(long a0, UserInfoModel a1) {
    return num(a0, "ID");
  }

  public static void UserInfoModel_ID_set(long a0, UserInfoModel a1, long a2) {
    set(a0, "ID", a2);
  }

  public static long UserInfoModel_NickName_get(long a0, UserInfoModel a1) {
    return num(a0, "NickName");
  }

  public static void UserInfoModel_NickName_set(long a0, UserInfoModel a1, long a2, JJString a3) {
    set(a0, "NickName", copy(a2));
  }

  public static int UserInfoModel_OnlineState_get(long a0, UserInfoModel a1) {
    return (int) num(a0, "OnlineState");
  }

  public static void UserInfoModel_OnlineState_set(long a0, UserInfoModel a1, int a2) {
    set(a0, "OnlineState", a2);
  }

  public static long UserInfoModel_Signature_get(long a0, UserInfoModel a1) {
    return num(a0, "Signature");
  }

  public static void UserInfoModel_Signature_set(long a0, UserInfoModel a1, long a2, JJString a3) {
    set(a0, "Signature", copy(a2));
  }

  public static long UserInterface_GetBlackUserProperty() {
    calls.add("UserInterface_GetBlackUserProperty");
    return 0;
  }

  public static long UserInterface_WatchUserGamePlace(long a0, boolean a1) {
    calls.add("UserInterface_WatchUserGamePlace");
    return 0;
  }

  public static void UserInterface_findUserByNickNameOrIdFromServer(long a0, JJString a1) {
    calls.add("UserInterface_findUserByNickNameOrIdFromServer");
  }

  public static int UserInterface_findUserByType(long a0, JJString a1, int a2) {
    calls.add("UserInterface_findUserByType");
    return 0;
  }

  public static long UserInterface_getCommonFDCMsg(long a0, long a1, long a2, long a3, int a4, long a5, JJString a6) {
    calls.add("UserInterface_getCommonFDCMsg");
    return 0;
  }

  public static long UserInterface_getOnLineUserGamePosition(long a0, unsignedIntVector a1) {
    calls.add("UserInterface_getOnLineUserGamePosition");
    return 0;
  }

  public static long UserInterface_getOwn() {
    calls.add("UserInterface_getOwn");
    return 0;
  }

  public static long UserInterface_getUserCard(long a0, unsignedIntVector a1, int a2) {
    calls.add("UserInterface_getUserCard");
    return 0;
  }

  public static long UserInterface_getUserInfo(long a0) {
    calls.add("UserInterface_getUserInfo");
    return 0;
  }

  public static void UserInterface_getUserInfoAsyc(long a0) {
    calls.add("UserInterface_getUserInfoAsyc");
  }

  public static long UserInterface_getUserInfoList(long a0, unsignedIntVector a1) {
    calls.add("UserInterface_getUserInfoList");
    return alloc(new ArrayList<Long>());
  }

  public static long UserInterface_getUserSettings(long a0) {
    calls.add("UserInterface_getUserSettings");
    return 0;
  }

  public static long UserInterface_modifyUserRemarkName(int a0, int a1, int a2, long a3, long a4, JJString a5) {
    calls.add("UserInterface_modifyUserRemarkName");
    return 0;
  }

  public static long UserInterface_modifyUserSignProperty(long a0, JJString a1) {
    calls.add("UserInterface_modifyUserSignProperty");
    return 0;
  }

  public static long UserInterface_updateUserSettings(long a0, UserSetting a1) {
    calls.add("UserInterface_updateUserSettings");
    return 0;
  }

  public static long UserMoneyModel_BonusVC_get(long a0, UserMoneyModel a1) {
    return num(a0, "BonusVC");
  }

  public static void UserMoneyModel_BonusVC_set(long a0, UserMoneyModel a1, long a2) {
    set(a0, "BonusVC", a2);
  }

  public static long UserMoneyModel_CertVC_get(long a0, UserMoneyModel a1) {
    return num(a0, "CertVC");
  }

  public static void UserMoneyModel_CertVC_set(long a0, UserMoneyModel a1, long a2) {
    set(a0, "CertVC", a2);
  }

  public static long UserMoneyModel_CoinVC_get(long a0, UserMoneyModel a1) {
    return num(a0, "CoinVC");
  }

  public static void UserMoneyModel_CoinVC_set(long a0, UserMoneyModel a1, long a2) {
    set(a0, "CoinVC", a2);
  }

  public static long UserMoneyModel_GoldVC_get(long a0, UserMoneyModel a1) {
    return num(a0, "GoldVC");
  }

  public static void UserMoneyModel_GoldVC_set(long a0, UserMoneyModel a1, long a2) {
    set(a0, "GoldVC", a2);
  }

  public static long UserMoneyModel_MATID_get(long a0, UserMoneyModel a1) {
    return num(a0, "MATID");
  }

  public static void UserMoneyModel_MATID_set(long a0, UserMoneyModel a1, long a2) {
    set(a0, "MATID", a2);
  }

  public static long UserMoneyModel_UserID_get(long a0, UserMoneyModel a1) {
    return num(a0, "UserID");
  }

  public static void UserMoneyModel_UserID_set(long a0, UserMoneyModel a1, long a2) {
    set(a0, "UserID", a2);
  }

  public static void UserPtrVector_add(long a0, UserPtrVector a1, long a2, User a3) {
    list(a0).add(a2);
  }

  /**
   * Returns the size, while the capacity of a std::vector, which SWIG passes on, can be larger.
   */
  public static long UserPtrVector_capacity(long a0, UserPtrVector a1) {
    return list(a0).size();
  }

  public static void UserPtrVector_clear(long a0, UserPtrVector a1) {
    list(a0).clear();
  }

  public static long UserPtrVector_get(long a0, UserPtrVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static boolean UserPtrVector_isEmpty(long a0, UserPtrVector a1) {
    return list(a0).isEmpty();
  }

  /**
   * Does nothing, while std::vector::reserve raises the capacity; capacity here follows size
   * either way.
   */
  public static void UserPtrVector_reserve(long a0, UserPtrVector a1, long a2) {
  }

  public static void UserPtrVector_set(long a0, UserPtrVector a1, int a2, long a3, User a4) {
    list(a0).set(a2, a3);
  }

  public static long UserPtrVector_size(long a0, UserPtrVector a1) {
    return list(a0).size();
  }

  public static int UserSettingKeyValue_key_get(long a0, UserSettingKeyValue a1) {
    return (int) num(a0, "key");
  }

  public static void UserSettingKeyValue_key_set(long a0, UserSettingKeyValue a1, int a2) {
    set(a0, "key", a2);
  }

  public static String UserSettingKeyValue_value_get(long a0, UserSettingKeyValue a1) {
    return (String) get(a0, "value");
  }

  public static void UserSettingKeyValue_value_set(long a0, UserSettingKeyValue a1, String a2) {
    set(a0, "value", a2);
  }

  public static long UserSettingResponse_pairs_get(long a0, UserSettingResponse a1) {
    return num(a0, "pairs");
  }

  public static void UserSettingResponse_pairs_set(long a0, UserSettingResponse a1, long a2) {
    set(a0, "pairs", a2);
  }

  public static long UserSettingResponse_uid_get(long a0, UserSettingResponse a1) {
    return num(a0, "uid");
  }

  public static void UserSettingResponse_uid_set(long a0, UserSettingResponse a1, long a2) {
    set(a0, "uid", a2);
  }

  public static int UserSetting_key_get(long a0, UserSetting a1) {
    return (int) num(a0, "key");
  }

  public static void UserSetting_key_set(long a0, UserSetting a1, int a2) {
    set(a0, "key", a2);
  }

  public static long UserSetting_uid_get(long a0, UserSetting a1) {
    return num(a0, "uid");
  }

  public static void UserSetting_uid_set(long a0, UserSetting a1, long a2) {
    set(a0, "uid", a2);
  }

  public static String UserSetting_value_get(long a0, UserSetting a1) {
    return (String) get(a0, "value");
  }

  public static void UserSetting_value_set(long a0, UserSetting a1, String a2) {
    set(a0, "value", a2);
  }

  public static int User_Activity_get(long a0, User a1) {
    return (int) num(a0, "Activity");
  }

  public static int User_CommuneID_get(long a0, User a1) {
    return (int) num(a0, "CommuneID");
  }

  public static int User_Figure_get(long a0, User a1) {
    return (int) num(a0, "Figure");
  }

  public static int User_JjMasterScore_get(long a0, User a1) {
    return (int) num(a0, "JjMasterScore");
  }

  public static int User_JjScore_get(long a0, User a1) {
    return (int) num(a0, "JjScore");
  }

  public static int User_MiniCrown_get(long a0, User a1) {
    return (int) num(a0, "MiniCrown");
  }

  public static int User_MonthCrown_get(long a0, User a1) {
    return (int) num(a0, "MonthCrown");
  }

  public static long User_NamePY_get(long a0, User a1) {
    return num(a0, "NamePY");
  }

  public static long User_NiceName_get(long a0, User a1) {
    return num(a0, "NiceName");
  }

  public static long User_Signure_get(long a0, User a1) {
    return num(a0, "Signure");
  }

  public static long User_Timestamp_get(long a0, User a1) {
    return num(a0, "Timestamp");
  }

  public static long User_UserId_get(long a0, User a1) {
    return num(a0, "UserId");
  }

  public static int User_Vip_get(long a0, User a1) {
    return (int) num(a0, "Vip");
  }

  public static int User_YearCrown_get(long a0, User a1) {
    return (int) num(a0, "YearCrown");
  }

  public static long WebCacheInterface_getWebCache(long a0, JJString a1) {
    calls.add("WebCacheInterface_getWebCache");
    long h = new_JJString();
    set(h, "s", webCache.get(new String(JJString_getString(a0, a1), Charset.forName("GB18030"))));
    return h;
  }

  public static long WebCacheInterface_setWebCache(long a0, JJString a1, long a2, JJString a3) {
    calls.add("WebCacheInterface_setWebCache");
    webCache.put(new String(JJString_getString(a0, a1), Charset.forName("GB18030")), JJString_getString(a2, a3).clone());
    return 0;
  }

  public static void delete_AddRosterModel(long a0) {
    free(a0);
  }

  public static void delete_CommonFdcMsg(long a0) {
    free(a0);
  }

  public static void delete_CommonNotifyInterface(long a0) {
    free(a0);
  }

  public static void delete_CoreInitModel(long a0) {
    free(a0);
  }

  public static void delete_GroupInterface(long a0) {
    free(a0);
  }

  public static void delete_IDModel(long a0) {
    free(a0);
  }

  public static void delete_JJString(long a0) {
    free(a0);
  }

  public static void delete_LastMsgId(long a0) {
    free(a0);
  }

  public static void delete_LoginInterface(long a0) {
    free(a0);
  }

  public static void delete_MainInterface(long a0) {
    free(a0);
  }

  public static void delete_MessageInterface(long a0) {
    free(a0);
  }

  public static void delete_MessageListModel(long a0) {
    free(a0);
  }

  public static void delete_MessageModel(long a0) {
    free(a0);
  }

  public static void delete_MessageModelVector(long a0) {
    free(a0);
  }

  public static void delete_ReqGiveGoodsCheckModel(long a0) {
    free(a0);
  }

  public static void delete_ReqLoginModel(long a0) {
    free(a0);
  }

  public static void delete_ResGiveGoodsCheckModel(long a0) {
    free(a0);
  }

  public static void delete_ResLoginModel(long a0) {
    free(a0);
  }

  public static void delete_RosterAddSetting(long a0) {
    free(a0);
  }

  public static void delete_RosterInterface(long a0) {
    free(a0);
  }

  public static void delete_RosterListModel(long a0) {
    free(a0);
  }

  public static void delete_SessionContactModel(long a0) {
    free(a0);
  }

  public static void delete_SessionItemModel(long a0) {
    free(a0);
  }

  public static void delete_SessionItemModelVector(long a0) {
    free(a0);
  }

  public static void delete_SessionListModel(long a0) {
    free(a0);
  }

  public static void delete_SnsGroup(long a0) {
    free(a0);
  }

  public static void delete_SnsGroupPtrVector(long a0) {
    free(a0);
  }

  public static void delete_SnsMember(long a0) {
    free(a0);
  }

  public static void delete_SnsMemberVector(long a0) {
    free(a0);
  }

  public static void delete_TeamInterface(long a0) {
    free(a0);
  }

  public static void delete_TeamInvite(long a0) {
    free(a0);
  }

  public static void delete_TeamInviteVector(long a0) {
    free(a0);
  }

  public static void delete_User(long a0) {
    free(a0);
  }

  public static void delete_UserInfoModel(long a0) {
    free(a0);
  }

  public static void delete_UserInfoModelVector(long a0) {
    free(a0);
  }

  public static void delete_UserMoneyModel(long a0) {
    free(a0);
  }

  public static void delete_UserPtrVector(long a0) {
    free(a0);
  }

  public static void delete_UserSetting(long a0) {
    free(a0);
  }

  public static void delete_UserSettingKeyValue(long a0) {
    free(a0);
  }

  public static void delete_UserSettingResponse(long a0) {
    free(a0);
  }

  public static void delete_WebCacheInterface(long a0) {
    free(a0);
  }

  public static void delete_unsignedIntVector(long a0) {
    free(a0);
  }

  public static long new_AddRosterModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_CommonFdcMsg() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_CommonNotifyInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_CoreInitModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_GroupInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_IDModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_JJString() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_JJString__SWIG_1(String a0) {
    long h = alloc(new HashMap<String, Object>());
    set(h, "s", a0.getBytes(Charset.forName("GB18030")));
    return h;
  }

  public static long new_LastMsgId() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_LoginInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_MainInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_MessageInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_MessageListModel() {
    long h = alloc(new HashMap<String, Object>());
    set(h, "MessageList", alloc(new ArrayList<Long>()));
    return h;
  }

  public static long new_MessageModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_MessageModelVector() {
    return alloc(new ArrayList<Long>());
  }

  public static long new_ReqGiveGoodsCheckModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_ReqLoginModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_ResGiveGoodsCheckModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_ResLoginModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_RosterAddSetting() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_RosterInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_RosterListModel() {
    long h = alloc(new HashMap<String, Object>());
    set(h, "RosterList", alloc(new ArrayList<Long>()));
    return h;
  }

  public static long new_SessionContactModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_SessionItemModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_SessionItemModelVector() {
    return alloc(new ArrayList<Long>());
  }

  public static long new_SessionListModel() {
    long h = alloc(new HashMap<String, Object>());
    set(h, "SessionList", alloc(new ArrayList<Long>()));
    return h;
  }

  public static long new_SnsGroup() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_SnsGroupPtrVector() {
    return alloc(new ArrayList<Long>());
  }

  public static long new_SnsMember() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_SnsMemberVector() {
    return alloc(new ArrayList<Long>());
  }

  public static long new_TeamInterface() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_TeamInvite() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_TeamInviteVector() {
    return alloc(new ArrayList<Long>());
  }

  public static long new_User() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_UserInfoModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_UserInfoModelVector() {
    return alloc(new ArrayList<Long>());
  }

  public static long new_UserMoneyModel() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_UserPtrVector__SWIG_0() {
    return alloc(new ArrayList<Long>());
  }

  /**
   * The count is ignored and the list starts empty, while std::vector's count constructor holds
   * that many null pointers.
   */
  public static long new_UserPtrVector__SWIG_1(long a0) {
    return alloc(new ArrayList<Long>());
  }

  public static long new_UserSetting() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_UserSettingKeyValue() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_UserSettingResponse() {
    return alloc(new HashMap<String, Object>());
  }

  public static long new_unsignedIntVector__SWIG_0() {
    return alloc(new ArrayList<Long>());
  }

  /**
   * Ignores the count, while a std::vector of unsigned int built with a count holds that many
   * zeros.
   */
  public static long new_unsignedIntVector__SWIG_1(long a0) {
    return alloc(new ArrayList<Long>());
  }

  public static void unsignedIntVector_add(long a0, unsignedIntVector a1, long a2) {
    // The long is kept whole here, while SWIG's unsigned int typemap casts it to 32 bits, so
    // values above 4294967295 or below 0 read back differently there.
    list(a0).add((long) a2);
  }

  public static long unsignedIntVector_capacity(long a0, unsignedIntVector a1) {
    // Size again, not std::vector capacity.
    return list(a0).size();
  }

  public static void unsignedIntVector_clear(long a0, unsignedIntVector a1) {
    list(a0).clear();
  }

  public static long unsignedIntVector_get(long a0, unsignedIntVector a1, int a2) {
    return list(a0).get(a2);
  }

  public static boolean unsignedIntVector_isEmpty(long a0, unsignedIntVector a1) {
    return list(a0).isEmpty();
  }

  /**
   * No effect, unlike std::vector::reserve.
   */
  public static void unsignedIntVector_reserve(long a0, unsignedIntVector a1, long a2) {
  }

  public static void unsignedIntVector_set(long a0, unsignedIntVector a1, int a2, long a3) {
    // As in add, the value is not cut to 32 bits.
    list(a0).set(a2, (long) a3);
  }

  public static long unsignedIntVector_size(long a0, unsignedIntVector a1) {
    return list(a0).size();
  }
}
