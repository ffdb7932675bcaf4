/*
 * Native vector of team invites; TeamInterface.queryTeamInvites returns a borrowed one, and new
 * TeamInviteVector() creates an owned one.
 */
package cn.jj.rn.kernel;

public class TeamInviteVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public TeamInviteVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TeamInviteVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_TeamInviteVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TeamInviteVector() {
    this(DolphinCoreJNI.new_TeamInviteVector(), true);
  }

  public long size() {
    return DolphinCoreJNI.TeamInviteVector_size(swigCPtr, this);
  }

  public void add(TeamInvite x) {
    // x is passed by address; a null x sends 0.
    DolphinCoreJNI.TeamInviteVector_add(swigCPtr, this, TeamInvite.getCPtr(x), x);
  }

  public TeamInvite get(int i) {
    // Elements come back as non-owning TeamInvite wrappers tied to the vector's memory.
    long cPtr = DolphinCoreJNI.TeamInviteVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new TeamInvite(cPtr, false);
  }
}
