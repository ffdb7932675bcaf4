/*
 * Wraps a native response holding a user id and a set of pairs, both reached through
 * DolphinCoreJNI. The pairs are exposed only as the opaque
 * SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t handle, so getPairs and setPairs move a pointer
 * rather than elements.
 */
package cn.jj.rn.kernel;

public class UserSettingResponse {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserSettingResponse(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserSettingResponse obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserSettingResponse(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUid(long value) {
    DolphinCoreJNI.UserSettingResponse_uid_set(swigCPtr, this, value);
  }

  public long getUid() {
    return DolphinCoreJNI.UserSettingResponse_uid_get(swigCPtr, this);
  }

  public void setPairs(SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t value) {
    // A null value is passed as pointer 0 through getCPtr.
    DolphinCoreJNI.UserSettingResponse_pairs_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t getPairs() {
    long cPtr = DolphinCoreJNI.UserSettingResponse_pairs_get(swigCPtr, this);
    // The handle is built with ownership off and is null when the native side returns 0.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t(cPtr, false);
  }

  public UserSettingResponse() {
    this(DolphinCoreJNI.new_UserSettingResponse(), true);
  }

}
