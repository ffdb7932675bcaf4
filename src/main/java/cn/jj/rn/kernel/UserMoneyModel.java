/*
 * Wraps one native money record whose six numeric fields are read and written straight through
 * DolphinCoreJNI. No field value is kept on the Java side. An instance made with the no-argument
 * constructor owns its record and releases it through delete or finalize.
 */
package cn.jj.rn.kernel;

public class UserMoneyModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserMoneyModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserMoneyModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete from the finalizer; this does nothing when an earlier delete already zeroed
   * swigCPtr.
   */
  public void finalize() {
    delete();
  }

  /**
   * Synchronized, and the flag is cleared before the free, so a finalizer and an explicit call
   * cannot both release the record. Example: on an owning object the first call frees it and
   * zeroes swigCPtr, and the second finds 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserMoneyModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUserID(long value) {
    DolphinCoreJNI.UserMoneyModel_UserID_set(swigCPtr, this, value);
  }

  public long getUserID() {
    return DolphinCoreJNI.UserMoneyModel_UserID_get(swigCPtr, this);
  }

  public void setMATID(long value) {
    DolphinCoreJNI.UserMoneyModel_MATID_set(swigCPtr, this, value);
  }

  public long getMATID() {
    return DolphinCoreJNI.UserMoneyModel_MATID_get(swigCPtr, this);
  }

  public void setCoinVC(long value) {
    DolphinCoreJNI.UserMoneyModel_CoinVC_set(swigCPtr, this, value);
  }

  public long getCoinVC() {
    return DolphinCoreJNI.UserMoneyModel_CoinVC_get(swigCPtr, this);
  }

  public void setBonusVC(long value) {
    DolphinCoreJNI.UserMoneyModel_BonusVC_set(swigCPtr, this, value);
  }

  public long getBonusVC() {
    return DolphinCoreJNI.UserMoneyModel_BonusVC_get(swigCPtr, this);
  }

  public void setGoldVC(long value) {
    DolphinCoreJNI.UserMoneyModel_GoldVC_set(swigCPtr, this, value);
  }

  public long getGoldVC() {
    return DolphinCoreJNI.UserMoneyModel_GoldVC_get(swigCPtr, this);
  }

  public void setCertVC(long value) {
    DolphinCoreJNI.UserMoneyModel_CertVC_set(swigCPtr, this, value);
  }

  public long getCertVC() {
    return DolphinCoreJNI.UserMoneyModel_CertVC_get(swigCPtr, this);
  }

  /**
   * Allocates the native record and takes ownership of it.
   */
  public UserMoneyModel() {
    this(DolphinCoreJNI.new_UserMoneyModel(), true);
  }

}
