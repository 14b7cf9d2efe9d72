/*
 * Ordinal string comparer whose equality, ordering and hashing can all ignore case together.
 */
package app.arrays;

/**
 Ordinal string comparer that can optionally ignore case.
 */
final class CaseAwareStringComparer extends StringComparator {
    private boolean ignoreCase;

    public CaseAwareStringComparer(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * In the case-ignoring path, equality goes through compare, so a null x throws
     * NullPointerException there. The case-sensitive path uses a null-safe helper.
     */
    @Override
    public final boolean exact(String x, String y) {
        if (ignoreCase) {
            return compare(x, y) == 0;
        }

        return StringHelper.equalsNullSafe(x, y);
    }

    @Override
    public final int compare(String x, String y) {
        if (ignoreCase) {
            return x.compareToIgnoreCase(y);
        }

        return x.compareTo(y);
    }

    /**
     * Lowercases before hashing when case is ignored, so "ABC" and "abc" get the same hash and
     * match under exact. A null argument throws NullArgumentException named "s".
     */
    @Override
    public final int hash(String str) {
        if (str == null) {
            throw new NullArgumentException("s");
        }

        if (ignoreCase) {
            return str.toLowerCase().hashCode();
        }

        return str.hashCode();
    }
}
