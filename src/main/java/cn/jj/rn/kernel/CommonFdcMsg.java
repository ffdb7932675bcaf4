/*
 * Java handle for a native CommonFdcMsg, reached through DolphinCoreJNI, that carries an error
 * code, several numeric ids, an fdc type and a response JSON string. Each getter and setter
 * forwards swigCPtr and this to a native field accessor. The native object is freed only when this
 * handle owns it, at most once, through delete or finalize.
 */
package cn.jj.rn.kernel;

public class CommonFdcMsg {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public CommonFdcMsg(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so native calls receive a zero pointer instead of failing in Java.
   */
  public static long getCPtr(CommonFdcMsg obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that finalize and an explicit delete on another thread cannot both free the
   * same pointer; after the first call swigCPtr is 0 and later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_CommonFdcMsg(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setErrorCode(long value) {
    DolphinCoreJNI.CommonFdcMsg_errorCode_set(swigCPtr, this, value);
  }

  public long getErrorCode() {
    return DolphinCoreJNI.CommonFdcMsg_errorCode_get(swigCPtr, this);
  }

  public void setCid(long value) {
    DolphinCoreJNI.CommonFdcMsg_cid_set(swigCPtr, this, value);
  }

  public long getCid() {
    return DolphinCoreJNI.CommonFdcMsg_cid_get(swigCPtr, this);
  }

  public void setTid(long value) {
    DolphinCoreJNI.CommonFdcMsg_tid_set(swigCPtr, this, value);
  }

  public long getTid() {
    return DolphinCoreJNI.CommonFdcMsg_tid_get(swigCPtr, this);
  }

  public void setPid(long value) {
    DolphinCoreJNI.CommonFdcMsg_pid_set(swigCPtr, this, value);
  }

  public long getPid() {
    return DolphinCoreJNI.CommonFdcMsg_pid_get(swigCPtr, this);
  }

  public void setUid(long value) {
    DolphinCoreJNI.CommonFdcMsg_uid_set(swigCPtr, this, value);
  }

  public long getUid() {
    return DolphinCoreJNI.CommonFdcMsg_uid_get(swigCPtr, this);
  }

  public void setFdcType(int value) {
    DolphinCoreJNI.CommonFdcMsg_fdcType_set(swigCPtr, this, value);
  }

  public int getFdcType() {
    return DolphinCoreJNI.CommonFdcMsg_fdcType_get(swigCPtr, this);
  }

  /**
   * The string is passed straight to native code and crosses JNI as a Java String in both
   * directions.
   */
  public void setResponseJson(String value) {
    DolphinCoreJNI.CommonFdcMsg_responseJson_set(swigCPtr, this, value);
  }

  public String getResponseJson() {
    return DolphinCoreJNI.CommonFdcMsg_responseJson_get(swigCPtr, this);
  }

  /**
   * Creates a new native message that this handle owns.
   */
  public CommonFdcMsg() {
    this(DolphinCoreJNI.new_CommonFdcMsg(), true);
  }

}
