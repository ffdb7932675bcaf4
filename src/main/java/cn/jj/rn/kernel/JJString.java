/*
 * Native string used for text fields and arguments across the kernel API. Text goes in either
 * through the String constructor or as raw bytes with an explicit length. It comes back only as a
 * byte array from getString, and length reports the native length. The wrapper owns the native
 * string only when one of its own constructors created it.
 */
package cn.jj.rn.kernel;

public class JJString {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public JJString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(JJString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DolphinCoreJNI.delete_JJString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public JJString(String s) {
    this(DolphinCoreJNI.new_JJString__SWIG_1(s), true);
  }

  public JJString() {
    this(DolphinCoreJNI.new_JJString(), true);
  }

  public void setString(byte[] s, int len) {
    DolphinCoreJNI.JJString_setString(swigCPtr, this, s, len);
  }

  public byte[] getString() {
    return DolphinCoreJNI.JJString_getString(swigCPtr, this);
  }

  public int length() {
    return DolphinCoreJNI.JJString_length(swigCPtr, this);
  }
}
