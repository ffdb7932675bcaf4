/*
 * Wraps one native session entry. Its last message and contact come back as borrowed wrappers,
 * while the top and unread-count fields are copied out as numbers.
 */
package cn.jj.rn.kernel;

public class SessionItemModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SessionItemModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SessionItemModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SessionItemModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SessionItemModel() {
    this(DolphinCoreJNI.new_SessionItemModel(), true);
  }

  public MessageModel getLastMessage() {
    // Borrowed: the MessageModel is valid only while this item's native memory lives, and deleting
    // it never frees the message.
    long cPtr = DolphinCoreJNI.SessionItemModel_LastMessage_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MessageModel(cPtr, false);
  }

  public SessionContactModel getContact() {
    long cPtr = DolphinCoreJNI.SessionItemModel_Contact_get(swigCPtr, this);
    // Built with false, so the contact's own delete just zeroes its pointer.
    return (cPtr == 0) ? null : new SessionContactModel(cPtr, false);
  }

  public long getTop() {
    return DolphinCoreJNI.SessionItemModel_Top_get(swigCPtr, this);
  }

  public int getUnreadMsgCount() {
    return DolphinCoreJNI.SessionItemModel_UnreadMsgCount_get(swigCPtr, this);
  }
}
