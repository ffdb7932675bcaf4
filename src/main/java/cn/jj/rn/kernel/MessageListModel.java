/*
 * Container passed to MessageInterface.LoadMessagesByPage and LoadMessagesByPage3. getMessageList
 * exposes its native MessageModelVector as a wrapper that does not own it, or null for a zero
 * pointer.
 */
package cn.jj.rn.kernel;

public class MessageListModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public MessageListModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MessageListModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_MessageListModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MessageListModel() {
    this(DolphinCoreJNI.new_MessageListModel(), true);
  }

  /**
   * Deleting the returned wrapper frees nothing; it only drops its pointer.
   */
  public MessageModelVector getMessageList() {
    long cPtr = DolphinCoreJNI.MessageListModel_MessageList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MessageModelVector(cPtr, false);
  }
}
