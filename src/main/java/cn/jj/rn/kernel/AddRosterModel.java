/*
 * Java handle for a native AddRosterModel, reached through DolphinCoreJNI. Each accessor passes
 * swigCPtr and this to a native call that reads or writes one field. swigCMemOwn decides whether
 * this handle frees the native object, which happens at most once through delete or finalize.
 * Object-valued getters return wrappers that do not own their memory.
 */
package cn.jj.rn.kernel;

public class AddRosterModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public AddRosterModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null model maps to pointer 0.
   */
  public static long getCPtr(AddRosterModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, and swigCPtr is reset to 0, so later calls to
   * delete do nothing; accessors called afterwards pass 0 to the native side.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_AddRosterModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setInviteeInfo(UserInfoModel value) {
    DolphinCoreJNI.AddRosterModel_InviteeInfo_set(swigCPtr, this, UserInfoModel.getCPtr(value), value);
  }

  public UserInfoModel getInviteeInfo() {
    long cPtr = DolphinCoreJNI.AddRosterModel_InviteeInfo_get(swigCPtr, this);
    // The wrapper is created with ownership false, so deleting or finalizing it never frees the
    // native value; a pointer of 0 gives null.
    return (cPtr == 0) ? null : new UserInfoModel(cPtr, false);
  }

  public void setAdditionalText(JJString value) {
    DolphinCoreJNI.AddRosterModel_AdditionalText_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getAdditionalText() {
    long cPtr = DolphinCoreJNI.AddRosterModel_AdditionalText_get(swigCPtr, this);
    // As with getInviteeInfo, the returned JJString does not own its native memory.
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setSendTime(long value) {
    DolphinCoreJNI.AddRosterModel_SendTime_set(swigCPtr, this, value);
  }

  public long getSendTime() {
    return DolphinCoreJNI.AddRosterModel_SendTime_get(swigCPtr, this);
  }

  public void setFrom(int value) {
    DolphinCoreJNI.AddRosterModel_from_set(swigCPtr, this, value);
  }

  public int getFrom() {
    return DolphinCoreJNI.AddRosterModel_from_get(swigCPtr, this);
  }

  public void setType(int value) {
    DolphinCoreJNI.AddRosterModel_Type_set(swigCPtr, this, value);
  }

  public int getType() {
    return DolphinCoreJNI.AddRosterModel_Type_get(swigCPtr, this);
  }

  public void setIsOfflineMsg(boolean value) {
    DolphinCoreJNI.AddRosterModel_isOfflineMsg_set(swigCPtr, this, value);
  }

  public boolean getIsOfflineMsg() {
    return DolphinCoreJNI.AddRosterModel_isOfflineMsg_get(swigCPtr, this);
  }

  public void setErrorCode(int value) {
    DolphinCoreJNI.AddRosterModel_errorCode_set(swigCPtr, this, value);
  }

  public int getErrorCode() {
    return DolphinCoreJNI.AddRosterModel_errorCode_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native object and takes ownership, so delete or finalize will free it.
   */
  public AddRosterModel() {
    this(DolphinCoreJNI.new_AddRosterModel(), true);
  }

}
