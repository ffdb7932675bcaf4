/*
 * Returns its argument unchanged, and throws a NullPointerException with no message when the
 * argument is null.
 */
package cn.jj.common.utils;

public class Preconditions {
    public static <T> T checkNotNull(T ref) {
        if (ref == null) {
            throw new NullPointerException();
        }

        return ref;
    }
}
