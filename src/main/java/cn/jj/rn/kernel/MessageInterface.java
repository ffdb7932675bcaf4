/*
 * Message and session operations on the kernel. Sessions are addressed by an IDModel, and the
 * loading calls take a list model that the caller creates (MessageListModel or SessionListModel),
 * passed by pointer. Every method returns the native result as a long. All of them work on this
 * wrapper's owned native object except SendCustomMsg, the only static one.
 */
package cn.jj.rn.kernel;

public class MessageInterface {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public MessageInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MessageInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_MessageInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MessageInterface() {
    this(DolphinCoreJNI.new_MessageInterface(), true);
  }

  public long SyncLastMessageStamp() {
    return DolphinCoreJNI.MessageInterface_SyncLastMessageStamp(swigCPtr, this);
  }

  /**
   * Pages by page number and count, both passed unchanged. LoadMessagesByPage3 below pages by a
   * time value instead and also takes a LastMsgId.
   */
  public long LoadMessagesByPage(IDModel id, int page, int count, MessageListModel list) {
    return DolphinCoreJNI.MessageInterface_LoadMessagesByPage(swigCPtr, this, IDModel.getCPtr(id), id, page, count, MessageListModel.getCPtr(list), list);
  }

  public long LoadMessagesByPage3(IDModel id, long time, int count, MessageListModel list, LastMsgId last) {
    return DolphinCoreJNI.MessageInterface_LoadMessagesByPage3(swigCPtr, this, IDModel.getCPtr(id), id, time, count, MessageListModel.getCPtr(list), list, LastMsgId.getCPtr(last), last);
  }

  /**
   * The caller creates and owns the list and keeps it alive across the call; native code receives
   * only its pointer.
   */
  public long LoadAllSession(SessionListModel list) {
    return DolphinCoreJNI.MessageInterface_LoadAllSession(swigCPtr, this, SessionListModel.getCPtr(list), list);
  }

  public long SendMsg(MessageModel msg) {
    return DolphinCoreJNI.MessageInterface_SendMsg(swigCPtr, this, MessageModel.getCPtr(msg), msg);
  }

  /**
   * Static, so unlike SendMsg it needs no MessageInterface instance.
   */
  public static long SendCustomMsg(MessageModel msg) {
    return DolphinCoreJNI.MessageInterface_SendCustomMsg(MessageModel.getCPtr(msg), msg);
  }

  public long GiveGoodsCheck(ReqGiveGoodsCheckModel req) {
    return DolphinCoreJNI.MessageInterface_GiveGoodsCheck(swigCPtr, this, ReqGiveGoodsCheckModel.getCPtr(req), req);
  }

  /**
   * A null name or ext becomes a zero pointer; uid, schemeId and count pass through unchanged.
   */
  public long GiveGoods(long uid, JJString name, int schemeId, int count, JJString ext) {
    return DolphinCoreJNI.MessageInterface_GiveGoods(swigCPtr, this, uid, JJString.getCPtr(name), name, schemeId, count, JJString.getCPtr(ext), ext);
  }

  public long GetUserMoney() {
    return DolphinCoreJNI.MessageInterface_GetUserMoney(swigCPtr, this);
  }

  public long GetGiveGoodMinJJScore() {
    return DolphinCoreJNI.MessageInterface_GetGiveGoodMinJJScore(swigCPtr, this);
  }

  public long GetGiveGoodMinMoney() {
    return DolphinCoreJNI.MessageInterface_GetGiveGoodMinMoney(swigCPtr, this);
  }

  public long DeleteSession(IDModel id) {
    return DolphinCoreJNI.MessageInterface_DeleteSession(swigCPtr, this, IDModel.getCPtr(id), id);
  }

  public long ClearSessionMessage(IDModel id) {
    return DolphinCoreJNI.MessageInterface_ClearSessionMessage(swigCPtr, this, IDModel.getCPtr(id), id);
  }

  /**
   * Picks out one message by the session id plus msgId, the same pair that SetAudioMsgReadStatus
   * takes.
   */
  public long DeleteMessage(IDModel id, long msgId) {
    return DolphinCoreJNI.MessageInterface_DeleteMessage(swigCPtr, this, IDModel.getCPtr(id), id, msgId);
  }

  public long SetAudioMsgReadStatus(IDModel id, long msgId) {
    return DolphinCoreJNI.MessageInterface_SetAudioMsgReadStatus(swigCPtr, this, IDModel.getCPtr(id), id, msgId);
  }

  public long SetMessageReadStatus(IDModel id) {
    return DolphinCoreJNI.MessageInterface_SetMessageReadStatus(swigCPtr, this, IDModel.getCPtr(id), id);
  }

  public long SetSessionTop(IDModel id, long top) {
    return DolphinCoreJNI.MessageInterface_SetSessionTop(swigCPtr, this, IDModel.getCPtr(id), id, top);
  }
}
