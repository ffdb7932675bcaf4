/*
 * The Java side of the kernel's notification callbacks. The no-argument constructor allocates a
 * native counterpart that this wrapper owns. The instance is then handed to MainInterface.Init,
 * which passes both its pointer and the object itself to native code. Every void callback is an
 * empty default and onGetTicketTime returns 0, so a subclass overrides only the events it handles.
 * The native side is freed at most once, through delete or the finalizer.
 */
package cn.jj.rn.kernel;

/**
 * Kernel callbacks (SWIG director): the kernel calls these on its own thread; the base does nothing
 * and subclasses override what they need.
 */
public class CommonNotifyInterface {
  /**
   * Address of the native object; it is 0 after delete.
   */
  public transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; the no-argument constructor passes
   * true.
   */
  public transient boolean swigCMemOwn;

  public CommonNotifyInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null wrapper reaches native code as a zero pointer instead of raising
   * NullPointerException here.
   */
  public static long getCPtr(CommonNotifyInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The lock plus zeroing the pointer make repeated calls harmless. The first call frees the
   * object if this wrapper owns it and clears the flag beforehand; later calls, including the one
   * from finalize, find 0 and do nothing. A wrapper that does not own the object only forgets its
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_CommonNotifyInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CommonNotifyInterface() {
    this(DolphinCoreJNI.new_CommonNotifyInterface(), true);
  }

  public void OnConnect(boolean bOK) {
  }

  public void OnDisconnect() {
  }

  public void OnLogin(ResLoginModel resModel) {
  }

  public void OnMessage(MessageModel message) {
  }

  public void OnTeamRoundMessage(MessageModel message) {
  }

  public void OnGiveGoodCheck(ResGiveGoodsCheckModel ggc) {
  }

  public void OnGiveGoods(long code) {
  }

  public void OnReceiveGoods(MessageModel message) {
  }

  public void OnGetUserMoney(UserMoneyModel money) {
  }

  public void onGetUserProperty(UserPtrVector users) {
  }

  public void onGetSnsProperty(SnsGroupPtrVector groups) {
  }

  public void onSnsExit(int cid, int tid, int pid, boolean isOK) {
  }

  public void onSnsDismiss(int cid, int tid, int pid, boolean isOK) {
  }

  public void onSnsDeleteMember(int cid, int tid, int pid, boolean isOK) {
  }

  public void onCreateSns(SnsGroup group, boolean isOK) {
  }

  public void onModifyUserSignProperty(boolean bResult, long nUserID, JJString nickName) {
  }

  public void onModifySnsReceiveType(int cid, int tid, int pid, int receiveType) {
  }

  public void onModifyGroupIntroduction(int cid, int tid, int pid, JJString introduction) {
  }

  public void onModifyGroupInviteType(int cid, int tid, int pid, int joinType) {
  }

  public void onJoinSns(int cid, int tid, int pid, boolean isOk) {
  }

  public void onAddSnsMember(int cid, int tid, int pid, boolean isOk) {
  }

  public void onApplySnsAck(SnsGroup group, long uid, JJString message, int result, JJString nick, boolean isOk) {
  }

  public void onInviteSnsAck(SnsGroup group, long uid, JJString message, int result, JJString reason, boolean isOk) {
  }

  public void onApplyAck(int cid, int tid, int pid, boolean isOK) {
  }

  public void onInviteUserToSnsAck(int cid, int tid, int pid, boolean isOk) {
  }

  public void onApplyFromOther(SnsGroup group, long uid, JJString message, JJString nick) {
  }

  public void onInviteFromOther(SnsGroup group, long uid, JJString message) {
  }

  public void OnAddOrReplyRoster(AddRosterModel roster, boolean isOk) {
  }

  public void OnDeleteRoster(long userId, boolean isOK) {
  }

  public void OnGetRosterAddSetting(RosterAddSetting setting) {
  }

  public void OnSnsMemberOnlineStatus(long uid, long onlineStatus) {
  }

  public void onSnsMemberPrevent(int cid, int tid, int pid, long uid, int prevent) {
  }

  public void OnSessionChanged(SessionItemModel sessionItem) {
  }

  public void OnSessionUnreadCountIncrease(IDModel sessionMsgID) {
  }

  /**
   * This default hands 0 back to the kernel; a subclass returns its own time value.
   */
  public long onGetTicketTime() {
    return 0;
  }

  public void OnStartInitLocalData() {
  }

  public void onCreateTempSns(int snsId, int code) {
  }

  public void onDeleteSnsTempSns(int snsId, int code) {
  }
}
