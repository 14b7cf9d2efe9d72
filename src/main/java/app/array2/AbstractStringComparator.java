/*
 * Base for string comparers that also act as a key equivalence. Strings get subclass-defined
 * hashing and equality, and any other object falls back to hashCode and equals. Ordering itself,
 * from Comparator, is left to subclasses. Four shared instances are built when the class loads,
 * and the culture-aware ones capture the call context current at that moment. newIgnoreCase
 * instead builds a fresh instance on the invariant context on every call.
 */
package app.array2;

import app.collections2.Equivalence;

import java.util.Comparator;
import app.arrays.TypeUtil;

/**
 * Equivalence/comparison helper for strings.
 *
 */
public abstract class AbstractStringComparator implements Equivalence<String>, Comparator {
    private static AbstractStringComparator ignoreCase =
            new StringOrdering(lib.core.common.ported.system.runtime.calendars.CallContext.current(), true);
    private static AbstractStringComparator caseSensitive =
            new StringOrdering(lib.core.common.ported.system.runtime.calendars.CallContext.current(), false);
    private static AbstractStringComparator reversed = new StringComparator(true);
    private static AbstractStringComparator natural = new StringComparator(false);

    protected AbstractStringComparator() {}

    public static AbstractStringComparator reversedInstance() {
        return reversed;
    }

    public static AbstractStringComparator newIgnoreCase() {
        return new StringOrdering(lib.core.common.ported.system.runtime.calendars.CallContext.invariant(), true);
    }

    /** Returns a hash for the key, using the string hash when the key is a string. */
    @Override
    public int orderOf(Object obj) {
        // A null key is rejected rather than hashed, although equalKeys accepts nulls.
        if (obj == null) {
            throw new psd.error.ArgumentNullException("obj");
        }
        String value = TypeUtil.castTo(obj, String.class);
        if (value != null) {
            return hashString(value);
        }
        return obj.hashCode();
    }

    /** Returns true when both keys match, using string comparison when both are strings. */
    @Override
    public boolean equalKeys(Object left, Object right) {
        // Checking identity first also makes two nulls equal before the one-null check can return
        // false.
        if (left == right) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        String leftText = TypeUtil.castTo(left, String.class);
        if (leftText != null) {
            String rightText = TypeUtil.castTo(right, String.class);
            if (rightText != null) {
                return equalStrings(leftText, rightText);
            }
        }
        return left.equals(right);
    }

    /**
     * Must agree with equalStrings: strings it calls equal must hash the same, or orderOf and
     * equalKeys become inconsistent.
     */
    public abstract int hashString(String text);

    public abstract boolean equalStrings(String left, String right);
}
