/*
 * Group (sns) operations on the kernel, with each group addressed by a cid/tid/pid triple. Every
 * operation is static and calls native code directly, so no instance, and no owned native object,
 * is needed to use them. Lookups return wrappers that do not own what they point to, or null.
 * findSnsByNameOrIdFromServer and createSnsFromServer return nothing. The remaining calls hand
 * back the native result unchanged, as an int or a long.
 */
package cn.jj.rn.kernel;

public class GroupInterface {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public GroupInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GroupInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Frees the instance's native object once, if this wrapper owns it; the static operations never
   * touch that object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_GroupInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GroupInterface() {
    this(DolphinCoreJNI.new_GroupInterface(), true);
  }

  /**
   * Wraps the native group list without owning it, or returns null for a zero pointer. Deleting
   * the returned wrapper frees nothing.
   */
  public static SnsGroupPtrVector getGroup() {
    long cPtr = DolphinCoreJNI.GroupInterface_getGroup();
    return (cPtr == 0) ? null : new SnsGroupPtrVector(cPtr, false);
  }

  /**
   * Returns null when native code gives a zero pointer for the triple. Otherwise the SnsGroup
   * wrapper does not own the group.
   */
  public static SnsGroup getSnsById(int cid, int tid, int pid) {
    long cPtr = DolphinCoreJNI.GroupInterface_getSnsById(cid, tid, pid);
    return (cPtr == 0) ? null : new SnsGroup(cPtr, false);
  }

  public static JJString getSnsName(int cid, int tid, int pid) {
    long cPtr = DolphinCoreJNI.GroupInterface_getSnsName(cid, tid, pid);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  /**
   * Takes only cid and tid, with no pid, and passes the int result through unchanged.
   */
  public static int isCreateSns(int cid, int tid) {
    return DolphinCoreJNI.GroupInterface_isCreateSns(cid, tid);
  }

  public static long isJoinSns(int cid, int tid, int pid) {
    return DolphinCoreJNI.GroupInterface_isJoinSns(cid, tid, pid);
  }

  /**
   * Returns void, so the caller has no result to check from this call.
   */
  public static void findSnsByNameOrIdFromServer(JJString name, int type) {
    DolphinCoreJNI.GroupInterface_findSnsByNameOrIdFromServer(JJString.getCPtr(name), name, type);
  }

  public static void createSnsFromServer(JJString name, JJString note, int tid, int type) {
    DolphinCoreJNI.GroupInterface_createSnsFromServer(JJString.getCPtr(name), name, JJString.getCPtr(note), note, tid, type);
  }

  public static int deleteSns(int cid, int tid, int pid) {
    return DolphinCoreJNI.GroupInterface_deleteSns(cid, tid, pid);
  }

  public static int quitSns(int cid, int tid, int pid) {
    return DolphinCoreJNI.GroupInterface_quitSns(cid, tid, pid);
  }

  public static long applySns(int cid, int tid, int pid, JJString msg) {
    return DolphinCoreJNI.GroupInterface_applySns(cid, tid, pid, JJString.getCPtr(msg), msg);
  }

  /**
   * A null name or msg reaches native code as a zero pointer through getCPtr; agree and time pass
   * through unchanged.
   */
  public static long applySnsAck(int cid, int tid, int pid, long uid, JJString name, int agree, JJString msg, long time) {
    return DolphinCoreJNI.GroupInterface_applySnsAck(cid, tid, pid, uid, JJString.getCPtr(name), name, agree, JJString.getCPtr(msg), msg, time);
  }

  public static long inviteUserToSns(int cid, int tid, int pid, long uid, JJString msg) {
    return DolphinCoreJNI.GroupInterface_inviteUserToSns(cid, tid, pid, uid, JJString.getCPtr(msg), msg);
  }

  public static long inviteUserToSnsAck(int cid, int tid, int pid, long uid, JJString name, int agree, JJString msg, int type, long time) {
    return DolphinCoreJNI.GroupInterface_inviteUserToSnsAck(cid, tid, pid, uid, JJString.getCPtr(name), name, agree, JJString.getCPtr(msg), msg, type, time);
  }

  public static int modifyGroupIntroduction(int cid, int tid, int pid, JJString note) {
    return DolphinCoreJNI.GroupInterface_modifyGroupIntroduction(cid, tid, pid, JJString.getCPtr(note), note);
  }

  public static int setSnsMemberReciveType(int cid, int tid, int pid, boolean receive) {
    return DolphinCoreJNI.GroupInterface_setSnsMemberReciveType(cid, tid, pid, receive);
  }

  public static int modifyGroupInviteType(int cid, int tid, int pid, int type) {
    return DolphinCoreJNI.GroupInterface_modifyGroupInviteType(cid, tid, pid, type);
  }

  /**
   * The uid list goes across by pointer, and a null vector becomes 0.
   */
  public static int dropSnsMember(int cid, int tid, int pid, unsignedIntVector uids) {
    return DolphinCoreJNI.GroupInterface_dropSnsMember(cid, tid, pid, unsignedIntVector.getCPtr(uids), uids);
  }
}
