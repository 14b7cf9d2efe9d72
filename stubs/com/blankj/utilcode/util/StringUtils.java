/*
 * Stand-in for StringUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): text checks.
 */
package com.blankj.utilcode.util;


public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
