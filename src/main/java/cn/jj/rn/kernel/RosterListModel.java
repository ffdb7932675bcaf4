/*
 * Owns or borrows a native roster list and hands out its vector of user entries.
 */
package cn.jj.rn.kernel;

public class RosterListModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public RosterListModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RosterListModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_RosterListModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RosterListModel() {
    this(DolphinCoreJNI.new_RosterListModel(), true);
  }

  public UserInfoModelVector getRosterList() {
    // The vector is wrapped with ownership false, so it lives inside this list's native memory:
    // keep this list alive and undeleted while using it. A 0 address becomes null.
    long cPtr = DolphinCoreJNI.RosterListModel_RosterList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new UserInfoModelVector(cPtr, false);
  }
}
