/*
 * Gives instance access to native roster operations. Each method forwards its arguments plus this
 * wrapper's address to DolphinCoreJNI and returns the native result unchanged.
 */
package cn.jj.rn.kernel;

public class RosterInterface {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public RosterInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RosterInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_RosterInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RosterInterface() {
    this(DolphinCoreJNI.new_RosterInterface(), true);
  }

  public void GetAllRoster(RosterListModel list) {
    // Hands the caller's list to native code; getCPtr turns a null list into address 0, so pass a
    // list made with new RosterListModel() to receive results.
    DolphinCoreJNI.RosterInterface_GetAllRoster(swigCPtr, this, RosterListModel.getCPtr(list), list);
  }

  public long AddOrReplyRoster(AddRosterModel model) {
    // The long results of this and the following calls come straight from native code; this class
    // interprets none of them.
    return DolphinCoreJNI.RosterInterface_AddOrReplyRoster(swigCPtr, this, AddRosterModel.getCPtr(model), model);
  }

  public long DeleteRoster(long uid) {
    return DolphinCoreJNI.RosterInterface_DeleteRoster(swigCPtr, this, uid);
  }

  public long IsFriend(long uid) {
    return DolphinCoreJNI.RosterInterface_IsFriend(swigCPtr, this, uid);
  }

  public long GetRosterAddSetting(long uid) {
    return DolphinCoreJNI.RosterInterface_GetRosterAddSetting(swigCPtr, this, uid);
  }
}
