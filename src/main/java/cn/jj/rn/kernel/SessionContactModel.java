/*
 * Wraps a native session contact and exposes its name, avatar and session id as borrowed wrappers
 * into the contact's own memory.
 */
package cn.jj.rn.kernel;

public class SessionContactModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SessionContactModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SessionContactModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SessionContactModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SessionContactModel() {
    this(DolphinCoreJNI.new_SessionContactModel(), true);
  }

  public JJString getName() {
    // JJString results use ownership false, so deleting them frees nothing, and they become
    // invalid once this contact is freed; 0 maps to null.
    long cPtr = DolphinCoreJNI.SessionContactModel_Name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getAvatar() {
    long cPtr = DolphinCoreJNI.SessionContactModel_Avatar_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public IDModel getSessionID() {
    // The IDModel follows the same borrowing rule.
    long cPtr = DolphinCoreJNI.SessionContactModel_SessionID_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IDModel(cPtr, false);
  }
}
