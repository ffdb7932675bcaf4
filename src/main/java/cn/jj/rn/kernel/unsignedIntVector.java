/*
 * Java view of a native integer vector that is passed to UserInterface calls such as
 * getUserInfoList and getUserCard. Elements cross as Java long in both directions, and every
 * operation acts on the native storage through DolphinCoreJNI.
 */
package cn.jj.rn.kernel;

public class unsignedIntVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public unsignedIntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(unsignedIntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized and flag-first, so finalize and an explicit call release the storage at most
   * once; both no-pointer constructors create owning instances.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_unsignedIntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public unsignedIntVector() {
    this(DolphinCoreJNI.new_unsignedIntVector__SWIG_0(), true);
  }

  public unsignedIntVector(long n) {
    this(DolphinCoreJNI.new_unsignedIntVector__SWIG_1(n), true);
  }

  public long size() {
    return DolphinCoreJNI.unsignedIntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return DolphinCoreJNI.unsignedIntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    DolphinCoreJNI.unsignedIntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return DolphinCoreJNI.unsignedIntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    DolphinCoreJNI.unsignedIntVector_clear(swigCPtr, this);
  }

  public void add(long x) {
    DolphinCoreJNI.unsignedIntVector_add(swigCPtr, this, x);
  }

  /**
   * The index is an int although size returns a long.
   */
  public long get(int i) {
    return DolphinCoreJNI.unsignedIntVector_get(swigCPtr, this, i);
  }

  public void set(int i, long val) {
    DolphinCoreJNI.unsignedIntVector_set(swigCPtr, this, i, val);
  }

}
