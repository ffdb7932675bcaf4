/*
 * Static gateway to native team and roster operations. Every method other than the lifecycle
 * members is static and calls DolphinCoreJNI without an instance address, so no TeamInterface
 * object is needed to use them. Object arguments are passed as address plus reference, and object
 * results are wrapped without ownership.
 */
package cn.jj.rn.kernel;

public class TeamInterface {
  /**
   * Read only by the lifecycle members; the static methods never use it.
   */
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public TeamInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TeamInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_TeamInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TeamInterface() {
    this(DolphinCoreJNI.new_TeamInterface(), true);
  }

  public static UserPtrVector getRosterList() {
    // The returned vector is built with ownership false, so no Java object frees it. Null when
    // native code returns 0.
    long cPtr = DolphinCoreJNI.TeamInterface_getRosterList();
    return (cPtr == 0) ? null : new UserPtrVector(cPtr, false);
  }

  public static long haveCommune() {
    return DolphinCoreJNI.TeamInterface_haveCommune();
  }

  public static int isFriend(long uid) {
    return DolphinCoreJNI.TeamInterface_isFriend(uid);
  }

  public static TeamInviteVector queryTeamInvites(JJString a, JJString b) {
    // Null JJString arguments reach native code as address 0; the result vector is borrowed and
    // null when native code returns 0.
    long cPtr = DolphinCoreJNI.TeamInterface_queryTeamInvites(JJString.getCPtr(a), a, JJString.getCPtr(b), b);
    return (cPtr == 0) ? null : new TeamInviteVector(cPtr, false);
  }

  public static int deleteTeam(JJString a, JJString b, JJString c) {
    // a, b and c are passed through in this order unchanged, so callers must match the native
    // parameter order.
    return DolphinCoreJNI.TeamInterface_deleteTeam(JJString.getCPtr(a), a, JJString.getCPtr(b), b, JJString.getCPtr(c), c);
  }

  public static int deleteNotTeamId(JJString a, JJString b) {
    return DolphinCoreJNI.TeamInterface_deleteNotTeamId(JJString.getCPtr(a), a, JJString.getCPtr(b), b);
  }

  public static int deleteTeamForMatchPoint(JJString a, JJString b, JJString c, JJString d) {
    return DolphinCoreJNI.TeamInterface_deleteTeamForMatchPoint(JJString.getCPtr(a), a, JJString.getCPtr(b), b, JJString.getCPtr(c), c, JJString.getCPtr(d), d);
  }

  public static boolean insertTeam(TeamInvite team) {
    // team is passed by address; the boolean comes straight from native code.
    return DolphinCoreJNI.TeamInterface_insertTeam(TeamInvite.getCPtr(team), team);
  }

  public static long SetTeamRoundMsgState(long msgId, int state) {
    return DolphinCoreJNI.TeamInterface_SetTeamRoundMsgState(msgId, state);
  }

  public static long InviteRosterForTeamRound(MessageModel msg) {
    // Passing msg alongside its address keeps it reachable until the native call returns.
    return DolphinCoreJNI.TeamInterface_InviteRosterForTeamRound(MessageModel.getCPtr(msg), msg);
  }

  public static long HandleTeamRoundAsk(MessageModel msg) {
    return DolphinCoreJNI.TeamInterface_HandleTeamRoundAsk(MessageModel.getCPtr(msg), msg);
  }

  public static long HandleTeamRoundInvite(MessageModel msg) {
    return DolphinCoreJNI.TeamInterface_HandleTeamRoundInvite(MessageModel.getCPtr(msg), msg);
  }

  public static int setTempOrg2FixedSns(int pid) {
    return DolphinCoreJNI.TeamInterface_setTempOrg2FixedSns(pid);
  }

  public static boolean isTempSnsExist(int pid) {
    // isTempSnsExist returns a boolean, while isTempSnsExist2 returns an int and takes cid, tid
    // and pid instead of pid alone; neither result is converted here.
    return DolphinCoreJNI.TeamInterface_isTempSnsExist(pid);
  }

  public static int isTempSnsExist2(int cid, int tid, int pid) {
    return DolphinCoreJNI.TeamInterface_isTempSnsExist2(cid, tid, pid);
  }
}
