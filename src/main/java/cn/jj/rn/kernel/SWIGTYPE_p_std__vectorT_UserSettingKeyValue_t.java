/*
 * Opaque native vector handle that carries only an address; with no delete and no ownership flag,
 * it never frees memory.
 */
package cn.jj.rn.kernel;

public class SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t {
  public transient long swigCPtr;

  /**
   * futureUse is ignored.
   */
  public SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_std__vectorT_UserSettingKeyValue_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
