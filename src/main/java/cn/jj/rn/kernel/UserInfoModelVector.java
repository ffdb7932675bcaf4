/*
 * Java handle for a native vector of UserInfoModel; every operation passes the stored pointer to
 * DolphinCoreJNI, and delete frees native memory only when this handle owns it.
 */
package cn.jj.rn.kernel;

public class UserInfoModelVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UserInfoModelVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserInfoModelVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The pointer is zeroed whether or not this handle owns it, so a second delete, or the
    // finalizer after an explicit delete, does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_UserInfoModelVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UserInfoModelVector() {
    this(DolphinCoreJNI.new_UserInfoModelVector(), true);
  }

  public long size() {
    return DolphinCoreJNI.UserInfoModelVector_size(swigCPtr, this);
  }

  public void add(UserInfoModel x) {
    DolphinCoreJNI.UserInfoModelVector_add(swigCPtr, this, UserInfoModel.getCPtr(x), x);
  }

  public UserInfoModel get(int i) {
    long cPtr = DolphinCoreJNI.UserInfoModelVector_get(swigCPtr, this, i);
    // Wraps the element without ownership, so deleting that wrapper never frees the element's
    // memory.
    return (cPtr == 0) ? null : new UserInfoModel(cPtr, false);
  }
}
