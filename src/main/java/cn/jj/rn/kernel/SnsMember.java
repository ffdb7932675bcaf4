/*
 * Read-only wrapper around a native group-member record. Int fields are copied out, while text
 * fields and the linked User come back as wrappers that borrow this member's native memory. The
 * owner flag decides whether delete frees the record.
 */
package cn.jj.rn.kernel;

public class SnsMember {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  /**
   * SnsMemberVector.get builds members with false, so those wrappers never free the element.
   */
  public SnsMember(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SnsMember obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Example: a member from new SnsMember() has ownership true, so delete frees it and zeroes the
   * pointer. A later finalize then sees 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SnsMember(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SnsMember() {
    this(DolphinCoreJNI.new_SnsMember(), true);
  }

  public int getUid() {
    return DolphinCoreJNI.SnsMember_Uid_get(swigCPtr, this);
  }

  public int getCid() {
    return DolphinCoreJNI.SnsMember_Cid_get(swigCPtr, this);
  }

  public int getTid() {
    return DolphinCoreJNI.SnsMember_Tid_get(swigCPtr, this);
  }

  public int getPid() {
    return DolphinCoreJNI.SnsMember_Pid_get(swigCPtr, this);
  }

  public int getJob() {
    return DolphinCoreJNI.SnsMember_Job_get(swigCPtr, this);
  }

  public int getReceiveType() {
    return DolphinCoreJNI.SnsMember_ReceiveType_get(swigCPtr, this);
  }

  public int getPrevent() {
    return DolphinCoreJNI.SnsMember_Prevent_get(swigCPtr, this);
  }

  public int getIsFrom() {
    return DolphinCoreJNI.SnsMember_IsFrom_get(swigCPtr, this);
  }

  public int getIsStranger() {
    return DolphinCoreJNI.SnsMember_IsStranger_get(swigCPtr, this);
  }

  public JJString getNickName() {
    // Borrowed JJString; 0 from native code becomes null, so check before use.
    long cPtr = DolphinCoreJNI.SnsMember_NickName_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getNickNamePin() {
    long cPtr = DolphinCoreJNI.SnsMember_NickNamePin_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getNote() {
    long cPtr = DolphinCoreJNI.SnsMember_Note_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getGroup() {
    long cPtr = DolphinCoreJNI.SnsMember_Group_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public User getUser() {
    // User wrapper with ownership false, valid only while this member's record exists.
    long cPtr = DolphinCoreJNI.SnsMember_User_get(swigCPtr, this);
    return (cPtr == 0) ? null : new User(cPtr, false);
  }
}
