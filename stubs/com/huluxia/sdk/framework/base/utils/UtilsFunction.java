// Stand-in for the Huluxia SDK string helper (not served by the registry).
package com.huluxia.sdk.framework.base.utils;

public class UtilsFunction {
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
