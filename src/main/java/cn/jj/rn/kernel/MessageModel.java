/*
 * One chat message held in a native struct, exposed field by field through setters and getters
 * that call straight into native code. It travels in both directions. Callers build one for
 * MessageInterface.SendMsg or SendCustomMsg, and the kernel hands existing ones to
 * CommonNotifyInterface callbacks such as OnMessage and OnReceiveGoods; they can also be read out
 * through MessageModelVector.get. Object fields (IDModel, JJString, UserInfoModel) come back as
 * wrappers that do not own the field. Numeric fields are plain Java ints and longs, with no
 * conversion.
 */
package cn.jj.rn.kernel;

public class MessageModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public MessageModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MessageModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Frees the struct only when this wrapper owns it. A message obtained from a vector or a
   * callback argument is not owned by its wrapper, so deleting it just clears the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_MessageModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MessageModel() {
    this(DolphinCoreJNI.new_MessageModel(), true);
  }

  /**
   * A null value becomes a zero pointer through IDModel.getCPtr, and the IDModel object is kept
   * reachable during the call.
   */
  public void setSnsID(IDModel value) {
    DolphinCoreJNI.MessageModel_SnsID_set(swigCPtr, this, IDModel.getCPtr(value), value);
  }

  /**
   * Each call wraps the current native field anew, without owning it, so two calls return two
   * distinct wrapper objects.
   */
  public IDModel getSnsID() {
    long cPtr = DolphinCoreJNI.MessageModel_SnsID_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IDModel(cPtr, false);
  }

  public void setContentXML(JJString value) {
    DolphinCoreJNI.MessageModel_ContentXML_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  /**
   * The content is a JJString, so the XML text is read as bytes through getString rather than as a
   * Java String.
   */
  public JJString getContentXML() {
    long cPtr = DolphinCoreJNI.MessageModel_ContentXML_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setSender(UserInfoModel value) {
    DolphinCoreJNI.MessageModel_Sender_set(swigCPtr, this, UserInfoModel.getCPtr(value), value);
  }

  public UserInfoModel getSender() {
    long cPtr = DolphinCoreJNI.MessageModel_Sender_get(swigCPtr, this);
    return (cPtr == 0) ? null : new UserInfoModel(cPtr, false);
  }

  public void setReceiver(UserInfoModel value) {
    DolphinCoreJNI.MessageModel_Receiver_set(swigCPtr, this, UserInfoModel.getCPtr(value), value);
  }

  public UserInfoModel getReceiver() {
    long cPtr = DolphinCoreJNI.MessageModel_Receiver_get(swigCPtr, this);
    return (cPtr == 0) ? null : new UserInfoModel(cPtr, false);
  }

  /**
   * TransType is an int and TransTypeParam a separate long; both pass through unchanged.
   */
  public void setTransType(int value) {
    DolphinCoreJNI.MessageModel_TransType_set(swigCPtr, this, value);
  }

  public int getTransType() {
    return DolphinCoreJNI.MessageModel_TransType_get(swigCPtr, this);
  }

  public void setTransTypeParam(long value) {
    DolphinCoreJNI.MessageModel_TransTypeParam_set(swigCPtr, this, value);
  }

  public long getTransTypeParam() {
    return DolphinCoreJNI.MessageModel_TransTypeParam_get(swigCPtr, this);
  }

  public void setReadStatus(int value) {
    DolphinCoreJNI.MessageModel_ReadStatus_set(swigCPtr, this, value);
  }

  public int getReadStatus() {
    return DolphinCoreJNI.MessageModel_ReadStatus_get(swigCPtr, this);
  }

  public void setFeedback(int value) {
    DolphinCoreJNI.MessageModel_Feedback_set(swigCPtr, this, value);
  }

  public int getFeedback() {
    return DolphinCoreJNI.MessageModel_Feedback_get(swigCPtr, this);
  }

  public void setRecordType(int value) {
    DolphinCoreJNI.MessageModel_RecordType_set(swigCPtr, this, value);
  }

  public int getRecordType() {
    return DolphinCoreJNI.MessageModel_RecordType_get(swigCPtr, this);
  }

  public void setI64MsgBusinessID(long value) {
    DolphinCoreJNI.MessageModel_I64MsgBusinessID_set(swigCPtr, this, value);
  }

  public long getI64MsgBusinessID() {
    return DolphinCoreJNI.MessageModel_I64MsgBusinessID_get(swigCPtr, this);
  }

  public void setReserveFlag(int value) {
    DolphinCoreJNI.MessageModel_ReserveFlag_set(swigCPtr, this, value);
  }

  public int getReserveFlag() {
    return DolphinCoreJNI.MessageModel_ReserveFlag_get(swigCPtr, this);
  }

  /**
   * The timestamp is set and read as a long, with no conversion on the Java side.
   */
  public void setTimestamp(long value) {
    DolphinCoreJNI.MessageModel_Timestamp_set(swigCPtr, this, value);
  }

  public long getTimestamp() {
    return DolphinCoreJNI.MessageModel_Timestamp_get(swigCPtr, this);
  }
}
