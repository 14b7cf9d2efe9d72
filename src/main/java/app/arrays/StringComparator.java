/*
 * Compares, matches and hashes strings by one rule (ordinal, culture, with or without case);
 * strings that exact calls equal get the same hash.
 */
package app.arrays;

import java.util.Comparator;

public abstract class StringComparator implements Comparator<String> {
    @Override
    public abstract int compare(String x, String y);

    public abstract boolean exact(String x, String y);

    public abstract int hash(String s);
}
