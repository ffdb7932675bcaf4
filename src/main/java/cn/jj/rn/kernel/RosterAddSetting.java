/*
 * Read-only view of a native record holding a user id and a join type. It is owned when built by
 * the no-arg constructor and freed once by delete or finalize.
 */
package cn.jj.rn.kernel;

public class RosterAddSetting {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  /**
   * Pass false to wrap memory owned elsewhere; delete then only clears the pointer.
   */
  public RosterAddSetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RosterAddSetting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_RosterAddSetting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RosterAddSetting() {
    this(DolphinCoreJNI.new_RosterAddSetting(), true);
  }

  public long getUserId() {
    return DolphinCoreJNI.RosterAddSetting_UserId_get(swigCPtr, this);
  }

  public long getJoinType() {
    return DolphinCoreJNI.RosterAddSetting_JoinType_get(swigCPtr, this);
  }
}
