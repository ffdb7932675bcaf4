/*
 * Read-only wrapper around a native group record. Text fields come back as borrowed JJString
 * views, numeric fields as int copies, and the member list as a borrowed SnsMemberVector. Every
 * borrowed result points into this group's native memory. Each one stays valid only until delete
 * or finalize frees an owned record.
 */
package cn.jj.rn.kernel;

public class SnsGroup {
  /**
   * Zero after delete; getters then send 0 to native code.
   */
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SnsGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SnsGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Child wrappers hold no reference back to this group, so keeping only a borrowed result does
   * not stop finalization from freeing an owned group.
   */
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SnsGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SnsGroup() {
    this(DolphinCoreJNI.new_SnsGroup(), true);
  }

  public JJString getName() {
    // Each call builds a fresh wrapper around the same native field, so == between two results of
    // one getter is false.
    long cPtr = DolphinCoreJNI.SnsGroup_Name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getImageUrls() {
    long cPtr = DolphinCoreJNI.SnsGroup_ImageUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getOwnerNickname() {
    long cPtr = DolphinCoreJNI.SnsGroup_OwnerNickname_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getNote() {
    long cPtr = DolphinCoreJNI.SnsGroup_Note_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public JJString getGroupInfo() {
    long cPtr = DolphinCoreJNI.SnsGroup_GroupInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public int getCid() {
    // Numeric getters return the value read at call time; later native changes do not alter
    // results already returned.
    return DolphinCoreJNI.SnsGroup_Cid_get(swigCPtr, this);
  }

  public int getTid() {
    return DolphinCoreJNI.SnsGroup_Tid_get(swigCPtr, this);
  }

  public int getPid() {
    return DolphinCoreJNI.SnsGroup_Pid_get(swigCPtr, this);
  }

  public int getMemberCount() {
    return DolphinCoreJNI.SnsGroup_MemberCount_get(swigCPtr, this);
  }

  public int getOnLineCount() {
    return DolphinCoreJNI.SnsGroup_OnLineCount_get(swigCPtr, this);
  }

  public int getTabId() {
    return DolphinCoreJNI.SnsGroup_TabId_get(swigCPtr, this);
  }

  public int getTypeFlag() {
    return DolphinCoreJNI.SnsGroup_TypeFlag_get(swigCPtr, this);
  }

  public int getOwnerUiserId() {
    return DolphinCoreJNI.SnsGroup_OwnerUiserId_get(swigCPtr, this);
  }

  public int getCreateTime() {
    return DolphinCoreJNI.SnsGroup_CreateTime_get(swigCPtr, this);
  }

  public int getAllowInvite() {
    return DolphinCoreJNI.SnsGroup_AllowInvite_get(swigCPtr, this);
  }

  public int getJoinType() {
    return DolphinCoreJNI.SnsGroup_JoinType_get(swigCPtr, this);
  }

  public int getCreater() {
    return DolphinCoreJNI.SnsGroup_Creater_get(swigCPtr, this);
  }

  public SnsMemberVector getMembers() {
    // The members vector is borrowed; iterate it with size and get only while this group is alive.
    long cPtr = DolphinCoreJNI.SnsGroup_Members_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SnsMemberVector(cPtr, false);
  }
}
