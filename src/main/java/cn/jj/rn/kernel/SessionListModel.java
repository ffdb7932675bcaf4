/*
 * Wraps a native session list whose only exposed field is its vector of session items.
 */
package cn.jj.rn.kernel;

public class SessionListModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SessionListModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SessionListModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SessionListModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SessionListModel() {
    this(DolphinCoreJNI.new_SessionListModel(), true);
  }

  public SessionItemModelVector getSessionList() {
    // The returned vector has ownership false and depends on this list staying alive; 0 yields
    // null.
    long cPtr = DolphinCoreJNI.SessionListModel_SessionList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SessionItemModelVector(cPtr, false);
  }
}
