/*
 * Compares and searches strings for one culture. The options are those of the ported runtime:
 * 0 compares by the culture's collation, bit 0x1 ignores case, 0x40000000 compares the chars
 * ordinally and 0x10000000 ordinally ignoring case. Searches with a culture option match ordinally
 * (case-folded when case is ignored), since the collator gives no match positions.
 */
package lib.core.common.ported.system.runtime.calendars;

import java.text.Collator;
import java.util.Locale;

public class CollationComparer {

    private static final long IGNORE_CASE = 0x1L, ORDINAL = 0x40000000L, ORDINAL_IGNORE_CASE = 0x10000000L;

    private final Locale locale;

    public CollationComparer(Locale locale) {
        this.locale = locale;
    }

    private static boolean ignoresCase(long options) {
        return (options & (IGNORE_CASE | ORDINAL_IGNORE_CASE)) != 0;
    }

    private static String fold(String s, long options) {
        return ignoresCase(options) ? s.toUpperCase(Locale.ROOT) : s;
    }

    /** Below, at or above zero as a sorts before, with or after b; null sorts first. */
    public int compareWithOptions(String a, String b, long options) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if ((options & (ORDINAL | ORDINAL_IGNORE_CASE)) != 0) {
            return Integer.signum(fold(a, options).compareTo(fold(b, options)));
        }
        Collator collator = Collator.getInstance(locale);
        collator.setStrength(ignoresCase(options) ? Collator.SECONDARY : Collator.TERTIARY);
        return Integer.signum(collator.compare(a, b));
    }

    /**
     * A key that equals the key of another string exactly when compareWithOptions finds the two
     * equal under the same options, so its hash code can stand for the string.
     */
    public Object getSortKey(String s, long options) {
        if ((options & (ORDINAL | ORDINAL_IGNORE_CASE)) != 0) {
            return fold(s, options);
        }
        Collator collator = Collator.getInstance(locale);
        collator.setStrength(ignoresCase(options) ? Collator.SECONDARY : Collator.TERTIARY);
        return collator.getCollationKey(s);
    }

    /** compareWithOptions by the culture's collation. */
    public int compareDefault(String a, String b) {
        return compareWithOptions(a, b, 0);
    }

    public int compareRange(String a, int indexA, int lengthA, String b, int indexB, int lengthB, long options) {
        return compareWithOptions(a.substring(indexA, indexA + lengthA), b.substring(indexB, indexB + lengthB), options);
    }

    /** Whether source ends with suffix. */
    public boolean endsWith(String source, String suffix, long options) {
        return fold(source, options).endsWith(fold(suffix, options));
    }

    /** Whether source starts with prefix. */
    public boolean startsWith(String source, String prefix, long options) {
        return fold(source, options).startsWith(fold(prefix, options));
    }

    /** The first position of value in source[startIndex .. startIndex+count-1], or -1. */
    public int indexOfOptions(String source, String value, int startIndex, int count, long options) {
        return fold(source.substring(0, startIndex + count), options).indexOf(fold(value, options), startIndex);
    }

    public int indexOf(String source, String value, int startIndex, int count) {
        return indexOfOptions(source, value, startIndex, count, 0);
    }

    /** The last position of value in the count chars that end at startIndex, or -1. */
    public int lastIndexOf(String source, String value, int startIndex, int count, long options) {
        int begin = startIndex - count + 1;
        String s = fold(source, options), v = fold(value, options);
        int found = s.lastIndexOf(v, startIndex - v.length() + 1);
        return found >= begin ? found : -1;
    }

    public int lastIndexOf(String source, String value, int startIndex, int count) {
        return lastIndexOf(source, value, startIndex, count, 0);
    }
}
