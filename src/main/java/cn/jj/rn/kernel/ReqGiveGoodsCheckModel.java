/*
 * Request record for MessageInterface.GiveGoodsCheck, kept in a native struct that this wrapper
 * owns when built with the no-argument constructor. It carries the giving and receiving user ids,
 * a scheme id, two reserve slots and a UserObject value. Each one is written and read straight
 * through native accessors, with no state held in Java.
 */
package cn.jj.rn.kernel;

public class ReqGiveGoodsCheckModel {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ReqGiveGoodsCheckModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ReqGiveGoodsCheckModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Frees the owned struct once; accessor calls made afterwards pass a zero pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_ReqGiveGoodsCheckModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ReqGiveGoodsCheckModel() {
    this(DolphinCoreJNI.new_ReqGiveGoodsCheckModel(), true);
  }

  /**
   * UserObject is a long passed through unchanged; no code here interprets it.
   */
  public void setUserObject(long value) {
    DolphinCoreJNI.ReqGiveGoodsCheckModel_UserObject_set(swigCPtr, this, value);
  }

  public long getUserObject() {
    return DolphinCoreJNI.ReqGiveGoodsCheckModel_UserObject_get(swigCPtr, this);
  }

  /**
   * PresentUID and RecvUID are set separately, one for each side of the check.
   */
  public void setPresentUID(long value) {
    DolphinCoreJNI.ReqGiveGoodsCheckModel_PresentUID_set(swigCPtr, this, value);
  }

  public long getPresentUID() {
    return DolphinCoreJNI.ReqGiveGoodsCheckModel_PresentUID_get(swigCPtr, this);
  }

  public void setRecvUID(long value) {
    DolphinCoreJNI.ReqGiveGoodsCheckModel_RecvUID_set(swigCPtr, this, value);
  }

  public long getRecvUID() {
    return DolphinCoreJNI.ReqGiveGoodsCheckModel_RecvUID_get(swigCPtr, this);
  }

  public void setReserve1(long value) {
    DolphinCoreJNI.ReqGiveGoodsCheckModel_Reserve1_set(swigCPtr, this, value);
  }

  public long getReserve1() {
    return DolphinCoreJNI.ReqGiveGoodsCheckModel_Reserve1_get(swigCPtr, this);
  }

  public void setReserve2(long value) {
    DolphinCoreJNI.ReqGiveGoodsCheckModel_Reserve2_set(swigCPtr, this, value);
  }

  public long getReserve2() {
    return DolphinCoreJNI.ReqGiveGoodsCheckModel_Reserve2_get(swigCPtr, this);
  }

  /**
   * PresentSchemeID is the only int field; the others are longs.
   */
  public void setPresentSchemeID(int value) {
    DolphinCoreJNI.ReqGiveGoodsCheckModel_PresentSchemeID_set(swigCPtr, this, value);
  }

  public int getPresentSchemeID() {
    return DolphinCoreJNI.ReqGiveGoodsCheckModel_PresentSchemeID_get(swigCPtr, this);
  }
}
