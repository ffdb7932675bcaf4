/*
 * Native list of MessageModel entries. size gives the count as a long, add appends an entry by
 * pointer, and get(i) returns a wrapper for entry i that does not own it, or null for a zero
 * pointer.
 */
package cn.jj.rn.kernel;

public class MessageModelVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public MessageModelVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MessageModelVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_MessageModelVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MessageModelVector() {
    this(DolphinCoreJNI.new_MessageModelVector(), true);
  }

  public long size() {
    return DolphinCoreJNI.MessageModelVector_size(swigCPtr, this);
  }

  /**
   * A null entry is sent as a zero pointer.
   */
  public void add(MessageModel x) {
    DolphinCoreJNI.MessageModelVector_add(swigCPtr, this, MessageModel.getCPtr(x), x);
  }

  /**
   * The index is an int while size returns a long, so a loop that runs to size needs an int cast.
   */
  public MessageModel get(int i) {
    long cPtr = DolphinCoreJNI.MessageModelVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new MessageModel(cPtr, false);
  }
}
