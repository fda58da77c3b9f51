// Stand-in for the tools library's StringUtil: emptiness checks.
package com.alvovo.tools.utils;

public class StringUtil {
    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
