/*
 * Read-write wrapper around a native user-info record. Setters push values to DolphinCoreJNI and
 * getters read them back, with nickname and signature held as JJString. The no-arg constructor
 * gives an owned record, freed once by delete or finalize.
 */
package cn.jj.rn.kernel;

public class UserInfoModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserInfoModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserInfoModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserInfoModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UserInfoModel() {
    this(DolphinCoreJNI.new_UserInfoModel(), true);
  }

  public void setID(long value) {
    // Primitive setters pass the value straight to native code along with this wrapper's address.
    DolphinCoreJNI.UserInfoModel_ID_set(swigCPtr, this, value);
  }

  public long getID() {
    return DolphinCoreJNI.UserInfoModel_ID_get(swigCPtr, this);
  }

  public void setNickName(JJString value) {
    // Only the JJString's address and reference are passed; a null value sends 0.
    DolphinCoreJNI.UserInfoModel_NickName_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getNickName() {
    // Each read wraps the native field anew without ownership; 0 maps to null.
    long cPtr = DolphinCoreJNI.UserInfoModel_NickName_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setAvatar(long value) {
    // Avatar is a long here, unlike SessionContactModel, where it is a JJString.
    DolphinCoreJNI.UserInfoModel_Avatar_set(swigCPtr, this, value);
  }

  public long getAvatar() {
    return DolphinCoreJNI.UserInfoModel_Avatar_get(swigCPtr, this);
  }

  public void setExtraInfo2(int value) {
    // ExtraInfo2 and OnlineState are plain ints; this class attaches no meaning or range to them.
    DolphinCoreJNI.UserInfoModel_ExtraInfo2_set(swigCPtr, this, value);
  }

  public int getExtraInfo2() {
    return DolphinCoreJNI.UserInfoModel_ExtraInfo2_get(swigCPtr, this);
  }

  public void setSignature(JJString value) {
    DolphinCoreJNI.UserInfoModel_Signature_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getSignature() {
    long cPtr = DolphinCoreJNI.UserInfoModel_Signature_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setOnlineState(int value) {
    DolphinCoreJNI.UserInfoModel_OnlineState_set(swigCPtr, this, value);
  }

  public int getOnlineState() {
    return DolphinCoreJNI.UserInfoModel_OnlineState_get(swigCPtr, this);
  }
}
