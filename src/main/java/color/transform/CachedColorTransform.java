/*
 * Memoizes another Converter. Each key is converted by the delegate once, stored in a dictionary
 * whose key equality comes from the supplied Equivalence, and served from that dictionary on later
 * calls.
 */
package color.transform;

import app.collections2.Equivalence;
import app.collections2.HashDictionary;

/**
 * A transform class providing caching
 */
public class CachedColorTransform<TFrom, TTo> implements Converter<TFrom, TTo> {

    private final HashDictionary<TFrom, TTo> cache;
    private final Converter<TFrom, TTo> delegate;

    public CachedColorTransform(final Converter<TFrom, TTo> delegate, final Equivalence<TFrom> comparer) {
        cache = new HashDictionary<TFrom, TTo>(comparer);
        this.delegate = delegate;
    }

    @Override
    public final TTo convert(final TFrom key) {
        final Object[] outVal = {null};
        // A hit is decided by the returned flag, not by the value, so a cached null result is
        // returned without calling the delegate again.
        final boolean hasValue = cache.tryGetValue(key, outVal);
        final TTo value = (TTo) outVal[0];
        if (hasValue) {
            return value;
        }
        // If the delegate throws, nothing is added, so the same key is retried on the next call.
        final TTo color = delegate.convert(key);
        cache.add(key, color);
        return color;
    }
}
