/*
 * Read-only wrapper around a native user profile. Ids, scores, VIP and crown levels, activity and
 * commune id are copied out as numbers. NiceName, Signure, NamePY and Timestamp come back as
 * borrowed JJString views. SnsMember.getUser returns instances without ownership.
 */
package cn.jj.rn.kernel;

public class User {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  /**
   * SnsMember.getUser calls this with false, so such wrappers never free the profile.
   */
  public User(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(User obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The synchronized check-and-clear ensures only one caller frees an owned profile.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_User(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public User() {
    this(DolphinCoreJNI.new_User(), true);
  }

  public long getUserId() {
    // UserId is a long, while every other numeric field here is an int.
    return DolphinCoreJNI.User_UserId_get(swigCPtr, this);
  }

  public JJString getNiceName() {
    // Returns a fresh non-owning wrapper on each call; null when the field's address is 0.
    long cPtr = DolphinCoreJNI.User_NiceName_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getSignure() {
    long cPtr = DolphinCoreJNI.User_Signure_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getNamePY() {
    long cPtr = DolphinCoreJNI.User_NamePY_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getTimestamp() {
    // Timestamp is text here, not a number; parse it outside this class if needed.
    long cPtr = DolphinCoreJNI.User_Timestamp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public int getFigure() {
    return DolphinCoreJNI.User_Figure_get(swigCPtr, this);
  }

  public int getJjScore() {
    return DolphinCoreJNI.User_JjScore_get(swigCPtr, this);
  }

  public int getJjMasterScore() {
    return DolphinCoreJNI.User_JjMasterScore_get(swigCPtr, this);
  }

  public int getVip() {
    return DolphinCoreJNI.User_Vip_get(swigCPtr, this);
  }

  public int getMiniCrown() {
    return DolphinCoreJNI.User_MiniCrown_get(swigCPtr, this);
  }

  public int getMonthCrown() {
    return DolphinCoreJNI.User_MonthCrown_get(swigCPtr, this);
  }

  public int getYearCrown() {
    return DolphinCoreJNI.User_YearCrown_get(swigCPtr, this);
  }

  public int getActivity() {
    return DolphinCoreJNI.User_Activity_get(swigCPtr, this);
  }

  public int getCommuneID() {
    return DolphinCoreJNI.User_CommuneID_get(swigCPtr, this);
  }
}
