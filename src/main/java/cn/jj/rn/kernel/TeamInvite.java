/*
 * Mutable wrapper around a native team-invite record in which every field is a JJString. Each
 * setter passes the given string's address to DolphinCoreJNI, and each getter wraps the stored
 * field as a borrowed JJString. Invites built here can be filled in and handed to
 * TeamInterface.insertTeam. TeamInviteVector.get returns borrowed ones.
 */
package cn.jj.rn.kernel;

public class TeamInvite {
  public transient long swigCPtr;
  /**
   * True for invites built by new TeamInvite(); false for elements read from a TeamInviteVector,
   * whose delete frees nothing.
   */
  public transient boolean swigCMemOwn;

  public TeamInvite(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TeamInvite obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free and the pointer is zeroed after it. Because the
   * method is synchronized, repeated or concurrent calls never free one record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_TeamInvite(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TeamInvite() {
    this(DolphinCoreJNI.new_TeamInvite(), true);
  }

  public void setProduct_id(JJString value) {
    // value is sent by address together with its reference, which keeps it reachable during the
    // call; a null value sends 0.
    DolphinCoreJNI.TeamInvite_product_id_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getProduct_id() {
    // Each call returns a new non-owning JJString pointing at the field inside this record; it
    // becomes invalid once the record is freed, and 0 maps to null.
    long cPtr = DolphinCoreJNI.TeamInvite_product_id_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setProduct_name(JJString value) {
    DolphinCoreJNI.TeamInvite_product_name_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getProduct_name() {
    long cPtr = DolphinCoreJNI.TeamInvite_product_name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  /**
   * Ids, match point and uid are all JJString here, not numbers, so any numeric handling happens
   * outside this class.
   */
  public void setGame_id(JJString value) {
    DolphinCoreJNI.TeamInvite_game_id_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getGame_id() {
    long cPtr = DolphinCoreJNI.TeamInvite_game_id_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setMatch_point(JJString value) {
    DolphinCoreJNI.TeamInvite_match_point_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getMatch_point() {
    long cPtr = DolphinCoreJNI.TeamInvite_match_point_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setUid(JJString value) {
    DolphinCoreJNI.TeamInvite_uid_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getUid() {
    long cPtr = DolphinCoreJNI.TeamInvite_uid_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setUser_name(JJString value) {
    DolphinCoreJNI.TeamInvite_user_name_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getUser_name() {
    long cPtr = DolphinCoreJNI.TeamInvite_user_name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  /**
   * team_id and team_name are set independently; nothing here keeps them consistent.
   */
  public void setTeam_id(JJString value) {
    DolphinCoreJNI.TeamInvite_team_id_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getTeam_id() {
    long cPtr = DolphinCoreJNI.TeamInvite_team_id_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setTeam_name(JJString value) {
    DolphinCoreJNI.TeamInvite_team_name_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getTeam_name() {
    long cPtr = DolphinCoreJNI.TeamInvite_team_name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setPay_type(JJString value) {
    DolphinCoreJNI.TeamInvite_pay_type_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getPay_type() {
    long cPtr = DolphinCoreJNI.TeamInvite_pay_type_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setInvite_ack(JJString value) {
    // This class places no limit on the values invite_ack may hold; any JJString is accepted.
    DolphinCoreJNI.TeamInvite_invite_ack_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getInvite_ack() {
    long cPtr = DolphinCoreJNI.TeamInvite_invite_ack_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setTourney_id(JJString value) {
    DolphinCoreJNI.TeamInvite_tourney_id_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getTourney_id() {
    long cPtr = DolphinCoreJNI.TeamInvite_tourney_id_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setTarget_seat(JJString value) {
    DolphinCoreJNI.TeamInvite_target_seat_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getTarget_seat() {
    long cPtr = DolphinCoreJNI.TeamInvite_target_seat_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setTime(JJString value) {
    DolphinCoreJNI.TeamInvite_time_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getTime() {
    long cPtr = DolphinCoreJNI.TeamInvite_time_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setStart_martch_time(JJString value) {
    DolphinCoreJNI.TeamInvite_start_martch_time_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getStart_martch_time() {
    long cPtr = DolphinCoreJNI.TeamInvite_start_martch_time_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setEx(JJString value) {
    // Each setter and getter pair is independent: setting one field leaves all the others
    // untouched here.
    DolphinCoreJNI.TeamInvite_ex_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getEx() {
    long cPtr = DolphinCoreJNI.TeamInvite_ex_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }

  public void setSubtituteState(JJString value) {
    // A set followed by a get returns a different JJString object from the one passed in, because
    // the getter always wraps the native field afresh.
    DolphinCoreJNI.TeamInvite_SubtituteState_set(swigCPtr, this, JJString.getCPtr(value), value);
  }

  public JJString getSubtituteState() {
    long cPtr = DolphinCoreJNI.TeamInvite_SubtituteState_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JJString(cPtr, false);
  }
}
