/*
 * Login request handed to LoginInterface.Login, stored in a native struct that the no-argument
 * constructor allocates and this wrapper frees. Text fields such as IMEI, MAC and Token are
 * JJString wrappers: they are set by pointer and read back as wrappers that do not own the field.
 * The numeric fields are Java ints and longs passed through unchanged.
 */
package cn.jj.rn.kernel;

public class ReqLoginModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ReqLoginModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ReqLoginModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Runs at most once per wrapper even when both user code and the finalizer call it, because the
   * pointer is zeroed under the lock.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_ReqLoginModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ReqLoginModel() {
    this(DolphinCoreJNI.new_ReqLoginModel(), true);
  }

  public void setIMEI(JJString value) {
    DolphinCoreJNI.ReqLoginModel_IMEI_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getIMEI() {
    long cPtr = DolphinCoreJNI.ReqLoginModel_IMEI_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  /**
   * LocalIP is held as a single int rather than as text.
   */
  public void setLocalIP(int value) {
    DolphinCoreJNI.ReqLoginModel_LocalIP_set(swigCPtr, this, value);
  }

  public int getLocalIP() {
    return DolphinCoreJNI.ReqLoginModel_LocalIP_get(swigCPtr, this);
  }

  public void setMAC(JJString value) {
    DolphinCoreJNI.ReqLoginModel_MAC_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getMAC() {
    long cPtr = DolphinCoreJNI.ReqLoginModel_MAC_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setProductVer(long value) {
    DolphinCoreJNI.ReqLoginModel_ProductVer_set(swigCPtr, this, value);
  }

  public long getProductVer() {
    return DolphinCoreJNI.ReqLoginModel_ProductVer_get(swigCPtr, this);
  }

  public void setUserID(long value) {
    DolphinCoreJNI.ReqLoginModel_UserID_set(swigCPtr, this, value);
  }

  public long getUserID() {
    return DolphinCoreJNI.ReqLoginModel_UserID_get(swigCPtr, this);
  }

  public void setPlatformType(long value) {
    DolphinCoreJNI.ReqLoginModel_PlatformType_set(swigCPtr, this, value);
  }

  public long getPlatformType() {
    return DolphinCoreJNI.ReqLoginModel_PlatformType_get(swigCPtr, this);
  }

  public void setDwChannelID(int value) {
    DolphinCoreJNI.ReqLoginModel_DwChannelID_set(swigCPtr, this, value);
  }

  public int getDwChannelID() {
    return DolphinCoreJNI.ReqLoginModel_DwChannelID_get(swigCPtr, this);
  }

  /**
   * A null token becomes a zero pointer through JJString.getCPtr, and the token object stays
   * reachable during the call.
   */
  public void setToken(JJString value) {
    DolphinCoreJNI.ReqLoginModel_Token_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  /**
   * Each call wraps the native field anew without owning it, so two calls return two distinct
   * wrapper objects, and deleting either one frees nothing.
   */
  public JJString getToken() {
    long cPtr = DolphinCoreJNI.ReqLoginModel_Token_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }
}
