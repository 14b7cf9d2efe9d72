/*
 * Provides one shared default comparator. Nulls sort before everything else, two strings compare
 * by invariant-culture collation, and other values use the first argument's Comparable
 * implementation.
 */
package app.collections.generic;

import app.arrays.OutOfRangeException;
import app.text.collation.CultureInfo;

import java.util.Comparator;

public abstract class Comparer<T> implements Comparator<T>
{

    static final class DefaultComparer<T> extends Comparer<T>{

        @Override
        public final int compare(Object x, Object y)
        {
            if (x == null)
            {
                if (y == null)
                {
                    return 0;
                }
                return -1;
            }

            if (y == null)
            {
                return 1;
            }

            if (x instanceof String && y instanceof String)
            {
                // Strings use the invariant culture rather than the current one, so the same pair
                // always orders the same way.
                return CultureInfo.getInvariantCulture().getCompareInfo().compare( (String)x, (String)y, 0L);
            }

            if (x instanceof Comparable)
            {
                return ((Comparable)x).compareTo( y );
            }

            // Only x is checked for Comparable; when x is not Comparable, this throws even if y
            // is.
            throw new OutOfRangeException("Neither 'x' nor 'y' implement Comparable");
        }
    }

    /**
     * One raw instance is shared and handed out for every element type T.
     */
    private static Comparer DEFAULT = new DefaultComparer<>();

    public static <T> Comparer<T> getDefault()
    {
        return DEFAULT;
    }

}
