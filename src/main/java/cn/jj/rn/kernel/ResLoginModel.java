/*
 * Holds a native login result, exposing whether it succeeded and its error code. The no-arg
 * constructor allocates an owned record, and delete or finalize releases it at most once.
 */
package cn.jj.rn.kernel;

public class ResLoginModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ResLoginModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ResLoginModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that a manual delete and the finalizer cannot both free the record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_ResLoginModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResLoginModel() {
    this(DolphinCoreJNI.new_ResLoginModel(), true);
  }

  public boolean getIsSuccess() {
    return DolphinCoreJNI.ResLoginModel_IsSuccess_get(swigCPtr, this);
  }

  public int getErrorCode() {
    return DolphinCoreJNI.ResLoginModel_ErrorCode_get(swigCPtr, this);
  }
}
