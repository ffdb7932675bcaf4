/*
 * Native vector of group entries with count, append and indexed read; elements read back are
 * borrowed SnsGroup wrappers.
 */
package cn.jj.rn.kernel;

public class SnsGroupPtrVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SnsGroupPtrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SnsGroupPtrVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_SnsGroupPtrVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SnsGroupPtrVector() {
    this(DolphinCoreJNI.new_SnsGroupPtrVector(), true);
  }

  public long size() {
    return DolphinCoreJNI.SnsGroupPtrVector_size(swigCPtr, this);
  }

  public void add(SnsGroup x) {
    // A null x sends address 0 to native code.
    DolphinCoreJNI.SnsGroupPtrVector_add(swigCPtr, this, SnsGroup.getCPtr(x), x);
  }

  public SnsGroup get(int i) {
    // Returns null when native code yields 0. Each SnsGroup returned uses ownership false, so
    // deleting it frees nothing.
    long cPtr = DolphinCoreJNI.SnsGroupPtrVector_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new SnsGroup(cPtr, false);
  }
}
