/*
 * Pairs a stored string with a mode that decides how matches treats a candidate. Mode 1 is a
 * null-safe equality test, except that a null stored value accepts any non-null input. Mode 2
 * defers to StringHelper's comparison, and any other mode accepts everything.
 */
package app.reflect.member;

import app.arrays.StringHelper;

final class Font2
{
    private int mode;
    private String value;
    public Font2(final String s, final int n) {
        this.mode = n;
        this.value = s;
    }
    
    public final boolean matches(final String s) {
        final int mode = this.mode;
        boolean b = true;
        if (mode == 1) {
            final String value = this.value;
            boolean equalsNullSafe;
            // A null stored value with null input falls through to equalsNullSafe.
            if (value == null && s != null) {
                equalsNullSafe = b;
            }
            else {
                equalsNullSafe = StringHelper.equalsNullSafe(value, s);
            }
            return equalsNullSafe;
        }
        if (mode == 2) {
            return StringHelper.equalsWithComparison(this.value, s, (short)3);
        }
        return true;
    }
}
