/*
 * Two names match when StringUtils2.compareIgnoreCase, called with true, returns zero.
 */
package app.raster;

import app.array2.StringUtils2;

/**
 * Name comparison helpers.
 */
public final class NameMatcher {
    public static boolean namesMatch(String left, String right) {
        return StringUtils2.compareIgnoreCase(left, right, true) == 0;
    }
}
