/*
 * Base for generic comparators that also holds one shared natural-order instance.
 */
package app.collection.circular;

import image.png.util.Registered;
import java.util.Comparator;

/**
 * A class helper for creating comparators for generic types.
 *
 * @param <T> the compared type
 */
@Registered
public abstract class ComparatorBase<T> implements Comparator<T> {
    private static ComparatorBase naturalOrderInstance = new NaturalOrderComparator();

    /**
     * Returns the shared natural order comparator.
     *
     * @return the natural order comparator
     */
    public static <T> ComparatorBase<T> naturalOrder() {
        // The same raw-typed instance is returned whatever T the caller asks for.
        return naturalOrderInstance;
    }
}
