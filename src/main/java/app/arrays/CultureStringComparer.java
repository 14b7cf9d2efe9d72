/*
 * Compares and hashes strings with the CompareInfo of the culture given at construction, passing
 * option 1 when ignoring case and 0 otherwise. exact is compare == 0, and hash uses a sort key
 * built with the same option, so all three share one comparison mode.
 */
package app.arrays;

import app.text.collation.CompareInfo;
import app.text.collation.CultureInfo;

final class CultureStringComparer extends StringComparator {
    private CompareInfo compareInfo;
    private boolean ignoreCase;

    public CultureStringComparer(CultureInfo cultureInfo, boolean ignoreCase) {
        compareInfo = cultureInfo.getCompareInfo();
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final boolean exact(String s1, String s2) {
        return compare(s1, s2) == 0;
    }

    @Override
    public final int compare(String s1, String s2) {
        return compareInfo.compare(s1, s2, ignoreCase ? 1L : 0L);
    }

    @Override
    public final int hash(String s) {
        // Only hash rejects null; compare passes nulls to CompareInfo unchanged.
        if (s == null) throw new NullArgumentException("s");
        return compareInfo.getSortKey(s, ignoreCase ? 1L : 0L).hashCode();
    }

}
