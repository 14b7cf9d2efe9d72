/*
 * String helpers of the ported geometry types: composite formatting ("{0}", "{1}" ...) under a
 * format provider, and null-safe equality.
 */
package com.library.internal.core.runtime.system.lang;

import app.array2.Invocable;
import app.array2.MessageFormat;

public final class Strings {

    private Strings() {
    }

    /**
     * Composite formatting of args into format. A provider that is an Invocable supplies the
     * number format; any other provider, or null, formats with the current culture.
     */
    public static String format(Object provider, String format, Object... args) {
        return MessageFormat.format(provider instanceof Invocable ? (Invocable) provider : null, format, args);
    }

    /** True when both are null or both hold the same characters. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
