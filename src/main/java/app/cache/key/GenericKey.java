/*
 * Key for any object. It throws on null data or a negative id or offset, and it checks these only
 * after the fields are set. CacheKeys sends those cases to SentinelKey first, so keys it builds
 * always pass.
 */
package app.cache.key;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

class GenericKey<T> extends CacheKey {

    public GenericKey(Object data, int id, int offset) {
        super(data, id, offset);

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (id < 0) {
            throw new OutOfRangeException("key should be positive");
        }

        if (offset < 0) {
            throw new OutOfRangeException("offset should be positive");
        }
    }
}
