/*
 * Startup settings for MainInterface.Init: paths for the database, the log and the server-URL
 * list, plus the user's nick, id and log level. Each accessor reads or writes one field of a
 * native struct, which this wrapper owns when it is built with the no-argument constructor. String
 * fields pass through JJString wrappers.
 */
package cn.jj.rn.kernel;

public class CoreInitModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public CoreInitModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoreInitModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Frees the owned struct at most once. After this, every accessor passes a zero pointer to
   * native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_CoreInitModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CoreInitModel() {
    this(DolphinCoreJNI.new_CoreInitModel(), true);
  }

  public void setDBFilePath(JJString value) {
    // Both the pointer and the JJString object are passed, which keeps the argument reachable, and
    // so not finalized, while the native setter runs. A null value becomes a zero pointer.
    DolphinCoreJNI.CoreInitModel_DBFilePath_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getDBFilePath() {
    // Returns a wrapper that does not own the native field, or null for a zero pointer. Calling
    // delete on it never frees the field. Each call builds a new wrapper.
    long cPtr = DolphinCoreJNI.CoreInitModel_DBFilePath_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setLogFilePath(JJString value) {
    DolphinCoreJNI.CoreInitModel_LogFilePath_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getLogFilePath() {
    long cPtr = DolphinCoreJNI.CoreInitModel_LogFilePath_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setServerUrlsFilePath(JJString value) {
    DolphinCoreJNI.CoreInitModel_ServerUrlsFilePath_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getServerUrlsFilePath() {
    long cPtr = DolphinCoreJNI.CoreInitModel_ServerUrlsFilePath_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setUserNick(JJString value) {
    DolphinCoreJNI.CoreInitModel_UserNick_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getUserNick() {
    long cPtr = DolphinCoreJNI.CoreInitModel_UserNick_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setLogLevel(long value) {
    DolphinCoreJNI.CoreInitModel_LogLevel_set(swigCPtr, this, value);
  }

  public long getLogLevel() {
    return DolphinCoreJNI.CoreInitModel_LogLevel_get(swigCPtr, this);
  }

  public void setUserID(long value) {
    DolphinCoreJNI.CoreInitModel_UserID_set(swigCPtr, this, value);
  }

  public long getUserID() {
    return DolphinCoreJNI.CoreInitModel_UserID_get(swigCPtr, this);
  }
}
