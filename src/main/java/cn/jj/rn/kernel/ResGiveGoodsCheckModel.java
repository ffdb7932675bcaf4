/*
 * Holds a native record of fields about a presenting and a receiving user, such as ids, balances,
 * mobile-bind flags, a scheme id and two reserve values. The no-arg constructor allocates the
 * record and owns it. Each getter reads one field through DolphinCoreJNI. delete or finalize frees
 * an owned record at most once.
 */
package cn.jj.rn.kernel;

public class ResGiveGoodsCheckModel {
  /**
   * Native address of the wrapped record; 0 means there is none, or that delete has already
   * released it.
   */
  public transient long swigCPtr;
  /**
   * True only when this wrapper must free the native record; wrappers built with false leave
   * freeing to another owner.
   */
  public transient boolean swigCMemOwn;

  public ResGiveGoodsCheckModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ResGiveGoodsCheckModel obj) {
    // Maps null to 0 so callers can pass a missing object to native code as a null address.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing: the flag is cleared before the native free and the pointer is zeroed
   * after it. A finalize that follows an explicit delete therefore sees 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_ResGiveGoodsCheckModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResGiveGoodsCheckModel() {
    this(DolphinCoreJNI.new_ResGiveGoodsCheckModel(), true);
  }

  public long getUserObject() {
    // Passing this along with the address keeps the wrapper reachable during the native call, so
    // finalize cannot free the record mid-read. Call getters only before delete.
    return DolphinCoreJNI.ResGiveGoodsCheckModel_UserObject_get(swigCPtr, this);
  }

  public long getPresentUID() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_PresentUID_get(swigCPtr, this);
  }

  public long getPresentBalance() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_PresentBalance_get(swigCPtr, this);
  }

  public int getPresentMobileBind() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_PresentMobileBind_get(swigCPtr, this);
  }

  public long getRecvUID() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_RecvUID_get(swigCPtr, this);
  }

  public long getRecvBalance() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_RecvBalance_get(swigCPtr, this);
  }

  public int getRecvMobileBind() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_RecvMobileBind_get(swigCPtr, this);
  }

  public int getPresentSchemeID() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_PresentSchemeID_get(swigCPtr, this);
  }

  public long getReserve1() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_Reserve1_get(swigCPtr, this);
  }

  public long getReserve2() {
    return DolphinCoreJNI.ResGiveGoodsCheckModel_Reserve2_get(swigCPtr, this);
  }
}
