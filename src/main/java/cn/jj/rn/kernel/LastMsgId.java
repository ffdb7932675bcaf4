/*
 * Marker for the last loaded message, which MessageInterface.LoadMessagesByPage3 takes along with
 * its list. Java can only read its time field, through getMLastMsgIdTime, because the class has no
 * setter.
 */
package cn.jj.rn.kernel;

public class LastMsgId {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public LastMsgId(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LastMsgId obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_LastMsgId(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LastMsgId() {
    this(DolphinCoreJNI.new_LastMsgId(), true);
  }

  public long getMLastMsgIdTime() {
    return DolphinCoreJNI.LastMsgId_MLastMsgIdTime_get(swigCPtr, this);
  }
}
