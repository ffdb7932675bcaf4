/*
 * Identifies a session or group to the kernel by CID, TID and PID plus a FindID, kept in a native
 * struct. MessageInterface methods take it as an argument. A wrapper from the no-argument
 * constructor owns and frees its struct; one returned by MessageModel.getSnsID does not.
 */
package cn.jj.rn.kernel;

public class IDModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IDModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IDModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_IDModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IDModel() {
    this(DolphinCoreJNI.new_IDModel(), true);
  }

  public void setCID(int value) {
    DolphinCoreJNI.IDModel_CID_set(swigCPtr, this, value);
  }

  public int getCID() {
    return DolphinCoreJNI.IDModel_CID_get(swigCPtr, this);
  }

  public void setTID(int value) {
    DolphinCoreJNI.IDModel_TID_set(swigCPtr, this, value);
  }

  public int getTID() {
    return DolphinCoreJNI.IDModel_TID_get(swigCPtr, this);
  }

  /**
   * PID is a long here while CID and TID are ints, whereas GroupInterface takes pid as an int.
   */
  public void setPID(long value) {
    DolphinCoreJNI.IDModel_PID_set(swigCPtr, this, value);
  }

  public long getPID() {
    return DolphinCoreJNI.IDModel_PID_get(swigCPtr, this);
  }

  public void setFindID(int value) {
    DolphinCoreJNI.IDModel_FindID_set(swigCPtr, this, value);
  }

  public int getFindID() {
    return DolphinCoreJNI.IDModel_FindID_get(swigCPtr, this);
  }
}
